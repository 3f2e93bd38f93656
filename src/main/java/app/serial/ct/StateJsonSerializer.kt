/*
 * Reshapes a log State before State's own serializer reads it: a single-key object wrapping the
 * fields becomes a flat object with that key as its type. Elements that are not objects pass
 * through unchanged.
 */
package app.serial.ct

import com.appmattus.certificatetransparency.internal.loglist.model.v3.State
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonTransformingSerializer

class StateJsonSerializer : JsonTransformingSerializer<State>(State.serializer()) {
    // Turns { key: { ... } } into { ..., "type": key }
    override fun transformDeserialize(element: JsonElement): JsonElement {
        if (element !is JsonObject) return element
        // Only the first key is used. An empty object makes first() throw, and a non-object value
        // under the key fails the cast.
        val key = element.keys.first()
        return JsonObject(element[key] as JsonObject + ("type" to JsonPrimitive(key)))
    }
}
