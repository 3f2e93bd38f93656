/*
 * Binds the sign-in layout's e-mail field and continue button to a SignInViewModel. Typing reaches
 * the view model through a text watcher attached in the constructor. In the other direction,
 * executeBindings subscribes two observers: canContinue toggles the button and email writes into
 * the field. Setting a view model or invalidating requests a rebind, and the observers attach only
 * once a lifecycle owner is set.
 */
package com.mitanix.feature_auth.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import bindings.BR;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.mitanix.feature_auth.R;
import com.mitanix.feature_auth.ui.viewmodel.SignInViewModel;

/** Hand-written in the shape of what the data-binding compiler generates for fragment_sign_in.xml:
 *  {@code android:onTextChanged="@{viewModel::onEmailTextChanged}"} on the e-mail field and
 *  {@code android:text="@={viewModel.email}"} on the e-mail field and
 *  {@code android:enabled="@{viewModel.canContinue}"} on the continue button. */
public class FragmentSignInBinding extends ViewDataBinding {
    @NonNull public final TextInputEditText emailEditText;
    @NonNull public final MaterialButton continueButton;
    /**
     * mBoundViewModel is the view model the observers are attached to; it trails mViewModel until
     * a rebind runs with an owner.
     */
    @Nullable private SignInViewModel mViewModel;
    @Nullable private SignInViewModel mBoundViewModel;
    /**
     * The constructor's invalidateAll overwrites this with 0x2, and setViewModel adds 0x1; only
     * zero versus non-zero is read, by hasPendingBindings.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    private final Observer<Boolean> canContinueObserver = new Observer<Boolean>() {
        @Override public void onChanged(Boolean enabled) { continueButton.setEnabled(Boolean.TRUE.equals(enabled)); }
    };

    private final Observer<String> emailObserver = new Observer<String>() {
        @Override public void onChanged(String email) {
            String text = email == null ? "" : email;
            // Writing only when the text differs keeps the field's own edits from being set back,
            // which would move the cursor and fire the watcher again.
            if (!text.contentEquals(emailEditText.getText() == null ? "" : emailEditText.getText())) emailEditText.setText(text);
        }
    };

    private final TextWatcher emailWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Edits made before any view model is set are dropped.
            if (mViewModel != null) mViewModel.onEmailTextChanged(s, start, before, count);
        }

        @Override public void afterTextChanged(Editable s) { }
    };

    public FragmentSignInBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.emailEditText = root.findViewById(R.id.email_edit_text);
        this.continueButton = root.findViewById(R.id.continue_button);
        this.emailEditText.addTextChangedListener(emailWatcher);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable SignInViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) { mDirtyFlags |= 0x1L; }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable public SignInViewModel getViewModel() { return mViewModel; }

    @Override public void invalidateAll() {
        synchronized (this) { mDirtyFlags = 0x2L; }
        requestRebind();
    }

    @Override public boolean hasPendingBindings() {
        synchronized (this) { return mDirtyFlags != 0; }
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) { setViewModel((SignInViewModel) variable); return true; }
        return false;
    }

    /**
     * No observable fields were registered (zero was passed to the superclass), so there is
     * nothing to react to here.
     */
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override protected void executeBindings() {
        synchronized (this) { mDirtyFlags = 0; }
        LifecycleOwner owner = getLifecycleOwner();
        // With no owner, mBoundViewModel stays as it was, so a rebind after an owner is set still
        // attaches the observers; setting the same view model again changes nothing.
        if (mBoundViewModel == mViewModel || owner == null) return;
        // Detaching from the previous view model keeps its updates out of these views.
        if (mBoundViewModel != null) {
            mBoundViewModel.getCanContinue().removeObserver(canContinueObserver);
            mBoundViewModel.getEmail().removeObserver(emailObserver);
        }
        mBoundViewModel = mViewModel;
        if (mViewModel != null) {
            mViewModel.getCanContinue().observe(owner, canContinueObserver);
            mViewModel.getEmail().observe(owner, emailObserver);
        }
    }
}
