/*
 * Drives the shared BarManager with recording callbacks, advancing the main looper's clock, to
 * check the timeout path and records whose callback is gone.
 */
package bar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BarManagerTest {

    private final BarManager manager = BarManager.getInstance();
    private final List<String> calls = new ArrayList<>();

    /**
     * Logs show and dismiss, and reports dismissal back as TransientBar does, so the manager
     * advances.
     */
    private class Bar implements BarCallback {
        final String name;

        Bar(String name) { this.name = name; }

        @Override
        public void show() { calls.add(name + " shown"); }

        @Override
        public void dismiss(int event) {
            calls.add(name + " dismissed " + event);
            manager.onDismissed(this);
        }
    }

    /**
     * The manager is a singleton, so slots left by an earlier test are cleared first.
     */
    @Before
    public void clear() {
        manager.current = null;
        manager.next = null;
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aTimedBarIsDismissedWhenItRunsOutAndMinusTwoStays() {
        Bar timed = new Bar("timed"), kept = new Bar("kept");
        manager.next = new BarRecord(1000, timed);
        manager.showNext();
        idle(999);
        assertEquals(List.of("timed shown"), calls);
        // The 1000 ms timeout fires on the last millisecond; the handler cancels with
        // DISMISS_EVENT_TIMEOUT, which is logged as 2.
        idle(1);
        assertEquals(List.of("timed shown", "timed dismissed 2"), calls);
        // -2 is Snackbar.LENGTH_INDEFINITE, so no timeout is posted and the bar is still current a
        // minute later.
        manager.next = new BarRecord(-2, kept);
        manager.showNext();
        idle(60_000);
        assertEquals(kept, manager.current.callback.get());
    }

    @Test
    public void aRecordWhoseCallbackIsGoneCannotBeCancelledOrShown() {
        // A null referent makes get() return null, just as a collected callback would.
        BarRecord gone = new BarRecord(-2, null);
        assertFalse(manager.cancel(gone, 4));
        manager.next = gone;
        manager.showNext();
        assertNull(manager.current);
    }
}
