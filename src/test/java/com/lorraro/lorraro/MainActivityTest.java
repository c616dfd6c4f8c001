/*
 * Runs MainActivity under Robolectric and checks its WebView setup, page callbacks,
 * pull-to-refresh, back handling and the offline bar. Each test starts from a fresh activity whose
 * WebView client it drives directly. failOffline produces the bar by removing the active network
 * and reporting a failed load. The bar tests then read TransientBar's view and its BarManager
 * state through isShownOrQueued.
 */
package com.lorraro.lorraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.SnackbarContentLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import app.web.ChromeClient;
import app.web.MainWebViewClient;
import bar.TransientBar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // A failed sub-resource load: its only question, isForMainFrame, answers false.
    private static final WebResourceRequest SUBRESOURCE = (WebResourceRequest) Proxy.newProxyInstance(
            WebResourceRequest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);

    private MainActivity activity;
    private WebView webView;
    private ShadowWebView shadowWebView;
    /**
     * This is the client the activity installed, taken from the shadow so that tests can call its
     * callbacks directly.
     */
    private WebViewClient client;

    @Before
    public void start() {
        // setup runs the activity through create, start and resume, so its views and WebView are
        // ready.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.webView;
        shadowWebView = shadowOf(webView);
        client = shadowWebView.getWebViewClient();
    }

    /**
     * Reads a private field declared on SwipeRefreshLayout, so owner must be one; it is used for
     * the refresh listener and the spinner drawable.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = SwipeRefreshLayout.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    // Takes the connection away, then fails a load in the given activity's WebView.
    private static TransientBar failOffline(MainActivity activity) {
        // A null active network is how the shadow reports that there is no connection.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        shadowOf(activity.webView).getWebViewClient().onReceivedError(activity.webView, SUBRESOURCE, null);
        return activity.snackbar;
    }

    @Test
    public void startSetsUpTheWebViewAndLoadsTheStartUrl() {
        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(settings.getBuiltInZoomControls());
        // Zoom gestures are on while the on-screen zoom buttons are off.
        assertFalse(settings.getDisplayZoomControls());
        assertTrue(client instanceof MainWebViewClient);
        assertTrue(shadowWebView.getWebChromeClient() instanceof ChromeClient);
        assertEquals("https://app.tradeplace.example/", shadowWebView.getLastLoadedUrl());
    }

    @Test
    public void pageStartedShowsTheUrlAndHidesTheInputRowOnTradeplace() {
        client.onPageStarted(webView, "https://app.tradeplace.example/", null);
        assertEquals(View.GONE, activity.inputFields.getVisibility());
        webView.loadUrl("https://example.org/");
        client.onPageStarted(webView, "https://example.org/", null);
        assertEquals(View.VISIBLE, activity.inputFields.getVisibility());
        // Outside the start site the row reappears and the address field shows the page's URL.
        assertEquals("https://example.org/", activity.urlAddress.getText().toString());
    }

    @Test
    public void pageFinishedStopsTheSpinner() {
        // Refreshing is set first so the test can see onPageFinished turn it off.
        activity.swipeContainer.setRefreshing(true);
        client.onPageFinished(webView, "https://example.org/");
        assertFalse(activity.swipeContainer.isRefreshing());
    }

    @Test
    public void refreshReloadsThePageWithATealSpinner() throws ReflectiveOperationException {
        ((SwipeRefreshLayout.OnRefreshListener) field(activity.swipeContainer, "mListener")).onRefresh();
        assertEquals(1, shadowWebView.getReloadInvocations());
        CircularProgressDrawable spinner = (CircularProgressDrawable) field(activity.swipeContainer, "mProgress");
        // The first colour in the spinner's scheme is the app's teal.
        assertEquals(activity.getColor(R.color.teal), spinner.getColorSchemeColors()[0]);
    }

    @Test
    public void backGoesBackInHistoryElseFinishes() {
        // With history, back navigates the WebView and the activity stays; without history, back
        // finishes the activity.
        shadowWebView.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowWebView.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowWebView.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksStayInTheWebView() {
        // False means the WebView loads the link itself rather than handing it to another app.
        assertFalse(client.shouldOverrideUrlLoading(webView, SUBRESOURCE));
        // Only checks that a progress update goes through the chrome client without throwing.
        shadowWebView.getWebChromeClient().onProgressChanged(webView, 50);
    }

    @Test
    public void offlineErrorShowsOneBarThatStays() {
        // With the default connection in place, a failed load leaves snackbar null.
        client.onReceivedError(webView, SUBRESOURCE, null);
        assertNull(activity.snackbar);
        TransientBar bar = failOffline(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(content, bar.view.getParent());
        // The content sits as child 0 of the bar's FrameLayout, where TransientBar adds it.
        SnackbarContentLayout barContent = (SnackbarContentLayout) bar.view.getChildAt(0);
        assertEquals("اتصال برقرار نیست", barContent.getMessageView().getText().toString());
        assertEquals("فعال کردن", barContent.getActionView().getText().toString());
        // A second offline failure gives back the same bar object, and the content view still has
        // two children: its layout plus one bar.
        assertSame(bar, failOffline(activity));
        assertEquals(2, content.getChildCount());
        // After five minutes of main-looper time the bar is still shown or queued, so no timeout
        // has dismissed it.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(bar.isShownOrQueued());
    }

    @Test
    public void barActionOpensWirelessSettingsAndDismissesTheBar() {
        TransientBar bar = failOffline(activity);
        ((SnackbarContentLayout) bar.view.getChildAt(0)).getActionView().performClick();
        // The click starts the system wireless-settings screen.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // The same click also removes the bar's view and drops the bar from BarManager.
        assertNull(bar.view.getParent());
        assertFalse(bar.isShownOrQueued());
    }

    @Test
    public void aNewBarReplacesTheOneOnScreen() {
        TransientBar first = failOffline(activity);
        // A second activity, with its own content view, fails offline too.
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        TransientBar second = failOffline(other);
        // Showing the second bar takes the first off screen and out of BarManager, leaving only
        // the new one attached.
        assertNull(first.view.getParent());
        assertFalse(first.isShownOrQueued());
        assertSame(other.findViewById(android.R.id.content), second.view.getParent());
    }
}
