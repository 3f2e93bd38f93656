package com.selbevia.origo.api.ble;

import android.content.Context;

/** Opens when the phone is tapped on the reader. */
public final class l_2 extends d_2 {
    private final Context context;

    public l_2(Context context) {
        this.context = context;
    }
}
