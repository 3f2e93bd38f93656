package com.mitanix.component_access.ui.view.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.entity.User
import eu.sharry.swp.port7.R
import viewutils.ImageLoader
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * A card dialog that shows its user's sheet (photo, name, card title and state line, menu
 * button) at the top of its layout, in its card's text colour.
 */
interface AccessViewModelContract {

    /** The colour resource of the sheet's texts. */
    fun getTextColor(): Int

    /** Makes [host] the dialog whose layout this contract fills (held weakly). */
    fun attachHost(host: Fragment) {
        hosts[this] = WeakReference(host)
    }

    /** Fills the user sheet of [host]'s layout; the menu button runs [onAction]. */
    fun showUserSheet(host: Fragment, user: User?, title: String?, subtitle: String, defaultImageRes: Int, onAction: () -> Unit) {
        val view = host.requireView()
        val color = host.requireContext().getColor(getTextColor())
        listOf(R.id.txtUserName to user?.displayName, R.id.txtCardTitle to title, R.id.txtCardSubtitle to subtitle).forEach { (id, text) ->
            view.findViewById<TextView>(id).apply {
                this.text = text
                setTextColor(color)
            }
        }
        view.findViewById<ImageView>(R.id.imgUserPhoto).contentDescription = host.getString(defaultImageRes)
        view.findViewById<View>(R.id.btnCardMenu).setOnClickListener { onAction() }
    }

    /** Shows [image] as the user's photo on the attached host's sheet (the placeholder when null). */
    fun showImage(image: Image?) {
        val photo = hosts[this]?.get()?.view?.findViewById<ImageView>(R.id.imgUserPhoto) ?: return
        if (image == null) photo.setImageResource(R.drawable.ic_placeholder_user) else ImageLoader.load(photo, image)
    }

    private companion object {
        val hosts = WeakHashMap<AccessViewModelContract, WeakReference<Fragment>>()
    }
}
