package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.ProgressType;

/** The progress of an SDK transaction: which kind of transaction is under way. */
public final class f_2 {
    private final ProgressType type;

    public f_2(ProgressType type) {
        this.type = type;
    }

    public ProgressType getType() {
        return type;
    }
}
