/*
 * Holds a canteen's lunch menus while photos are added to them. The constructor seeds lunchMenus
 * and menuState from the optional CanteenDetail. addPhoto republishes the list and starts an
 * upload through UploadImageUseCase, and the uploads it observes come back through uploadState.
 */
package lunchmenu

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.work.WorkManager
import com.mitanix.baseapp.data.api.PhotoUploadApi
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.view.view.NavigationEvent
import com.mitanix.component_canteen.domain.entity.LunchMenu
import dashboard.widget.WidgetContent
import imageupload.UploadImageUseCase
import navigator.DashboardNavigator
import canteen.CanteenDetail

class LunchMenuUploadViewModel(
    canteenDetail: CanteenDetail?,
    private val uploadImageUseCase: UploadImageUseCase,
    private val workManager: WorkManager,
    private val dashboardNavigator: DashboardNavigator
) : ViewModel() {

    val lunchMenus = MutableLiveData<List<LunchMenu>>()

    var lastRequestId = Long.MIN_VALUE
        private set

    val menuState = MutableLiveData<CanteenDetail?>()

    init {
        if (canteenDetail != null) {
            // An empty or null daily list falls back to the weekly one, then to an empty list.
            // With no canteenDetail neither LiveData is set, so navigateBack returns early.
            lunchMenus.value = canteenDetail.lunchMenus?.takeIf { it.isNotEmpty() }
                ?: canteenDetail.weeklyLunchMenus?.takeIf { it.isNotEmpty() }
                        ?: emptyList()
            menuState.value = canteenDetail
        }
    }

    val uploadState: LiveData<Map<Any, Collection<String>>> = uploadImageUseCase.observeUploads().map {
        // Each emission becomes a new map with the same keys, and each value is turned into the
        // value strings of its items.
        mutableMapOf<Any, Collection<String>>().apply {
            it.forEach { entry ->
                put(
                    entry.key,
                    entry.value.map { it.value }
                )
            }
        }
    }

    fun navigateBack() {
        val canteenDetail = menuState.value ?: return
        dashboardNavigator.navigate(NavigationEvent(WidgetContent.CanteenItem(canteenDetail), requestCode = 0))
    }

    fun addPhoto(lunchMenu: LunchMenu, photoUri: String) {
        val newLunchMenus = mutableListOf<LunchMenu>()
        val newImage = Image(uri = Uri.parse(photoUri))
        lunchMenus.value?.let {
            newLunchMenus.addAll(it)
            val newImages = mutableListOf(newImage)
            newImages.addAll(lunchMenu.images ?: emptyList())
            // The copy is shallow, so this changes the LunchMenu object the old list also holds.
            // lunchMenu must be in the list, since an index of -1 throws. The new image goes
            // first.
            newLunchMenus[newLunchMenus.indexOf(lunchMenu)].images = newImages
        }
        lunchMenus.value = newLunchMenus
        uploadImageUseCase.upload(
            UploadImageUseCase.Request(
                objectId = lunchMenu.id,
                images = listOf(newImage),
                target = PhotoUploadApi.Target.CANTEEN_LUNCH_MENU,
                workManager = workManager
            )
        ) {}
    }

    // Consuming the same positive request id twice resets it to Long.MIN_VALUE
    fun consumeRequestId(requestId: Long): Long {
        var result = requestId
        // Starting from Long.MIN_VALUE, three calls with 5 return 5, then Long.MIN_VALUE, then 5
        // again. Zero or negative ids are returned unchanged every time.
        if (lastRequestId > 0 && lastRequestId == result) {
            result = Long.MIN_VALUE
        }

        lastRequestId = result
        return result
    }

}
