/*
 * Converts Gallery objects to and from JSON with Moshi, building a new adapter on every call.
 */
package gallery.json

import com.mitanix.component_gallery.domain.entity.Gallery
import com.squareup.moshi.Moshi
import mapping.Mapper

object GallerySerializer : Mapper<Gallery, String> {
    override fun toJson(entity: Gallery): String =
        Moshi.Builder().build().adapter(Gallery::class.java).toJson(entity)

    /**
     * A null adapter result, such as from a JSON null, becomes a thrown Throwable.
     */
    override fun fromJson(json: String): Gallery =
        Moshi.Builder().build().adapter(Gallery::class.java).fromJson(json)
            ?: throw Throwable("gallery from json is null")
}
