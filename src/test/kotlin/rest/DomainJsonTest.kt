/*
 * Checks two JSON round trips under Robolectric. A Gallery with one web image and one content-URI
 * image must equal itself after GallerySerializer's toJson and fromJson. A User written by a plain
 * Moshi adapter must come back unchanged as ProfileViewModel's user. Opening the company must then
 * pass the company's id to the navigator.
 */
package rest

import android.app.Application
import android.net.Uri
import com.mitanix.baseapp.domain.entity.Company
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.domain.entity.VirtualCardRequestStatus
import com.mitanix.component_gallery.domain.entity.Gallery
import com.mitanix.feature_profile.ui.viewmodel.ProfileViewModel
import com.squareup.moshi.Moshi
import gallery.json.GallerySerializer
import oi.ProfileNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/** User and Gallery through plain Moshi, as the profile screen and the gallery route read them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DomainJsonTest {
    @Test
    fun galleryTravelsAsJsonAndComesBackTheSame() {
        val gallery = Gallery(listOf(Image(desktopUrl = "https://www.example.com/a.jpg"), Image(uri = Uri.parse("content://media/1"))), 1)
        assertEquals(gallery, GallerySerializer.fromJson(GallerySerializer.toJson(gallery)))
    }

    @Test
    fun profileReadsTheUsersJsonAndOpensTheCompany() {
        val user = User(7, email = "anna.berg@example.com", company = Company(3, "Acme"), permissions = User.Permissions(canCreateReport = true),
            virtualCardRequestStatus = VirtualCardRequestStatus.SEND, role = "tenant")
        val opened = mutableListOf<Any?>()
        // A java.lang.reflect.Proxy stands in for ProfileNavigator. Every call returns null, and
        // only openCompanyDetail records its first argument, so the test sees exactly what
        // openCompany passes.
        val navigator = Proxy.newProxyInstance(ProfileNavigator::class.java.classLoader, arrayOf(ProfileNavigator::class.java)) { _, m, a ->
            if (m.name == "openCompanyDetail") opened += a[0]; null
        } as ProfileNavigator
        val vm = ProfileViewModel(Moshi.Builder().build().adapter(User::class.java).toJson(user), navigator)
        assertEquals(user, vm.userLive.value)
        // observeForever needs no lifecycle owner, so the assertion runs on each value
        // validUserLive emits.
        vm.validUserLive.observeForever { assertTrue(it) }
        vm.openCompany()
        // The id arrives boxed as a Long, so the expected list holds 3L; an Int 3 would not be
        // equal.
        assertEquals(listOf<Any?>(3L), opened)
    }
}
