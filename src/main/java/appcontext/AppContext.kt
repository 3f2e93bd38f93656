package appcontext

import android.content.Context
import config.ApiConfig

/** The application's context (kept by ApiConfig when the app starts). */
fun applicationContext(): Context = ApiConfig.context
