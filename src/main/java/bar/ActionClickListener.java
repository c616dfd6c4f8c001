/*
 * On each click the ActionListener runs before the dismissal, whose event, DISMISS_EVENT_ACTION,
 * TransientBar.dismiss hands on to BarManager.cancel.
 */
package bar;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import base.ActionListener;

/**
 * Runs a bar's action, then dismisses the bar.
 */
public final class ActionClickListener implements View.OnClickListener {

    private final TransientBar bar;
    private final ActionListener listener;

    public ActionClickListener(TransientBar bar, ActionListener listener) {
        this.bar = bar;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        listener.onClick(view);
        // This removes the bar's view and lets BarManager show any queued bar.
        bar.dismiss(Snackbar.Callback.DISMISS_EVENT_ACTION);
    }
}
