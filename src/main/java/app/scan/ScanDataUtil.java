/*
 * Derives readings from a BLE Reader: a text field pulled from its optional scan response bytes,
 * timing statistics over its scan history, and the hex of the last authenticated OID. The mean and
 * largest step come from one pass over consecutive history entries. The standard deviation reuses
 * that mean, so the history is read once for the mean and again for the deviation. History entries
 * must be Long values.
 */
package app.scan;

import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.seos.access.domain.AuthenticationInfo;
import com.assaabloy.seos.access.domain.Oid;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public abstract class ScanDataUtil {



    /**
     * Walks records that each start with one header byte: the high four bits give the type, and
     * the low four give the payload length. For header 0x23 the type is 2, so the next 3 bytes are
     * returned as text; for header 0x15 five bytes are skipped. A short final record is clipped to
     * the bytes that remain. Null data, or data with no type-2 record, gives an empty string.
     */
    private static String extractScanResponseString(final Reader reader) {
        byte[] scanResponseData = reader.getOptionalScanResponseData();
       if (scanResponseData == null) {
            return new String();
        } else {
            ByteBuffer buffer = ByteBuffer.wrap(scanResponseData);

            while(buffer.hasRemaining()) {
                byte lengthType = buffer.get();
                byte dataType = (byte)((lengthType & 240) >>> 4);
                if (dataType == 2) {
                    ByteBuffer slice = buffer.slice();
                    ((Buffer) slice).limit(Math.min(slice.limit(), (byte)(lengthType & 15)));
                    ((Buffer) buffer).position(buffer.position() + slice.limit());
                    byte[] bytes = new byte[slice.remaining()];
                    slice.get(bytes);
                    // Decodes the bytes with the platform default charset.
                    return new String(bytes);
                } else {
                    ((Buffer) buffer).position(buffer.position() + Math.min(buffer.remaining(), lengthType & 15));
                }
            }

            return "";
        }
    }

    public static String getScanResponseString(Reader reader) {
        String scanResponseString = extractScanResponseString(reader);

        return scanResponseString;
    }



    public static long getScanStdDeviation(Reader reader) {
        Collection scanHistory = reader.scanHistory();
        long mean = getMean(reader);
        return stdDeviation(scanHistory, mean);
    }

    /**
     * Sums the squared differences between each gap between consecutive entries and the mean gap,
     * then divides by the gap count. For entries 10, 20, 40 with mean 15, the gaps 10 and 20 each
     * deviate by 5, giving 50 / 2 = 25 and a result of 5. Fewer than two entries give 0.
     */
    private static long stdDeviation(Collection durations, long mean) {
        if (durations.size() < 2) {
            return 0L;
        } else {
            Iterator iterator = durations.iterator();
            long doNotCount = 0L;
            long variance = 0L;

            while (iterator.hasNext()) {
                long d = (Long)iterator.next();
                // The first value only serves as the base for the next difference
                if (doNotCount == 0L) {
                    doNotCount = d;
                    continue;
                }

                long diff = d - doNotCount - mean;
                variance += (long)Math.pow((double)diff, 2.0D);
                doNotCount = d;
            }

            return (long)Math.sqrt((double)variance / (double)(durations.size() - 1));
        }
    }

    /**
     * Returns the mean gap between consecutive entries as the key and the largest absolute gap as
     * the value; for 10, 20, 40 that is 15 and 20. Signed gaps are summed, and integer division
     * truncates the mean.
     */
    private static Map.Entry computeMeanAndMaxDiff(Collection durations)
    {
        if (durations.size() < 2)
        {
            return new AbstractMap.SimpleImmutableEntry(Long.valueOf(0L), Long.valueOf(0L));
        }
        else
        {
            Iterator iterator = durations.iterator();
            long sum = 0L;
            long maxDiff = 0L;
            for (long previous = 0L; iterator.hasNext();)
            {
                long diff;
                if (previous == 0L)
                {
                    previous = ((Long)iterator.next()).longValue();
                }
                else
                {
                    long d = ((Long)iterator.next()).longValue();
                    diff = d - previous;
                    long absDiff = Math.abs(diff);
                    if (absDiff > maxDiff){
                        maxDiff = absDiff;
                    }
                    sum += diff;
                    previous = d;
                }
            }
            long mean = sum / (long)(durations.size() - 1);
            return new AbstractMap.SimpleImmutableEntry(Long.valueOf(mean), Long.valueOf(maxDiff));
        }
    }

    public static long getMaxDiff(Reader reader)
    {
        return ((Long)computeMeanAndMaxDiff(reader.scanHistory()).getValue()).longValue();
    }

    public static long getMean(Reader reader)
    {
        return ((Long)computeMeanAndMaxDiff(reader.scanHistory()).getKey()).longValue();
    }

    private static String getLastOidHex(final AuthenticationInfo authenticationInfo) {
        Oid oid = authenticationInfo.lastAuthenticatedOid();
        return oid != null ? oid.dataAsHex() : "";
    }

    public static String getLastOid(AuthenticationInfo authenticationInfo) {
        String lastOidHex = getLastOidHex(authenticationInfo);
        return lastOidHex;
    }


}
