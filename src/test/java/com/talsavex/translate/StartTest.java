/*
 * Robolectric tests of app start on SplashActivity, the agreement dialog, the banner flags, the
 * welcome screen after a return from the background, the cached remote config, RuleMatcher and the
 * guard thread. The main looper stays paused, so delayed posts only run when idle() or idleFor()
 * advances the clock. That is how the two-second start delay and the background timeout are
 * checked without real waiting. State such as the Once marks and prefs decides which start path a
 * test takes, so each test sets it before building the activity.
 */
package com.talsavex.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.huawei.hms.analytics.HiAnalytics;
import com.talsavex.translate.bean.BaseConfig;
import com.talsavex.translate.mvp.activity.SplashActivity;
import com.talsavex.translate.mvp.activity.WelcomeActivity2;
import com.talsavex.translate.utils.MetaTimeUtils;
import com.talsavex.translate.utils.RuleMatcher;

import constant.PrefKeys;

import java.time.Duration;

import jonathanfinerty.once.Once;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Start and agreement, welcome back, remote config, the guard.
 */
public class StartTest extends AppTestBase {

    @Test
    public void firstRunConfirmRunsSetupThenMainAfterTwoSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing is fetched before the agreement is confirmed.
        assertNull(app().getPrefString(PrefKeys.BASE_CONFIG, null));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(Once.beenDone("ys"));
        assertEquals("official", HiAnalytics.getInstance(app()).getChannel());
        waitFor(() -> app().getPrefString(PrefKeys.BASE_CONFIG, null) != null);
        // Setup has finished, but the two-second delay has not yet passed, so no activity has
        // started.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void cancelClosesWithoutSetup() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(Once.beenDone("ys"));
        // Even three seconds later the cancelled start has neither fetched the config nor started
        // anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(app().getPrefString(PrefKeys.BASE_CONFIG, null));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterStartWithBannerGoesThroughTheAdStandIn() {
        Once.markDone("ys");
        app().putBoolean("banner", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With the agreement already marked done, no dialog is shown.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void realUserPastTheExpiryTimeGetsTheBanner() {
        // An expiry time of 0 means any real user is past it.
        assertEquals(0, MetaTimeUtils.getExpireTime());
        app().putBoolean("realuser", true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The banner flag is set during the splash setup itself.
        assertTrue(app().getBoolean("banner", false));
    }

    @Test
    public void backFromBackgroundShowsWelcomeWhichClosesItself() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause().stop();
        // Idling one second past the configured back time makes the return count as long enough.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(BaseConfig.getInstance().getBackTime() + 1));
        main.restart().start().resume();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(WelcomeActivity2.class.getName(), intent.getComponent().getClassName());
        WelcomeActivity2 welcome = Robolectric.buildActivity(WelcomeActivity2.class, intent).setup().get();
        // The welcome screen finishes itself within two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void shortTimeAwayShowsNoWelcome() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause().stop();
        // Five seconds away is expected to stay under the configured back time, so no welcome
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        main.restart().start().resume();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void remoteConfigIsCachedAndItsRulesApply() {
        app().putPrefBoolean("realuser", true);
        app().putPrefString(PrefKeys.BASE_CONFIG, "{\"ad\":true,\"backTime\":5,\"ad_down\":false,\"hprat\":\"channel=official;ver<2\"}");
        // getInstance(true) reloads from the cached pref JSON. The rule "channel=official;ver<2"
        // holds for this app, so isNeedGood is true. "ad" true with a real user sets banner, and
        // "ad_down" false is stored as addown false.
        BaseConfig config = BaseConfig.getInstance(true);
        assertEquals(5, config.getBackTime());
        assertTrue(config.isNeedGood());
        assertEquals(app().getPackageName(), config.getPackgeName());
        assertTrue(app().getPrefBoolean("banner", false));
        assertFalse(app().getPrefBoolean("addown", true));
        assertEquals(1, config.getSp_gdt());
    }

    @Test
    public void ruleMatcherNeedsEveryCondition() {
        // '|' gives alternatives within one condition, so official matches.
        assertTrue(RuleMatcher.matches("channel=huawei|official"));
        assertFalse(RuleMatcher.matches("channel=huawei"));
        // ';' joins conditions that must all hold; ver=1 and ver>0 both hold for this app, while
        // ver>1 and ver<1 do not.
        assertTrue(RuleMatcher.matches("ver=1;ver>0"));
        assertFalse(RuleMatcher.matches("ver>1"));
        assertFalse(RuleMatcher.matches("channel=official;ver<1"));
    }

    @Test
    public void debugGuardRunsFromAppStart() {
        // No activity is built here, so a live thread with this name shows that it was started
        // with the application.
        assertTrue(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("SafeGuardThread") && t.isAlive()));
    }
}
