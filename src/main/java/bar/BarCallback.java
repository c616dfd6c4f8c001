/*
 * Implemented once per bar; the dismiss implementations shown call BarManager.onDismissed so that
 * the queue moves on.
 */
package bar;

/**
 * What {@link BarManager} calls to put a bar on screen and to take it off again.
 */
public interface BarCallback {

    void show();

    /**
     * @param event why the bar goes: one of Snackbar.Callback's DISMISS_EVENT_ values
     */
    void dismiss(int event);
}
