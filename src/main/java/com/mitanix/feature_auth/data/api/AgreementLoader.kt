package com.mitanix.feature_auth.data.api

import com.mitanix.feature_auth.data.json.entity.AgreementJson
import com.squareup.moshi.Moshi
import network.ApiResultHandler

/** Loads the current agreement of [type] ("terms", "privacy_policy") with the user's acceptance (is_valid). */
internal class AgreementLoader(private val authApi: AuthApi, moshi: Moshi, private val type: String) {
    private val adapter = moshi.adapter(AgreementJson::class.java)

    /** Also the raw answer's extra fields (version, updated_at); null when it could not be loaded. */
    var extras: org.json.JSONObject? = null
        private set

    fun load(): AgreementJson? {
        var agreement: AgreementJson? = null
        ApiResultHandler.handle(authApi.agreement(type)) { body ->
            val text = body.string()
            extras = org.json.JSONObject(text)
            agreement = adapter.fromJson(text)
        }
        return agreement
    }
}
