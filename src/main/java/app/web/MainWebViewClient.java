/*
 * Handles page-lifecycle callbacks for MainActivity's WebView and writes results back into the
 * activity's public fields. When a page starts, it shows or hides the input row depending on the
 * URL and copies the current URL into the address text. When a page finishes, it stops the
 * pull-to-refresh spinner. When a load fails with no usable network, it builds one indefinite bar
 * with an action button and queues it with the shared BarManager. It stores that bar in
 * activity.snackbar, so while it is shown or queued a later error does not create another.
 */
package app.web;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.lorraro.lorraro.MainActivity;
import com.lorraro.lorraro.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import bar.ActionClickListener;
import bar.BarCallback;
import bar.BarManager;
import bar.BarRecord;
import bar.TransientBar;

import base.ActionListener;

public final class MainWebViewClient extends WebViewClient {

    /**
     * This is the owner whose views are updated. MainActivity assigns every view field before it
     * attaches this client and loads a URL, so no callback sees a null view.
     */
    public final MainActivity activity;

    public MainWebViewClient(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning false lets the WebView load each requested URL itself, so navigation never
        // leaves this view.
        return false;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // This runs after every finished load, including reloads started by a swipe, so the
        // refresh indicator always stops.
        activity.swipeContainer.setRefreshing(false);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The input row is hidden for any URL containing "tradeplace" and shown for every other
        // URL. The start page loaded by MainActivity contains that word, so the row starts out
        // hidden.
        activity.inputFields.setVisibility(url.contains("tradeplace") ? View.GONE : View.VISIBLE);
        // The text comes from the WebView's own current URL at this moment, not from the url
        // argument.
        activity.urlAddress.setText(activity.webView.getUrl());
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Check whether the device has a network connection
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This returns null when there is no default network, which is why the next line checks
        // for null first.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnectedOrConnecting();
        if (!isConnected) {
            // Show snackbar with an action button
            if (activity.snackbar == null || !activity.snackbar.isShownOrQueued()) {
                // Find a parent for the snackbar: a CoordinatorLayout, the content frame or the topmost FrameLayout
                ViewGroup parentGroup = null;
                // The search starts at the failing WebView and climbs its parents. For example, a
                // WebView in a plain FrameLayout inside the content frame ends at the content
                // frame.
                View candidate = view;
                do {
                    if (candidate instanceof CoordinatorLayout) {
                        parentGroup = (ViewGroup) candidate;
                        break;
                    }
                    if (candidate instanceof FrameLayout) {
                        if (candidate.getId() == android.R.id.content) {
                            parentGroup = (ViewGroup) candidate;
                            break;
                        }
                        // A FrameLayout without the content id is only remembered. Any higher
                        // FrameLayout overwrites it, so the topmost one wins if no better match
                        // appears.
                        parentGroup = (ViewGroup) candidate;
                    }
                    if (candidate != null) {
                        ViewParent parent = candidate.getParent();
                        // A parent that is not a View, such as the window root, ends the walk.
                        candidate = parent instanceof View ? (View) parent : null;
                    }
                } while (candidate != null);
                // This exception propagates out of onReceivedError when the WebView has no
                // FrameLayout or CoordinatorLayout ancestor.
                if (parentGroup == null)
                    throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");

                Context context = parentGroup.getContext();
                LayoutInflater inflater = LayoutInflater.from(context);
                TypedArray styleAttrs = context.obtainStyledAttributes(TransientBar.STYLE_ATTRS);
                // Both style attributes must resolve to pick the Material layout; otherwise the
                // design layout is inflated. The TypedArray must be recycled once it has been
                // read.
                int buttonStyle = styleAttrs.getResourceId(0, -1);
                int textViewStyle = styleAttrs.getResourceId(1, -1);
                styleAttrs.recycle();
                SnackbarContentLayout content = (SnackbarContentLayout) inflater.inflate(buttonStyle != -1 && textViewStyle != -1
                        ? R.layout.mtrl_layout_snackbar_include
                        : R.layout.design_layout_snackbar_include, parentGroup, false);
                TransientBar snackbar = new TransientBar(context, parentGroup, content, content);
                content.getMessageView().setText("اتصال برقرار نیست");
                // The timeout starts as indefinite and changes only in the adjustment block below,
                // which this fixed duration skips.
                int timeout = Snackbar.LENGTH_INDEFINITE;
                snackbar.duration = Snackbar.LENGTH_INDEFINITE;
                // The bar is stored before it is queued, so the check above sees it on the very
                // next error.
                activity.snackbar = snackbar;

                ActionListener actionListener = new ActionListener(2, this);
                Button actionView = content.getActionView();
                String actionText = "فعال کردن";
                // The action button is shown only for non-empty text. With this fixed text, it is
                // visible and its clicks go through ActionClickListener to actionListener.
                if (!TextUtils.isEmpty(actionText)) {
                    snackbar.hasAction = true;
                    actionView.setVisibility(View.VISIBLE);
                    actionView.setText(actionText);
                    actionView.setOnClickListener(new ActionClickListener(snackbar, actionListener));
                } else {
                    actionView.setVisibility(View.GONE);
                    actionView.setOnClickListener(null);
                    snackbar.hasAction = false;
                }

                BarManager manager = BarManager.getInstance();
                int duration = snackbar.duration;
                // With LENGTH_INDEFINITE this adjustment is skipped and timeout stays so. Otherwise API
                // 29+ uses the system's recommended timeout. Below 29, a bar with an action under
                // touch exploration stays indefinite, so it does not vanish before it can be reached.
                if (duration != Snackbar.LENGTH_INDEFINITE) {
                    AccessibilityManager accessibilityManager = snackbar.accessibilityManager;
                    boolean hasAction = snackbar.hasAction;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        timeout = accessibilityManager.getRecommendedTimeoutMillis(duration,
                                (hasAction ? AccessibilityManager.FLAG_CONTENT_CONTROLS : 0)
                                        | AccessibilityManager.FLAG_CONTENT_ICONS | AccessibilityManager.FLAG_CONTENT_TEXT);
                    } else if (!hasAction || !accessibilityManager.isTouchExplorationEnabled()) {
                        timeout = duration;
                    }
                }
                BarCallback callback = snackbar.managerCallback;
                // The record's fields and the manager's current and next slots are changed
                // together under the manager's lock.
                synchronized (manager.lock) {
                    if (manager.isCurrent(callback)) {
                        BarRecord current = manager.current;
                        current.duration = timeout;
                        // Pending messages tied to the current record are dropped before its
                        // timeout is rescheduled with the new duration.
                        manager.handler.removeCallbacksAndMessages(current);
                        manager.scheduleTimeout(current);
                    } else {
                        // If this bar is already waiting as next, only its duration is updated;
                        // otherwise a new record replaces whatever was next.
                        if (manager.isNext(callback)) {
                            manager.next.duration = timeout;
                        } else {
                            manager.next = new BarRecord(timeout, callback);
                        }
                        BarRecord current = manager.current;
                        // Only when there is no current record, or cancelling it returns false, is
                        // current cleared and the next record shown from here.
                        if (current == null || !manager.cancel(current, Snackbar.Callback.DISMISS_EVENT_CONSECUTIVE)) {
                            manager.current = null;
                            manager.showNext();
                        }
                    }
                }
            }
        }
        // The default error handling runs for every error, whether or not a bar was built.
        super.onReceivedError(view, request, error);
    }

}
