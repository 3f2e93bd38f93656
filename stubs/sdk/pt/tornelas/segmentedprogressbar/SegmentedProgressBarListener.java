// Stands in for the segmented progress bar (com.github.TOrnelas:SegmentedProgressBar, served only by
// JitPack): told when the bar moves from one segment to the next and when it has run through all.
package pt.tornelas.segmentedprogressbar;

public interface SegmentedProgressBarListener {
    void onPage(int oldPageIndex, int newPageIndex);

    void onFinished();
}
