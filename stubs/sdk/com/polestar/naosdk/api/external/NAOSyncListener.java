// Stand-in for the indoor-location SDK's synchronisation callback (com.polestar.naosdk), which no registry serves.
package com.polestar.naosdk.api.external;

public interface NAOSyncListener {
    void onSynchronizationSuccess();

    void onSynchronizationFailure(NAOERRORCODE errorCode, String message);
}
