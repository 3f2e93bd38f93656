// Stand-in for the indoor-location SDK's sensor observer (com.polestar.naosdk), which no registry serves: only the members the app calls.
package com.polestar.naosdk.api;

// Receives what a sensor measured: the sensor's type and its measurement.
public interface ISensorObserver {
    void notifyOfNewData(TSENSORTYPE type, String data);
}
