/*
 * Immutable pair of timeouts handed to the mobile keys SDK through its NetworkParameters
 * interface.
 */
package network;

/** The SDK's network timeouts (milliseconds), built with NetworkConfig.NetworkParametersBuilder. */
public final class NetworkParameters implements com.assaabloy.mobilekeys.api.NetworkParameters {
    private final int connectionTimeout;
    private final int packetTimeout;

    /**
     * Package-private, so outside the network package instances come from NetworkConfig's builder.
     */
    NetworkParameters(int connectionTimeout, int packetTimeout) {
        this.connectionTimeout = connectionTimeout;
        this.packetTimeout = packetTimeout;
    }

    @Override
    public int connectionTimeout() {
        return connectionTimeout;
    }

    @Override
    public int packetTimeout() {
        return packetTimeout;
    }
}
