/*
 * Holds the builder that collects the two SDK timeouts and creates NetworkParameters from them.
 */
package network;

/** Builds the SDK's NetworkParameters. */
public final class NetworkConfig {
    private NetworkConfig() {
    }

    /**
     * A timeout never set stays 0 in the built parameters; each setter returns the builder so
     * calls can chain.
     */
    public static class NetworkParametersBuilder {
        private int connectionTimeout;
        private int packetTimeout;

        public NetworkParametersBuilder withConnectionTimeout(int timeout) {
            connectionTimeout = timeout;
            return this;
        }

        public NetworkParametersBuilder withPacketTimeout(int timeout) {
            packetTimeout = timeout;
            return this;
        }

        public NetworkParameters build() {
            return new NetworkParameters(connectionTimeout, packetTimeout);
        }
    }
}
