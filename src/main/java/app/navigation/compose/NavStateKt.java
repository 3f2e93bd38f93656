package app.navigation.compose;

import androidx.compose.runtime.h3_2;
import androidx.navigation.j_2;

import kotlin.jvm.functions.Function1;

public abstract class NavStateKt {

    public static final j_2 getNavGraph(NavStateKt navStateKt) {
        throw null;
    }

    public static final String getStateLabel(NavStateKt navStateKt) {
        throw null;
    }

    public static final void setCallback(NavStateKt navStateKt, Function1 function1) {
        throw null;
    }

    public static final Function1 readCallbackState(h3_2 state) {
        return unwrapCallbackState(state);
    }

    public static final Function1 readCallbackLatest(h3_2 state) {
        return unwrapCallbackLatest(state);
    }

    private static final Function1 unwrapCallbackState(h3_2 state) {
        return (Function1) state.getValue();
    }

    private static final Function1 unwrapCallbackLatest(h3_2 state) {
        return (Function1) state.getValue();
    }
}
