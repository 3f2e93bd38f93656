/*
 * Binds a fixed item position to a ClickHandler, so that one shared handler can tell which item's
 * view was clicked.
 */
package app.ui.click;

import android.view.View;

public final class ClickDelegate implements View.OnClickListener {
    final ClickHandler handler;
    /**
     * This is final and set only in the constructor, so reporting a different position takes a new
     * delegate.
     */
    final int position;

    public interface ClickHandler {
        void onItemClick(int position, View view);
    }

    public ClickDelegate(ClickHandler clickHandler, int position) {
        this.handler = clickHandler;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Forwards the stored position together with the view that received the click.
        this.handler.onItemClick(this.position, view);
    }
}
