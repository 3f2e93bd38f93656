// Stand-in for the vendor's Seos credential API (com.assaabloy.seos), which no registry serves: only the members the app calls.
package com.assaabloy.seos.access.domain;

// What a reader authenticated in a session: the last object identifier, or null when none was.
public final class AuthenticationInfo {
    private final Oid lastAuthenticatedOid;

    public AuthenticationInfo(Oid lastAuthenticatedOid) {
        this.lastAuthenticatedOid = lastAuthenticatedOid;
    }

    public Oid lastAuthenticatedOid() {
        return lastAuthenticatedOid;
    }
}
