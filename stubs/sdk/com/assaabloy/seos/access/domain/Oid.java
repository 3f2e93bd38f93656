// Stand-in for the vendor's Seos credential API (com.assaabloy.seos), which no registry serves: only the members the app calls.
package com.assaabloy.seos.access.domain;

// An object identifier of a Seos credential, as its raw bytes.
public final class Oid {
    private final byte[] data;

    public Oid(byte[] data) {
        this.data = data.clone();
    }

    /** The bytes as upper-case hex, two digits each. */
    public String dataAsHex() {
        StringBuilder hex = new StringBuilder(data.length * 2);
        for (byte b : data) {
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.toString();
    }
}
