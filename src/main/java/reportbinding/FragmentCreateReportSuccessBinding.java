/*
 * Binds the report-success layout to a CreateReportSuccessViewModel, whose only binding is the
 * close button calling closeReport. setViewModel marks the binding dirty and requests a rebind.
 * executeBindings then clears the flags and sets the click listener from the view model it reads
 * under the lock.
 */
package reportbinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import bindings.BR;
import com.mitanix.feature_report.ui.viewmodel.CreateReportSuccessViewModel;
import eu.sharry.swp.port7.R;

/** Hand-written in the shape of what the data-binding compiler generates for fragment_create_report_success.xml
 *  ({@code <variable name="viewModel">}; the close button calls viewModel.closeReport()). */
public class FragmentCreateReportSuccessBinding extends ViewDataBinding {
    @NonNull public final TextView reportSuccessTitle;
    @NonNull public final Button reportSuccessClose;
    @Nullable private CreateReportSuccessViewModel mViewModel;
    /**
     * All bits are set until the constructor's invalidateAll; that leaves 0x2, so
     * hasPendingBindings is true from the start.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentCreateReportSuccessBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.reportSuccessTitle = root.findViewById(R.id.reportSuccessTitle);
        this.reportSuccessClose = root.findViewById(R.id.reportSuccessClose);
        root.setTag(null);
        setRootTag(root);
        // Schedules the first executeBindings, which leaves the close button without a listener
        // while no view model is set.
        invalidateAll();
    }

    public void setViewModel(@Nullable CreateReportSuccessViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) { mDirtyFlags |= 0x1L; }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable public CreateReportSuccessViewModel getViewModel() { return mViewModel; }

    @Override public void invalidateAll() {
        synchronized (this) { mDirtyFlags = 0x2L; }
        requestRebind();
    }

    @Override public boolean hasPendingBindings() {
        synchronized (this) { return mDirtyFlags != 0; }
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other variable id returns false, telling the caller this binding does not hold it.
        if (BR.viewModel == variableId) { setViewModel((CreateReportSuccessViewModel) variable); return true; }
        return false;
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override protected void executeBindings() {
        final CreateReportSuccessViewModel viewModel;
        // mViewModel is read once under the lock, so the listener keeps the instance seen here
        // even if setViewModel runs meanwhile.
        synchronized (this) { mDirtyFlags = 0; viewModel = mViewModel; }
        // A null view model clears any earlier listener.
        reportSuccessClose.setOnClickListener(viewModel == null ? null : v -> viewModel.closeReport());
    }
}
