// Stands in for Blurry (jp.wasabeef:blurry, not in this build's dependency lists): lays a blurred
// copy of a view group's content over it (drawn small, then scaled up), and takes it away again.
package jp.wasabeef.blurry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class Blurry {
    private static final String TAG = "blurry_overlay";

    private Blurry() {}

    public static Composer with(Context context) {
        return new Composer(context);
    }

    /** Removes the blurred overlay that {@link Composer#onto} laid on [target], if any. */
    public static void delete(ViewGroup target) {
        View overlay = target.findViewWithTag(TAG);
        if (overlay != null) target.removeView(overlay);
    }

    public static final class Composer {
        private final Context context;
        private int radius = 25;
        private int sampling = 1;

        Composer(Context context) {
            this.context = context;
        }

        public Composer radius(int radius) {
            this.radius = radius;
            return this;
        }

        public Composer sampling(int sampling) {
            this.sampling = Math.max(1, sampling);
            return this;
        }

        /** Lays the blurred content over [target] (once: a second call replaces the first overlay). */
        public void onto(ViewGroup target) {
            delete(target);
            int width = Math.max(1, target.getWidth() / sampling);
            int height = Math.max(1, target.getHeight() / sampling);
            // The radius widens the down-scaling: the smaller the copy, the softer it is when drawn full size.
            int factor = Math.max(1, radius / 10);
            Bitmap small = Bitmap.createBitmap(Math.max(1, width / factor), Math.max(1, height / factor), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(small);
            canvas.scale(small.getWidth() / (float) Math.max(1, target.getWidth()), small.getHeight() / (float) Math.max(1, target.getHeight()));
            target.draw(canvas);
            ImageView overlay = new ImageView(context);
            overlay.setTag(TAG);
            overlay.setScaleType(ImageView.ScaleType.FIT_XY);
            overlay.setImageBitmap(small);
            target.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
