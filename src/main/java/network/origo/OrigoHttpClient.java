/*
 * Sends HTTP requests described by OrigoApiEndpoint objects through one shared OkHttp client whose
 * base URL and certificate pin are chosen once at start-up. init(routeId) asks selectRoute for a
 * pair from the nested Routes class, uses the first element as the URL prefix and the second as
 * the pin for that URL's host, and builds the client with an interceptor, fixed timeouts and a
 * certificate pinner. execute2 then runs a request on the calling thread and returns the Response
 * or null, while enqueue hands it to OkHttp's dispatcher and reports through ResultCallback. init
 * must run before either call, because only it sets httpClient and baseUrl; enqueue checks the
 * static initialized flag, but execute2 does not. The static helpers rebuild strings at run time
 * through methods found by reflection and cached in ResourceLoader.registry, and they share the
 * static counters declared below.
 */
package network.origo;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.codec.state.CharCipherState;
import com.codec.state.IndexHolder;
import com.codec.state.IntCipherState;
import com.codec.state.PlacesRepository;
import com.selbevia.origo.network.apiendpoint.OrigoApiEndpoint;

import config.Environment2;
import http.ClientExtension;
import okhttp3.CertificatePinner;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import app.loader.ResourceLoader;
import org.slf4j.Logger;
import logging.LoggerFactory;
import kotlin.Pair;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

/**
 * HTTP client for Origo API endpoints. The base URL and the host value are picked per environment
 * from {@link Routes}.
 */
public final class OrigoHttpClient {
    /**
     * The single shared client handed out by getInstance; it is created on first request and
     * configured only later, by init.
     */
    private static OrigoHttpClient instance;
    /**
     * Key value set by initKey during class loading; decodeString mixes it into buffer preparation
     * and passes it to the per-character method, so it must be set before any decodeString call.
     */
    private static long xorKey;
    /**
     * Byte table that decodeBytes reads to build method names; initTable sets it in the static
     * block.
     */
    private static byte[] decodeTable = null;
    private static int tableSize = 0;
    /**
     * Counters shared by the static methods of this class; apart from their starting values every
     * assignment is a sum taken modulo 128, so they stay within 0 to 127.
     */
    private static int stateA;
    private static int stateB;
    private static int stateC;
    private static int stateD;
    /**
     * Static, so one flag covers every instance; init sets it after its first run, and enqueue
     * refuses to send anything while it is false.
     */
    private static boolean initialized;
    /**
     * Built once in init with the interceptor, the timeouts and the pinner; it stays null until
     * then, so execute2 called before init fails on this field.
     */
    private OkHttpClient httpClient;
    /**
     * URL prefix to which every endpoint path is appended, taken from the first element of the
     * route pair.
     */
    private String baseUrl;
    /**
     * Holds the second element of the route pair, which init passes to the certificate pinner as
     * the pin for the base URL's host; it is not a URL path.
     */
    private String path;
    /**
     * Per-instance logger named after the class, used for transport errors and for messages that
     * start with a decoded prefix.
     */
    final Logger logger = LoggerFactory.getInstance().getLogger(OrigoHttpClient.class.getSimpleName());

    static {
        // The table and the key are set here, before any other static method of this class can
        // run, because decodeBytes and decodeString read them on their first call.
        initTable();
        stateA = 0;
        stateB = 1;
        stateC = 0;
        stateD = 1;
        initKey();
        initialized = false;
        int counter = stateD + 99;
        stateC = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
    }

    /**
     * Sets the key that decodeString mixes into every character; it is called only from the static
     * block.
     */
    static void initKey() {
        xorKey = -1950740127382070241L;
    }

