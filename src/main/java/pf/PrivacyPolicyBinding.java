/*
 * Binds the privacy-policy layout to a PrivacyPolicyViewModel. The text shows renderedPolicy and
 * falls back to spannedPolicy. The accept button appears only while needsDecision is true and
 * calls acceptPolicy. In executeBindings it subscribes plain observers to the view model's
 * LiveData with the binding's lifecycle owner. setViewModel marks the binding dirty and requests a
 * rebind, which moves the observers from the previously bound view model to the new one.
 */
package pf;

import android.text.Spanned;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import bindings.BR;
import com.google.android.material.button.MaterialButton;
import com.mitanix.feature_auth.R;
import com.mitanix.feature_auth.ui.viewmodel.PrivacyPolicyViewModel;

/** Hand-written in the shape of what the data-binding compiler generates for privacy_policy.xml:
 *  the policy text ({@code renderedPolicy ?? spannedPolicy}), the accept button shown while
 *  {@code needsDecision} and calling {@code acceptPolicy()}. */
public class PrivacyPolicyBinding extends ViewDataBinding {
    @NonNull public final TextView policyText;
    @NonNull public final MaterialButton acceptButton;
    @Nullable private PrivacyPolicyViewModel mViewModel;
    /**
     * The view model the observers are on now; compared with mViewModel to skip resubscribing.
     */
    @Nullable private PrivacyPolicyViewModel mBoundViewModel;
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * One observer serves both text sources and ignores the value it gets. It re-reads both, so a
     * non-null rendered text wins whichever source fires.
     */
    private final Observer<Spanned> textObserver = new Observer<Spanned>() {
        @Override public void onChanged(Spanned ignored) {
            if (mViewModel == null) return;
            Spanned rendered = mViewModel.getRenderedPolicy().getValue();
            policyText.setText(rendered != null ? rendered : mViewModel.getSpannedPolicy().getValue());
        }
    };

    /**
     * Null or false hides the button.
     */
    private final Observer<Boolean> decisionObserver = new Observer<Boolean>() {
        @Override public void onChanged(Boolean needed) { acceptButton.setVisibility(Boolean.TRUE.equals(needed) ? View.VISIBLE : View.GONE); }
    };

    public PrivacyPolicyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.policyText = root.findViewById(R.id.policy_text);
        this.acceptButton = root.findViewById(R.id.accept_button);
        // Hidden until needsDecision reports true.
        this.acceptButton.setVisibility(View.GONE);
        // The listener reads mViewModel on each click, so it follows later setViewModel calls;
        // with no view model a click does nothing.
        this.acceptButton.setOnClickListener(v -> { if (mViewModel != null) mViewModel.acceptPolicy(); });
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable PrivacyPolicyViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) { mDirtyFlags |= 0x1L; }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable public PrivacyPolicyViewModel getViewModel() { return mViewModel; }

    @Override public void invalidateAll() {
        synchronized (this) { mDirtyFlags = 0x2L; }
        requestRebind();
    }

    @Override public boolean hasPendingBindings() {
        synchronized (this) { return mDirtyFlags != 0; }
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) { setViewModel((PrivacyPolicyViewModel) variable); return true; }
        return false;
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override protected void executeBindings() {
        synchronized (this) { mDirtyFlags = 0; }
        LifecycleOwner owner = getLifecycleOwner();
        // Without a lifecycle owner nothing is observed and mBoundViewModel stays as it was, so a
        // later rebind with an owner still subscribes.
        if (mBoundViewModel == mViewModel || owner == null) return;
        // The old subscriptions go first so the shared observers never hear both view models.
        if (mBoundViewModel != null) {
            mBoundViewModel.getRenderedPolicy().removeObserver(textObserver);
            mBoundViewModel.getSpannedPolicy().removeObserver(textObserver);
            mBoundViewModel.getNeedsDecision().removeObserver(decisionObserver);
        }
        mBoundViewModel = mViewModel;
        if (mViewModel != null) {
            mViewModel.getRenderedPolicy().observe(owner, textObserver);
            mViewModel.getSpannedPolicy().observe(owner, textObserver);
            mViewModel.getNeedsDecision().observe(owner, decisionObserver);
        }
    }
}
