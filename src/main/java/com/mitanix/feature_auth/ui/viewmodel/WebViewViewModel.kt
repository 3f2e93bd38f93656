/*
 * Holds the URL and SSO flag for a web view screen; loading starts false and nothing here changes
 * it.
 */
package com.mitanix.feature_auth.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel

class WebViewViewModel(
    val webUrl: String,
    private val isSsoWebView: Boolean
) : ViewModel(), LoadingAwareViewModel {

    override val loading: MutableLiveData<Boolean> = MutableLiveData(false)

    fun isSsoWebView() = isSsoWebView
}
