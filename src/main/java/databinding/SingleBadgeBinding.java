/*
 * Keeps the views of the single-badge dialog layout in public fields, found by id in the
 * constructor, along with its SingleBadgeViewModel. Those views are a toolbar, a radio group with
 * virtual and plastic buttons, and confirm and back buttons. Setting the view model or
 * invalidating marks mDirtyFlags and requests a rebind. executeBindings then only clears the
 * flags, so no view state comes from the view model.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.appcompat.widget.Toolbar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import bindings.BR;
import com.mitanix.component_access.ui.viewmodel.SingleBadgeViewModel;
import eu.sharry.swp.port7.R;

/** Hand-written in the shape of what the data-binding compiler generates for dialog_single_badge.xml
 *  ({@code <variable name="viewModel">}; the fragment wires the views itself). */
public class SingleBadgeBinding extends ViewDataBinding {
    /**
     * Each view is found by id and kept non-null without a check, so the layout must hold all six
     * ids.
     */
    @NonNull public final Toolbar toolbar;
    @NonNull public final RadioGroup radioGroup;
    @NonNull public final RadioButton radioButtonVirtual;
    @NonNull public final RadioButton radioButtonPlastic;
    @NonNull public final Button btnConfirm;
    @NonNull public final Button btnBack;
    @Nullable private SingleBadgeViewModel mViewModel;
    /**
     * Bit 0x1 marks a new view model, 0x2 a full invalidation, and zero a clean binding.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public SingleBadgeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.radioGroup = root.findViewById(R.id.radioGroup);
        this.radioButtonVirtual = root.findViewById(R.id.radioButtonVirtual);
        this.radioButtonPlastic = root.findViewById(R.id.radioButtonPlastic);
        this.btnConfirm = root.findViewById(R.id.btnConfirm);
        this.btnBack = root.findViewById(R.id.btnBack);
        root.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2 and schedules the first pass.
        invalidateAll();
    }

    public void setViewModel(@Nullable SingleBadgeViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) { mDirtyFlags |= 0x1L; }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * May return null, because mViewModel starts null and setViewModel accepts null.
     */
    public SingleBadgeViewModel getViewModel() { return mViewModel; }

    @Override public void invalidateAll() {
        synchronized (this) { mDirtyFlags = 0x2L; }
        requestRebind();
    }

    @Override public boolean hasPendingBindings() {
        synchronized (this) { return mDirtyFlags != 0; }
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for other variable ids.
        if (BR.viewModel == variableId) { setViewModel((SingleBadgeViewModel) variable); return true; }
        return false;
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override protected void executeBindings() {
        // A rebind touches no view; it only makes hasPendingBindings false.
        synchronized (this) { mDirtyFlags = 0; }
    }
}
