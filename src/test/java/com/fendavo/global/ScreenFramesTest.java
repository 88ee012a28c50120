/*
 * Checks, with native graphics, that frames drawn after input reach the surface that Play.showOn
 * gives the game's view. Holding key bit 9 must turn its cell white on the shown bitmap, and
 * releasing it must bring back the cell's idle colour.
 */
package com.fendavo.global;

import static com.fendavo.global.GameScreenTest.control;
import static com.fendavo.global.GameScreenTest.touch;
import static com.fendavo.global.Play.endCore;
import static com.fendavo.global.Play.launch;
import static com.fendavo.global.Play.showOn;
import static com.fendavo.global.Play.startGame;
import static com.fendavo.global.Play.waitFor;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenFramesTest {
    @After
    public void leave() throws Exception {
        endCore();
    }

    @Test
    public void everyFrameReachesTheScreen() {
        run game = startGame(launch().get()).get();
        Bitmap shown = Bitmap.createBitmap(value.screenWidth, value.screenHeight, Bitmap.Config.ARGB_8888);
        showOn(game, shown);
        // The centre of the core's cell for key bit 9, in the frame and then on the screen.
        int x = (8 + 9 * 19 + 8) * value.screenWidth / view.frame.getWidth();
        int y = 16 * value.screenHeight / view.frame.getHeight();

        Rect key = control(game, 3, 0);
        touch(game, MotionEvent.ACTION_DOWN, key.centerX(), key.centerY());
        // waitFor keeps the looper running while the core draws, and fails if the colour does not
        // appear within 10 s.
        waitFor(() -> shown.getPixel(x, y) == 0xffffffff);
        touch(game, MotionEvent.ACTION_UP, key.centerX(), key.centerY());
        waitFor(() -> shown.getPixel(x, y) == 0xff424142);
    }
}
