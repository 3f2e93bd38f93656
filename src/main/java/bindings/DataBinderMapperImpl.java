package bindings;

import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.mitanix.swp.databinding.AppActivityBinding;
import eu.sharry.swp.port7.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's layout-id -> binding-class map (normally generated). Each hand-written binding adds
 * its layout here with {@link #register}: the layout id, the root tag ("layout/NAME_0") and the
 * binding's constructor.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    public interface Factory {
        ViewDataBinding create(DataBindingComponent component, View root);
    }

    private static final Map<Integer, Factory> FACTORIES = new HashMap<>();
    private static final Map<String, Integer> LAYOUTS = new HashMap<>();
    private static final Map<Integer, String> TAGS = new HashMap<>();

    // The app's bindings (one line per data-binding layout, as the generated mapper has them):
    static {
        register(R.layout.app_activity, "layout/app_activity_0", AppActivityBinding::new);
    }

    static { register(com.mitanix.feature_auth.R.layout.privacy_policy, "layout/privacy_policy_0", pf.PrivacyPolicyBinding::new); }
    static { register(com.mitanix.feature_auth.R.layout.fragment_sign_in, "layout/fragment_sign_in_0", com.mitanix.feature_auth.databinding.FragmentSignInBinding::new); }
    static {
        register(eu.sharry.swp.port7.R.layout.fragment_create_report_success, "layout/fragment_create_report_success_0",
                reportbinding.FragmentCreateReportSuccessBinding::new);
        register(eu.sharry.swp.port7.R.layout.fragment_about_app, "layout/fragment_about_app_0",
                aboutbinding.FragmentAboutAppBinding::new);
    }

    static {
        register(R.layout.item_access_card_created, "layout/item_access_card_created_0", databinding.ItemAccessCardCreatedBinding::new);
        register(R.layout.item_access_card_request, "layout/item_access_card_request_0", databinding.ItemAccessCardRequestBinding::new);
        register(eu.sharry.swp.port7.R.layout.add_license_plate, "layout/add_license_plate_0", databinding.AddLicensePlateBinding::new);
        register(eu.sharry.swp.port7.R.layout.parking_reservation_finished, "layout/parking_reservation_finished_0",
                databinding.ParkingReservationFinishedBinding::new);
        register(eu.sharry.swp.port7.R.layout.dialog_updated_app, "layout/dialog_updated_app_0", databinding.UpdatedAppBinding::new);
        register(eu.sharry.swp.port7.R.layout.dialog_single_badge, "layout/dialog_single_badge_0", databinding.SingleBadgeBinding::new);
        register(eu.sharry.swp.port7.R.layout.fragment_plastic_card_dialog, "layout/fragment_plastic_card_dialog_0",
                databinding.PlasticCardDialogBinding::new);
        register(eu.sharry.swp.port7.R.layout.dialog_wallet, "layout/dialog_wallet_0", databinding.DialogWalletBinding::new);
        register(eu.sharry.swp.port7.R.layout.issue_card_dialog, "layout/issue_card_dialog_0", databinding.IssueCardDialogBinding::new);
    }

    public static void register(int layoutId, String tag, Factory factory) {
        FACTORIES.put(layoutId, factory);
        LAYOUTS.put(tag, layoutId);
        TAGS.put(layoutId, tag);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Factory factory = FACTORIES.get(layoutId);
        if (factory == null) return null;
        Object tag = view.getTag();
        if (!TAGS.get(layoutId).equals(tag)) {
            throw new IllegalArgumentException("The tag for " + TAGS.get(layoutId) + " is invalid. Received: " + tag);
        }
        return factory.create(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        Integer id = tag == null ? null : LAYOUTS.get(tag);
        return id == null ? 0 : id;
    }

    @Override
    public String convertBrIdToString(int id) {
        return id == BR.viewModel ? "viewModel" : id == BR._all ? "_all" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
