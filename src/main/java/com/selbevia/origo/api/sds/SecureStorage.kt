package com.selbevia.origo.api.sds

import android.content.Context

/** The secure-storage helper the SDS preferences create for their context. */
class SecureStorage(val context: Context)
