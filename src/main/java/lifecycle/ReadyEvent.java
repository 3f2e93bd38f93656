/*
 * A statistics event whose type is READY; the constructor takes nothing else.
 */
package lifecycle;

import com.selbevia.origo.statistics.BaseStatisticsEvent;

/** The SDK's ready event. */
public final class ReadyEvent extends BaseStatisticsEvent {
    public ReadyEvent() {
        super(EventType.READY);
    }
}
