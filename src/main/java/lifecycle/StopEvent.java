/*
 * A statistics event tagged STOP, created with no further data.
 */
package lifecycle;

import com.selbevia.origo.statistics.BaseStatisticsEvent;

/** The SDK's stop event. */
public final class StopEvent extends BaseStatisticsEvent {
    public StopEvent() {
        super(EventType.STOP);
    }
}
