// Stands in for VectorChildFinder's VectorDrawableCompat (com.github.devendroid:VectorChildFinder, served only
// by JitPack): a vector drawable read from its XML whose named paths can be looked up and recoloured.
package com.devs.vectorchildfinder;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.content.res.ColorStateList;

import androidx.core.graphics.PathParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the vector XML into one flat list of filled paths and draws them scaled from the viewport
 * to the bounds; unlike the library's VectorDrawableCompat, this stub ignores groups and their
 * transforms, strokes and clip paths, so a path inside a group draws untransformed.
 */
public class VectorDrawableCompat extends Drawable {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private final List<VFullPath> paths = new ArrayList<>();
    private float viewportWidth = 24f;
    private float viewportHeight = 24f;
    private int intrinsicWidth = -1;
    private int intrinsicHeight = -1;
    private ColorFilter colorFilter;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** One drawn path of the vector: its name, its shape and its fill colour. */
    public static class VFullPath {
        final String name;
        final Path path;
        int fillColor;

        VFullPath(String name, Path path, int fillColor) {
            this.name = name;
            this.path = path;
            this.fillColor = fillColor;
        }

        public String getPathName() { return name; }

        public int getFillColor() { return fillColor; }

        public void setFillColor(int fillColor) { this.fillColor = fillColor; }
    }

    /** Reads the vector XML of resId; null when it is not a vector. */
    public static VectorDrawableCompat create(Resources res, int resId, Resources.Theme theme) {
        try (XmlResourceParser parser = res.getXml(resId)) {
            VectorDrawableCompat drawable = new VectorDrawableCompat();
            boolean vector = false;
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type != XmlPullParser.START_TAG) continue;
                if ("vector".equals(parser.getName())) {
                    vector = true;
                    drawable.viewportWidth = parser.getAttributeFloatValue(ANDROID, "viewportWidth", 24f);
                    drawable.viewportHeight = parser.getAttributeFloatValue(ANDROID, "viewportHeight", 24f);
                    drawable.intrinsicWidth = dimension(res, parser.getAttributeValue(ANDROID, "width"));
                    drawable.intrinsicHeight = dimension(res, parser.getAttributeValue(ANDROID, "height"));
                } else if ("path".equals(parser.getName())) {
                    String data = parser.getAttributeValue(ANDROID, "pathData");
                    Path path = data == null ? new Path() : PathParser.createPathFromPathData(data);
                    drawable.paths.add(new VFullPath(parser.getAttributeValue(ANDROID, "name"), path, color(res, parser, theme)));
                }
            }
            return vector ? drawable : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static int color(Resources res, XmlResourceParser parser, Resources.Theme theme) {
        int ref = parser.getAttributeResourceValue(ANDROID, "fillColor", 0);
        if (ref != 0) return res.getColor(ref, theme);
        String value = parser.getAttributeValue(ANDROID, "fillColor");
        return value == null ? 0 : (int) Long.parseLong(value.substring(1), 16) | (value.length() <= 7 ? 0xFF000000 : 0);
    }

    private static int dimension(Resources res, String value) {
        if (value == null) return -1;
        String number = value.replaceAll("[a-z]+$", "");
        float dp = Float.parseFloat(number);
        return Math.round(value.endsWith("px") ? dp : dp * res.getDisplayMetrics().density);
    }

    /** The path with this name (VFullPath), or null. */
    public Object getTargetByName(String name) {
        // Only paths are searched here; the library's drawable also finds groups by name.
        for (VFullPath path : paths) {
            if (name.equals(path.name)) return path;
        }
        return null;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) return;
        int save = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        canvas.scale(bounds.width() / viewportWidth, bounds.height() / viewportHeight);
        paint.setStyle(Paint.Style.FILL);
        for (VFullPath path : paths) {
            paint.setColor(path.fillColor);
            paint.setColorFilter(colorFilter);
            canvas.drawPath(path.path, paint);
        }
        canvas.restoreToCount(save);
    }

    @Override
    public void setTintList(ColorStateList tint) {
        // Only the tint list's default colour is used, so its state-dependent colours never follow
        // the drawable's state, unlike the library's drawable.
        colorFilter = tint == null ? null : new PorterDuffColorFilter(tint.getDefaultColor(), PorterDuff.Mode.SRC_IN);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() { return intrinsicWidth; }

    @Override
    public int getIntrinsicHeight() { return intrinsicHeight; }

    @Override
    public void setAlpha(int alpha) { paint.setAlpha(alpha); }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        invalidateSelf();
    }

    @Override
    public int getOpacity() { return PixelFormat.TRANSLUCENT; }
}
