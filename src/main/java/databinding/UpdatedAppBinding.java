/*
 * Keeps the toolbar and continue button of the updated-app dialog layout, found by id in the
 * constructor, along with the UpdatedAppViewModel it is given. setViewModel and invalidateAll set
 * dirty bits and request a rebind. executeBindings then only clears those bits.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import androidx.appcompat.widget.Toolbar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import bindings.BR;
import com.mitanix.component_access.ui.viewmodel.UpdatedAppViewModel;
import eu.sharry.swp.port7.R;

/** Hand-written in the shape of what the data-binding compiler generates for dialog_updated_app.xml
 *  ({@code <variable name="viewModel">}; the fragment wires the views itself). */
public class UpdatedAppBinding extends ViewDataBinding {
    /**
     * Both views are found by id and kept non-null without a check, so the layout must contain
     * both ids.
     */
    @NonNull public final Toolbar toolbar;
    @NonNull public final Button btnContinue;
    @Nullable private UpdatedAppViewModel mViewModel;
    /**
     * Bit 0x1 marks a new view model, 0x2 a full invalidation, and zero a clean binding.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public UpdatedAppBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.btnContinue = root.findViewById(R.id.btnContinue);
        root.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2 and schedules the first pass.
        invalidateAll();
    }

    public void setViewModel(@Nullable UpdatedAppViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) { mDirtyFlags |= 0x1L; }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable public UpdatedAppViewModel getViewModel() { return mViewModel; }

    @Override public void invalidateAll() {
        synchronized (this) { mDirtyFlags = 0x2L; }
        requestRebind();
    }

    @Override public boolean hasPendingBindings() {
        synchronized (this) { return mDirtyFlags != 0; }
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for other variable ids.
        if (BR.viewModel == variableId) { setViewModel((UpdatedAppViewModel) variable); return true; }
        return false;
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override protected void executeBindings() {
        // No view reads the view model, so binding only clears the flags.
        synchronized (this) { mDirtyFlags = 0; }
    }
}
