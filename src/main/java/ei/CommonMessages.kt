package ei

import eu.sharry.swp.port7.R
import messaging.MessageBus

/** Messages many screens show. */
enum class CommonMessages(val text: Int) {
    GenericError(R.string.common_generic_error),
    Saving(R.string.common_saving),
}

/** Shows one of the [CommonMessages]. */
fun MessageBus.show(message: CommonMessages) = showMessage(message.text)
