package com.fendavo.global;

/**
 * Releases all four direction bits at once and keeps any higher bits.
 */
final class ReleaseTask implements Runnable {
        final TouchController owner;

        ReleaseTask(TouchController touchcontroller)
        {
            owner = touchcontroller;
        }

        @Override
        public final void run()
        {
            TouchController touchcontroller = owner;
            // The masks -2, -3, -5 and -9 equal ~1, ~2, ~4 and ~8.
            touchcontroller.keyStates[0] = touchcontroller.keyStates[0] & -2;
            owner.keyStates[0] = owner.keyStates[0] & -3;
            owner.keyStates[0] = owner.keyStates[0] & -5;
            owner.keyStates[0] = owner.keyStates[0] & -9;
            run.setKeyState(owner.keyStates[0]);
        }
    }
