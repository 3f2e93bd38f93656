/*
 * Drives the create-report form: it collects a description, photos and the location held as
 * selected in the report location repository, then submits them through the create-report action
 * and routes each result to an inline error, a message bus message or navigation. Photo handling
 * comes from the PhotoPickerViewModel defaults, with this class storing the current image and
 * logging analytics when photos are added or removed. Submit availability is derived from the
 * app's auth state and the user's report permission, which is read once at construction. At
 * creation the action's running state and the location loading state are passed to observeAll, and
 * locations are refreshed on every resume.
 */
package com.mitanix.feature_report.ui.viewmodel

import analyticsparams.AnalyticsParams
import analyticsparams.ButtonParams
import analyticsparams.ErrorParams
import analyticsparams.FailureParams
import ab.AppStateRepository
import ab.SignInUserRepository
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.report.CreateReportAction
import messaging.MessageBus
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import access.card.issuance.SingleLiveEvent
import lifecycleaware.LifecycleAware
import photopicker.PhotoPickerViewModel
import reportlocation.ReportLocationRepository
import reportnavigation.ReportNavigator
import reportres.ReportString
import reportres.showMessageRes
import tracking.trackEvent

class CreateReportViewModel(
    appStateRepository: AppStateRepository,
    signedInUserRepository: SignInUserRepository,
    private val reportNavigator: ReportNavigator,
    private val createReportUseCase: CreateReportAction,
    private val firebaseAnalytics: FirebaseAnalytics,
    val reportLocationRepository: ReportLocationRepository,
) : ViewModel(), LoadingAwareViewModel, PhotoPickerViewModel,
    LifecycleAware, DefaultLifecycleObserver {

    /**
     * Current image for the photo picker, read and written only through getImage and setImage.
     */
    private var image: Image? = null
    override val loading = MutableLiveData(false)
    override val resultEvent = SingleLiveEvent<Unit>()
    /**
     * String resource id of the inline submit error; null means no error, and only an empty
     * description result sets it.
     */
    val submitResult = MutableLiveData<Int?>()
    val description = MutableLiveData<String?>(null)
    override val photos = MutableLiveData<List<Image>>(mutableListOf())
    /**
     * True while the photo list is empty, e.g. an empty list gives true and one image gives false.
     */
    override val status: LiveData<Boolean> = photos
        .map { list -> list.isEmpty() }
    // Exposes the same event instance as resultEvent
    override val photoPickerEvent = resultEvent
    /**
     * Starts false and becomes true on the first description change; nothing here sets it back to
     * false, even when the text is cleared.
     */
    override val submitEnabled = MutableLiveData(false)
    val appState = appStateRepository.observeAppState()
    val locationList = reportLocationRepository.getList()
    val latitude = MutableLiveData<Long?>()
    val longitude = MutableLiveData<Long?>()
    /**
     * Read once when the view model is built, so later changes to the signed-in user are not seen;
     * a missing user or permissions object counts as no permission.
     */
    private val userHasPermission: Boolean =
        (signedInUserRepository.signedInUser as User?)?.permissions?.canCreateReport ?: false
    /**
     * True only for SIGNED_IN or VERIFIED with permission; e.g. VERIFIED without permission, or
     * any other auth state, gives false.
     */
    val canSubmit = appState.map {
        when (it.authState) {
            AuthState.SIGNED_IN, AuthState.VERIFIED -> userHasPermission
            else -> false
        }
    }

    init {
        observeAll(createReportUseCase.isRunning(), reportLocationRepository.loadingState())
        // The screen view is logged once per view model instance, not each time the screen is
        // shown again.
        firebaseAnalytics.trackEvent(
            name = AnalyticsParams.ScreenView,
            status = ErrorParams.Report,
            type = FailureParams.CreateReport
        )
    }

    fun onBackClicked() {
        firebaseAnalytics.trackEvent(
            name = AnalyticsParams.BackClick,
            status = ErrorParams.Report,
            type = FailureParams.CreateReport
        )
        reportNavigator.navigateBack()
    }

    override fun onImageSet(image: Image) {
        super.onImageSet(image)
    }

    fun onAddLocationClicked() {
        firebaseAnalytics.trackEvent(
            name = AnalyticsParams.AddLocationClick,
            status = ErrorParams.Report,
            type = FailureParams.CreateReport
        )
        reportNavigator.openLocationPicker()
    }

    override fun onCreated() {
        super.onCreated()
    }

    fun submit() {
        // Clears any earlier inline error before the new attempt starts (at once: the attempt's result may be set before a posted clear would run).
        submitResult.value = null
        // Place and building come from the location selected at this moment and are both null when
        // none is; a null description is sent as empty text.
        createReportUseCase.execute(
            input = CreateReportAction.Input(
                placeId = reportLocationRepository.selected.value?.placeId,
                buildingId = reportLocationRepository.selected.value?.buildingId,
                text = description.value.orEmpty(),
                images = photos.value
            )
        ) {
            // Only an empty description is shown inline; other failures go to the message bus, and
            // success opens the success screen while submitResult stays null.
            when (it) {
                is CreateReportAction.Result.EmptyDescription -> {
                    submitResult.value = ReportString.error_empty_description
                }
                is CreateReportAction.Result.ErrorMessage -> {
                    MessageBus.showMessage(it.errorMessage)
                }
                is CreateReportAction.Result.BuildingNotSelected -> {
                    MessageBus.showMessageRes(ReportString.error_building_not_selected)
                }
                is CreateReportAction.Result.Success -> {
                    reportNavigator.openReportSuccess()
                }
                is CreateReportAction.Result.Failed -> {
                    MessageBus.showMessageRes(ReportString.error_create_report_failed)
                }
            }
        }
    }

    fun onDescriptionChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        // Stores the full current text on each change, not just the changed range.
        description.value = text.toString()
        submitEnabled.value = true
    }

    override fun onPhotoSelected(photoUri: String) {
        firebaseAnalytics.trackEvent(
            name = AnalyticsParams.PhotoAdded,
            button = ButtonParams.Photo,
            status = ErrorParams.Report,
            type = FailureParams.CreateReport
        )
        super.onPhotoSelected(photoUri)
    }

    override fun onPhotoRemoved(image: Image) {
        firebaseAnalytics.trackEvent(
            name = AnalyticsParams.PhotoRemoved,
            button = ButtonParams.Photo,
            status = ErrorParams.Report,
            type = FailureParams.CreateReport
        )
        super.onPhotoRemoved(image)
    }

    override fun setImage(image: Image?) {
        this.image = image
    }

    override fun getImage(): Image? {
        return this.image
    }

    override fun clearPhoto() {
        super.clearPhoto()
    }

    // Both supertypes provide onResume, so each one is called explicitly
    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)
        super<LifecycleAware>.onResume(owner)
        // Reloads the location list after both supertype callbacks, on every resume.
        this.reportLocationRepository.refresh()
    }

}
