/*
 * Declares coroutine-style access to OrigoSdsEntity rows grouped by a string key. Every method
 * returns Object and delivers its typed result (rows, strings, counts or ids) through the
 * Continuation.
 */
package com.selbevia.origo.api.sds.internal;

import java.util.List;
import kotlin.coroutines.Continuation;

public interface SdsRepository {
    Object loadByKey(String key, Continuation<? super List<OrigoSdsEntity>> continuation);

    Object queryValue(int value, String key, Continuation<? super List<String>> continuation);

    Object deleteByKey(String key, Continuation<? super Integer> continuation);

    Object saveAll(OrigoSdsEntity[] entities, Continuation<? super List<Long>> continuation);

    Object updateValue(int value, String key, Continuation<? super Integer> continuation);
}
