package environment;

import com.assaabloy.mobilekeys.api.tsm.Environment;

/** The back-end environment the SDK is configured for. */
public interface OrigoEnvironment extends Environment {
}
