// Stand-in for the vendor mobile-keys SDK, which no registry serves: only the members the app calls.
package com.assaabloy.mobilekeys.api.hce;

/**
 * Holds the NFC settings a Builder collects; build() copies them, so later setter calls leave a
 * built configuration unchanged, and timeout stays 5000.
 */
public final class NfcConfiguration implements NfcParameters {
    private final Builder b;

    private NfcConfiguration(Builder builder) {
        b = builder;
    }

    @Override public AttemptNfcPredicate attemptNfcPredicate() { return b.predicate; }
    @Override public boolean attemptNfcWithScreenOff() { return b.screenOff; }
    @Override public int numberOfNfcTransactionsNeeded() { return b.transactions; }
    @Override public int timeout() { return b.timeout; }
    @Override public int transactionBackOff() { return b.backOff; }

    public static final class Builder {
        private AttemptNfcPredicate predicate;
        private boolean screenOff;
        private int transactions = 1;
        private int timeout = 5000;
        private int backOff;

        public Builder setAttemptNfcPredicate(AttemptNfcPredicate p) { predicate = p; return this; }
        public Builder unsafe_setAttemptNfcWithScreenOff(boolean s) { screenOff = s; return this; }
        public Builder setNumberOfNfcTransactionsNeeded(int n) { transactions = n; return this; }
        public Builder setTransactionBackOff(int ms) { backOff = ms; return this; }

        public NfcConfiguration build() {
            return new NfcConfiguration(new Builder().copy(this));
        }

        private Builder copy(Builder o) {
            predicate = o.predicate; screenOff = o.screenOff; transactions = o.transactions;
            timeout = o.timeout; backOff = o.backOff;
            return this;
        }
    }
}
