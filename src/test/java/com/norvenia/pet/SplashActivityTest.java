/*
 * Robolectric tests that drive SplashActivity through its startup paths: the first-use privacy
 * dialog, agreeing or declining, the remote "showAD" value on or off, and a splash ad that is
 * shown, skipped, timed out or fails to load. The tests share the "isFirstUse" preferences and the
 * main looper's virtual clock, and the helpers advance that clock by hand. Static mocks of
 * UMRemoteConfig, TTAdManagerHolder and MobclickAgent sit in try-with-resources blocks, so each
 * mock ends before the next test.
 */
package com.norvenia.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.UMRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private SplashActivity splash;

    /**
     * The flag must be committed before buildActivity, because setup runs onCreate, which decides
     * whether to show the dialog. With returning true, the stored flag is false.
     */
    private void start(boolean returning) {
        preferences().edit().putBoolean("isFirstUse", !returning).commit();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits the 2000 ms after which the dialog or the ad step has begun.
        idle(2000);
    }

    /**
     * Advances the virtual clock, running every main-looper task that falls due. With 0 ms it runs
     * only tasks already due, such as posted callbacks.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("isFirstUse", Context.MODE_PRIVATE);
    }

    /** Makes the remote "showAD" answer "false" until closed. */
    private static MockedStatic<UMRemoteConfig> adsOff() {
        UMRemoteConfig config = mock(UMRemoteConfig.class);
        when(config.getConfigValue("showAD")).thenReturn("false");
        MockedStatic<UMRemoteConfig> remote = mockStatic(UMRemoteConfig.class);
        remote.when(UMRemoteConfig::getInstance).thenReturn(config);
        return remote;
    }

    private PrivacyDialog dialog() {
        // The cast expects the most recently shown dialog to be the PrivacyDialog.
        return (PrivacyDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Either button must both dismiss the dialog and store isFirstUse as false. The default of
     * true makes a missing key fail the check.
     */
    private void click(int buttonId) {
        dialog().findViewById(buttonId).performClick();
        assertFalse(dialog().isShowing());
        assertFalse(preferences().getBoolean("isFirstUse", true));
    }

    private FrameLayout adContainer() {
        return splash.findViewById(R.id.tt_splash_express_container);
    }

    /**
     * Runs the posted ad-load callback first. The container must then hold exactly one child, the
     * splash view, and no activity may have started.
     */
    private void assertAdShown() {
        idle(0);
        assertEquals(1, adContainer().getChildCount());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    private static View content(Activity activity) {
        // Child 0 of android.R.id.content is the view the activity passed to setContentView.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private Intent assertOpenedMain() {
        // getNextStartedActivity removes the intent it returns, so call this once per started
        // activity.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void appStartReadsShowAdFromDefaults() {
        // Without a mock, the remote default for "showAD" must be "true".
        assertTrue(RuntimeEnvironment.getApplication() instanceof SplashApplication);
        assertEquals("true", UMRemoteConfig.getInstance().getConfigValue("showAD"));
    }

    @Test
    public void splashShowsItsImageAndMovesOnAfterTwoSeconds() {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.findViewById(R.id.splash_holder).isShown());
        // Starting the activity itself takes a few frames of the main looper's clock.
        idle(1900);
        // The dialog is absent at 1900 ms and shown by 2000 ms, which pins the splash delay.
        assertNull(ShadowDialog.getLatestDialog());
        idle(100);
        assertTrue(dialog().isShowing());
    }

    @Test
    public void firstUseShowsPrivacyDialogThatBackCannotCancel() {
        start(false);
        assertEquals("使用须知", ((TextView) dialog().findViewById(R.id.privacy_title)).getText().toString());
        Spanned message = (Spanned) ((TextView) dialog().findViewById(R.id.privacy_message)).getText();
        ForegroundColorSpan[] colours = message.getSpans(0, message.length(), ForegroundColorSpan.class);
        // Checks that the first two colour spans cover the two agreement titles.
        assertEquals("《用户协议》", message.subSequence(message.getSpanStart(colours[0]), message.getSpanEnd(colours[0])).toString());
        assertEquals("《隐私政策》", message.subSequence(message.getSpanStart(colours[1]), message.getSpanEnd(colours[1])).toString());
        assertEquals("同意", ((TextView) dialog().findViewById(R.id.privacy_confirm)).getText().toString());
        assertEquals("不同意", ((TextView) dialog().findViewById(R.id.privacy_cancel)).getText().toString());
        // Back leaves the dialog showing, so only the buttons close it.
        dialog().onBackPressed();
        assertTrue(dialog().isShowing());
    }

    @Test
    public void agreeWithAdsOnShowsSplashAd() {
        start(false);
        click(R.id.privacy_confirm);
        assertAdShown();
    }

    @Test
    public void agreeWithAdsOffOpensMain() {
        try (MockedStatic<UMRemoteConfig> remote = adsOff()) {
            start(false);
            click(R.id.privacy_confirm);
            assertOpenedMain();
        }
    }

    @Test
    public void declineStoresFlagAndStillShowsSplashAd() {
        start(false);
        click(R.id.privacy_cancel);
        assertAdShown();
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        start(false);
        TextView messageView = dialog().findViewById(R.id.privacy_message);
        assertTrue(messageView.getMovementMethod() instanceof LinkMovementMethod);
        Spanned message = (Spanned) messageView.getText();
        String[] aids = {"1", "0"};
        for (int i = 0; i < 2; i++) {
            // Looks up the link span at a single character offset into the message: 117–118 for i
            // = 0 and 124–125 for i = 1. Changing the text before the links moves these offsets.
            message.getSpans(117 + 7 * i, 118 + 7 * i, ClickableSpan.class)[0].onClick(messageView);
            Intent page = shadowOf(splash).getNextStartedActivity();
            assertTrue(page.getStringExtra("url").endsWith("/artcile?aid=" + aids[i]));
            // Replays the intent that the span started into FullWebView, to check that it loads
            // that exact url with JavaScript on.
            WebView webView = (WebView) content(Robolectric.buildActivity(FullWebView.class, page).setup().get());
            assertEquals(page.getStringExtra("url"), shadowOf(webView).getLastLoadedUrl());
            assertTrue(webView.getSettings().getJavaScriptEnabled());
        }
    }

    @Test
    public void returningUserWithAdsOnGetsSplashAdWithoutDialog() {
        start(true);
        assertNull(ShadowDialog.getLatestDialog());
        assertAdShown();
    }

    @Test
    public void returningUserWithAdsOffOpensMainAndBackDoesNothing() {
        try (MockedStatic<UMRemoteConfig> remote = adsOff()) {
            start(true);
            assertNull(ShadowDialog.getLatestDialog());
            Intent next = assertOpenedMain();
            assertTrue(content(Robolectric.buildActivity(MainActivity.class, next).setup().get()).isShown());
        }
        // This runs after the mock is closed and without advancing the clock, so back is pressed
        // during the splash delay and must not finish the activity.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
    }

    @Test
    public void skippingTheSplashAdOpensMain() {
        start(true);
        // A tap on the placeholder view removes its timer and calls onAdSkip.
        adContainer().getChildAt(0).performClick();
        assertOpenedMain();
    }

    @Test
    public void splashAdEndsByItselfAndOpensMain() {
        start(true);
        // The placeholder's 3000 ms timer starts when its view attaches during start. After 2900
        // ms nothing has opened, and 100 ms more fires onAdTimeOver.
        idle(2900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(100);
        assertOpenedMain();
    }

    @Test
    public void adLoadErrorOrTimeoutOpensMain() {
        // Each pass opens its own static mock and starts a new splash, covering the error path and
        // then the timeout path.
        for (boolean timeout : new boolean[] {false, true}) {
            // Unlike the SDK's loader, which posts its result, this stub calls the listener at
            // once, inside loadSplashAd.
            TTAdNative adNative = (slot, listener, millis) -> {
                if (timeout) {
                    listener.onTimeout();
                } else {
                    listener.onError(40001, "no ad");
                }
            };
            try (MockedStatic<TTAdManagerHolder> holder = mockStatic(TTAdManagerHolder.class)) {
                // The TTAdManager lambda is createAdNative, and it returns the stub loader for any
                // context.
                holder.when(TTAdManagerHolder::get).thenReturn((TTAdManager) context -> adNative);
                start(true);
                assertOpenedMain();
            }
        }
    }

    @Test
    public void splashReportsResumeAndPauseToAnalytics() {
        // CALLS_REAL_METHODS keeps the agent's real behaviour while recording calls, so verify can
        // check that resume and then pause were reported with this activity.
        try (MockedStatic<MobclickAgent> agent = mockStatic(MobclickAgent.class, CALLS_REAL_METHODS)) {
            splash = Robolectric.buildActivity(SplashActivity.class).setup().pause().get();
            agent.verify(() -> MobclickAgent.onResume(splash));
            agent.verify(() -> MobclickAgent.onPause(splash));
        }
    }
}
