package com.fendavo.global;

import android.view.MotionEvent;

/**
 * Picks the multi-touch controller when the platform's MotionEvent has getPointerCount, else the
 * single-touch one.
 */
public final class ControllerFactory
{
    public static TouchController create(run iscl)
    {
        TouchController touchcontroller;
        try
        {
            MotionEvent.class.getMethod("getPointerCount", new Class[0]);
            touchcontroller = new MultiTouchController(iscl);
        }
        catch(NoSuchMethodException _ex)
        {
            touchcontroller = new TouchController(iscl);
        }
        
        return touchcontroller;
    }
}
