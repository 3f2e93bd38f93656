package sdk

import com.assaabloy.mobilekeys.api.MobileKeysApi

/** Ends the SDK's work on the device: the reader scan and NFC card emulation stop. */
object OrigoBridge {
    fun destroy() {
        MobileKeysApi.getInstance().readerConnectionController?.let {
            it.stopScanning()
            it.disableHce()
        }
    }
}
