/*
 * Declares how statistics events are passed on, sent at once, flushed, tagged with user and
 * session, and filtered.
 */
package com.selbevia.origo.statistics;

public interface StatisticsSink {

    void track(StatisticsEvent event);

    void trackNow(StatisticsEvent event);

    void flush();

    void setUserId(String userId);

    void setSessionId(String sessionId);

    void setEventFilter(StatisticsEvent.EventType eventType);
}
