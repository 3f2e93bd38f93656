/*
 * Extends the load callbacks with access to the View they are bound to.
 */
package app.image.target;

import android.view.View;

public interface ViewTarget extends LoadCallback {

    /**
     * Returns the view.
     */
    public View getView();

}
