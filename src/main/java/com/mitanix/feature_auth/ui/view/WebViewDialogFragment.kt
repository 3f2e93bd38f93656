/*
 * The page loads through a WebViewClient that lets every navigation through except one case. For
 * an SSO view model, a navigation to the sso-login host is intercepted instead of loaded.
 */
package com.mitanix.feature_auth.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.mitanix.feature_auth.ui.viewmodel.WebViewViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * A web page (70) in a full-screen dialog. As the SSO sign-in's web view, the provider's page ends on
 * the app's sso-login link (swp://sso-login/<uuid>): the uuid goes back to sign-in ("webViewDialog").
 */
class WebViewDialogFragment : DialogFragment() {
    private val viewModel: WebViewViewModel by viewModel { parametersOf(requireArguments()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is built, so the untitled full-screen theme applies
        // to it.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply {
            settings.javaScriptEnabled = true
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    if (!viewModel.isSsoWebView() || request.url.host != "sso-login") return false
                    setFragmentResult("webViewDialog", bundleOf("ssoUuidResult" to request.url.lastPathSegment))
                    dismiss()
                    return true
                }
            }
            loadUrl(viewModel.webUrl)
        }
}