    // Picks the (base URL, host value) pair for the given route id in the current environment.
    private static Pair selectRoute(int routeId) {
        // Fetched on every call and compared with equals in each branch, so the environment value
        // must not be null.
        String environment = Environment2.getEnvironment();
        // Route id 101 is handled apart from the switch over ids 8 to 12; any other id, and any id
        // whose environment tests all fail, ends at the loginRoute fallback at the bottom.
        if (routeId != 101) {
            switch (routeId) {
                // Within each case the environment tests run in order and the first match returns
                // its pair; when none matches, the break leads to the fallback.
                case 8:
                    if (environment.equals("")) {
                        stateC = (stateD + 35) % 128;
                        return Routes.uploadRoute;
                    }
                    if (environment.equals("")) {
                        stateC = (stateD + 75) % 128;
                        return Routes.signRoute;
                    }
                    if (environment.equals("")) {
                        return Routes.loginRoute;
                    }
                    break;
                case 9:
                    {
                        if (environment.equals("")) {
                            return Routes.syncRoute;
                        }
                        if (environment.equals("")) {
                            int counter = stateD + 91;
                            stateC = counter % 128;
                            if (counter % 2 != 0) {
                                Pair selected = Routes.cancelRoute;
                                int unused = 80 / 0;
                                return selected;
                            }
                            return Routes.cancelRoute;
                        }
                        if (!environment.equals("")) {
                            break;
                        }
                        int counter = stateD + 93;
                        stateC = counter % 128;
                        if (counter % 2 != 0) {
                            Pair selected = Routes.loginRoute;
                            throw null;
                        }
                        return Routes.logoutRoute;
                    }
                case 10:
                    if (environment.equals("")) {
                        return Routes.configRoute;
                    }
                    if (environment.equals("")) {
                        return Routes.historyRoute;
                    }
                    if (environment.equals("")) {
                        return Routes.refreshRoute;
                    }
                    break;
                case 11:
                    if (environment.equals("")) {
                        int counter = stateC + 57;
                        stateD = counter % 128;
                        if (counter % 2 == 0) {
                            Pair selected = Routes.loginRoute;
                            throw null;
                        }
                        return Routes.resetRoute;
                    }
                    if (environment.equals("")) {
                        return Routes.searchRoute;
                    }
                    if (environment.equals("")) {
                        return Routes.statusRoute;
                    }
                    break;
                case 12:
                    if (environment.equals("")) {
                        Pair selected = Routes.pingRoute;
                        int counter = stateD + 11;
                        stateC = counter % 128;
                        if (counter % 2 != 0) {
                            throw null;
                        }
                        return selected;
                    }
                    if (environment.equals("")) {
                        Pair selected = Routes.reportRoute;
                        int counter = stateC + 47;
                        stateD = counter % 128;
                        if (counter % 2 == 0) {
                            int unused = 82 / 0;
                        }
                        return selected;
                    }
                    if (environment.equals("")) {
                        return Routes.profileRoute;
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Route 101 tests the environment for the verify, help and device pairs in that order
            // before falling back.
            if (environment.equals("")) {
                return Routes.verifyRoute;
            }
            if (environment.equals("")) {
                return Routes.helpRoute;
            }
            if (environment.equals("")) {
                return Routes.deviceRoute;
            }
        }
        // Fallback pair for route ids outside 8 to 12 and 101 and for environments that match no
        // test.
        return Routes.loginRoute;
    }

    /**
     * Creates the instance lazily; the second null check inside the class lock stops two threads
     * that both saw null from each creating one. The instance is not configured here, so callers
     * still have to call init before sending.
     */
    public static OrigoHttpClient getInstance() {
        if (instance == null) {
            synchronized (OrigoHttpClient.class) {
                if (instance == null) {
                    instance = new OrigoHttpClient();
                }
            }
        }
        return instance;
    }

    // Decodes an obfuscated string into out[0].
    private static void decodeString(String input, int offset, Object[] out) {
        try {
            stateB = (stateA + 55) % 128;
            Object source;
            if (input != null) {
                source = input.toCharArray();
                stateB = (stateA + 93) % 128;
            } else {
                source = input;
            }
            char[] chars = (char[]) source;
            IntCipherState cipher = new IntCipherState();
            // IntCipherState.prepare receives the input chars, the caller's offset and a key
            // derived from xorKey; the buffer it returns has four leading chars that act as a
            // rolling key, which is why the loop starts at index 4 and the result leaves them out.
            char[] buffer = IntCipherState.prepare(xorKey ^ 0xc4484fd203232644L, chars, offset);
            cipher.index = 4;
            while (true) {
                int index = cipher.index;
                if (index < buffer.length) {
                    // position counts payload chars from zero: buffer index 4 gives position 0 and
                    // index 9 gives position 5.
                    int position = cipher.position = index - 4;
                    // Each payload char is XORed with one of the four leading chars in turn: index
                    // 4 pairs with buffer[0], index 7 with buffer[3] and index 9 with buffer[1].
                    long mixed = buffer[index] ^ buffer[index % 4];
                    long positionValue = position;
                    long key = xorKey;
                    Map registry;
                    char charValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = key;
                        args[1] = positionValue;
                        args[0] = mixed;
                        registry = ResourceLoader.registry;
                        // The reflected method is looked up once and cached in the shared registry
                        // under a fixed int key, so later characters and later decode calls skip
                        // the class load and the getMethod lookup.
                        Object method = registry.get(276012118);
                        if (method == null) {
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            float complexToFloat = TypedValue.complexToFloat(0);
                            // The three loadClass arguments are built from platform calls with
                            // fixed arguments; the name of the method to fetch from the loaded
                            // class is built by decodeBytes.
                            Class loaded = (Class) ResourceLoader.loadClass((packedPositionForGroup < 0L ? -1
                                    : packedPositionForGroup == 0L ? 0 : 1) + 213,
                                    (char) (57913 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)),
                                    25 - (byte) KeyEvent.getModifierMetaStateMask());
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] nameOut = new Object[1];
                            decodeBytes(zero, zeroCopy, (byte) zeroCopy, nameOut);
                            String methodName = (String) nameOut[0];
                            Class[] parameterTypes = new Class[3];
                            Class<Long> longType = long.class;
                            parameterTypes[0] = longType;
                            parameterTypes[1] = longType;
                            parameterTypes[2] = longType;
                            // The target takes three longs, namely the mixed value, its position
                            // and xorKey, and returns the decoded char as a boxed Character.
                            method = loaded.getMethod(methodName, parameterTypes);
                            registry.put(276012118, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        // Reflection wraps exceptions thrown by the target; when there is a cause
                        // it is rethrown so callers see the original exception, and a failure
                        // without a cause is rethrown unchanged.
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    // The decoded char overwrites the input char in place, so after the loop the
                    // buffer holds the decoded text behind the four leading chars.
                    buffer[index] = charValue;
                    try {
                        // This second reflected call receives the cipher state as both arguments;
                        // nothing else in the loop changes cipher.index, so this call is what
                        // moves the loop to the next char and eventually ends it.
                        Object[] args = {cipher, cipher};
                        Object method = registry.get(679598407);
                        if (method == null) {
                            int classId = -16775977 - Color.rgb(0, 0, 0);
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            method = ((Class) ResourceLoader.loadClass(classId,
                                    (char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                                    18 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)))
                                    .getMethod("", Object.class, Object.class);
                            registry.put(679598407, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                }
                // The result leaves out the four leading chars; a buffer of exactly four chars
                // therefore yields an empty string.
                out[0] = new String(buffer, 4, buffer.length - 4);
                return;
            }
        } catch (Throwable t) {
            // rethrow lets the checked exceptions from reflection leave this method without a
            // throws clause.
            throw rethrow(t);
        }
    }

    /**
     * Sets the table read by decodeBytes; it runs in the static block ahead of initKey.
     */
    static void initTable() {
        decodeTable = new byte[]{};
        tableSize = 42;
    }

    // Builds a name from the byte table into out[0].
    private static void decodeBytes(int shift, int length, byte base, Object[] out) {
        // The output has 1 - 2 * length bytes, so length 0 gives one byte and length -2 gives
        // five; index starts at 4 - 4 * shift and the first byte is base * 3 + 117.
        int index = 4 - shift * 4;
        byte[] table = decodeTable;
        int size = 1 - length * 2;
        int current = base * 3 + 117;
        byte[] bytes = new byte[size];
        int written;
        // When the table is absent the start value is moved by the index; with a one-byte output
        // the table is never read, because the loop returns before its first table access.
        if (table == null) {
            current = index + current;
            index++;
            written = 0;
        } else {
            written = 0;
        }
        while (true) {
            int next = written + 1;
            // Each byte is a running sum: the first is the start value and each later one adds the
            // next table entry, so with shift 0 and three bytes they are start, start + table[4]
            // and start + table[4] + table[5], each cut to a byte.
            bytes[written] = (byte) current;
            if (next == size) {
                // The String constructor that takes a high byte of 0 turns each byte into a char
                // from 0 to 255 without using a charset.
                out[0] = new String(bytes, 0);
                return;
            }
            current += table[index];
            index++;
            written = next;
        }
    }

    /**
     * Sends the request on the calling thread and blocks until a response arrives or an I/O error
     * occurs; the caller owns the returned Response and must close it. It relies on init having
     * run, as it uses httpClient and baseUrl without checking initialized.
     */
    public final Response execute2(OrigoApiEndpoint endpoint) {
        Request.Builder builder = new Request.Builder()
                .url(new StringBuilder().append(baseUrl).append(endpoint.getPath()).toString());
        RequestBody body;
        // A GET has no body only when the endpoint body is empty; every other method gets a body,
        // even an empty one, built with the endpoint's content type.
        if (endpoint.getHttpMethod() == OrigoApiEndpoint.HttpMethod.GET) {
            stateD = (stateC + 35) % 128;
            if (endpoint.getBody().isEmpty()) {
                body = null;
            } else {
                body = RequestBody.create(endpoint.getBody(), MediaType.parse(endpoint.getContentType()));
            }
        } else {
            body = RequestBody.create(endpoint.getBody(), MediaType.parse(endpoint.getContentType()));
        }
        // Headers are added with addHeader, so a name listed twice is sent twice rather than
        // replaced; a null or empty header list adds nothing.
        if (endpoint.getHeaders() != null && !endpoint.getHeaders().isEmpty()) {
            int counter = stateD + 43;
            stateC = counter % 128;
            if (counter % 2 != 0) {
                endpoint.getHeaders().iterator();
                throw null;
            }
            for (Pair header : endpoint.getHeaders()) {
                builder.addHeader((String) header.getFirst(), (String) header.getSecond());
                stateC = (stateD + 37) % 128;
            }
        }
        // The method string is the enum constant's name, so those names must match HTTP method
        // names exactly.
        builder.method(endpoint.getHttpMethod().name(), body);
        Request request = builder.build();
        try {
            // Keeps the IOException handler valid for a call that throws it undeclared.
            if (false) {
                throw (IOException) null;
            }
            // execute blocks the current thread until the exchange ends, so on Android this call
            // must not run on the main thread.
            return httpClient.newCall(request).execute();
        } catch (IOException e) {
            // Transport failures are logged at debug level and turned into a null return, so
            // callers must check for null; HTTP error statuses still come back as a Response.
            logger.debug(e.getMessage());
            return null;
        }
    }

    /**
     * Configures the shared client only once: after the first successful run, later calls with any
     * route id leave the client, base URL and pin unchanged.
     */
    public final void init(int routeId) {
        stateC = (stateD + 87) % 128;
        if (!initialized) {
            // The first element becomes the URL prefix and the second the pin; each is taken from
            // its own selectRoute call with the same route id.
            baseUrl = (String) selectRoute(routeId).getFirst();
            path = (String) selectRoute(routeId).getSecond();
            String host;
            try {
                // The host name for pinning is read from the base URL; a malformed URL is logged
                // with a decoded prefix, and the pinner then gets an empty host name.
                host = new URL(baseUrl).getHost();
            } catch (MalformedURLException e) {
                StringBuilder message = new StringBuilder();
                int offset = (ViewConfiguration.getScrollBarSize() >> 8) + 1;
                Object[] decoded = new Object[1];
                decodeString("",
                        offset, decoded);
                logger.error(message.append(((String) decoded[0]).intern()).append(e.getMessage()).toString());
                host = "";
            }
            // A fresh OkHttpClient serves as the template, and ClientExtension is added as an
            // application interceptor, so it sees every request that this client sends.
            OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder().addInterceptor(new ClientExtension());
            // Timeouts below are six seconds to connect, fifteen seconds for reads and five
            // seconds for writes.
            TimeUnit unit = TimeUnit.MILLISECONDS;
            // The pinner ties the base URL's host to the route's second element; OkHttp fails
            // connections to that host when no certificate in the chain matches the pin.
            httpClient = clientBuilder.connectTimeout(6000L, unit).readTimeout(15000L, unit).writeTimeout(5000L, unit)
                    .certificatePinner(new CertificatePinner.Builder().add(host, path).build()).build();
            stateD = (stateC + 105) % 128;
        }
        // Set after the client is built; if building throws, the flag stays false and a later init
        // call can try again.
        initialized = true;
    }

    /**
     * Sends the request asynchronously and reports the outcome through callback, which runs on an
     * OkHttp dispatcher thread rather than the caller's thread.
     */
    public final void enqueue(OrigoApiEndpoint endpoint, ResultCallback callback) {
        int counter = stateC + 97;
        stateD = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
        if (initialized) {
            Request.Builder builder = new Request.Builder()
                    .url(new StringBuilder().append(baseUrl).append(endpoint.getPath()).toString());
            RequestBody body;
            // A body is built unless the method is GET and the endpoint body is empty, so a GET
            // with a non-empty body also carries one.
            if (!endpoint.getBody().isEmpty() || endpoint.getHttpMethod() != OrigoApiEndpoint.HttpMethod.GET) {
                int parity = stateD + 85;
                stateC = parity % 128;
                if (parity % 2 != 0) {
                    RequestBody.create(endpoint.getBody(), MediaType.parse(endpoint.getContentType()));
                    throw null;
                }
                body = RequestBody.create(endpoint.getBody(), MediaType.parse(endpoint.getContentType()));
            } else {
                body = null;
            }
            // Headers are appended in list order, and repeated names are kept rather than
            // replaced.
            if (endpoint.getHeaders() != null && !endpoint.getHeaders().isEmpty()) {
                Iterator iterator = endpoint.getHeaders().iterator();
                while (iterator.hasNext()) {
                    int parity = stateD + 111;
                    stateC = parity % 128;
                    if (parity % 2 != 0) {
                        Pair header = (Pair) iterator.next();
                        builder.addHeader((String) header.getFirst(), (String) header.getSecond());
                        throw null;
                    }
                    Pair header = (Pair) iterator.next();
                    builder.addHeader((String) header.getFirst(), (String) header.getSecond());
                }
            }
            builder.method(endpoint.getHttpMethod().name(), body);
            Request request = builder.build();
            // Captured so that the anonymous callback can reach this client's logger.
            final OrigoHttpClient client = this;
            // The anonymous Callback turns OkHttp's two outcomes into ResultCallback calls and
            // logs failures, using its own decoder for the log prefix.
            this.httpClient.newCall(request).enqueue(new Callback() {
                // Byte table for this callback's decodeBytes; initKeys sets it when the class
                // loads.
                private static byte[] byteTable = null;
                private static int byteTableSize = 0;
                // Counters of the callback class, separate from the outer ones and likewise kept
                // within 0 to 127 by modulo 128 sums.
                private static int stateA;
                private static int stateB;
                private static int stateC;
                private static int stateD;
                // Key chars that decodeWithKey maps through a reflected method before slicing; the
                // static block sets them.
                private static char[] keyChars;

                static {
                    // initKeys runs first so the byte table exists before any name lookup; the
                    // counters and the key chars follow.
                    initKeys();
                    stateA = 0;
                    stateB = 1;
                    stateC = 0;
                    stateD = 1;
                    keyChars = new char[]{};
                }

                // Decodes an obfuscated string into out[0]; params are start, length, shift and rotation.
                private static void decodeWithKey(String input, int[] params, boolean reverse, Object[] out) {
                    try {
                        // The input becomes a byte array with one selector byte per output char,
                        // each choosing which of two reflected methods decodes that position.
                        byte[] bytes = (byte[]) (input != null ? input.getBytes("") : input);
                        IndexHolder holder = new IndexHolder();
                        int start = params[0];
                        int length = params[1];
                        int shift = params[2];
                        int rotation = params[3];
                        // The key chars are mapped one at a time through a cached reflected
                        // int-to-char method into a new array, so keyChars itself is not modified.
                        char[] source = keyChars;
                        if (source != null) {
                            int parity = stateA + 109;
                            stateB = parity % 128;
                            char[] mapped;
                            int index;
                            int count;
                            if (parity % 2 == 0) {
                                count = source.length;
                                mapped = new char[count];
                                index = 1;
                            } else {
                                count = source.length;
                                mapped = new char[count];
                                index = 0;
                            }
                            for (; index < count; index++) {
                                char keyChar = source[index];
                                char charValue;
                                try {
                                    Object[] args = {(int) keyChar};
                                    Map registry = ResourceLoader.registry;
                                    Object method = registry.get(-11983955);
                                    if (method == null) {
                                        Class loaded = (Class) ResourceLoader.loadClass((android.os.Process.myPid() >> 22) + 84,
                                                (char) (35829 - View.combineMeasuredStates(0, 0)),
                                                19 - (ViewConfiguration.getEdgeSlop() >> 16));
                                        byte zero = (byte) 0;
                                        byte zeroCopy = (byte) zero;
                                        Object[] nameOut = new Object[1];
                                        decodeBytes(zero, zeroCopy, (byte) (zeroCopy + 3), nameOut);
                                        method = loaded.getMethod((String) nameOut[0], int.class);
                                        registry.put(-11983955, method);
                                    }
                                    charValue = (Character) ((Method) method).invoke(null, args);
                                } catch (Throwable t) {
                                    Throwable cause = t.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw t;
                                }
                                mapped[index] = charValue;
                            }
                            source = mapped;
                        }
                        // The working chars are a slice of the mapped key starting at params[0]
                        // and params[1] chars long; the slice must lie inside the array or
                        // arraycopy throws.
                        char[] chars = new char[length];
                        System.arraycopy(source, start, chars, 0, length);
                        // With a null input there are no selector bytes, so this chaining stage is
                        // skipped and the slice passes on unchanged.
                        if (bytes != null) {
                            char[] decoded = new char[length];
                            holder.index = 0;
                            // previous starts as the zero char and then holds the last decoded
                            // char, so each output depends on the output before it.
                            char previous = '\0';
                            while (true) {
                                int index = holder.index;
                                if (index < length) {
                                    stateA = (stateB + 59) % 128;
                                    // A selector byte of 1 picks one cached method and any other
                                    // value picks the second; both take the current char and the
                                    // previous decoded char.
                                    if (bytes[index] == 1) {
                                        char current = chars[index];
                                        char charValue;
                                        try {
                                            Object[] args = new Object[2];
                                            args[1] = (int) previous;
                                            args[0] = (int) current;
                                            Map registry = ResourceLoader.registry;
                                            Object method = registry.get(-1075137416);
                                            if (method == null) {
                                                int classId = (ViewConfiguration.getScrollBarSize() >> 8) + 829;
                                                char classKey = (char) (55886 - View.combineMeasuredStates(0, 0));
                                                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0,
                                                        0);
                                                Class loaded = (Class) ResourceLoader.loadClass(classId, classKey,
                                                        (packedPositionForChild < 0L ? -1
                                                        : packedPositionForChild == 0L ? 0 : 1) + 20);
                                                byte zero = (byte) 0;
                                                byte zeroCopy = (byte) zero;
                                                Object[] nameOut = new Object[1];
                                                decodeBytes(zero, zeroCopy, (byte) zeroCopy, nameOut);
                                                String methodName = (String) nameOut[0];
                                                Class[] parameterTypes = new Class[2];
                                                parameterTypes[1] = parameterTypes[0] = int.class;
                                                method = loaded.getMethod(methodName, parameterTypes);
                                                registry.put(-1075137416, method);
                                            }
                                            charValue = (Character) ((Method) method).invoke(null, args);
                                        } catch (Throwable t) {
                                            Throwable cause = t.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw t;
                                        }
                                        decoded[index] = charValue;
                                    } else {
                                        char current = chars[index];
                                        char charValue;
                                        try {
                                            Object[] args = new Object[2];
                                            args[1] = (int) previous;
                                            args[0] = (int) current;
                                            Map registry = ResourceLoader.registry;
                                            Object method = registry.get(-807475251);
                                            if (method == null) {
                                                Class loaded = (Class) ResourceLoader.loadClass(Color.rgb(0, 0, 0) + 16778569,
                                                        (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask()),
                                                        View.resolveSize(0, 0) + 17);
                                                Class[] parameterTypes = new Class[2];
                                                parameterTypes[1] = parameterTypes[0] = int.class;
                                                method = loaded.getMethod("", parameterTypes);
                                                registry.put(-807475251, method);
                                            }
                                            charValue = (Character) ((Method) method).invoke(null, args);
                                        } catch (Throwable t) {
                                            Throwable cause = t.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw t;
                                        }
                                        decoded[index] = charValue;
                                    }
                                    // The decoded char, not the input char, is fed into the next
                                    // position.
                                    previous = decoded[holder.index];
                                    try {
                                        // The holder is passed to a reflected method that must
                                        // advance holder.index, since the loop has no increment of
                                        // its own.
                                        Object[] args = {holder, holder};
                                        Map registry = ResourceLoader.registry;
                                        Object method = registry.get(1107899802);
                                        if (method == null) {
                                            int classId = 319 - TextUtils.indexOf("", "");
                                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                            Class loaded = (Class) ResourceLoader.loadClass(classId,
                                                    (char) (convertQuartSecToDecDegrees > 0.0 ? 1
                                                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1),
                                                    27 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                                            byte zero = (byte) 0;
                                            byte zeroCopy = (byte) zero;
                                            Object[] nameOut = new Object[1];
                                            decodeBytes(zero, zeroCopy, (byte) (zeroCopy | 8), nameOut);
                                            method = loaded.getMethod((String) nameOut[0], Object.class, Object.class);
                                            registry.put(1107899802, method);
                                        }
                                        ((Method) method).invoke(null, args);
                                        continue;
                                    } catch (Throwable t) {
                                        Throwable cause = t.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw t;
                                    }
                                }
                                // The decoded array replaces the slice for the stages that follow.
                                chars = decoded;
                                break;
                            }
                        }
                        if (rotation > 0) {
                            int parity = stateB + 55;
                            stateA = parity % 128;
                            if (parity % 2 != 0) {
                                char[] copy = new char[length];
                                System.arraycopy(chars, 1, copy, 0, length);
                                System.arraycopy(copy, 1, chars, length - rotation, rotation);
                                System.arraycopy(copy, rotation, chars, 0, length % rotation);
                            } else {
                                // Rotates left by the rotation count: the first rotation chars
                                // move to the end, so length 5 with rotation 2 turns abcde into
                                // cdeab.
                                char[] copy = new char[length];
                                System.arraycopy(chars, 0, copy, 0, length);
                                int split = length - rotation;
                                System.arraycopy(copy, 0, chars, split, rotation);
                                System.arraycopy(copy, rotation, chars, 0, split);
                            }
                        }
                        // With reverse set the chars are mirrored, position i taking position
                        // length - 1 - i, so abc becomes cba.
                        if (reverse) {
                            char[] reversed = new char[length];
                            holder.index = 0;
                            while (true) {
                                int index = holder.index;
                                if (index >= length) {
                                    break;
                                }
                                int counter = stateA = (stateB + 123) % 128;
                                reversed[index] = chars[length - index - 1];
                                index++;
                                holder.index = index;
                                stateB = (counter + 93) % 128;
                            }
                            chars = reversed;
                        }
                        // A positive params[2] lowers every char by that amount, so 101 with shift
                        // 3 becomes 98; the stages run in the order slice, chaining, rotation,
                        // reversal, shift.
                        if (shift > 0) {
                            holder.index = 0;
                            while (true) {
                                int index = holder.index;
                                if (index >= length) {
                                    break;
                                }
                                chars[index] -= params[2];
                                index++;
                                holder.index = index;
                                stateB = (stateA + 57) % 128;
                            }
                        }
                        out[0] = new String(chars);
                    } catch (Throwable t) {
                        throw rethrow(t);
                    }
                }

                // Builds a name from the byte table into out[0].
                private static void decodeBytes(short shift, int length, byte base, Object[] out) {
                    // The output has 4 * length + 1 bytes; index starts at 3 - 2 * shift and is
                    // incremented before each read, so with shift 0 the first entry read is
                    // table[4]. The first byte is base + 102 and each later byte subtracts the
                    // next table entry.
                    int index = 3 - shift * 2;
                    int last = length * 4;
                    int current = base + 102;
                    byte[] table = byteTable;
                    byte[] bytes = new byte[last + 1];
                    int written = -1;
                    if (table == null) {
                        written = -1;
                        current = -index + current;
                    }
                    while (true) {
                        written++;
                        index++;
                        bytes[written] = (byte) current;
                        if (written == last) {
                            // Uses the same high-byte-0 String constructor as the outer
                            // decodeBytes.
                            out[0] = new String(bytes, 0);
                            return;
                        }
                        current = -table[index] + current;
                    }
                }

                // Sets the byte table for this callback's decodeBytes; it runs first in the static
                // block.
                static void initKeys() {
                    byteTable = new byte[]{};
                    byteTableSize = 199;
                }

                @Override
                public final void onFailure(Call call, IOException e) {
                    // The callback receives status -1, a null response and the exception message
                    // before anything is logged, so an error while decoding the log prefix cannot
                    // stop delivery.
                    callback.onResult(-1, null, e.getMessage());
                    Logger log = client.logger;
                    StringBuilder message = new StringBuilder();
                    int[] params = {};
                    Object[] decoded = new Object[1];
                    decodeWithKey("", params, false, decoded);
                    // The logged line is a decoded prefix followed by the exception message.
                    log.error(message.append(((String) decoded[0]).intern()).append(e.getMessage()).toString());
                    int parity = stateC + 107;
                    stateD = parity % 128;
                    if (parity % 2 == 0) {
                        throw null;
                    }
                }

                @Override
                public final void onResponse(Call call, Response response) {
                    stateD = (stateC + 93) % 128;
                    // Every HTTP status arrives here, error codes included; the third argument is
                    // the status message, not the body. The callback receives the open Response
                    // and must close it.
                    callback.onResult(response.code(), response, response.message());
                    int parity = stateD + 81;
                    stateC = parity % 128;
                    if (parity % 2 != 0) {
                        int unused = 1 / 0;
                    }
                }
            });
            return;
        }
        // Reached only when init has not run: the request is dropped, a decoded message is logged
        // and the callback is never called.
        float complexToFloat = TypedValue.complexToFloat(0);
        int offset = 1 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
        Object[] decoded = new Object[1];
        decodeString("",
                offset, decoded);
        logger.error(((String) decoded[0]).intern());
        int parity = stateD + 103;
        stateC = parity % 128;
        if (parity % 2 != 0) {
            throw null;
        }
    }

    /**
     * Throws t unchanged while the compiler treats it as unchecked, because the cast to the type
     * variable T is erased; the RuntimeException return type lets callers write throw rethrow(t)
     * so the compiler knows control ends there.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Receives enqueue results: status is the HTTP code or -1 on a transport failure, resp is null
     * on failure, and the third value is the status message or the exception message.
     */
    public interface ResultCallback {
        void onResult(int status, Response resp, String body);
    }

    // (base URL, host value) pairs per route id and environment.
    abstract static class Routes {
        /**
         * Byte table for Routes.decodeBytes; initBytes sets it at the start of the static block.
         */
        private static byte[] tableBytes = null;
        private static int tableOffset = 0;
        /**
         * Grid of chars used by decodeChars; each call maps it through a reflected method before
         * use.
         */
        private static char[] charTable;
        /**
         * keyCharA, mapped through the same method as the grid, gives the grid width in
         * decodeChars; the other key chars feed the block rounds in decodeString.
         */
        private static char keyCharA;
        private static char keyCharB;
        private static char keyCharC;
        private static char keyCharD;
        private static char keyCharE;
        /**
         * Counters of this class, kept within 0 to 127 by modulo 128 sums.
         */
        private static int stateA;
        private static int stateB;
        private static int indexA;
        private static int indexB;
        /**
         * Each pair holds a base URL first and a pin second; all are built once in the static
         * block and never reassigned.
         */
        static final Pair loginRoute;
        static final Pair logoutRoute;
        static final Pair refreshRoute;
        static final Pair statusRoute;
        static final Pair profileRoute;
        static final Pair deviceRoute;
        static final Pair uploadRoute;
        static final Pair syncRoute;
        static final Pair configRoute;
        static final Pair resetRoute;
        static final Pair pingRoute;
        static final Pair verifyRoute;
        static final Pair signRoute;
        static final Pair cancelRoute;
        static final Pair historyRoute;
        static final Pair searchRoute;
        static final Pair reportRoute;
        static final Pair helpRoute;

        static {
            // The byte and char tables must be set before the first decode, because the decoders
            // and the method-name lookups read them.
            initBytes();
            stateA = 0;
            stateB = 1;
            indexA = 0;
            indexB = 1;
            initChars();
            // Each string is decoded from a constant with a length, and for decodeChars a key,
            // computed from platform calls with fixed arguments.
            int length1 = TextUtils.lastIndexOf("", '0', 0) + 52;
            byte key1 = (byte) (111 - TextUtils.indexOf("", '0'));
            Object[] wrapper1 = new Object[1];
            decodeChars(length1, "",
                    key1, wrapper1);
            String loginPath = ((String) wrapper1[0]).intern();
            int length2 = (ViewConfiguration.getTouchSlop() >> 8) + 51;
            byte key2 = (byte) ((byte) KeyEvent.getModifierMetaStateMask() + 113);
            Object[] wrapper2 = new Object[1];
            decodeChars(length2, "",
                    key2, wrapper2);
            String p1 = ((String) wrapper2[0]).intern();
            int length3 = View.resolveSize(0, 0) + 51;
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            byte key3 = (byte) ((packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 1);
            Object[] wrapper3 = new Object[1];
            decodeChars(length3, "",
                    key3, wrapper3);
            String folPath = ((String) wrapper3[0]).intern();
            int length4 = AndroidCharacter.getMirror('0') - 26;
            byte key4 = (byte) (TextUtils.indexOf("", "", 0, 0) + 43);
            Object[] wrapper4 = new Object[1];
            decodeChars(length4, "", key4, wrapper4);
            String deviceStr = ((String) wrapper4[0]).intern();
            KeyEvent.getMaxKeyCode();
            ViewConfiguration.getJumpTapTimeout();
            TextUtils.lastIndexOf("", '0', 0);
            CdmaCellLocation.convertQuartSecToDecDegrees(0);
            AndroidCharacter.getMirror('0');
            ExpandableListView.getPackedPositionForChild(0, 0);
            ViewConfiguration.getFadingEdgeLength();
            View.resolveSize(0, 0);
            ViewConfiguration.getFadingEdgeLength();
            MotionEvent.axisFromString("");
            Color.alpha(0);
            Color.argb(0, 0, 0, 0);
            TextUtils.lastIndexOf("", '0', 0);
            MotionEvent.axisFromString("");
            ExpandableListView.getPackedPositionType(0L);
            TextUtils.getOffsetAfter("", 0);
            Color.red(0);
            SystemClock.elapsedRealtime();
            ImageFormat.getBitsPerPixel(0);
            TextUtils.getCapsMode("", 0, 0);
            KeyEvent.getModifierMetaStateMask();
            int length5 = 34 - TextUtils.indexOf("", "", 0, 0);
            byte key5 = (byte) ((byte) KeyEvent.getModifierMetaStateMask() + 68);
            Object[] wrapper5 = new Object[1];
            decodeChars(length5, "",
                    key5, wrapper5);
            String loginExt = ((String) wrapper5[0]).intern();
            // Several pairs share one decoded second element: p1 serves login, logout and refresh;
            // loginPath serves status, device, reset, ping and verify; folPath serves upload, sync
            // and config.
            loginRoute = new Pair<>(loginExt, p1);
            int length6 = AndroidCharacter.getMirror('0') - 9;
            byte key6 = (byte) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 50);
            Object[] wrapper6 = new Object[1];
            decodeChars(length6, "",
                    key6, wrapper6);
            String histPath = ((String) wrapper6[0]).intern();
            logoutRoute = new Pair<>(histPath, p1);
            int length7 = Color.rgb(0, 0, 0) + 16777257;
            Object[] wrapper7 = new Object[1];
            decodeString("",
                    length7, wrapper7);
            String deviceExt = ((String) wrapper7[0]).intern();
            refreshRoute = new Pair<>(deviceExt, p1);
            int length8 = 37 - Color.blue(0);
            Object[] wrapper8 = new Object[1];
            decodeString("",
                    length8, wrapper8);
            String deviceExt2 = ((String) wrapper8[0]).intern();
            statusRoute = new Pair<>(deviceExt2, loginPath);
            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            int length9 = (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 37;
            Object[] wrapper9 = new Object[1];
            decodeString("",
                    length9, wrapper9);
            String deviceExt3 = ((String) wrapper9[0]).intern();
            int length10 = (ViewConfiguration.getEdgeSlop() >> 16) + 51;
            Object[] wrapper10 = new Object[1];
            decodeString("",
                    length10, wrapper10);
            String createExt = ((String) wrapper10[0]).intern();
            profileRoute = new Pair<>(deviceExt3, createExt);
            deviceRoute = new Pair<>(deviceStr, loginPath);
            int length11 = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 37;
            Object[] wrapper11 = new Object[1];
            decodeString("",
                    length11, wrapper11);
            String badgePath = ((String) wrapper11[0]).intern();
            uploadRoute = new Pair<>(badgePath, folPath);
            int length12 = 42 - View.MeasureSpec.makeMeasureSpec(0, 0);
            Object[] wrapper12 = new Object[1];
            decodeString("",
                    length12, wrapper12);
            String houPath = ((String) wrapper12[0]).intern();
            syncRoute = new Pair<>(houPath, folPath);
            float minVolume = AudioTrack.getMinVolume();
            int length13 = 44 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
            byte key13 = (byte) (TextUtils.getTrimmedLength("") + 58);
            Object[] wrapper13 = new Object[1];
            decodeChars(length13, "",
                    key13, wrapper13);
            String userExt = ((String) wrapper13[0]).intern();
            configRoute = new Pair<>(userExt, folPath);
            int length14 = View.resolveSizeAndState(0, 0, 0) + 38;
            Object[] wrapper14 = new Object[1];
            decodeString("",
                    length14, wrapper14);
            String provPath = ((String) wrapper14[0]).intern();
            resetRoute = new Pair<>(provPath, loginPath);
            int length15 = (ViewConfiguration.getTapTimeout() >> 16) + 40;
            byte key15 = (byte) (82 - KeyEvent.getDeadChar(0, 0));
            Object[] wrapper15 = new Object[1];
            decodeChars(length15, "",
                    key15, wrapper15);
            String provPath2 = ((String) wrapper15[0]).intern();
            pingRoute = new Pair<>(provPath2, loginPath);
            // verifyRoute is built from the same two strings as deviceRoute, so the two pairs hold
            // equal values.
            verifyRoute = new Pair<>(deviceStr, loginPath);
            int length16 = TextUtils.lastIndexOf("", '0', 0) + 41;
            byte key16 = (byte) ((byte) KeyEvent.getModifierMetaStateMask() + 4);
            Object[] wrapper16 = new Object[1];
            decodeChars(length16, "",
                    key16, wrapper16);
            String orderExt = ((String) wrapper16[0]).intern();
            signRoute = new Pair<>(orderExt, "");
            int length17 = Color.blue(0) + 45;
            Object[] wrapper17 = new Object[1];
            decodeString("",
                    length17, wrapper17);
            String cancelPath = ((String) wrapper17[0]).intern();
            cancelRoute = new Pair<>(cancelPath, "");
            int length18 = 47 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
            Object[] wrapper18 = new Object[1];
            decodeString("",
                    length18, wrapper18);
            String histPath20 = ((String) wrapper18[0]).intern();
            historyRoute = new Pair<>(histPath20, "");
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            int length19 = 40 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
            Object[] wrapper19 = new Object[1];
            decodeString("",
                    length19, wrapper19);
            String histPath21 = ((String) wrapper19[0]).intern();
            searchRoute = new Pair<>(histPath21, "");
            int length20 = (ViewConfiguration.getEdgeSlop() >> 16) + 43;
            Object[] wrapper20 = new Object[1];
            decodeString("",
                    length20, wrapper20);
            String histPath22 = ((String) wrapper20[0]).intern();
            reportRoute = new Pair<>(histPath22, "");
            // helpRoute reuses the first element of deviceRoute and verifyRoute.
            helpRoute = new Pair<>(deviceStr, "");
            int counter = indexA + 25;
            indexB = counter % 128;
            if (counter % 2 == 0) {
                throw null;
            }
        }

        // Decodes an obfuscated string of two-char blocks into out[0].
        private static void decodeString(String input, int length, Object[] out) {
            try {
                stateB = (stateA + 71) % 128;
                char[] chars = (char[]) (input != null ? input.toCharArray() : input);
                CharCipherState state = new CharCipherState();
                // result is sized to the whole input and cut to length at the end, so any padding
                // in the last block is dropped.
                char[] result = new char[chars.length];
                state.index = 0;
                // Two chars form one block; the even-parity branch reads the chars at index and
                // index + 1, so the input is expected to have an even count.
                char[] block = new char[2];
                while (true) {
                    int index = state.index;
                    if (index < chars.length) {
                        int parity = stateB + 85;
                        stateA = parity % 128;
                        int odd = parity % 2;
                        // sum restarts at 58224 for every block and drops by 40503 after each of
                        // the 16 rounds, giving 58224, 17721, -22782 and so on, since it is an int
                        // that may go negative.
                        int sum = 58224;
                        if (odd != 0) {
                            block[0] = chars[index];
                            block[0] = chars[index % 0];
                        } else {
                            block[0] = chars[index];
                            index++;
                            block[1] = chars[index];
                        }
                        for (int round = 0; round < 16; round++) {
                            char high = block[1];
                            char low = block[0];
                            // Each round updates block[1] from block[0], then block[0] from the
                            // new block[1]; by Java precedence mixed is (low + sum) XOR ((low <<
                            // 4) + key char), and a second term is low shifted right by 5.
                            int mixed = low + sum ^ (low << 4) + (char) (int) (keyCharD ^ 0x3f0ee20401723a63L);
                            int shifted = low >>> 5;
                            char keyE = keyCharE;
                            Map registry;
                            char charValue;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) keyE;
                                args[2] = shifted;
                                args[1] = mixed;
                                // The target takes the half being updated, mixed, the shifted
                                // value and a key char, and returns the new half as a Character.
                                args[0] = (int) high;
                                registry = ResourceLoader.registry;
                                Object method = registry.get(-1924546331);
                                if (method == null) {
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    Class loaded = (Class) ResourceLoader.loadClass(830
                                            - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                            (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 55886),
                                            View.MeasureSpec.getMode(0) + 19);
                                    byte zero = (byte) 0;
                                    byte zeroCopy = (byte) zero;
                                    Object[] nameOut = new Object[1];
                                    decodeBytes(zero, zeroCopy, (byte) zeroCopy, nameOut);
                                    String methodName = (String) nameOut[0];
                                    Class[] parameterTypes = new Class[4];
                                    Class<Integer> intType = int.class;
                                    parameterTypes[0] = intType;
                                    parameterTypes[1] = intType;
                                    parameterTypes[2] = intType;
                                    parameterTypes[3] = intType;
                                    method = loaded.getMethod(methodName, parameterTypes);
                                    registry.put(-1924546331, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                Throwable cause = t.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw t;
                            }
                            block[1] = charValue;
                            char low2 = block[0];
                            int mixed2 = charValue + sum ^ (charValue << 4) + (char) (int) (keyCharB ^ 0x3f0ee20401723a63L);
                            int shifted2 = charValue >>> 5;
                            char keyC = keyCharC;
                            char charValue1;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) keyC;
                                args[2] = shifted2;
                                args[1] = mixed2;
                                args[0] = (int) low2;
                                // The second half goes through the same cached method as the
                                // first, with the other pair of key chars.
                                Object method = registry.get(-1924546331);
                                if (method == null) {
                                    Class loaded = (Class) ResourceLoader.loadClass((ViewConfiguration.getTapTimeout() >> 16) + 829,
                                            (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 55886),
                                            19 - KeyEvent.keyCodeFromString(""));
                                    byte zero = (byte) 0;
                                    byte zeroCopy = (byte) zero;
                                    Object[] nameOut = new Object[1];
                                    decodeBytes(zero, zeroCopy, (byte) zeroCopy, nameOut);
                                    String methodName = (String) nameOut[0];
                                    Class[] parameterTypes = new Class[4];
                                    Class<Integer> intType = int.class;
                                    parameterTypes[0] = intType;
                                    parameterTypes[1] = intType;
                                    parameterTypes[2] = intType;
                                    parameterTypes[3] = intType;
                                    method = loaded.getMethod(methodName, parameterTypes);
                                    registry.put(-1924546331, method);
                                }
                                charValue1 = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                Throwable cause = t.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw t;
                            }
                            block[0] = charValue1;
                            sum -= 40503;
                        }
                        // Both halves are written at the block start held in state.index; the
                        // reflected call below must move state.index past the block, because
                        // nothing else does.
                        int position = state.index;
                        result[position] = block[0];
                        result[position + 1] = block[1];
                        try {
                            Object[] args = {state, state};
                            Map registry = ResourceLoader.registry;
                            Object method = registry.get(339271358);
                            if (method == null) {
                                method = ((Class) ResourceLoader.loadClass(16 - TextUtils.indexOf("", '0'),
                                        (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 44323),
                                        17 - (KeyEvent.getMaxKeyCode() >> 16)))
                                        .getMethod("", Object.class, Object.class);
                                registry.put(339271358, method);
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                    }
                    // The decoded text is cut to length chars; a length greater than the input
                    // length makes the String constructor throw.
                    String decoded = new String(result, 0, length);
                    int parity = stateA + 41;
                    stateB = parity % 128;
                    if (parity % 2 == 0) {
                        int unused = 34 / 0;
                        out[0] = decoded;
                        return;
                    }
                    out[0] = decoded;
                    return;
                }
            } catch (Throwable t) {
                throw rethrow(t);
            }
        }

        // Builds a name from the byte table into out[0].
        private static void decodeBytes(short shift, int length, int base, Object[] out) {
            // The output has 2 * length + 1 bytes; the first is 115 - base and each later one adds
            // the table entry at index, which starts at 4 + 4 * shift and is read before it is
            // incremented, so shift 0 and length 1 give start, start + table[4] and start +
            // table[4] + table[5].
            int index = shift * 4 + 4;
            byte[] table = tableBytes;
            int current = 115 - base;
            int last = length * 2;
            byte[] bytes = new byte[last + 1];
            int written = -1;
            if (table == null) {
                int start = index;
                index++;
                current = last + start;
            }
            while (true) {
                written++;
                bytes[written] = (byte) current;
                if (written == last) {
                    out[0] = new String(bytes, 0);
                    return;
                }
                byte step = table[index];
                index++;
                current += step;
            }
        }

        /**
         * Sets the grid and the five key chars; it runs in the static block after initBytes.
         */
        static void initChars() {
            charTable = new char[]{};
            keyCharA = '\u88e7';
            keyCharD = '\uab9d';
            keyCharC = '\u5f0f';
            keyCharB = '\u1f71';
            keyCharE = '\u33ce';
        }

        /**
         * Sets the byte table for decodeBytes; it is the first step of the static block.
         */
        static void initBytes() {
            tableBytes = new byte[]{};
            tableOffset = 49;
        }

        // Decodes an obfuscated string by char pairs over the char table into out[0].
        private static void decodeChars(int length, String input, byte key, Object[] out) {
            try {
                char[] chars = (char[]) (input != null ? input.toCharArray() : input);
                // state carries the current pair, its rows and columns, and the pair index across
                // the reflected calls.
                PlacesRepository state = new PlacesRepository();
                char[] table = charTable;
                // The grid is mapped entry by entry through a cached int-to-char method into a new
                // array; charTable itself is left unchanged.
                if (table != null) {
                    int counter = stateA;
                    stateB = (counter + 89) % 128;
                    int size = table.length;
                    char[] mapped = new char[size];
                    stateB = (counter + 29) % 128;
                    for (int index = 0; index < size; index++) {
                        char entry = table[index];
                        char charValue;
                        try {
                            Object[] args = {(int) entry};
                            Map registry = ResourceLoader.registry;
                            Object method = registry.get(-177089264);
                            if (method == null) {
                                int classId = 1041 - (ViewConfiguration.getEdgeSlop() >> 16);
                                char classKey = (char) (KeyEvent.getDeadChar(0, 0) + 40755);
                                float pointLength = PointF.length(0.0F, 0.0F);
                                Class loaded = (Class) ResourceLoader.loadClass(classId, classKey,
                                        20 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1));
                                byte zero = (byte) 0;
                                byte zeroCopy = (byte) zero;
                                Object[] nameOut = new Object[1];
                                decodeBytes(zero, zeroCopy, (byte) (zeroCopy | 0xe), nameOut);
                                method = loaded.getMethod((String) nameOut[0], int.class);
                                registry.put(-177089264, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        mapped[index] = charValue;
                    }
                    table = mapped;
                }
                // The width is keyCharA passed through the same cached method, and grid positions
                // are then row * width + column.
                char keyA = keyCharA;
                char width;
                try {
                    Object[] args = {(int) keyA};
                    Map registry = ResourceLoader.registry;
                    Object method = registry.get(-177089264);
                    if (method == null) {
                        Class loaded = (Class) ResourceLoader.loadClass(View.MeasureSpec.getMode(0) + 1041,
                                (char) (40755 - TextUtils.indexOf("", "")),
                                ExpandableListView.getPackedPositionGroup(0L) + 20);
                        byte zero = (byte) 0;
                        byte zeroCopy = (byte) zero;
                        Object[] nameOut = new Object[1];
                        decodeBytes(zero, zeroCopy, (byte) (zeroCopy | 0xe), nameOut);
                        method = loaded.getMethod((String) nameOut[0], int.class);
                        registry.put(-177089264, method);
                    }
                    width = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                char[] result = new char[length];
                int pairLength;
                // An odd length leaves the last char unpaired: it is lowered by key alone and
                // pairing covers the chars before it, so length 7 pairs positions 0 to 5 and
                // handles position 6 by itself.
                if (length % 2 != 0) {
                    pairLength = length - 1;
                    result[pairLength] = (char) (chars[pairLength] - key);
                } else {
                    pairLength = length;
                }
                if (pairLength > 1) {
                    state.index = 0;
                    while (true) {
                        int index = state.index;
                        if (index >= pairLength) {
                            break;
                        }
                        char first = chars[index];
                        state.firstChar = first;
                        char second = chars[index + 1];
                        state.secondChar = second;
                        // Two equal chars skip the grid lookup; in the subtracting branch each is
                        // simply lowered by key.
                        if (first == second) {
                            int parity = stateB + 93;
                            stateA = parity % 128;
                            if (parity % 2 != 0) {
                                result[index] = (char) (first << key);
                                result[index << 1] = (char) (second / key);
                            } else {
                                result[index] = (char) (first - key);
                                index++;
                                result[index] = (char) (second - key);
                            }
                        } else {
                            // For two different chars a reflected call takes the state and the
                            // width; a result equal to state.secondColumn sends the pair down the
                            // shared-column path, which gets the first char's grid index from a
                            // second reflected call.
                            Map registry;
                            int intValue;
                            try {
                                Object[] args = new Object[13];
                                args[12] = state;
                                args[11] = (int) width;
                                args[10] = state;
                                args[9] = state;
                                args[8] = (int) width;
                                args[7] = state;
                                args[6] = state;
                                args[5] = (int) width;
                                args[4] = state;
                                args[3] = state;
                                args[2] = (int) width;
                                args[1] = state;
                                args[0] = state;
                                registry = ResourceLoader.registry;
                                Object method = registry.get(-792174760);
                                if (method == null) {
                                    float complexToFloat = TypedValue.complexToFloat(0);
                                    Class loaded = (Class) ResourceLoader.loadClass(1061
                                            - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                            (char) (13858 - MotionEvent.axisFromString("")),
                                            19 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                                    byte zero = (byte) 0;
                                    byte zeroCopy = (byte) zero;
                                    Object[] nameOut = new Object[1];
                                    decodeBytes(zero, zeroCopy, (byte) (zeroCopy | 0x12), nameOut);
                                    String methodName = (String) nameOut[0];
                                    Class[] parameterTypes = new Class[13];
                                    parameterTypes[0] = Object.class;
                                    parameterTypes[1] = Object.class;
                                    Class<Integer> intType = int.class;
                                    parameterTypes[2] = intType;
                                    parameterTypes[3] = Object.class;
                                    parameterTypes[4] = Object.class;
                                    parameterTypes[5] = intType;
                                    parameterTypes[6] = Object.class;
                                    parameterTypes[7] = Object.class;
                                    parameterTypes[8] = intType;
                                    parameterTypes[9] = Object.class;
                                    parameterTypes[10] = Object.class;
                                    parameterTypes[11] = intType;
                                    parameterTypes[12] = Object.class;
                                    method = loaded.getMethod(methodName, parameterTypes);
                                    registry.put(-792174760, method);
                                }
                                intValue = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                Throwable cause = t.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw t;
                            }
                            int secondColumn = state.secondColumn;
                            if (intValue == secondColumn) {
                                int intValue1;
                                try {
                                    Object[] args = new Object[11];
                                    args[10] = state;
                                    args[9] = (int) width;
                                    args[8] = state;
                                    args[7] = (int) width;
                                    args[6] = (int) width;
                                    args[5] = state;
                                    args[4] = state;
                                    args[3] = (int) width;
                                    args[2] = (int) width;
                                    args[1] = state;
                                    args[0] = state;
                                    Object method = registry.get(2024147276);
                                    if (method == null) {
                                        Class loaded = (Class) ResourceLoader.loadClass(1119 - KeyEvent.keyCodeFromString(""),
                                                (char) (9258 - KeyEvent.getDeadChar(0, 0)),
                                                20 - (android.os.Process.myPid() >> 22));
                                        byte zero = (byte) 0;
                                        byte zeroCopy = (byte) zero;
                                        Object[] nameOut = new Object[1];
                                        decodeBytes(zero, zeroCopy, (byte) (zeroCopy | 0x11), nameOut);
                                        String methodName = (String) nameOut[0];
                                        Class[] parameterTypes = new Class[11];
                                        parameterTypes[0] = Object.class;
                                        parameterTypes[1] = Object.class;
                                        Class<Integer> intType = int.class;
                                        parameterTypes[2] = intType;
                                        parameterTypes[3] = intType;
                                        parameterTypes[4] = Object.class;
                                        parameterTypes[5] = Object.class;
                                        parameterTypes[6] = intType;
                                        parameterTypes[7] = intType;
                                        parameterTypes[8] = Object.class;
                                        parameterTypes[9] = intType;
                                        parameterTypes[10] = Object.class;
                                        method = loaded.getMethod(methodName, parameterTypes);
                                        registry.put(2024147276, method);
                                    }
                                    intValue1 = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable t) {
                                    Throwable cause = t.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw t;
                                }
                                // The second char's grid index is its row times width plus its
                                // column.
                                int secondIndex = state.secondRow * width + state.secondColumn;
                                int position = state.index;
                                result[position] = table[intValue1];
                                result[position + 1] = table[secondIndex];
                            } else {
                                int firstRow = state.firstRow;
                                int secondRow = state.secondRow;
                                // Same row: both columns step one to the left with wrap-around, so
                                // with width 5 column 0 becomes 4 and column 3 becomes 2; the
                                // shifted columns are also stored back into state.
                                if (firstRow == secondRow) {
                                    int firstColumn = state.firstColumn = (state.firstColumn + width - 1) % width;
                                    int shiftedSecond = state.secondColumn = (secondColumn + width - 1) % width;
                                    int position = state.index;
                                    result[position] = table[firstRow * width + firstColumn];
                                    result[position + 1] = table[secondRow * width + shiftedSecond];
                                } else {
                                    int secondIndex = secondRow * width + state.firstColumn;
                                    int position = state.index;
                                    result[position] = table[firstRow * width + secondColumn];
                                    result[position + 1] = table[secondIndex];
                                }
                            }
                        }
                        // Each pair advances state.index by two, so result slots index and index +
                        // 1 are filled on every pass.
                        state.index += 2;
                    }
                }
                // The final pass XORs chars with a constant; stateB does not change inside the
                // loop, so every pass takes the same branch, and the branch that steps by one
                // covers every char.
                int index = 0;
                while (index < length) {
                    int counter = stateB;
                    int parity = counter + 49;
                    stateA = parity % 128;
                    if (parity % 2 != 0) {
                        result[index] ^= 0x786;
                        index += 85;
                    } else {
                        result[index] ^= 0x359a;
                        index++;
                    }
                    counter += 65;
                    stateA = counter % 128;
                }
                out[0] = new String(result);
            } catch (Throwable t) {
                throw rethrow(t);
            }
        }

        /**
         * The same unchecked rethrow as in the outer class, used by the Routes decoders.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
            throw (T) t;
        }
    }
}
