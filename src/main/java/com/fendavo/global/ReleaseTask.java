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
            owner.keyStates[0] &= ~1;
            owner.keyStates[0] &= ~2;
            owner.keyStates[0] &= ~4;
            owner.keyStates[0] &= ~8;
            run.setKeyState(owner.keyStates[0]);
        }
    }
