package neighbours

import ab.AppStateRepository
import start.signInAtStandIn
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import config.ApiConfig
import eu.sharry.swp.port7.R
import kotlinx.coroutines.runBlocking
import neighbours.ui.NeighbourPagerAdapter
import network.networkModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendStandIn

/** Neighbours against the stand-in: a page per location, its companies loaded a page at a time. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NeighboursTest {
    private val backend = BackendStandIn()

    @After
    fun tearDown() {
        stopKoin()
        backend.shutdown()
    }

    @Test
    fun neighboursOfEachLocationLoadMoreAtTheEnd() {
        ApiConfig.useLocal(backend.start())
        val appState = AppStateRepository(RuntimeEnvironment.getApplication())
        startKoin { modules(networkModule, neighboursModule, module { single { appState } }) }
        signInAtStandIn(appState)
        val loader = get<NeighboursListLoader>(NeighboursListLoader::class.java)
        runBlocking { loader.refresh()!!.join() }
        shadowOf(Looper.getMainLooper()).idle()
        val floors = loader.list.value!!.single().children.map { it.name.orEmpty() to it.id }
        assertEquals(listOf("Ground floor" to 2L, "Floor 3" to 3L, "Floor 5" to 4L), floors)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Fragment()
        activity.supportFragmentManager.beginTransaction().add(host, "host").commitNow()
        val pages = NeighbourPagerAdapter(host).apply { setLocationIds(floors) }
        val floor3 = pages.createFragment(1)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, floor3).commitNow()
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }

        val root = floor3.requireView() as androidx.recyclerview.widget.RecyclerView
        val titles = (0 until root.childCount).mapNotNull { root.getChildAt(it).findViewById<TextView?>(R.id.TITLE)?.text?.toString() }
        assertEquals(listOf("Northwind Consulting", "Harbour Dental", "Fern and Co Architects"), titles)
        assertEquals(listOf("location_id=3&page=1", "location_id=3&page=2"),
            backend.requests.filter { it.startsWith("GET /companies?") }.map { it.substringAfter("?").substringBefore(" ") })
        assertEquals(View.GONE, root.getChildAt(root.childCount - 1).findViewById<View>(R.id.progressBar).visibility)
    }
}
