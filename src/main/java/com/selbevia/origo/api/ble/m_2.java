package com.selbevia.origo.api.ble;

import android.content.Context;

/** Opens when the phone is twisted and held near the reader. */
public final class m_2 extends d_2 {
    private final Context context;

    public m_2(Context context) {
        this.context = context;
    }
}
