/*
 * Checks which start screen FirstActivity shows. With a network, the web fragment loads a fixed
 * start page behind a loading layout; without one, the game fragment opens in landscape. The tests
 * call the WebView's client and back presses directly, then idle the main looper so queued
 * fragment changes take effect before asserting. launch and shown are shared with
 * GameFragmentTest.
 */
package galtetra;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebFragmentTest {

    /**
     * Offline is simulated by clearing the active network info before the activity is built;
     * online keeps Robolectric's default network.
     */
    static ActivityController<FirstActivity> launch(boolean online) {
        if (!online) {
            ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(connectivityManager).setActiveNetworkInfo(null);
        }
        ActivityController<FirstActivity> controller = Robolectric.buildActivity(FirstActivity.class).setup();
        // Idling runs fragment work posted during setup, so callers see the screen that was
        // finally chosen.
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    /**
     * Returns whatever fragment occupies the container, or null if none is there.
     */
    static Object shown(FirstActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void assertGameShown(FirstActivity activity) {
        assertTrue(shown(activity) instanceof GameFragment);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void onlineLaunchShowsWebScreenLoadingUntilPageFinishes() {
        FirstActivity activity = launch(true).get();
        assertSame(activity.webFragment, shown(activity));
        WebView webView = activity.findViewById(R.id.webView);
        View loadLayout = activity.findViewById(R.id.loadLayout);
        // The start page is requested on launch, and the loading layout covers the hidden WebView
        // until the page finishes.
        assertEquals("https://203.0.113.10/start", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, loadLayout.getVisibility());
        assertNotEquals(View.VISIBLE, webView.getVisibility());

        // A finished page load is simulated by calling the client directly with the last loaded
        // URL.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, loadLayout.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void onlyTheForumAddressHandsOverToTheGameWhichStaysOnRecreate() {
        ActivityController<FirstActivity> controller = launch(true);
        FirstActivity activity = controller.get();
        WebView webView = activity.findViewById(R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // Both calls return false, so the WebView keeps loading in either case. The address
        // without a trailing slash leaves the web screen, while the same address with the slash
        // switches to the game.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://goodgame.ru/forum"));
        shadowOf(getMainLooper()).idle();
        assertSame(activity.webFragment, shown(activity));

        assertFalse(client.shouldOverrideUrlLoading(webView, "https://goodgame.ru/forum/"));
        shadowOf(getMainLooper()).idle();
        assertGameShown(activity);
        // After recreation the game fragment is still shown, so the switch survives a
        // configuration change.
        controller.recreate();
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(controller.get()) instanceof GameFragment);
    }

    @Test
    public void backGoesBackInWebHistoryThenFinishesAlsoOnRecreate() {
        // Recreating before pressing back checks that back handling still reaches the rebuilt web
        // view.
        FirstActivity activity = launch(true).recreate().get();
        WebView webView = activity.findViewById(R.id.webView);
        // With history available, back calls goBack exactly once and keeps the activity open;
        // without history, back finishes the activity.
        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineLaunchOpensGameInLandscapeWhereBackFinishes() {
        FirstActivity activity = launch(false).get();
        assertGameShown(activity);
        // On the game screen, back finishes the activity directly.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
