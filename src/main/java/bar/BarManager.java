/*
 * Shows bars one at a time through a process-wide singleton. showNext promotes next and calls
 * show, and scheduleTimeout posts a main-looper message carrying the record. Either that message
 * or a cancel then calls dismiss, which is expected to call onDismissed so the queue advances.
 * showNext and cancel take no lock themselves, so their callers must hold lock.
 */
package bar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.material.snackbar.Snackbar;

/**
 * Keeps one bar on screen at a time: the current one and, waiting behind it, the next. Both are
 * read and changed only while holding {@link #lock}.
 */
public final class BarManager {

    private static BarManager instance;

    public final Object lock = new Object();
    public BarRecord current;
    public BarRecord next;
    // Its messages carry the BarRecord whose time has run out.
    public final Handler handler = new Handler(Looper.getMainLooper(), message -> {
        BarRecord record = (BarRecord) message.obj;
        synchronized (lock) {
            // A message whose record was already replaced is ignored. Java monitors are reentrant,
            // so dismiss can call back into onDismissed under this same lock without deadlock.
            if (record == current || record == next)
                cancel(record, Snackbar.Callback.DISMISS_EVENT_TIMEOUT);
        }
        return true;
    });

    public static synchronized BarManager getInstance() {
        if (instance == null)
            instance = new BarManager();
        return instance;
    }

    public boolean isCurrent(BarCallback callback) {
        // Matches by identity against the weakly held callback; a callback that has been collected
        // never matches.
        return current != null && callback != null && current.callback.get() == callback;
    }

    public boolean isNext(BarCallback callback) {
        return next != null && callback != null && next.callback.get() == callback;
    }

    /**
     * A duration of LENGTH_INDEFINITE stays until dismissed; any other is dismissed once that many
     * milliseconds have passed.
     */
    public void scheduleTimeout(BarRecord record) {
        // The record is both the message's obj, which the handler reads, and the token cancel
        // removes by; a duration of 1000 fires after one second.
        if (record.duration != Snackbar.LENGTH_INDEFINITE)
            handler.sendMessageDelayed(Message.obtain(handler, 0, record), record.duration);
    }

    /**
     * Dismisses the record's bar with the given event; false when its callback is gone.
     */
    public boolean cancel(BarRecord record, int event) {
        BarCallback callback = record.callback.get();
        if (callback == null)
            return false;
        // A pending timeout is dropped first so it cannot dismiss this record a second time.
        handler.removeCallbacksAndMessages(record);
        callback.dismiss(event);
        return true;
    }

    /**
     * Makes the next record current and shows its bar.
     */
    public void showNext() {
        current = next;
        next = null;
        BarCallback callback = current == null ? null : current.callback.get();
        // A missing or collected callback leaves nothing to show, so current is cleared rather
        // than left holding a dead record.
        if (callback == null) {
            current = null;
            return;
        }
        callback.show();
        scheduleTimeout(current);
    }

    /**
     * Called once a bar has left the screen: when it was current, the next one shows.
     */
    public void onDismissed(BarCallback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                current = null;
                showNext();
            } else if (isNext(callback))
                next = null;
        }
    }
}
