/*
 * A statistics event carrying the INIT type, built with no arguments.
 */
package lifecycle;

import com.selbevia.origo.statistics.BaseStatisticsEvent;

/** The SDK's init event. */
public final class InitEvent extends BaseStatisticsEvent {
    public InitEvent() {
        super(EventType.INIT);
    }
}
