package env;

import com.selbevia.origo.api.sds.SecureSdsPreferences;

/** The SDK's back-end environment as the legacy secure store kept it. */
public final class Environment2 {
    private static final String ROUTE_KEY = "environment_route";

    private Environment2() {
    }

    // the route id stored by an earlier version, or -1 when there is none
    public static int getStoredInstallId() {
        String stored = SecureSdsPreferences.getString(ROUTE_KEY, "-1");
        try {
            return stored == null ? -1 : Integer.parseInt(stored);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
