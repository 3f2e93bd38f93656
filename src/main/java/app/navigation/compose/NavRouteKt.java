package app.navigation.compose;

import androidx.navigation.m_2;

public abstract class NavRouteKt {
    public static final String getRouteName(NavRouteKt navRouteKt) {
        throw null;
    }

    public static final m_2 getNavController(NavRouteKt navRouteKt) {
        throw null;
    }
}
