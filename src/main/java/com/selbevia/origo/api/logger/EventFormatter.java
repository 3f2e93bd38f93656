/*
 * Contract for turning a timestamp, level, tag and message into text.
 */
package com.selbevia.origo.api.logger;

public interface EventFormatter {
    String format(long timeMillis, String level, String tag, String message);

    String formatTime(long timeMillis);
}
