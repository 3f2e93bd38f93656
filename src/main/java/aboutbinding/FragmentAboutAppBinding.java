/*
 * Binds the about-app fragment layout: the constructor finds each view by id and requests a first
 * bind. mDirtyFlags records pending work. setViewModel marks it and requests a rebind, and
 * executeBindings clears it and attaches the version text's tap listener, or removes it when there
 * is no view model. Only the viewModel variable is bound; the other views are just exposed as
 * fields.
 */
package aboutbinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import bindings.BR;
import com.mitanix.feature_about.ui.viewmodel.AboutAppViewModel;
import eu.sharry.swp.port7.R;

/** Hand-written in the shape of what the data-binding compiler generates for fragment_about_app.xml
 *  ({@code <variable name="viewModel">}; a tap on the version text calls viewModel.onVersionClicked()). */
public class FragmentAboutAppBinding extends ViewDataBinding {
    @NonNull public final LinearLayout containerLayout;
    @NonNull public final TextView versionText;
    @NonNull public final ImageView imgSharryLogo;
    @NonNull public final Button btnSendFeedback;
    @NonNull public final TextView developerText;
    @NonNull public final ImageView imgDeveloperLogo;
    @Nullable private AboutAppViewModel mViewModel;
    /**
     * All bits set, so hasPendingBindings is true from the start; the constructor's invalidateAll
     * then replaces this with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentAboutAppBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.containerLayout = root.findViewById(R.id.containerLayout);
        this.versionText = root.findViewById(R.id.versionText);
        this.imgSharryLogo = root.findViewById(R.id.imgSharryLogo);
        this.btnSendFeedback = root.findViewById(R.id.btnSendFeedback);
        this.developerText = root.findViewById(R.id.developerText);
        this.imgDeveloperLogo = root.findViewById(R.id.imgDeveloperLogo);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable AboutAppViewModel viewModel) {
        this.mViewModel = viewModel;
        // The flags are read and written under the binding's lock here, in invalidateAll,
        // hasPendingBindings and executeBindings.
        synchronized (this) { mDirtyFlags |= 0x1L; }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable public AboutAppViewModel getViewModel() { return mViewModel; }

    @Override public void invalidateAll() {
        synchronized (this) { mDirtyFlags = 0x2L; }
        requestRebind();
    }

    @Override public boolean hasPendingBindings() {
        synchronized (this) { return mDirtyFlags != 0; }
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other variable id returns false, telling the caller it was not handled.
        if (BR.viewModel == variableId) { setViewModel((AboutAppViewModel) variable); return true; }
        return false;
    }

    /**
     * The layout observes no fields, so a field change never asks for a rebind.
     */
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override protected void executeBindings() {
        final AboutAppViewModel viewModel;
        // The view model is read under the same lock that clears the flags, so a setViewModel
        // after this point sets a flag again and gets its own pass.
        synchronized (this) { mDirtyFlags = 0; viewModel = mViewModel; }
        // The lambda captures this local copy, so the listener keeps the view model of this pass.
        versionText.setOnClickListener(viewModel == null ? null : v -> viewModel.onVersionClicked());
    }
}
