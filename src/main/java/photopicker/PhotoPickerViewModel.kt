package photopicker

import access.card.issuance.SingleLiveEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mitanix.baseapp.domain.entity.Image

/** A screen that attaches photos: the picker's result arrives here, and photos can be removed. */
interface PhotoPickerViewModel {
    val photos: MutableLiveData<List<Image>>
    val status: LiveData<Boolean>
    val photoPickerEvent: SingleLiveEvent<Unit>
    val submitEnabled: MutableLiveData<Boolean>

    fun setImage(image: Image?)
    fun getImage(): Image?

    /** The picker made [image] (e.g. a camera file); it is held until the picker reports it. */
    fun onImageSet(image: Image) {
        setImage(image)
    }

    /** The picker chose the photo at [photoUri]: it is attached. */
    fun onPhotoSelected(photoUri: String) {
        val photo = getImage()?.takeIf { it.imagePath == photoUri || it.uri?.toString() == photoUri } ?: Image(path = photoUri)
        photos.value = photos.value.orEmpty() + photo
        setImage(null)
    }

    fun onPhotoRemoved(image: Image) {
        photos.value = photos.value.orEmpty() - image
    }

    /** Drops the photo the picker is working on. */
    fun clearPhoto() {
        setImage(null)
    }
}
