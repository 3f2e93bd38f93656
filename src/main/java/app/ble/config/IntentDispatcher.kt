package app.ble.config

import android.content.Intent
import org.slf4j.Logger

class IntentDispatcher : IntentListener {

    val logger: Logger = LogProvider.getLogger(IntentDispatcher::class.java)
    val value: String  = StringDecoder.decodeTwoKeys("",
        (QuaternaryKeySource.value() xor 0x75631).toChar(),
        (PrimaryKeySource.value() xor 0x9c699732.toInt()).toChar())

    override fun onBroadcast(event: String, intent: Intent?) {  }

    override fun onMessage(event: String) {  }

    override fun onReceive(event: String, intent: Intent) {  }

}
