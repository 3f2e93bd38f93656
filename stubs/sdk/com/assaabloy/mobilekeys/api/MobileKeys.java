// Stand-in for the vendor mobile-keys SDK, which no registry serves: only the members the app calls.
package com.assaabloy.mobilekeys.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

// The endpoint and its key store, kept in the app's private storage so they survive a restart.
// Keys issued by the back end arrive through addMobileKey.
public final class MobileKeys {
    private static final String API_VERSION = "stand-in 1";
    private final SharedPreferences store;

    MobileKeys(Context context, ApiConfiguration configuration) {
        store = context.getSharedPreferences("mobilekeys-" + configuration.applicationId(), Context.MODE_PRIVATE);
    }

    /**
     * Unlike the real SDK, which redeems the invitation code with its back end, this stub only
     * rejects a blank code and stores a locally made random endpoint id, so any non-blank code
     * succeeds.
     */
    public synchronized void endpointSetup(String invitationCode) throws MobileKeysException {
        if (invitationCode == null || invitationCode.trim().isEmpty()) {
            throw new MobileKeysException("invalid invitation code");
        }
        store.edit().putString("endpoint", UUID.randomUUID().toString()).apply();
    }

    public synchronized boolean isEndpointSetupComplete() {
        return store.contains("endpoint");
    }

    public synchronized EndpointInfo getEndpointInfo() throws MobileKeysException {
        String id = store.getString("endpoint", null);
        if (id == null) {
            throw new MobileKeysException("endpoint is not set up");
        }
        return new EndpointInfo(id, API_VERSION);
    }

    public synchronized List<MobileKey> listMobileKeys() {
        List<MobileKey> keys = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(store.getString("keys", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject key = array.getJSONObject(i);
                JSONObject slots = key.getJSONObject("metadata");
                Map<Integer, byte[]> metadata = new TreeMap<>();
                for (Iterator<String> it = slots.keys(); it.hasNext(); ) {
                    String slot = it.next();
                    metadata.put(Integer.valueOf(slot), Base64.decode(slots.getString(slot), Base64.NO_WRAP));
                }
                keys.add(new MobileKey(key.getString("id"), metadata,
                        key.has("begin") ? key.getLong("begin") : null, key.has("end") ? key.getLong("end") : null));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return keys;
    }

    public synchronized void addMobileKey(MobileKey key) throws MobileKeysException {
        if (!isEndpointSetupComplete()) {
            throw new MobileKeysException("endpoint is not set up");
        }
        removeMobileKey(key.getIdentifier());
        try {
            JSONObject slots = new JSONObject();
            for (Map.Entry<Integer, byte[]> e : key.metadata().entrySet()) {
                slots.put(String.valueOf(e.getKey()), Base64.encodeToString(e.getValue(), Base64.NO_WRAP));
            }
            JSONArray array = new JSONArray(store.getString("keys", "[]"));
            array.put(new JSONObject().put("id", key.getIdentifier()).put("metadata", slots)
                    .putOpt("begin", key.getBeginDate()).putOpt("end", key.getEndDate()));
            store.edit().putString("keys", array.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // The endpoint is torn down: its registration and every key go.
    public synchronized void unregisterEndpoint() throws MobileKeysException {
        if (!isEndpointSetupComplete()) {
            throw new MobileKeysException("endpoint is not set up");
        }
        store.edit().remove("endpoint").remove("keys").apply();
    }

    public synchronized void removeMobileKey(String identifier) {
        try {
            JSONArray array = new JSONArray(store.getString("keys", "[]"));
            JSONArray kept = new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                if (!array.getJSONObject(i).getString("id").equals(identifier)) {
                    kept.put(array.getJSONObject(i));
                }
            }
            store.edit().putString("keys", kept.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
