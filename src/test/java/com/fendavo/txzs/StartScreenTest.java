/*
 * Tests the start screen and the per-device save record behind it. It covers the coin count, the
 * daily greeting and reward, and tool boxes that open a popup while locked. It also covers the
 * coin check before a game starts, the offer wall and its install reward, unlock bits and bonus
 * coins, separate records per device, and the offer wall SDK facade. Most tests launch through
 * Play on a fresh device id so that a new record opens. Coins and flags are read and set directly
 * through value's Jni methods.
 */
package com.fendavo.txzs;

import static com.fendavo.global.Play.click;
import static com.fendavo.global.Play.idle;
import static com.fendavo.global.Play.launch;
import static com.fendavo.global.Play.nextScreen;
import static com.fendavo.global.Play.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fendavo.global.DailyCoins;
import com.fendavo.global.Play;
import com.fendavo.global.run;
import com.fendavo.global.value;
import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.activity.OfferAppActivity;
import com.nd.dianjin.other.dn;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    /**
     * Index i holds tool i+1's box, so box() accepts only 0 to 6.
     */
    private static final int[] TOOLS = {R.id.tool1, R.id.tool2, R.id.tool3, R.id.tool4, R.id.tool5, R.id.tool6, R.id.tool7};

    private static String text(main activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static CheckBox box(main activity, int tool) {
        return (CheckBox) activity.findViewById(TOOLS[tool]);
    }

    private static int white(main activity) {
        return activity.getResources().getColor(R.color.WHITE);
    }

    /**
     * The greeting popup comes after a delay, and 500 ms of looper time is enough for it to show.
     */
    private static void greet() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * A package-added broadcast, as the offer wall's install watcher gets it, with a reward or none.
     * Robolectric gives manifest receivers the filter's actions only, so the broadcast carries no
     * package data.
     */
    private static void install(Float reward) {
        // The intent carries no package data, so only the reward extra varies between calls.
        Intent intent = new Intent(Intent.ACTION_PACKAGE_ADDED);
        if (reward != null)
            intent.putExtra("reward", reward.floatValue());
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        idle();
    }

    @Test
    public void startScreenShowsCoinsAndFiveToolsAndStartsTheCore() {
        // A null device id ends in the fixed id asserted below.
        main activity = launch(null).get();
        assertEquals("111111111111111", value.deviceId);
        assertTrue(value.screenWidth >= value.screenHeight);
        assertEquals("Coins: 3", text(activity, R.id.money));
        // The first five tools are shown; the last two are INVISIBLE, so they still take layout
        // space.
        for (int i = 0; i < 7; i++)
            assertEquals(i < 5 ? View.VISIBLE : View.INVISIBLE, box(activity, i).getVisibility());
        // Launching alone does not show the floating offer view.
        assertFalse(dn.a(activity).shown);
        Play.waitFor(() -> value.coreThread.audioPlayer != null);
    }

    @Test
    public void dailyRewardGreetsWithThreeCoinsThenOneADay() {
        main activity = launch("daily").get();
        greet();
        PopupWindow hello = popup();
        assertTrue(hello.isShowing());
        assertEquals(activity.getString(R.string.hello1), ((TextView) hello.getContentView().findViewById(R.id.hello)).getText().toString());
        click(hello, R.id.hello_ok);
        assertFalse(hello.isShowing());

        // the next day, on the same device
        activity.getSharedPreferences("prefer", 0).edit().putInt("day", activity.getSharedPreferences("prefer", 0).getInt("day", 0) - 1).commit();
        main again = launch("daily").get();
        greet();
        assertEquals(again.getString(R.string.hello2), ((TextView) popup().getContentView().findViewById(R.id.hello)).getText().toString());
        assertEquals("Coins: 4", text(again, R.id.money));
    }

    @Test
    public void spendingACoinStopsAtZero() {
        launch();
        value.putCoinJni(1);
        // useCoin succeeds while a coin is left, 1 becoming 0, then fails and leaves the count at
        // 0.
        assertTrue(DailyCoins.useCoin());
        assertFalse(DailyCoins.useCoin());
        assertEquals(0, value.getCoinJni());
    }

    @Test
    public void sameDayGivesNoGreeting() {
        launch("again");
        greet();
        // A second launch on the same day opens no popup, so the latest popup is still the first
        // one, and coins stay at 3.
        PopupWindow first = popup();
        main again = launch("again").get();
        greet();
        assertEquals("Coins: 3", text(again, R.id.money));
        assertSame(first, popup());
    }

    @Test
    public void lockedToolOpensItsPopupAndUnlockedOneToggles() {
        ActivityController<main> controller = launch();
        main activity = controller.get();
        // Tool index 1 starts locked: a click leaves it unchecked and grey and opens its popup
        // instead.
        CheckBox locked = box(activity, 1);
        locked.performClick();
        idle();
        assertFalse(locked.isChecked());
        assertEquals(activity.getResources().getColor(R.color.GRAY), locked.getCurrentTextColor());
        PopupWindow tool = popup();
        assertTrue(tool.isShowing());
        click(tool, R.id.cancel_tool);
        assertFalse(tool.isShowing());

        locked.performClick();
        // Opening the tool stores its view id in value.selectedTool, then sends the user to the
        // offer wall.
        click(popup(), R.id.open_tool);
        assertEquals(R.id.tool2, value.selectedTool);
        assertEquals(OfferAppActivity.class.getName(), nextScreen(activity));

        // Flag bit 1 unlocks tool 0, which after pause and resume shows checked and white; an
        // unlocked box toggles off and keeps its white text.
        value.putFlagJni(1);
        controller.pause().resume();
        CheckBox open = box(activity, 0);
        assertTrue(open.isChecked());
        assertEquals(white(activity), open.getCurrentTextColor());
        open.performClick();
        idle();
        assertFalse(open.isChecked());
        assertEquals(white(activity), open.getCurrentTextColor());
    }

    @Test
    public void startGameNeedsACoin() {
        main activity = launch().get();
        // With 0 coins, start shows a popup and opens nothing; with 1, it opens the game screen.
        value.putCoinJni(0);
        click(activity, R.id.start);
        assertTrue(popup().isShowing());
        assertNull(nextScreen(activity));

        value.putCoinJni(1);
        click(activity, R.id.start);
        assertEquals(run.class.getName(), nextScreen(activity));
    }

    @Test
    public void getCoinsOpensTheOfferWall() {
        main activity = launch().get();
        // The wall button opens the offer wall without any popup.
        click(activity, R.id.wall);
        assertEquals(OfferAppActivity.class.getName(), nextScreen(activity));

        value.putCoinJni(0);
        click(activity, R.id.start);
        PopupWindow coin = popup();
        click(coin, R.id.cancel_get);
        assertFalse(coin.isShowing());
        click(activity, R.id.start);
        // The second start click shows the same popup object again, which is why coin can be
        // clicked without fetching it anew.
        click(coin, R.id.get_money);
        assertFalse(coin.isShowing());
        assertEquals(OfferAppActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void offerWallRewardAddsRoundedCoinsAndUnlocksTheTool() {
        ActivityController<main> controller = launch();
        main activity = controller.get();
        box(activity, 2).performClick();
        click(popup(), R.id.open_tool);

        // A fractional reward is rounded up: 2.3 gives 3 coins, 3+3=6; it also turns ads off, sets
        // flag 4 for the third tool, and toasts that tool's name.
        install(2.3f);
        assertEquals(6, value.getCoinJni());
        assertFalse(value.activation.isAdsEnabled());
        assertEquals(4, value.getFlagJni());
        assertEquals(activity.getString(R.string.open) + activity.getString(R.string.tool3), ShadowToast.getTextOfLatestToast());
        controller.pause().resume();
        assertTrue(box(activity, 2).isChecked());
        assertEquals(white(activity), box(activity, 2).getCurrentTextColor());

        // a whole reward stays whole; ads are turned off once
        install(2.0f);
        // A whole reward adds exactly its value: 2.0 makes 6 into 8.
        assertEquals(8, value.getCoinJni());
        // no reward: an activation error, only logged
        install(null);
        // A broadcast without a reward leaves the coins at 8.
        assertEquals(8, value.getCoinJni());
    }

    @Test
    public void eachToolHasItsBitAndAllFiveGiveTheBonus() {
        main activity = launch().get();
        int[] bits = {1, 2, 4, 8, 16, 32, 64};
        for (int i = 0; i < 7; i++) {
            // Each unlock sets bit 1 << i; the first four leave coins at 3, the fifth adds the
            // 100000 bonus, and the sixth and seventh add 100000 each, giving 100003, 200003 and
            // 300003.
            value.selectedTool = TOOLS[i];
            value.toolSelector.unlockTool();
            assertEquals(bits[i], value.getFlagJni() & bits[i]);
            assertEquals(i < 4 ? 3 : 100003 + 100000 * (i - 4), value.getCoinJni());
        }
        assertEquals(activity.getString(R.string.all), ShadowToast.getTextOfLatestToast());
        // an unknown tool grants nothing
        value.selectedTool = 0;
        value.toolSelector.unlockTool();
        assertEquals(300003, value.getCoinJni());
    }

    @Test
    public void eachDeviceHasItsOwnRecord() {
        launch("first");
        value.putFlagJni(1);
        value.putFlagJni(4);
        assertEquals(5, value.getFlagJni());
        // checkFileJni switches to the record for that id: an unknown id reads -1 coins and 0
        // flags, and switching back restores 3 coins and flags 5, which is 1 | 4.
        value.checkFileJni("second");
        assertEquals(-1, value.getCoinJni());
        assertEquals(0, value.getFlagJni());
        value.checkFileJni("first");
        assertEquals(3, value.getCoinJni());
        assertEquals(5, value.getFlagJni());
    }

    @Test
    public void offerWallFacadeRunsThroughTheSdk() {
        main activity = launch().get();
        // Showing the float view, its starting y of 20 and its BLUE style are all checked
        // afterwards.
        DianJinPlatform.showDianJinFloatView(activity);
        DianJinPlatform.setFloatViewInitialPosition(10, 20);
        DianJinPlatform.setFloatViewOfferWallStyle(DianJinPlatform.OfferWallStyle.BLUE);
        assertTrue(dn.a(activity).shown);
        assertEquals(20, dn.a(activity).y);
        assertEquals(DianJinPlatform.OfferWallStyle.BLUE, dn.a(activity).style);

        List<Object> answers = new ArrayList<>();
        // The callbacks answer before these calls return: the balance is 0, so consuming 1 reports
        // that the balance is not enough.
        DianJinPlatform.getBalance(activity, (code, result) -> answers.add(result));
        DianJinPlatform.consume(activity, 1f, (code, result) -> answers.add(code));
        assertEquals(0f, answers.get(0));
        assertEquals(DianJinPlatform.DIANJIN_ERROR_BALANCE_NO_ENOUGH, answers.get(1));

        // The wall listener gets START when the wall activity is set up and DESTROY when it is
        // destroyed, as answers 2 and 3.
        DianJinPlatform.setOfferWallStateListener(answers::add);
        DianJinPlatform.showOfferWall(activity, DianJinPlatform.Oriention.PORTRAIT, DianJinPlatform.OfferWallStyle.YELLOW);
        Intent wall = shadowOf(activity).getNextStartedActivity();
        assertNotNull(wall);
        Robolectric.buildActivity(OfferAppActivity.class, wall).setup().destroy();
        assertEquals((int) DianJinPlatform.DIANJIN_OFFERWALL_START, answers.get(2));
        assertEquals((int) DianJinPlatform.DIANJIN_OFFERWALL_DESTROY, answers.get(3));

        // An install with a reward reports activation success, and destroy then leaves the SDK not
        // created.
        DianJinPlatform.setAppActivatedListener((code, reward) -> answers.add(code));
        install(1f);
        assertEquals((int) DianJinPlatform.APP_ACTIVATED_SUCESS, answers.get(4));
        DianJinPlatform.destroy();
        assertFalse(dn.a(activity).created);
    }
}
