/*
 * Binds the wallet-card dialog layout: the card's id and description texts, the state header and
 * content rows, and the arrow and wireless icons. Each view is found once in the constructor. The
 * WalletCardDialogViewModel is only stored, and a pending rebind ends by clearing the dirty mask
 * without writing to any view.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.card.MaterialCardView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import bindings.BR;
import com.mitanix.component_access.ui.viewmodel.WalletCardDialogViewModel;
import eu.sharry.swp.port7.R;

/** Hand-written in the shape of what the data-binding compiler generates for dialog_wallet.xml
 *  ({@code <variable name="viewModel">}; the fragment wires the views itself). */
public class DialogWalletBinding extends ViewDataBinding {
    @NonNull public final TextView txtCardId;
    @NonNull public final TextView txtCardDescription;
    @NonNull public final LinearLayout layoutCardStateContent;
    @NonNull public final MaterialCardView cardView;
    @NonNull public final ImageView imgCardStateArrow;
    @NonNull public final ImageView imgWireless;
    @NonNull public final TextView txtCardState;
    @NonNull public final LinearLayout layoutCardStateHeader;
    @Nullable private WalletCardDialogViewModel mViewModel;
    /**
     * All bits are set at construction, and the constructor's invalidateAll then lowers this to
     * 0x2. setViewModel adds 0x1, and executeBindings resets the mask to 0.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DialogWalletBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.txtCardId = root.findViewById(R.id.txtCardId);
        this.txtCardDescription = root.findViewById(R.id.txtCardDescription);
        this.layoutCardStateContent = root.findViewById(R.id.layoutCardStateContent);
        this.cardView = root.findViewById(R.id.cardView);
        this.imgCardStateArrow = root.findViewById(R.id.imgCardStateArrow);
        this.imgWireless = root.findViewById(R.id.imgWireless);
        this.txtCardState = root.findViewById(R.id.txtCardState);
        this.layoutCardStateHeader = root.findViewById(R.id.layoutCardStateHeader);
        // The root's tag is cleared before setRootTag records this binding on the root view.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Stores the view model, marks bit 0x1, notifies BR.viewModel observers and then asks for a
     * rebind. A null view model is allowed and is marked the same way.
     */
    public void setViewModel(@Nullable WalletCardDialogViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) { mDirtyFlags |= 0x1L; }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable public WalletCardDialogViewModel getViewModel() { return mViewModel; }

    @Override public void invalidateAll() {
        synchronized (this) { mDirtyFlags = 0x2L; }
        requestRebind();
    }

    /**
     * True from construction until the first executeBindings, and true again after every
     * setViewModel or invalidateAll.
     */
    @Override public boolean hasPendingBindings() {
        synchronized (this) { return mDirtyFlags != 0; }
    }

    /**
     * Accepts only BR.viewModel. A value that isn't a WalletCardDialogViewModel throws
     * ClassCastException.
     */
    @Override public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) { setViewModel((WalletCardDialogViewModel) variable); return true; }
        return false;
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override protected void executeBindings() {
        synchronized (this) { mDirtyFlags = 0; }
    }
}
