/*
 * Binds the issue-card dialog layout: a Compose view for the access card, the download-card icons,
 * a tip header with a segmented progress bar over a view pager, a row of BLE/NFC activity icons,
 * and the toolbar and title. The constructor resolves all eighteen views by id. The
 * IssueCardDialogViewModel is kept for callers and marks the binding dirty, but executeBindings
 * writes nothing to the views; it only clears the mask.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewpager2.widget.ViewPager2;
import pt.tornelas.segmentedprogressbar.SegmentedProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import bindings.BR;
import com.mitanix.component_access.ui.viewmodel.IssueCardDialogViewModel;
import eu.sharry.swp.port7.R;

/** Hand-written in the shape of what the data-binding compiler generates for issue_card_dialog.xml
 *  ({@code <variable name="viewModel">}; the fragment wires the views itself). */
public class IssueCardDialogBinding extends ViewDataBinding {
    /**
     * Hosts Compose content inside this view-based layout; the content is set from outside the
     * binding.
     */
    @NonNull public final ComposeView accessCardView;
    @NonNull public final ImageView imgDownloadCard;
    @NonNull public final ImageView imgDownloadCardArrow;
    @NonNull public final ImageView imgDownloadCardCheck;
    @NonNull public final TextView txtTipHeader;
    @NonNull public final SegmentedProgressBar segmentedProgressBar;
    @NonNull public final FrameLayout layoutViewPager;
    @NonNull public final ViewPager2 viewPager;
    @NonNull public final LinearLayout layoutBleNfcActivity;
    @NonNull public final TextView txtTitle;
    @NonNull public final Toolbar toolbar;
    @NonNull public final LinearLayout mainContent;
    @NonNull public final ImageView imgActivityFirst;
    @NonNull public final ImageView imgActivitySecond;
    @NonNull public final ImageView imgActivityThird;
    @NonNull public final ImageView imgActivityFourth;
    @NonNull public final ImageView imgActivityFixedFirst;
    @NonNull public final ImageView imgActivityFixedSecond;
    @Nullable private IssueCardDialogViewModel mViewModel;
    /**
     * The mask starts as -1 (all bits set) and is 0x2 once construction ends. A setViewModel call
     * then makes it 0x2 | 0x1 = 0x3. hasPendingBindings stays true until executeBindings sets it
     * to 0.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public IssueCardDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.accessCardView = root.findViewById(R.id.accessCardView);
        this.imgDownloadCard = root.findViewById(R.id.imgDownloadCard);
        this.imgDownloadCardArrow = root.findViewById(R.id.imgDownloadCardArrow);
        this.imgDownloadCardCheck = root.findViewById(R.id.imgDownloadCardCheck);
        this.txtTipHeader = root.findViewById(R.id.txtTipHeader);
        this.segmentedProgressBar = root.findViewById(R.id.segmentedProgressBar);
        this.layoutViewPager = root.findViewById(R.id.layoutViewPager);
        this.viewPager = root.findViewById(R.id.viewPager);
        this.layoutBleNfcActivity = root.findViewById(R.id.layoutBleNfcActivity);
        this.txtTitle = root.findViewById(R.id.txtTitle);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.mainContent = root.findViewById(R.id.mainContent);
        this.imgActivityFirst = root.findViewById(R.id.imgActivityFirst);
        this.imgActivitySecond = root.findViewById(R.id.imgActivitySecond);
        this.imgActivityThird = root.findViewById(R.id.imgActivityThird);
        this.imgActivityFourth = root.findViewById(R.id.imgActivityFourth);
        this.imgActivityFixedFirst = root.findViewById(R.id.imgActivityFixedFirst);
        this.imgActivityFixedSecond = root.findViewById(R.id.imgActivityFixedSecond);
        // Clearing the tag and then calling setRootTag leaves this binding attached to the root,
        // where the data-binding library looks it up for the view.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The view model is stored before bit 0x1 is marked and observers are notified, so an observer
     * already sees the new value when the rebind is requested.
     */
    public void setViewModel(@Nullable IssueCardDialogViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) { mDirtyFlags |= 0x1L; }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable public IssueCardDialogViewModel getViewModel() { return mViewModel; }

    /**
     * Overwrites the mask instead of adding to it, so a pending 0x1 from setViewModel is replaced
     * by 0x2. hasPendingBindings still reports true.
     */
    @Override public void invalidateAll() {
        synchronized (this) { mDirtyFlags = 0x2L; }
        requestRebind();
    }

    @Override public boolean hasPendingBindings() {
        synchronized (this) { return mDirtyFlags != 0; }
    }

    /**
     * Returns true only for BR.viewModel, which lets generic data-binding code set the view model
     * by its id.
     */
    @Override public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) { setViewModel((IssueCardDialogViewModel) variable); return true; }
        return false;
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override protected void executeBindings() {
        synchronized (this) { mDirtyFlags = 0; }
    }
}
