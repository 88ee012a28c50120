/*
 * Clears only the four direction bits of its controller's keyStates[0], keeping button bits, and
 * publishes the result.
 */
package com.fendavo.global;

final class ReleaseTask implements Runnable {
        final TouchController owner;

        ReleaseTask(TouchController touchcontroller)
        {
            owner = touchcontroller;
        }

        @Override
        public final void run()
        {
            owner.keyStates[0] &= ~(1 | 2 | 4 | 8);
            run.setKeyState(owner.keyStates[0]);
        }
    }
