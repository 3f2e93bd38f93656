// Stands in for the segmented progress bar (com.github.TOrnelas:SegmentedProgressBar, served only by
// JitPack): one segment per page of its pager; once it has a pager it fills the segments in turn
// (timePerSegmentMs each), turning the pager's page and telling its listener, then says it finished.
package pt.tornelas.segmentedprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import androidx.viewpager2.widget.ViewPager2;

public class SegmentedProgressBar extends View {
    private final Paint done = new Paint();
    private final Paint todo = new Paint();
    private ViewPager2 viewPager;
    private SegmentedProgressBarListener listener;
    private long timePerSegmentMs = 4000L;
    private int current = -1;
    private final Runnable step = this::next;

    public SegmentedProgressBar(Context context) {
        this(context, null);
    }

    public SegmentedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        done.setColor(Color.WHITE);
        todo.setColor(Color.argb(96, 255, 255, 255));
    }

    public void setTimePerSegmentMs(long timePerSegmentMs) {
        this.timePerSegmentMs = timePerSegmentMs;
    }

    public void setListener(SegmentedProgressBarListener listener) {
        this.listener = listener;
    }

    /** Takes [viewPager]'s pages as the segments and starts on the first. */
    public void setViewPager(ViewPager2 viewPager) {
        this.viewPager = viewPager;
        removeCallbacks(step);
        current = -1;
        next();
    }

    public int getSegmentCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getItemCount();
    }

    private void next() {
        int count = getSegmentCount();
        if (current + 1 >= count) {
            if (listener != null) listener.onFinished();
            return;
        }
        int old = current;
        current++;
        viewPager.setCurrentItem(current, false);
        if (listener != null) listener.onPage(old, current);
        invalidate();
        postDelayed(step, timePerSegmentMs);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getSegmentCount();
        if (count == 0) return;
        float gap = 8f;
        float width = (getWidth() - gap * (count - 1)) / count;
        for (int i = 0; i < count; i++) {
            float left = i * (width + gap);
            canvas.drawRect(left, 0, left + width, getHeight(), i <= current ? done : todo);
        }
    }
}
