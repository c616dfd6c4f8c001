/*
 * Holds the callback weakly, so a queued record does not keep its bar alive; duration is what
 * scheduleTimeout reads.
 */
package bar;

import java.lang.ref.WeakReference;

/**
 * A bar as {@link BarManager} queues it: its timeout and, held weakly, its callback.
 */
public final class BarRecord {

    public final WeakReference<BarCallback> callback;
    public int duration;

    public BarRecord(int duration, BarCallback callback) {
        this.callback = new WeakReference<>(callback);
        this.duration = duration;
    }
}
