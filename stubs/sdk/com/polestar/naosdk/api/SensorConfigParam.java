// Stand-in for the indoor-location SDK's sensor settings (com.polestar.naosdk), which no registry serves. The app reads none of them.
package com.polestar.naosdk.api;

public final class SensorConfigParam {
}
