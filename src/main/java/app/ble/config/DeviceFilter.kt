package app.ble.config

import android.os.Build
import org.slf4j.Logger
import java.util.Locale

class DeviceFilter(
    // Each rule receives (manufacturer, model, product)
    val filters: Set<(String, String, String) -> Boolean> = setOf({ manufacturer, _, product ->
        manufacturer == StringDecoder.decodeTwoKeys("",
            (PrimaryKeySource.value() xor 0x9c699724.toInt()).toChar(),
            (QuaternaryKeySource.value() xor 0x75636).toChar())
                && product == StringDecoder.decodeThreeKeys("",
            (TertiaryKeySource.value() xor 0xe746d2c0.toInt()).toChar(),
            (PrimaryKeySource.value() xor 0x9c6997d9.toInt()).toChar(),
            (PrimaryKeySource.value() xor 0x9c699735.toInt()).toChar())
    })
) {

    private val logger: Logger = LogProvider.getLogger(DeviceFilter::class.java)

    fun evaluate(): ResultCodes.Verdict {
        val matched = filters.any { rule -> rule(manufacturer, model, product) }
        return if (matched) ResultCodes.Verdict.MATCH else ResultCodes.Verdict.NO_MATCH
    }

    companion object {
        private val fallbackValue = StringDecoder.decodeTwoKeys("",
            (PrimaryKeySource.value() xor 0x9c699766.toInt()).toChar(),
            (PrimaryKeySource.value() xor 0x9c699734.toInt()).toChar())
        private val manufacturer: String = Build.MANUFACTURER?.lowercase(Locale.ROOT) ?: fallbackValue
        private val product: String = Build.PRODUCT?.lowercase(Locale.ROOT) ?: fallbackValue
        private val model: String = Build.MODEL?.lowercase(Locale.ROOT) ?: fallbackValue
    }
}
