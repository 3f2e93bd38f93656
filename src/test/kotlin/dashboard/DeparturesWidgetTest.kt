package dashboard

import ab.AppStateRepository
import ab.SignInUserRepository
import android.app.Application
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import access.card.issuance.SingleLiveEvent
import app.dashboard.widget.PublicTransportViewHolder
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.component_transport.ui.viewmodel.PublicTransportViewModel
import com.mitanix.feature_dashboard.data.json.entity.WidgetLayoutJson
import config.ApiConfig
import dashboard.widget.DashboardWidget
import eu.sharry.swp.port7.R
import kotlinx.coroutines.runBlocking
import network.networkModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import stubs.backend.BackendStandIn
import transport.api.TransportApi
import transport2.PublicTransportRepository

/** The departures widget: the stand-in's departures, soonest first. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeparturesWidgetTest {
    private val backend = BackendStandIn()

    @After
    fun tearDown() {
        // Koin is stopped first so that a later test can start its own graph; both steps run even
        // when the test fails.
        stopKoin()
        backend.shutdown()
    }

    @Test
    fun widgetShowsTheNextDeparturesInOrder() {
        ApiConfig.useLocal(backend.start())
        val app = RuntimeEnvironment.getApplication()
        startKoin {
            modules(networkModule, module {
                single { AppStateRepository(app) }
                single { SignInUserRepository(get(), get()) }
                single { PublicTransportRepository(get<Retrofit>().create(TransportApi::class.java), get()) }
                single { PublicTransportViewModel(get()) }
            })
        }
        // The owner is already RESUMED, so any LiveData the holder observes through it is active
        // at once.
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        }
        val parent = FrameLayout(ContextThemeWrapper(app, R.style.Theme_Swp))
        val root = LayoutInflater.from(parent.context).inflate(R.layout.item_transport, parent, false)
        parent.addView(root)
        // bind is given no content, so the rows can only come from what the repository loads
        // afterwards.
        PublicTransportViewHolder(root, { owner }, SingleLiveEvent())
            .bind(DashboardWidget(WidgetTypeJson.TRANSPORTS, WidgetLayoutJson.HORIZONTAL), emptyList()) {}
        // Joining the refresh job means the response is in before the looper is drained; the !!
        // fails the test if refresh returns no job.
        runBlocking { get<PublicTransportRepository>(PublicTransportRepository::class.java).refresh()!!.join() }
        // Runs the main-thread work the refresh posted, so the new departures reach the list's
        // adapter.
        shadowOf(Looper.getMainLooper()).idle()
        // Without a measure and layout pass the RecyclerView creates no child views; 4000 px
        // AT_MOST leaves room for every row.
        parent.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        parent.layout(0, 0, 1080, 4000)
        val list = root as RecyclerView
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        val lines = rows.mapNotNull { it.findViewById<TextView?>(R.id.textViewTitle)?.text?.toString() }
        // Titles in the order shown on screen; a line can appear more than once, as "12" does.
        assertEquals(listOf("12", "3", "F1", "12"), lines)
    }
}
