package keys

import android.app.Application
import android.content.Context
import android.net.wifi.WifiManager
import com.polestar.naosdk.api.ISensorObserver
import com.polestar.naosdk.api.TSENSORTYPE
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowWifiInfo
import sensor.wifi.WifiCellIdSensor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The Wi-Fi cell-id sensor reports the access point the phone is connected to, until it is stopped. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WifiCellIdSensorTest {
    @Test
    fun aStartedSensorReportsTheConnectedAccessPoint() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_WIFI_STATE, android.Manifest.permission.ACCESS_FINE_LOCATION)
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff")
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(info)
        val seen: LinkedBlockingQueue<Pair<TSENSORTYPE, String?>> = LinkedBlockingQueue<Pair<TSENSORTYPE, String?>>()
        val sensor = WifiCellIdSensor(app, object : ISensorObserver {
            override fun notifyOfNewData(type: TSENSORTYPE, data: String?) { seen.put(type to data) }
        })
        Thread.sleep(200) // the sensor's looper thread sets up its handler
        // A second sensor, e.g. another observer's, leaves the first one's messages to the first.
        WifiCellIdSensor(app, object : ISensorObserver {
            override fun notifyOfNewData(type: TSENSORTYPE, data: String?) {}
        })
        Thread.sleep(200)

        sensor.start()
        assertEquals(TSENSORTYPE.CELLID to "aa:bb:cc:dd:ee:ff", seen.pollAfter(1200))

        sensor.stop()
        Thread.sleep(300)
        assertFalse(sensor.isRunning)
        seen.clear()
        assertEquals(null, seen.pollAfter(2400))
    }

    // The sensor polls after a delay on the (paused) clock: advance it, then wait for its thread.
    private fun LinkedBlockingQueue<Pair<TSENSORTYPE, String?>>.pollAfter(millis: Long): Pair<TSENSORTYPE, String?>? {
        Thread.sleep(300)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis))
        return poll(2, TimeUnit.SECONDS)
    }
}
