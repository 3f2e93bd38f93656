/*
 * Static accessors that take a NavRouteKt and give back its route name and its NavHostController.
 */
package app.navigation.compose;

import androidx.navigation.NavHostController;

public abstract class NavRouteKt {
    public static final String getRouteName(NavRouteKt navRouteKt) {
        throw null;
    }

    public static final NavHostController getNavController(NavRouteKt navRouteKt) {
        throw null;
    }
}
