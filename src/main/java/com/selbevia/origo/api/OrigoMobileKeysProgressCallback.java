package com.selbevia.origo.api;

/** An SDK transaction callback that also hears the transaction's progress. */
public interface OrigoMobileKeysProgressCallback extends OrigoMobileKeysCallback {
    void a(f_2 progress);
}
