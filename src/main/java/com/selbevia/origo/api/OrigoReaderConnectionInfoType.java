package com.selbevia.origo.api;

/**
 * The kind of reader-connection information an HCE session reports to its listener
 * (nfc.hce.HceSessionListener). No caller names a value, so the type holds none.
 */
public enum OrigoReaderConnectionInfoType {
}
