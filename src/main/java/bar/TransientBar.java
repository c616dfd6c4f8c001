/*
 * Wraps the given content in a FrameLayout and leaves showing to BarManager. managerCallback.show
 * attaches that view at the bottom of parent and animates the content in, while
 * managerCallback.dismiss detaches it and reports to onDismissed. isShownOrQueued and dismiss look
 * at the manager's current and next under its lock, matching records by managerCallback identity.
 */
package bar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;

import com.google.android.material.R;
import com.google.android.material.snackbar.ContentViewCallback;

/**
 * A bar at the bottom of a parent view that shows a message and an action. {@link BarManager}
 * shows and dismisses it through {@link #managerCallback}.
 */
public final class TransientBar {

    /**
     * Material theme attributes for the bar's button and text styles.
     */
    public static final int[] STYLE_ATTRS = {R.attr.snackbarButtonStyle, R.attr.snackbarTextViewStyle};

    // Holds the content as its child 0.
    public final ViewGroup view;
    public final AccessibilityManager accessibilityManager;
    public int duration;
    public boolean hasAction;

    private final ViewGroup parent;
    private final ContentViewCallback contentViewCallback;

    public final BarCallback managerCallback = new BarCallback() {
        @Override
        public void show() {
            // Gravity.BOTTOM only takes effect when parent lays out its children as a FrameLayout
            // does.
            parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            // Starts the content's entry animation with no delay, running over 250 ms.
            contentViewCallback.animateContentIn(0, 250);
        }

        @Override
        public void dismiss(int event) {
            parent.removeView(view);
            // Passes the same object that BarManager holds weakly, so the isCurrent check in
            // onDismissed matches it.
            BarManager.getInstance().onDismissed(this);
        }
    };

    public TransientBar(Context context, ViewGroup parent, View content, ContentViewCallback contentViewCallback) {
        this.parent = parent;
        this.contentViewCallback = contentViewCallback;
        view = new FrameLayout(context);
        // Dark behind the Material content's light text.
        view.setBackgroundColor(Color.rgb(0x32, 0x32, 0x32));
        view.addView(content);
        accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    public boolean isShownOrQueued() {
        BarManager manager = BarManager.getInstance();
        synchronized (manager.lock) {
            return manager.isCurrent(managerCallback) || manager.isNext(managerCallback);
        }
    }

    /**
     * Takes this bar off the screen, or out of the queue, with the given event.
     */
    public void dismiss(int event) {
        BarManager manager = BarManager.getInstance();
        synchronized (manager.lock) {
            // cancel ends in managerCallback.dismiss, which removes the view and promotes any
            // queued bar; a bar in neither slot is left as it is.
            if (manager.isCurrent(managerCallback))
                manager.cancel(manager.current, event);
            else if (manager.isNext(managerCallback))
                manager.cancel(manager.next, event);
        }
    }
}
