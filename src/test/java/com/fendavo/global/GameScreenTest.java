/*
 * Tests the game screen around the running core. It covers overlay touches becoming key bits and
 * pressed pictures, and the back menu pausing and resuming sound. It also checks that the continue
 * popup after game over either spends a coin or leads to the offer wall, and that lifecycle events
 * pause the core and finally end it and the process. Whether sound keeps being written is how
 * these tests tell that the core is running. The control and touch helpers are shared with
 * ControlsTest and ScreenFramesTest.
 */
package com.fendavo.global;

import static com.fendavo.global.Play.click;
import static com.fendavo.global.Play.endCore;
import static com.fendavo.global.Play.idle;
import static com.fendavo.global.Play.launch;
import static com.fendavo.global.Play.nextScreen;
import static com.fendavo.global.Play.playing;
import static com.fendavo.global.Play.popup;
import static com.fendavo.global.Play.sound;
import static com.fendavo.global.Play.startGame;
import static com.fendavo.global.Play.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.PopupWindow;

import com.fendavo.txzs.R;
import com.fendavo.txzs.main;
import com.nd.dianjin.activity.OfferAppActivity;
import com.nd.dianjin.other.dn;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    @After
    public void leave() throws Exception {
        endCore();
    }

    /** The hit area of the first control of this type and value. */
    static Rect control(run game, int type, int value) {
        // Buttons are searched in list order, so the first match wins, and a missing control fails
        // the test instead of returning null.
        for (Object button : game.getTouchHandler().buttons)
            if (((ControlButton) button).getType() == type && ((ControlButton) button).getValue() == value)
                return ((ControlButton) button).getHitArea();
        throw new AssertionError("no control " + type + "," + value);
    }

    static void touch(run game, int action, int x, int y) {
        // Goes through dispatchTouchEvent, so the overlay's own touch handling runs as it would
        // for a real tap.
        game.getInputView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** What the overlay draws, as Robolectric's canvas records it. */
    static String drawn(run game) {
        inputview overlay = game.getInputView();
        // Robolectric's canvas records the resources drawn, so the tests match names such as
        // drawable/b8 in this text instead of pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888));
        overlay.draw(canvas);
        return shadowOf(canvas).getDescription();
    }

    static void back(run game) {
        // Idling the main looper lets whatever the key queued, such as the menu popup, take effect
        // before the test checks it.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void touchesOnTheOverlayBecomeKeyBitsForTheCore() {
        run game = startGame(launch().get()).get();
        // A new record shows 3 coins on the start screen, and starting the game spends one,
        // leaving 2.
        assertEquals(2, value.getCoinJni());
        String idle = drawn(game);
        for (String picture : new String[] {"drawable/none", "drawable/b7", "drawable/b1", "drawable/b3", "drawable/b5"})
            assertTrue(picture, idle.contains(picture));

        // Type 3 value 0 is the key for bit 512, and pressing it swaps its picture to drawable/b8.
        Rect key = control(game, 3, 0);
        touch(game, MotionEvent.ACTION_DOWN, key.centerX(), key.centerY());
        assertEquals(512, value.coreThread.getinput());
        assertTrue(drawn(game).contains("drawable/b8"));
        touch(game, MotionEvent.ACTION_UP, key.centerX(), key.centerY());
        assertEquals(0, value.coreThread.getinput());

        Rect pad = control(game, 8, 0);
        // right - 1 stays inside the pad at its right edge, which gives bit 8 and the right-arrow
        // picture.
        touch(game, MotionEvent.ACTION_DOWN, pad.right - 1, pad.centerY());
        assertEquals(8, value.coreThread.getinput());
        assertTrue(drawn(game).contains("drawable/right"));
        touch(game, MotionEvent.ACTION_UP, pad.right - 1, pad.centerY());
        assertEquals(0, value.coreThread.getinput());
    }

    @Test
    public void backPausesTheCoreUntilReturnAndExitLeaves() {
        run game = startGame(launch().get()).get();
        AtomicInteger sound = sound();
        // playing() waits up to 0.5 s for new sound writes, so each check tells paused from
        // running.
        assertTrue(playing(sound));
        back(game);
        PopupWindow menu = popup();
        assertTrue(menu.isShowing());
        assertFalse(playing(sound));
        click(menu, R.id.return_game);
        assertFalse(menu.isShowing());
        assertTrue(playing(sound));

        back(game);
        // Exit finishes the activity and silences the core.
        click(popup(), R.id.exit_game);
        assertTrue(game.isFinishing());
        assertFalse(playing(sound));
    }

    @Test
    public void gameOverOffersAContinueForACoin() {
        main start = launch().get();
        run game = startGame(start).get();
        AtomicInteger sound = sound();
        // The core reaches game over by itself once the game runs, so the test waits for the
        // continue popup instead of forcing it.
        waitFor(() -> game.continuePopup.isShowing());
        assertFalse(playing(sound));
        // Continuing spends a coin, 2 becoming 1, and the sound comes back.
        click(game.continuePopup, R.id.continue_game);
        assertFalse(game.continuePopup.isShowing());
        assertEquals(1, value.getCoinJni());
        assertTrue(playing(sound));

        // without a coin the coin popup shows instead; its get button opens the offer wall
        value.putCoinJni(0);
        value.coreThread.over();
        idle();
        click(game.continuePopup, R.id.continue_game);
        assertTrue(game.continuePopup.isShowing());
        PopupWindow coin = popup();
        click(coin, R.id.cancel_get);
        assertFalse(coin.isShowing());
        click(game.continuePopup, R.id.continue_game);
        click(coin, R.id.get_money);
        assertFalse(coin.isShowing());
        assertEquals(OfferAppActivity.class.getName(), nextScreen(game));
    }

    @Test
    public void pauseAndResumeDriveTheCoreAndLeavingEndsIt() throws Exception {
        ActivityController<main> start = launch();
        ActivityController<run> game = startGame(start.get());
        AtomicInteger sound = sound();
        // Pause and resume stop and restart the sound, but with the back menu open a pause and
        // resume must leave it silent.
        game.pause();
        assertFalse(playing(sound));
        game.resume();
        assertTrue(playing(sound));
        back(game.get());
        game.pause().resume();
        assertFalse(playing(sound));
        // The analytics log tag records each pause and resume with the activity's class name.
        assertTrue(ShadowLog.getLogsForTag("analytics").stream().anyMatch(log -> log.msg.equals("pause " + run.class.getName())));
        assertTrue(ShadowLog.getLogsForTag("analytics").stream().anyMatch(log -> log.msg.equals("resume " + main.class.getName())));

        Thread worker = Play.worker();
        // Leaving the start screen must end the worker, leave the offer SDK not created and kill
        // the process.
        start.pause().stop().destroy();
        worker.join(2000);
        assertFalse(worker.isAlive());
        assertFalse(dn.a(start.get()).created);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
