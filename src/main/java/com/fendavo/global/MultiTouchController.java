/*
 * Extends the single-pointer controller to track each pointer ID on its own. Each event snapshots
 * the per-pointer masks and marks the pointers still down. It ORs the bits of type 3 buttons under
 * each pointer into that pointer's mask and keyStates[0], then clears a lifted pointer's bits
 * unless another pointer holds the same bits. Finally it refreshes visuals and publishes. The
 * per-pointer arrays are static and shared by every instance.
 */
package com.fendavo.global;

import android.view.MotionEvent;

public final class MultiTouchController extends TouchController {
  protected static int pointerMasks[] = new int[20];
  protected static int lastPointerMasks[] = new int[20];
  protected static boolean pointerActive[] = new boolean[20];
  protected int pointerKeys[];
  protected ControlButton pointerButtons[];

  public MultiTouchController(run host)
  {
    super(host);
    pointerKeys = new int[20];
    pointerButtons = new ControlButton[20];
  }

  @Override
  protected final boolean handleTouch(MotionEvent motionEvent)
  {
    int mask = motionEvent.getAction();
    int action = mask & MotionEvent.ACTION_MASK;

    int actionPointerId;

    try {
      actionPointerId = motionEvent.getPointerId((motionEvent.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    } catch (Error e) {
      actionPointerId = (mask & 0x8) >> 8;
    }

    // Only IDs 0 to 9 are reset and snapshotted; lastPointerMasks is each pointer's mask before
    // this event.
    for (int j = 0; j < 10; j++) {
      pointerActive[j] = false;
      lastPointerMasks[j] = pointerMasks[j];
    }

    for (int j = 0; j < motionEvent.getPointerCount(); j++)
    {
      int pointerId = motionEvent.getPointerId(j);
      int x = (int)motionEvent.getX(j);
      int y = (int)motionEvent.getY(j);
      // A pointer counts as held unless the event ends or cancels the gesture or lifts this very
      // pointer.
      if (action != MotionEvent.ACTION_UP && (action != MotionEvent.ACTION_POINTER_UP || pointerId != actionPointerId)
          && action != MotionEvent.ACTION_CANCEL && pointerId <= pointerActive.length)
      {
        pointerActive[pointerId] = true;
        for (int k = 0; k < buttons.size(); k++) {
          ControlButton controlbutton = (ControlButton)buttons.get(k);
          if (!controlbutton.getHitArea().contains(x, y))
            continue;
          if ((controlbutton.getType() != 3) &&
            (controlbutton.getType() != 2))
            continue;
          switch (action)
          {
          case MotionEvent.ACTION_DOWN:
          case MotionEvent.ACTION_MOVE:
          case MotionEvent.ACTION_POINTER_DOWN:

            if (controlbutton.getType() == 3)
              pointerMasks[pointerId] |= TouchController.directionToMask(controlbutton.getValue());
            // When a pointer's mask changed, its old bits are cleared before the new mask is added
            // back.
            if (lastPointerMasks[pointerId] != pointerMasks[pointerId]) {
              keyStates[0] &= ~lastPointerMasks[pointerId];
            }
            keyStates[0] |= pointerMasks[pointerId];
            break;
          default:
            break;
          }
        }
      }
    }

    // release the keys of lifted pointers unless another pointer still holds them
    for (int j = 0; j < pointerActive.length; j++) {
      if ((pointerActive[j] || 
        (pointerMasks[j] == 0)))
        continue;
      boolean active = true;
      // Stops at the first other pointer sharing a bit: if two pointers both hold the button with
      // mask 64 and one lifts, 64 stays set.
      for (int k = 0; (k < 10) && 
        (active); k++) {
        if (k != j) {
          active = (pointerMasks[k] & pointerMasks[j]) == 0;
        }
      }
      if (active) {
        keyStates[0] &= ~pointerMasks[j];
      }
      pointerMasks[j] = 0;
      lastPointerMasks[j] = 0;
    }
    refreshState();
    run.setKeyState(keyStates[0]);

    return true;
  }
}
