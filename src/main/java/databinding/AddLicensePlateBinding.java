/*
 * Binds the add-license-plate layout. The constructor looks up each view by id once and keeps it
 * in a public field, and the binding also holds a view model and a dirty mask. Setting the view
 * model or invalidating marks the mask and schedules a rebind. executeBindings then clears the
 * mask without touching any view, so the fields are the only link between code and layout.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import bindings.BR;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mitanix.component_access.ui.viewmodel.AddLicensePlateViewModel;
import eu.sharry.swp.port7.R;

/** Hand-written in the shape of what the data-binding compiler generates for add_license_plate.xml
 *  ({@code <variable name="viewModel">}; the fragment wires the buttons itself). */
public class AddLicensePlateBinding extends ViewDataBinding {
    @NonNull public final AppBarLayout appBarLayout;
    @NonNull public final NestedScrollView contentLayout;
    @NonNull public final TextInputEditText licensePlateEditText;
    @NonNull public final TextInputLayout licensePlateInputLayout;
    @NonNull public final CheckBox licensePlateCheckBox;
    @NonNull public final Toolbar toolbar;
    @NonNull public final TextView txtAddLicensePlateTitle;
    @NonNull public final Button btnAddLicensePlate;
    @NonNull public final Button btnCancelDialog;
    @NonNull public final Button btnReportIssue;
    @Nullable private AddLicensePlateViewModel mViewModel;
    /**
     * The dirty mask: 0x1 means the view model changed and 0x2 means a full invalidation, and any
     * non-zero value makes hasPendingBindings true. It starts with every bit set until the
     * constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public AddLicensePlateBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.appBarLayout = root.findViewById(R.id.appBarLayout);
        this.contentLayout = root.findViewById(R.id.contentLayout);
        this.licensePlateEditText = root.findViewById(R.id.licensePlateEditText);
        this.licensePlateInputLayout = root.findViewById(R.id.licensePlateInputLayout);
        this.licensePlateCheckBox = root.findViewById(R.id.licensePlateCheckBox);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.txtAddLicensePlateTitle = root.findViewById(R.id.txtAddLicensePlateTitle);
        this.btnAddLicensePlate = root.findViewById(R.id.btnAddLicensePlate);
        this.btnCancelDialog = root.findViewById(R.id.btnCancelDialog);
        this.btnReportIssue = root.findViewById(R.id.btnReportIssue);
        // The root's tag is cleared before setRootTag stores this binding on the root view, so the
        // binding can later be found from that view.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable AddLicensePlateViewModel viewModel) {
        this.mViewModel = viewModel;
        // The mask changes under the same instance lock that hasPendingBindings and
        // executeBindings take. Observers of viewModel are notified before the rebind is
        // scheduled.
        synchronized (this) { mDirtyFlags |= 0x1L; }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable public AddLicensePlateViewModel getViewModel() { return mViewModel; }

    @Override public void invalidateAll() {
        synchronized (this) { mDirtyFlags = 0x2L; }
        requestRebind();
    }

    @Override public boolean hasPendingBindings() {
        synchronized (this) { return mDirtyFlags != 0; }
    }

    /**
     * Only BR.viewModel is accepted, and any other id returns false. A value of another type fails
     * the cast with ClassCastException.
     */
    @Override public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) { setViewModel((AddLicensePlateViewModel) variable); return true; }
        return false;
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override protected void executeBindings() {
        synchronized (this) { mDirtyFlags = 0; }
    }
}
