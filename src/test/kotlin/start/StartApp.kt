package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import accesscard.pager.DashboardAdapter
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import ab.AppStateRepository
import auth.BaseAuthApi
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.Token
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.feature_auth.data.json.request.ResponseChallengeCodeRequestJson
import org.koin.core.context.GlobalContext
import androidx.test.core.app.ApplicationProvider
import config.ApiConfig
import eu.sharry.swp.port7.R
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.backend.BackendStandIn
import java.io.File

/**
 * The program's start: the backend stand-in on localhost, the app pointed at it, the launcher
 * activity of the manifest launched as Android launches it. Prints the texts of the first screen
 * and saves it to app/target/start-screen.png. Run: mvn -B -o test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val activity = launch()
        println("== ${activity.javaClass.name}: ${activity.title}")
        visibleTexts(activity.window.decorView).forEach { println("  $it") }
        val file = File("target/start-screen.png").absoluteFile
        screenshot(activity).compress(Bitmap.CompressFormat.PNG, 100, file.outputStream())
        println("== screenshot: $file")
    }

    companion object {
        var backend: BackendStandIn? = null
            private set

        /** The backend stand-in on a free port, and the app pointed at it before the app starts. */
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = BackendStandIn().also { ApiConfig.useLocal(it.start()) }
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            backend?.shutdown()
        }

        /** The MAIN/LAUNCHER activity of the manifest, created, started and resumed, its work done. */
        fun launch(): Activity {
            val context = ApplicationProvider.getApplicationContext<android.content.Context>()
            val intent = checkNotNull(context.packageManager.getLaunchIntentForPackage(context.packageName)) { "no launcher activity" }
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get()
            settle()
            return activity
        }

        /** Lets the main looper and the app's background work (network, coroutines) finish. */
        fun settle() {
            repeat(20) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            shadowOf(Looper.getMainLooper()).idle()
        }

        fun visibleTexts(view: View): List<String> = when {
            !view.isShown || !view.getGlobalVisibleRect(Rect()) -> emptyList()
            view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
            view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
            else -> emptyList()
        }

        fun screenshot(activity: Activity): Bitmap {
            val root = activity.window.decorView
            return Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
                .also { root.draw(Canvas(it)) }
        }
    }
}

/** Runs the main looper until [done] (use cases hand their results back on it); fails after [seconds]. */
fun awaitMain(seconds: Int = 10, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(5)
    }
}

/** [view] and every view under it. */
fun allViews(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { allViews(g.getChildAt(it)) } } ?: emptyList())

/** The shown dashboard's widget of [type], scrolled to as the user scrolls to it. */
fun dashboardWidget(activity: Activity, type: WidgetTypeJson): View {
    val list = activity.findViewById<RecyclerView>(R.id.dashboardList)
    awaitMain { (list.adapter as DashboardAdapter).currentList.any { it.first.widgetType == type } }
    val position = (list.adapter as DashboardAdapter).currentList.indexOfFirst { it.first.widgetType == type }
    list.scrollToPosition(position)
    StartApp.settle()
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

/** [email] signed in with [code] at the stand-in through the app's auth API: the token in [appState], the tutorial seen. */
fun signInAtStandIn(appState: AppStateRepository, email: String = "anna.berg@example.com", code: String = "1234") {
    val token = GlobalContext.get().get<BaseAuthApi>().token(ResponseChallengeCodeRequestJson(email, code, ApiConfig.getDefault().clientId)).execute().body()!!
    appState.save(appState.currentState().copy(authState = AuthState.SIGNED_IN, tutorialState = TutorialState.FINISHED,
        token = Token(token.access_token, token.refresh_token, token.expires)))
}
