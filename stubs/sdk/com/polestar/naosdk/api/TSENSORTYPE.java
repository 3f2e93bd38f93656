// Stand-in for the indoor-location SDK's sensor types (com.polestar.naosdk), which no registry serves: only the values the app names.
package com.polestar.naosdk.api;

public enum TSENSORTYPE {
    CELLID
}
