/*
 * Binds an item layout for a created access card: the title, the primary, secondary and building
 * icons, and the content row, all found by id in the constructor. The layout has no variables, so
 * the binding never reports pending work and its rebinds do nothing.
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
import com.google.android.material.card.MaterialCardView;
import eu.sharry.swp.port7.R;

/** Hand-written in the shape of what the data-binding compiler generates for item_access_card_created.xml (no variables). */
public class ItemAccessCardCreatedBinding extends ViewDataBinding {
    @NonNull public final TextView txtCardTitle;
    @NonNull public final ImageView imgPrimaryIcon;
    @NonNull public final ImageView imgSecondaryIcon;
    @NonNull public final ImageView imgBuildingIcon;
    @NonNull public final LinearLayout layoutCardContent;

    public ItemAccessCardCreatedBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.txtCardTitle = root.findViewById(R.id.txtCardTitle);
        this.imgPrimaryIcon = root.findViewById(R.id.imgPrimaryIcon);
        this.imgSecondaryIcon = root.findViewById(R.id.imgSecondaryIcon);
        this.imgBuildingIcon = root.findViewById(R.id.imgBuildingIcon);
        this.layoutCardContent = root.findViewById(R.id.layoutCardContent);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Narrows the root to the card view the item is drawn in. A root of any other type makes this
     * throw ClassCastException.
     */
    @NonNull @Override public MaterialCardView getRoot() { return (MaterialCardView) super.getRoot(); }

    /**
     * Only schedules a rebind, which runs the empty executeBindings. There is no dirty state to
     * reset.
     */
    @Override public void invalidateAll() { requestRebind(); }

    @Override public boolean hasPendingBindings() { return false; }

    /**
     * Every variable id is refused with false, since the layout declares none.
     */
    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override protected void executeBindings() { }
}
