// Stand-in for the phone wallet's tap-and-pay API (com.google.android.gms.tapandpay), which no registry serves.
// One in-memory wallet per process: it holds the cards it is given and hands out a linking token once an
// active wallet exists.
package com.google.android.gms.tapandpay;

import android.content.Context;

public final class TapAndPay {
    /** Status code of the real API when the device has no active wallet. */
    public static final int TAP_AND_PAY_NO_ACTIVE_WALLET = 15002;

    private TapAndPay() {
    }

    public static TapAndPayClient getClient(Context context) {
        return TapAndPayClient.WALLET;
    }
}
