/*
 * Binds an item layout that offers to issue an access card: its title, thumbs-up icon, message and
 * issue button, each looked up by id once in the constructor. With no variables, the binding keeps
 * no state and its rebinds change nothing.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.button.MaterialButton;
import eu.sharry.swp.port7.R;

/** Hand-written in the shape of what the data-binding compiler generates for item_access_card_request.xml (no variables). */
public class ItemAccessCardRequestBinding extends ViewDataBinding {
    @NonNull public final LinearLayout cardContainer;
    @NonNull public final TextView txtCardTitle;
    @NonNull public final ImageView imgThumbUp;
    @NonNull public final TextView txtCardMessage;
    @NonNull public final MaterialButton btnIssueCard;

    public ItemAccessCardRequestBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The root itself is the container, cast to LinearLayout. The layout's top element must
        // therefore be a LinearLayout, or construction throws ClassCastException.
        this.cardContainer = (LinearLayout) root;
        this.txtCardTitle = root.findViewById(R.id.txtCardTitle);
        this.imgThumbUp = root.findViewById(R.id.imgThumbUp);
        this.txtCardMessage = root.findViewById(R.id.txtCardMessage);
        this.btnIssueCard = root.findViewById(R.id.btnIssueCard);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override public void invalidateAll() { requestRebind(); }

    /**
     * Always false, because there is no variable or mask that could be dirty.
     */
    @Override public boolean hasPendingBindings() { return false; }

    /**
     * Refuses every variable id, since the layout declares none.
     */
    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override protected void executeBindings() { }
}
