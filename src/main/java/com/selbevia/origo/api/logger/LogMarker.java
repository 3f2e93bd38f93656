/*
 * Empty marker interface that declares no methods.
 */
package com.selbevia.origo.api.logger;

public interface LogMarker {
}
