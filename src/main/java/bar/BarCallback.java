package bar;

/**
 * What {@link BarManager} calls to put a bar on screen and to take it off again.
 */
public interface BarCallback {

    void show();

    /**
     * @param event why the bar goes: 1 its action was tapped, 2 its time ran out, 4 it makes way
     *              for the next one
     */
    void dismiss(int event);
}
