/*
 * Renders contacts as stacked rows inside one container. bind clears the container, then inflates
 * a fresh row for each contact item and fills its name, role and avatar. Phone and email buttons
 * are revealed only for values that are present, and taps forward the phone number or email
 * address to the dashboard listener.
 */
package app.dashboard.widget

import accesscard.pager.DashboardAdapter
import accesscard.pager.HeaderClickEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.component_about.domain.entity.ContactInfo as Contact
import dashboard.widget.DashboardWidget
import dashboard.widget.WidgetContent
import hg.LayoutIds
import resources.ViewIds
import imageloading.ImageLoader
import extensions.show

class ContactsViewHolder(item: View, private val actionListener: DashboardAdapter.DashboardListener) : BaseWidgetViewHolder(item) {

    private val rootView: View = item
    private val container: LinearLayout = item.findViewById(ViewIds.layoutContacts)

    private fun addContact(contact: Contact) {

        // Inflating against the container with attachToRoot false gives the row the container's
        // layout params without attaching it; the addView at the end does the attaching.
        val contactView = LayoutInflater
            .from(rootView.context)
            .inflate(LayoutIds.itemContact, container, false)

        val avatar = contactView.findViewById<ImageView>(ViewIds.imageViewPhoto)
        val placeholder = contactView.findViewById<ImageView>(ViewIds.imageViewPlaceholder)

        val name = contactView.findViewById<TextView>(ViewIds.txtName)
        val title = contactView.findViewById<TextView>(ViewIds.txtRole)

        val phoneButton = contactView.findViewById<LinearLayout>(ViewIds.layoutPhone)
        val emailButton = contactView.findViewById<LinearLayout>(ViewIds.layoutEmail)

        name.text = contact.name
        title.text = contact.role
        ImageLoader.load(
            imageView = avatar,
            aspectX = 4f,
            aspectY = 4f,
            image = contact.photo,
            imagePlaceholders = ImagePlaceholderType.USER to placeholder,
        )

        // A null phone leaves the button as inflated, with no listener. Each row is newly
        // inflated, so no listener from an earlier bind can linger.
        contact.phone
            ?.let { phone ->
                phoneButton.setOnClickListener { callPhone(phone, it) }
                phoneButton.show()
            }

        contact.email
            ?.let { email ->
                emailButton.setOnClickListener { sendEmail(email, it) }
                emailButton.show()
            }

        container.addView(contactView)
    }

    private fun callPhone(phone: String, view: View) {
        actionListener.onPhoneClick(phone)
    }

    private fun sendEmail(email: String, view: View) {
        actionListener.onEmailClick(email)
    }

    override fun bind(widget: DashboardWidget, data: List<Any?>, onHeaderClickListener: (HeaderClickEvent) -> Unit) {
        // Clearing first keeps rows from piling up when a recycled holder is bound again. The cast
        // below is unchecked, so a wrong entry type only fails inside forEach.
        container.removeAllViews()
        (data as List<WidgetContent.ContactItem>).forEach { addContact(it.value) }
    }
}
