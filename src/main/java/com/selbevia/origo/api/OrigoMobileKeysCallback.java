package com.selbevia.origo.api;

/** Told when an SDK transaction with the backend has ended, and how. */
public interface OrigoMobileKeysCallback {
    void handleMobileKeysTransactionCompleted();

    /** The transaction failed. */
    void b(OrigoMobileKeysException exception);
}
