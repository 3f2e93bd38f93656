/*
 * Feeds fixed inputs to ScanDataUtil and ApiResponseHandler and compares their outputs. A Reader
 * built with a name, a MAC address, a serial and a signal value is given sightings through
 * recordSighting, and the statistics are read back from it. The response handler forwards each
 * result code to an ApiErrorCallback as an error code with a message, which the test collects in
 * order.
 */
package keys

import android.app.Application
import app.origo.network.ApiRequestSender
import app.origo.network.ApiResponseHandler
import app.scan.ScanDataUtil
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.seos.access.domain.AuthenticationInfo
import com.assaabloy.seos.access.domain.Oid
import com.selbevia.origo.tracking.OrigoInternalIPApiErrorCodes
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** BLE reader data (ScanDataUtil) and the answers of the positioning API (ApiRequestSender). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KeysDataTest {

    @Test
    fun aScannedReaderGivesItsSerialAndTheSpreadOfItsSightings() {
        val reader = Reader("Entrance", "00:11:22:33:44:55", "RD-0042", -60)
        // The gaps between the three sightings are 50 and 70; the expected values below match
        // their mean of 60, their largest of 70 and their standard deviation of 10.
        listOf(100L, 150L, 220L).forEach(reader::recordSighting)

        assertEquals("RD-0042", ScanDataUtil.getScanResponseString(reader))
        assertEquals(60L, ScanDataUtil.getMean(reader))
        assertEquals(70L, ScanDataUtil.getMaxDiff(reader))
        assertEquals(10L, ScanDataUtil.getScanStdDeviation(reader))
        // The OID bytes 0x0a and 0x1b come back as the upper-case hex "0A1B", and an info with no
        // OID gives an empty string.
        assertEquals("0A1B", ScanDataUtil.getLastOid(AuthenticationInfo(Oid(byteArrayOf(0x0a, 0x1b)))))
        assertEquals("", ScanDataUtil.getLastOid(AuthenticationInfo(null)))
    }

    @Test
    fun aReaderSeenOnceHasNoSpread() {
        val reader = Reader("Garage", "00:11:22:33:44:66", "RD-7", -70)
        // With a single sighting there is no gap between sightings, so the mean and the deviation
        // are both 0.
        reader.recordSighting(100L)
        assertEquals(0L, ScanDataUtil.getMean(reader))
        assertEquals(0L, ScanDataUtil.getScanStdDeviation(reader))
    }

    @Test
    fun theBackendsAnswerReachesTheCallerAsAnErrorCode() {
        val seen = mutableListOf<Pair<OrigoInternalIPApiErrorCodes, String>>()
        val handler = ApiResponseHandler(object : ApiRequestSender.ApiErrorCallback {
            override fun onError(code: OrigoInternalIPApiErrorCodes, message: String) {
                seen += code to message
            }
        })
        // 202 is reported as SUCCESS with an empty message, 404 as NOT_FOUND keeping its text, and
        // -1 as NETWORK_ERROR keeping its text.
        handler.onResult(202, null, "Accepted")
        handler.onResult(404, null, "Not Found")
        handler.onResult(-1, null, "timeout")
        assertEquals(
            listOf(
                OrigoInternalIPApiErrorCodes.SUCCESS to "",
                OrigoInternalIPApiErrorCodes.NOT_FOUND to "Not Found",
                OrigoInternalIPApiErrorCodes.NETWORK_ERROR to "timeout",
            ),
            seen
        )
    }
}
