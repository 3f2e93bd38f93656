/*
 * Binds the developer-mode layout to a DeveloperModeViewModel by hand, with one radio button per
 * environment name, the checked button kept in step with the selected environment, and the
 * Firebase id shown. setViewModel marks the binding dirty and requests a rebind. executeBindings
 * then resets the click listener. Only when the view model changed and a lifecycle owner is set
 * does it move both LiveData observers to the new view model and rebuild the buttons. The
 * checked-change listener and the selection observer each skip work when the state already
 * matches, so a change does not echo back and forth.
 */
package state;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import bindings.BR;
import com.mitanix.swp.ui.viewmodel.DeveloperModeViewModel;
import eu.sharry.swp.port7.R;

/** Hand-written in the shape of what the data-binding compiler generates for developer_mode_fragment.xml
 *  ({@code <variable name="viewModel">}): one radio button per environment of viewModel.environments,
 *  checked as viewModel.selectedEnvironment, a check calling viewModel.selectEnvironment(name);
 *  {@code android:onClick="@{() -> viewModel.onFirebaseIdClicked()}"} on the Firebase-id button and
 *  {@code android:text="@{viewModel.firebaseId}"} on the Firebase-id text. */
public class DeveloperModeUiState extends ViewDataBinding {
    @NonNull public final RadioGroup environmentGroup;
    @NonNull public final Button firebaseIdButton;
    @NonNull public final TextView firebaseIdText;
    @Nullable private DeveloperModeViewModel mViewModel;
    @Nullable private DeveloperModeViewModel mBoundViewModel;
    /**
     * All bits are set, so the binding reports pending bindings until executeBindings first clears
     * them.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    private final Observer<String> selectedObserver = new Observer<String>() {
        @Override public void onChanged(String name) {
            for (int i = 0; i < environmentGroup.getChildCount(); i++) {
                RadioButton button = (RadioButton) environmentGroup.getChildAt(i);
                // Only an unchecked button is checked, so the environment already shown does not
                // trigger the group's listener again.
                if (button.getText().toString().equals(name) && !button.isChecked()) button.setChecked(true);
            }
        }
    };
    private final Observer<String> firebaseIdObserver = new Observer<String>() {
        @Override public void onChanged(String id) { firebaseIdText.setText(id); }
    };

    public DeveloperModeUiState(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.environmentGroup = root.findViewById(R.id.environmentGroup);
        this.firebaseIdButton = root.findViewById(R.id.firebaseIdButton);
        this.firebaseIdText = root.findViewById(R.id.firebaseIdText);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable DeveloperModeViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) { mDirtyFlags |= 0x1L; }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable public DeveloperModeViewModel getViewModel() { return mViewModel; }

    @Override public void invalidateAll() {
        // Any nonzero value counts as pending. executeBindings reads no particular bit and redoes
        // every binding.
        synchronized (this) { mDirtyFlags = 0x2L; }
        requestRebind();
    }

    @Override public boolean hasPendingBindings() {
        synchronized (this) { return mDirtyFlags != 0; }
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) { setViewModel((DeveloperModeViewModel) variable); return true; }
        return false;
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override protected void executeBindings() {
        final DeveloperModeViewModel viewModel;
        synchronized (this) { mDirtyFlags = 0; viewModel = mViewModel; }
        // This is set on every pass, so the button calls the current view model, or does nothing
        // when there is none.
        firebaseIdButton.setOnClickListener(viewModel == null ? null : v -> viewModel.onFirebaseIdClicked());
        LifecycleOwner owner = getLifecycleOwner();
        // Without a lifecycle owner nothing is observed and mBoundViewModel stays unchanged, so a
        // later rebind with an owner still does the work below.
        if (mBoundViewModel == viewModel || owner == null) return;
        if (mBoundViewModel != null) {
            mBoundViewModel.getSelectedEnvironment().removeObserver(selectedObserver);
            mBoundViewModel.getFirebaseId().removeObserver(firebaseIdObserver);
        }
        mBoundViewModel = viewModel;
        // The old listener, which holds the previous view model, is dropped before the buttons are
        // rebuilt.
        environmentGroup.setOnCheckedChangeListener(null);
        environmentGroup.removeAllViews();
        if (viewModel == null) return;
        for (String name : viewModel.getEnvironments()) {
            RadioButton button = new RadioButton(environmentGroup.getContext());
            // A generated id lets the group track the checked button and lets findViewById find it
            // in the listener.
            button.setId(View.generateViewId());
            button.setText(name);
            environmentGroup.addView(button);
        }
        viewModel.getSelectedEnvironment().observe(owner, selectedObserver);
        viewModel.getFirebaseId().observe(owner, firebaseIdObserver);
        environmentGroup.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton button = group.findViewById(checkedId);
            String name = button == null ? null : button.getText().toString();
            // Only a newly checked button whose name differs from the current selection calls
            // selectEnvironment. The uncheck of the previous button and the check made by
            // selectedObserver are skipped.
            if (name != null && button.isChecked() && !name.equals(viewModel.getSelectedEnvironment().getValue())) viewModel.selectEnvironment(name);
        });
    }
}
