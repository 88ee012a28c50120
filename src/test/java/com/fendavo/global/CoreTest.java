/*
 * Runs the whole path from launch to play. Launching the start screen copies the bundled archive
 * to external storage, and the core begins drawing frames. A started game then answers a key press
 * in its frame and plays sound. Rgb565Bitmap shadows Bitmap so that the core's 16-bit frames can
 * be read pixel by pixel through cell(). Destroying the start screen must end the core's worker.
 */
package com.fendavo.global;

import static com.fendavo.global.Play.endCore;
import static com.fendavo.global.Play.launch;
import static com.fendavo.global.Play.playing;
import static com.fendavo.global.Play.showOn;
import static com.fendavo.global.Play.sound;
import static com.fendavo.global.Play.startGame;
import static com.fendavo.global.Play.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.fendavo.txzs.main;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Rgb565Bitmap.class)
public class CoreTest {
    private static final File ARCHIVE = new File("/sdcard/jscl/avsp.zip");

    @After
    public void leave() throws Exception {
        endCore();
    }

    /** The frame's colour in the cell that the core gives key bit i (row 0) or tool i (row 1). */
    private static int cell(int row, int i) {
        // Cells are 19 pixels apart across and 38 down from 16,16, so key bit 9 is read at
        // x=16+9*19=187 and tool row 1 at y=54.
        return view.frame.getPixel(16 + i * 19, 16 + row * 38);
    }

    @Test
    public void workerCopiesTheArchiveThenTheCoreDrawsAndPlaysTheGame() throws Exception {
        // Deleting the copy first makes the byte comparison prove that this launch wrote it.
        ARCHIVE.delete();
        ActivityController<main> start = launch();
        waitFor(() -> view.frame != null);
        try (InputStream asset = start.get().getAssets().open("avsp.zip")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(ARCHIVE.toPath()));
        }
        assertTrue(view.frame.getWidth() * view.frame.getHeight() * 2 <= 217088);

        // Flag 1 unlocks tool 0, and pause and resume make the start screen take it up, so later
        // only tool 0's cell shows yellow.
        value.putFlagJni(1);
        start.pause().resume();
        AtomicInteger sound = sound();
        run game = startGame(start.get()).get();
        AtomicInteger frames = showOn(game, Bitmap.createBitmap(value.screenWidth, value.screenHeight, Bitmap.Config.ARGB_8888));
        // Key 512 is bit 9, so cell(0, 9) turns white while cell(0, 0) does not; waiting for two
        // more posted frames makes sure a frame drawn after the key was read.
        run.setKeyState(512);
        int shown = frames.get();
        waitFor(() -> frames.get() > shown + 1);
        assertEquals(0xffffffff, cell(0, 9));
        assertNotEquals(0xffffffff, cell(0, 0));
        assertEquals(0xffffff00, cell(1, 0));
        assertNotEquals(0xffffff00, cell(1, 1));
        assertTrue(playing(sound));

        // The worker is fetched before destroy because the core is reached through
        // value.coreThread, and the test then gives it 2 s to stop.
        Thread worker = Play.worker();
        start.destroy();
        worker.join(2000);
        assertFalse(worker.isAlive());
    }
}
