/*
 * Exposes the activity layout's views as fields and holds its one view-model variable. The
 * constructor looks up the bottom navigation, bottom sheet, sheet container and overlay under the
 * CoordinatorLayout root. Setting the variable or invalidating sets bits in mDirtyFlags and
 * requests a rebind. executeBindings only clears those bits, since no view reads the view model.
 * Every access to the flags is synchronized on this binding.
 */
package com.mitanix.swp.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.home.HomeViewModel;
import bindings.BR;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import eu.sharry.swp.port7.R;

/** Hand-written in the shape of what the data-binding compiler generates for app_activity.xml
 *  (one variable, {@code <variable name="viewModel" type="app.home.HomeViewModel"/>}, bound to no view). */
public class AppActivityBinding extends ViewDataBinding {
    @NonNull public final CoordinatorLayout mainLayout;
    @NonNull public final BottomNavigationView bottomNavigation;
    @NonNull public final FrameLayout bottomSheet;
    @NonNull public final LinearLayout bottomSheetContainer;
    @NonNull public final View overlay;
    @Nullable private HomeViewModel mViewModel;
    /**
     * Starts with every bit set, then the constructor's invalidateAll narrows it to 0x2; bit 0x1
     * marks a changed view model.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public AppActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero is the count of observable local fields, so onFieldChange has nothing to report.
        super(bindingComponent, root, 0);
        this.mainLayout = (CoordinatorLayout) root;
        this.bottomNavigation = root.findViewById(R.id.bottomNavigation);
        this.bottomSheet = root.findViewById(R.id.bottomSheet);
        this.bottomSheetContainer = root.findViewById(R.id.bottomSheetContainer);
        this.overlay = root.findViewById(R.id.overlay);
        // Clears the root's tag so setRootTag can store this binding there instead.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable HomeViewModel viewModel) {
        this.mViewModel = viewModel;
        // ORs in 0x1 rather than replacing, so a pending full invalidation (0x2) survives.
        synchronized (this) { mDirtyFlags |= 0x1L; }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable public HomeViewModel getViewModel() { return mViewModel; }

    @Override public void invalidateAll() {
        // Replaces any earlier bits with 0x2.
        synchronized (this) { mDirtyFlags = 0x2L; }
        requestRebind();
    }

    @Override public boolean hasPendingBindings() {
        synchronized (this) { return mDirtyFlags != 0; }
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for any other id, telling the caller the variable isn't part of this
        // layout.
        if (BR.viewModel == variableId) { setViewModel((HomeViewModel) variable); return true; }
        return false;
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override protected void executeBindings() {
        // After this, hasPendingBindings stays false until the next set or invalidate.
        synchronized (this) { mDirtyFlags = 0; }
    }
}
