// Stand-in for the indoor-location SDK's error codes (com.polestar.naosdk), which no registry serves.
package com.polestar.naosdk.api.external;

public enum NAOERRORCODE {
    GENERIC_ERROR,
    INVALID_API_KEY,
    SYNCHRONIZATION_FAILED
}
