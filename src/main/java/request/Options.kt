package request

import android.content.Context

/** What a fetch runs with. */
class Options(val context: Context)
