package com.selbevia.origo.api.sds;

/** Errors of the SDK's secure storage. */
public enum OrigoSecuredStorageErrorCode {
    ORIGO_SDS_ENCRYPTION_ERROR
}
