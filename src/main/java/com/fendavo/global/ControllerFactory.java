/*
 * Probes MotionEvent by reflection for getPointerCount and returns a MultiTouchController when it
 * exists, otherwise a single-pointer TouchController.
 */
package com.fendavo.global;

import android.view.MotionEvent;

public final class ControllerFactory
{
    public static TouchController create(run host)
    {
        TouchController touchcontroller;
        try
        {
            MotionEvent.class.getMethod("getPointerCount");
            touchcontroller = new MultiTouchController(host);
        }
        catch(NoSuchMethodException _ex)
        {
            touchcontroller = new TouchController(host);
        }
        
        return touchcontroller;
    }
}
