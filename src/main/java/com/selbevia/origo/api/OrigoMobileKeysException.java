package com.selbevia.origo.api;

import com.selbevia.origo.api.sds.OrigoSecuredStorageErrorCode;

/** An SDK failure, with its error code. */
public class OrigoMobileKeysException extends Exception {
    private final Enum<?> errorCode;

    public OrigoMobileKeysException(OrigoSecuredStorageErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public OrigoMobileKeysException(com.assaabloy.mobilekeys.api.MobileKeysException cause) {
        super(cause.getMessage(), cause);
        this.errorCode = null;
    }

    /** What caused the failure: the vendor SDK's message when it failed, else this exception's own. */
    public String getCauseMessage() {
        return getCause() != null ? getCause().getMessage() : getMessage();
    }

    public Enum<?> getErrorCode() {
        return errorCode;
    }
}
