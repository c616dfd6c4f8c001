package bar;

import android.view.View;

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
        // 1: dismissed by its action
        bar.dismiss(1);
    }
}
