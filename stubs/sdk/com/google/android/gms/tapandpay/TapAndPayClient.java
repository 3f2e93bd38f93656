// Stand-in for the phone wallet's tap-and-pay client (com.google.android.gms.tapandpay), which no registry serves.
// The wallet (active unless set otherwise) holds the cards it is given (addCard) and lists or removes them;
// getLinkingToken answers with a token bound to the asking application, and fails as the real API does when
// there is no active wallet.
package com.google.android.gms.tapandpay;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class TapAndPayClient {
    static final TapAndPayClient WALLET = new TapAndPayClient();

    private final Map<String, String> cards = new LinkedHashMap<>();
    private final Map<String, String> linkingTokens = new LinkedHashMap<>();
    private boolean active = true;

    private TapAndPayClient() {
    }

    public synchronized void setActiveWallet(boolean active) {
        this.active = active;
    }

    public synchronized Task<String> getLinkingToken(String applicationId) {
        if (!active) {
            return Tasks.forException(new ApiException(new Status(TapAndPay.TAP_AND_PAY_NO_ACTIVE_WALLET)));
        }
        String token = linkingTokens.get(applicationId);
        if (token == null) {
            token = UUID.randomUUID().toString();
            linkingTokens.put(applicationId, token);
        }
        return Tasks.forResult(token);
    }

    /** Keeps the card under its id; a wallet that is not active takes no card. */
    public synchronized boolean addCard(String cardId, String data) {
        if (!active) {
            return false;
        }
        cards.put(cardId, data);
        return true;
    }

    public synchronized boolean removeCard(String cardId) {
        return cards.remove(cardId) != null;
    }

    public synchronized boolean hasCard(String cardId) {
        return cards.containsKey(cardId);
    }

    public synchronized List<String> listCards() {
        return new ArrayList<>(cards.keySet());
    }
}
