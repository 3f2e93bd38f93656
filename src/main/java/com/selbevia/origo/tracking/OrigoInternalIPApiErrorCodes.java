package com.selbevia.origo.tracking;

/** Outcome of a call to the indoor-positioning backend, derived from the HTTP status of its answer. */
public enum OrigoInternalIPApiErrorCodes {
    SUCCESS,
    INVALID_REQUEST,
    UNAUTHORIZED,
    FORBIDDEN,
    NOT_FOUND,
    SERVER_ERROR,
    NETWORK_ERROR,
    UNKNOWN_ERROR;

    public static OrigoInternalIPApiErrorCodes fromHttpStatus(int httpStatus) {
        switch (httpStatus) {
            case 202: // the backend accepts the positioning data
                return SUCCESS;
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
            default:
                return httpStatus >= 500 ? SERVER_ERROR : UNKNOWN_ERROR;
        }
    }
}
