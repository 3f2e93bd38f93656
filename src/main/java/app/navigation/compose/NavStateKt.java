/*
 * Static accessors for a NavStateKt's navigation graph, state label and callback, plus two readers
 * that pull a Function1 out of a Compose State.
 */
package app.navigation.compose;

import androidx.compose.runtime.State;
import androidx.navigation.NavGraph;

import kotlin.jvm.functions.Function1;

public abstract class NavStateKt {

    public static final NavGraph getNavGraph(NavStateKt navStateKt) {
        throw null;
    }

    public static final String getStateLabel(NavStateKt navStateKt) {
        throw null;
    }

    public static final void setCallback(NavStateKt navStateKt, Function1 function1) {
        throw null;
    }

    /**
     * Both public readers go through a private helper that calls state.getValue() and casts the
     * result to Function1, so a value of any other type fails with ClassCastException.
     */
    public static final Function1 readCallbackState(State state) {
        return unwrapCallbackState(state);
    }

    /**
     * This gives the same result as readCallbackState, because the two private helpers have
     * identical bodies.
     */
    public static final Function1 readCallbackLatest(State state) {
        return unwrapCallbackLatest(state);
    }

    private static final Function1 unwrapCallbackState(State state) {
        return (Function1) state.getValue();
    }

    private static final Function1 unwrapCallbackLatest(State state) {
        return (Function1) state.getValue();
    }
}
