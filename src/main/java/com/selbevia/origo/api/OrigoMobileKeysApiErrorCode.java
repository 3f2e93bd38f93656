/*
 * Maps the HTTP status of an SDK backend answer to an outcome. Each endpoint method names its own
 * success status: 201 for redeeming an issuance token, 200 for the other two. Every other status
 * falls through to forFailure.
 */
package com.selbevia.origo.api;

/** Outcome of an SDK backend call, derived from the HTTP status of the answer. */
public enum OrigoMobileKeysApiErrorCode {
    SUCCESS,
    INVALID_REQUEST,
    UNAUTHORIZED,
    FORBIDDEN,
    NOT_FOUND,
    CONFLICT,
    SERVER_ERROR,
    NETWORK_ERROR,
    UNKNOWN_ERROR;

    public static OrigoMobileKeysApiErrorCode origoApiErrorCodeForRedeemIssuanceToken(int httpStatus) {
        return httpStatus == 201 ? SUCCESS : forFailure(httpStatus);
    }

    public static OrigoMobileKeysApiErrorCode origoApiErrorCodeForIsAppNameValid(int httpStatus) {
        return httpStatus == 200 ? SUCCESS : forFailure(httpStatus);
    }

    public static OrigoMobileKeysApiErrorCode origoApiErrorCodeForReaderPSNs(int httpStatus) {
        return httpStatus == 200 ? SUCCESS : forFailure(httpStatus);
    }

    /**
     * For example, 503 gives SERVER_ERROR, 302 or 422 gives UNKNOWN_ERROR, and a 200 from redeem
     * gives UNKNOWN_ERROR.
     */
    private static OrigoMobileKeysApiErrorCode forFailure(int httpStatus) {
        switch (httpStatus) {
            case -1: // no answer: the HTTP client's failure code
                return NETWORK_ERROR;
            case 400:
                return INVALID_REQUEST;
            case 401:
                return UNAUTHORIZED;
            case 403:
                return FORBIDDEN;
            case 404:
                return NOT_FOUND;
            case 409:
                return CONFLICT;
            default:
                // Anything unmatched from 500 up counts as a server fault.
                return httpStatus >= 500 ? SERVER_ERROR : UNKNOWN_ERROR;
        }
    }
}
