package df

import androidx.annotation.StringRes
import eu.sharry.swp.port7.R
import messaging.MessageBus

/** The developer-mode messages of the about screen. */
object AboutMessage {
    val DEV_MODE_HINT = R.string.about_dev_mode_hint
    val DEV_MODE_THREE_TAPS_LEFT = R.string.about_dev_mode_three_taps_left
    val DEV_MODE_TWO_TAPS_LEFT = R.string.about_dev_mode_two_taps_left
    val DEV_MODE_ONE_TAP_LEFT = R.string.about_dev_mode_one_tap_left
    val DEV_MODE_ENABLED = R.string.about_dev_mode_enabled
}

/** Shows the about screen's [message] (a string resource) through the bus. */
fun MessageBus.post(@StringRes message: Int) = showMessage(message)
