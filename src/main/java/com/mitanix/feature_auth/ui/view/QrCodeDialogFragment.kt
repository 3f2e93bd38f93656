/*
 * Builds the dialog in code as a vertical layout. It holds a web view for the view model's URL,
 * when there is one, above a Compose button that dismisses the dialog.
 */
package com.mitanix.feature_auth.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.compose.material3.Button
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import com.mitanix.feature_auth.ui.viewmodel.QrCodeViewModel
import composables.QrCodeDialogSingletons
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/** The QR code (74, openEmbeddedWeb): the page at its URL, when there is one, and the button that closes it. */
class QrCodeDialogFragment : DialogFragment() {
    /**
     * Missing arguments become an empty Bundle, which the factory reads as having no webUrl.
     */
    private val viewModel: QrCodeViewModel by viewModel { parametersOf(arguments ?: Bundle()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            // Width MATCH_PARENT, height 0 with weight 1, so the page fills the space the button
            // leaves.
            viewModel.webUrl?.let { url -> addView(WebView(context).apply { loadUrl(url) }, LinearLayout.LayoutParams(-1, 0, 1f)) }
            addView(ComposeView(context).apply { setContent { Button(onClick = ::dismiss, content = QrCodeDialogSingletons.content) } })
        }
}
