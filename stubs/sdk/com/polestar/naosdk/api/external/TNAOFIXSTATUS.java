// Stand-in for the indoor-location SDK's fix status (com.polestar.naosdk), which no registry serves.
package com.polestar.naosdk.api.external;

public enum TNAOFIXSTATUS {
    NAO_FIX_UNAVAILABLE,
    NAO_TEMPORARY_UNAVAILABLE,
    NAO_OUT_OF_SERVICE,
    NAO_FIX_AVAILABLE
}
