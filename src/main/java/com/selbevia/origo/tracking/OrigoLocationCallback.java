/*
 * A marker interface with no methods; implementing it requires no code.
 */
package com.selbevia.origo.tracking;

public interface OrigoLocationCallback {
}
