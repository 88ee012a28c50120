package com.fendavo.global;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fendavo.txzs.R;
import com.fendavo.txzs.main;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Test helper: drives the app as a user does, from the launcher activity.
 */
public final class Play {
    /** Launches the start screen on a new device id, so that it opens a new save record. */
    public static ActivityController<main> launch() {
        return launch("test" + System.nanoTime());
    }

    /** Launches the start screen as the device with this id. */
    public static ActivityController<main> launch(String id) {
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
                Play.class.getClassLoader(), new Class<?>[] {Application.ActivityLifecycleCallbacks.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onActivityPreCreated") && args[0] instanceof main)
                        shadowOf((TelephonyManager) ((Activity) args[0]).getSystemService("phone")).setDeviceId(id);
                    return null;
                }));
        ActivityController<main> controller = Robolectric.buildActivity(main.class).setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The popup that opened last, or null. */
    public static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    public static void click(PopupWindow popup, int id) {
        popup.getContentView().findViewById(id).performClick();
        idle();
    }

    /** The screen that the activity asked to open last, or null. */
    public static String nextScreen(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Taps the start button and opens the game screen that it asks for. */
    public static ActivityController<run> startGame(main activity) {
        waitFor(() -> value.coreThread.audioPlayer != null);
        click(activity, R.id.start);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(run.class, intent).setup();
    }

    /** Gives the game's view a surface that draws into shown; counts the frames posted to it. */
    public static AtomicInteger showOn(run game, Bitmap shown) {
        AtomicInteger frames = new AtomicInteger();
        Canvas surface = new Canvas(shown);
        view screen = (view) ((ViewGroup) game.findViewById(R.id.run)).getChildAt(0);
        screen.surfaceCreated((SurfaceHolder) Proxy.newProxyInstance(Play.class.getClassLoader(), new Class<?>[] {SurfaceHolder.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("unlockCanvasAndPost"))
                        frames.incrementAndGet();
                    return method.getName().equals("lockCanvas") ? surface : null;
                }));
        return frames;
    }

    /** Waits, running the main looper, until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            sleep(10);
            idle();
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Counts the sound frames that the core writes from now on. */
    public static AtomicInteger sound() {
        AtomicInteger writes = new AtomicInteger();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> writes.incrementAndGet());
        return writes;
    }

    /** True when the core plays: it writes sound within 0.5 s. */
    public static boolean playing(AtomicInteger writes) {
        sleep(40);
        int before = writes.get();
        for (int i = 0; i < 50 && writes.get() == before; i++)
            sleep(10);
        return writes.get() > before;
    }

    /** The core's worker thread. */
    public static Thread worker() throws Exception {
        Field field = thread.class.getDeclaredField("worker");
        field.setAccessible(true);
        return (Thread) field.get(value.coreThread);
    }

    /** Ends the core that the last test started, as leaving the start screen does. */
    public static void endCore() throws Exception {
        if (value.coreThread != null) {
            value.coreThread.SetState(value.coreThread.stateMenu);
            worker().join(2000);
        }
    }
}
