package com.mitanix.component_access.ui.view.fragment

import androidx.fragment.app.Fragment
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.entity.User
import eg.Navigator

/** The wallet card's dialog: the card dialogs' user sheet in the wallet's colour, with its navigator. */
interface WalletDialogContract : AccessViewModelContract {
    val navigator: Navigator

    /** The colour resource of the sheet's texts. */
    fun getPrimaryColorRes(): Int

    override fun getTextColor(): Int = getPrimaryColorRes()

    fun injectDependencies(host: Fragment) = attachHost(host)

    fun showHeader(host: Fragment, user: User?, cardNumber: String?, date: String, buttonTextRes: Int, onAction: () -> Unit) =
        showUserSheet(host, user, cardNumber, date, buttonTextRes, onAction)

    fun showCardImage(image: Image?) = showImage(image)
}
