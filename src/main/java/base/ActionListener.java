/*
 * Acts on mode alone: mode 2 casts target to MainWebViewClient and starts the system
 * wireless-settings screen from that client's activity.
 */
package base;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import app.web.MainWebViewClient;

/**
 * A bar's action, chosen by mode: 2 opens the wireless settings from the activity of the
 * {@link MainWebViewClient} it is handed, so that the user can turn a connection on.
 */
public final class ActionListener implements View.OnClickListener {

    public final int mode;
    public final Object target;

    public ActionListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Other modes ignore the click; with mode 2, a target of any other type throws
        // ClassCastException.
        if (mode == 2)
            ((MainWebViewClient) target).activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
