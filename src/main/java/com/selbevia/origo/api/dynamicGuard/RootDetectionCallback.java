/*
 * Callback that receives one boolean telling whether the device was found to be rooted.
 */
package com.selbevia.origo.api.dynamicGuard;

public interface RootDetectionCallback {
    void onRootDetected(boolean rooted);
}
