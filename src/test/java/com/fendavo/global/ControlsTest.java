/*
 * Checks how the on-screen controls turn touches into key bits for the core. It covers
 * ControlButton hit areas and their transform, how TouchController maps a key value to a bit, the
 * pad's eight directions and its dead centre, a single touch sliding between keys, keys held by
 * more than one pointer, and how the overlay keeps the pad's ratio. Most tests start a game
 * through Play and read the held bits back with value.coreThread.getinput(). The leave hook ends
 * the core after each test.
 */
package com.fendavo.global;

import static com.fendavo.global.GameScreenTest.control;
import static com.fendavo.global.GameScreenTest.touch;
import static com.fendavo.global.Play.endCore;
import static com.fendavo.global.Play.launch;
import static com.fendavo.global.Play.startGame;
import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
    /**
     * Joins the core's worker for up to 2 s, so the next test's launch does not meet a running
     * core.
     */
    @After
    public void leave() throws Exception {
        endCore();
    }

    /** A touch event of several pointers, ids 0, 1, ..., acting on the one at index. */
    static MotionEvent pointers(int action, int index, Rect... at) {
        // Each pointer gets id equal to its index and sits at the centre of its Rect.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[at.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[at.length];
        for (int i = 0; i < at.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = at[i].centerX();
            coords[i].y = at[i].centerY();
        }
        // The index is shifted into the action's pointer-index bits, so ACTION_POINTER_DOWN with
        // index 1 means that the pointer over the second Rect went down while the first stays
        // listed.
        return MotionEvent.obtain(0, 0, action | index << MotionEvent.ACTION_POINTER_INDEX_SHIFT, at.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void controlButtonNarrowsType2Values4And5AndScalesItsHitArea() {
        // Type 2 buttons lose 9 of their 50 pixels of width: value 4 keeps the left part (100 to
        // 141) and value 5 keeps the right part (109 to 150).
        assertEquals(new Rect(100, 10, 141, 30), new ControlButton(new int[] {2, 4, 100, 10, 50, 20}).getHitArea());
        assertEquals(new Rect(109, 10, 150, 30), new ControlButton(new int[] {2, 5, 100, 10, 50, 20}).getHitArea());
        // Type 3 keeps the full 100 to 150 by 10 to 30 rectangle.
        ControlButton key = new ControlButton(new int[] {3, 4, 100, 10, 50, 20});
        assertEquals(new Rect(100, 10, 150, 30), key.getHitArea());
        // Scale 1.5 and 2 with offset 20 and 5 give left 100*1.5+20=170, top 10*2+5=25, right
        // 150*1.5+20=245 and bottom 30*2+5=65.
        key.setTransform(1.5f, 2f, 20, 5);
        assertEquals(new Rect(170, 25, 245, 65), key.getHitArea());
    }

    @Test
    public void keyValuesMapToBitsAboveTheDirections() {
        // Values 0 to 5 map to bits 512, 64, 128, 256, 16 and 32, all above the direction bits 1
        // to 8, and value 6 maps to 0.
        int[] bits = {512, 64, 128, 256, 16, 32};
        for (int i = 0; i < bits.length; i++)
            assertEquals(bits[i], TouchController.directionToMask(i));
        assertEquals(0, TouchController.directionToMask(6));
    }

    @Test
    public void padGivesEightDirectionsAndNothingInItsCentre() {
        run game = startGame(launch().get()).get();
        // Type 8 value 0 is the pad, and dx and dy stop one pixel short of its half-size, so every
        // case touch lands inside its hit area.
        Rect pad = control(game, 8, 0);
        int x = pad.centerX(), y = pad.centerY(), dx = pad.width() / 2 - 1, dy = pad.height() / 2 - 1;
        // x and y offsets, the key bits (1 up, 2 down, 4 left, 8 right) and the pad picture's code
        int[][] cases = {{0, -1, 1, 2}, {0, 1, 2, 7}, {-1, 0, 4, 4}, {1, 0, 8, 5},
            {-1, -1, 5, 1}, {1, -1, 9, 3}, {-1, 1, 6, 6}, {1, 1, 10, 8}, {0, 0, 0, 0}};
        for (int[] c : cases) {
            // The centre case is moved one pixel right of the exact centre and must still give no
            // bits and picture code 0.
            touch(game, MotionEvent.ACTION_DOWN, x + c[0] * dx + (c[0] == 0 && c[1] == 0 ? 1 : 0), y + c[1] * dy);
            // The key bits reach the core on ACTION_DOWN, and ACTION_UP must clear them back to 0
            // before the next case.
            assertEquals(c[2], value.coreThread.getinput());
            // The pad picture code is checked apart from the bits, since the two use different
            // numbering, for example down is bits 2 but picture 7.
            assertEquals(c[3], game.getTouchHandler().getDirection());
            touch(game, MotionEvent.ACTION_UP, x, y);
            assertEquals(0, value.coreThread.getinput());
        }
    }

    @Test
    public void singleTouchSlidesBetweenKeysAndReleasesOnLift() {
        run game = startGame(launch().get()).get();
        inputview overlay = game.getInputView();
        // This second controller is built by hand and given the overlay's offset and scale, so its
        // hit areas match those that control() reads from the game's own handler.
        TouchController single = new TouchController(game);
        single.loadButtons();
        single.setLayout(overlay.offsetX, overlay.offsetY, overlay.scaleX, overlay.scaleY);
        Rect a = control(game, 3, 0), b = control(game, 3, 1);
        // With one pointer, a MOVE onto another key swaps the bit: 512 for type 3 value 0 becomes
        // 64 for value 1, and UP clears it.
        single.onTouch(overlay, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, a.centerX(), a.centerY(), 0));
        assertEquals(512, value.coreThread.getinput());
        single.onTouch(overlay, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, b.centerX(), b.centerY(), 0));
        assertEquals(64, value.coreThread.getinput());
        single.onTouch(overlay, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, b.centerX(), b.centerY(), 0));
        assertEquals(0, value.coreThread.getinput());
    }

    @Test
    public void multiTouchKeepsAKeyThatAnotherPointerHolds() {
        run game = startGame(launch().get()).get();
        inputview overlay = game.getInputView();
        Rect a = control(game, 3, 0), b = control(game, 3, 1);
        // Pointer 1 presses and lifts the key that pointer 0 still holds, and bit 512 must stay
        // set.
        overlay.dispatchTouchEvent(pointers(MotionEvent.ACTION_DOWN, 0, a));
        overlay.dispatchTouchEvent(pointers(MotionEvent.ACTION_POINTER_DOWN, 1, a, a));
        overlay.dispatchTouchEvent(pointers(MotionEvent.ACTION_POINTER_UP, 1, a, a));
        assertEquals(512, value.coreThread.getinput());
        // Pointer 1 on key b adds 64 to 512, and lifting it removes only 64.
        overlay.dispatchTouchEvent(pointers(MotionEvent.ACTION_POINTER_DOWN, 1, a, b));
        assertEquals(512 | 64, value.coreThread.getinput());
        overlay.dispatchTouchEvent(pointers(MotionEvent.ACTION_POINTER_UP, 1, a, b));
        assertEquals(512, value.coreThread.getinput());
        overlay.dispatchTouchEvent(pointers(MotionEvent.ACTION_UP, 0, a));
        assertEquals(0, value.coreThread.getinput());
    }

    @Test
    public void overlayFitsThePadRatioAndCentresIt() {
        // The pad picture's ratio of about 3 to 2 is kept: in the default tall view the 320 by 213
        // rect is centred with a band of 128 above it.
        run game = startGame(launch().get()).get();
        // a tall view: bands above and below
        assertEquals(new Rect(0, 128, 320, 341), control(game, 1, 0));
        // a wide one: bands left and right
        game.getInputView().onSizeChanged(600, 200, 0, 0);
        // After resizing to 600 by 200, the full height is used, and the 300-wide rect is centred
        // with 150 on each side.
        assertEquals(new Rect(150, 0, 450, 200), control(game, 1, 0));
    }
}
