/*
 * Declares image-load lifecycle callbacks, each a default method that does nothing, so
 * implementers override only the events they handle.
 */
package app.image.target;

import android.graphics.drawable.Drawable;

public interface LoadCallback {

    public default void onLoadStarted(Drawable placeholder) {
        // Do nothing.
    }

    public default void onLoadCleared(Drawable placeholder) {
        // Do nothing.
    }

    public default void onLoadFailed(Drawable errorDrawable) {
        // Do nothing.
    }
}
