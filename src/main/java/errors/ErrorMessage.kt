package errors

import androidx.annotation.StringRes
import resources.R

/** A form's error, shown in its error slot. */
enum class ErrorMessage(@StringRes val text: Int) {
    NETWORK_ERROR(R.string.error_network),
    FORM_VALIDATION_ERROR(R.string.error_form_validation),
}
