/*
 * Binds the parking-reservation-finished layout to a ParkingReservationFinishedViewModel so that
 * tapping the finish button calls the view model's finish. setViewModel and invalidateAll set bits
 * in mDirtyFlags and request a rebind. Later, executeBindings clears the flags and attaches or
 * removes the click listener. Every read and write of the flags locks on the binding itself.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import bindings.BR;
import com.mitanix.component_access.ui.viewmodel.ParkingReservationFinishedViewModel;
import eu.sharry.swp.port7.R;

/** Hand-written in the shape of what the data-binding compiler generates for parking_reservation_finished.xml
 *  ({@code <variable name="viewModel">}; the button calls viewModel.finish()). */
public class ParkingReservationFinishedBinding extends ViewDataBinding {
    @NonNull private final Button btnFinish;
    @Nullable private ParkingReservationFinishedViewModel mViewModel;
    /**
     * Bit 0x1 marks a new view model and 0x2 a full invalidation, while zero means nothing is
     * pending; the constructor replaces the all-ones start value with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ParkingReservationFinishedBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 tells the base class that no local fields are observed, which is why onFieldChange
        // can return false.
        super(bindingComponent, root, 0);
        this.btnFinish = root.findViewById(R.id.btnFinish);
        root.setTag(null);
        setRootTag(root);
        // Schedules the first executeBindings. Until setViewModel is called, that pass clears the
        // listener, because the view model is still null.
        invalidateAll();
    }

    public void setViewModel(@Nullable ParkingReservationFinishedViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) { mDirtyFlags |= 0x1L; }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable public ParkingReservationFinishedViewModel getViewModel() { return mViewModel; }

    @Override public void invalidateAll() {
        // Assigns rather than ORs, so a pending 0x1 is dropped; executeBindings ignores which bits
        // are set anyway.
        synchronized (this) { mDirtyFlags = 0x2L; }
        requestRebind();
    }

    @Override public boolean hasPendingBindings() {
        synchronized (this) { return mDirtyFlags != 0; }
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) { setViewModel((ParkingReservationFinishedViewModel) variable); return true; }
        return false;
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override protected void executeBindings() {
        final ParkingReservationFinishedViewModel viewModel;
        // Clears the flags and reads the view model under one lock. The listener then keeps that
        // value, so a later setViewModel takes effect only on the next rebind.
        synchronized (this) { mDirtyFlags = 0; viewModel = mViewModel; }
        // With a null view model the button has no listener and taps do nothing.
        btnFinish.setOnClickListener(viewModel == null ? null : v -> viewModel.finish());
    }
}
