/*
 * Converts touches on the host's input view into one key bit mask published through
 * run.setKeyState. loadButtons reads the control layout from a raw resource, and setLayout scales
 * and offsets every button. The type 8 button's screen rect becomes the DpadController's bounds.
 * On each event onTouch lets the dpad rewrite the direction bits of keyStates[0], then handleTouch
 * adds or clears button bits. refreshState then derives the direction index and invalidates
 * changed controls before the mask is published.
 */
package com.fendavo.global;

import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.fendavo.txzs.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

public class TouchController implements View.OnTouchListener {

    protected DpadController dpad = new DpadController();
    protected int offsetX = 0;
    protected int offsetY = 0;
    protected float scaleX = 1.0F;
    protected float scaleY = 1.0F;
    protected ArrayList buttons = new ArrayList();
    /**
     * keyStates[0] is the published mask, with dpad bits 1, 2, 4 and 8 and button bits from
     * directionToMask; the other slots are only ever zeroed.
     */
    protected int keyStates[] = new int[4];
    protected int pressedMask;
    protected int prevPressedMask;
    protected int direction;
    protected int lastDirection;
    protected int holdDelay = 30;
    protected boolean reloadPending = true;
    protected int mode = 1;
    /**
     * Per button value, 0 while that button's bit is set and 1 otherwise; lastKeyVisuals holds the
     * value last invalidated.
     */
    protected int keyVisuals[] = new int[4];
    protected int lastKeyVisuals[] = new int[4];
    protected run host = null;
    protected Handler handler;
    protected Runnable releaseTask;
    protected Object lock;
    protected boolean touching;

    public TouchController(run host)
    {
        handler = new Handler();
        releaseTask = new ReleaseTask(this);
        lock = new Object();
        this.host = host;
        mode = 1;
        lastDirection = 0;
        direction = 0;
        for(int i = 0; i < 4; i++)
        {
            lastKeyVisuals[i] = 1;
            keyVisuals[i] = 1;
        }

        for(int j = 0; j < 4; j++)
        {
            keyStates[j] = 0;
            run.setKeyState(keyStates[j]);
        }

        dpad.attach(host);
    }

    /**
     * Button bits all lie above 0xf, so they never overlap the dpad bits; e.g. value 1 gives 64,
     * and unknown values give 0, which adds no key.
     */
    static int directionToMask(int i)
    {
        switch(i)
        {
        default:
            return 0;

        case 4:
            return 16;

        case 0:
            return 512;

        case 5:
            return 32;

        case 1:
            return 64;

        case 2:
            return 128;

        case 3:
            return 256;
        }
    }

    private void updateButtons(ArrayList arraylist)
    {
        if(arraylist != null)
        {
            for(int i = 0; i < arraylist.size(); i++)
            {
                ((ControlButton)arraylist.get(i)).setTransform(scaleX, scaleY, offsetX, offsetY);
                // The dpad is handed the freshly built hit rect, because setTransform discards the
                // cached Rect and the dpad keeps whatever object it was given.
                if(((ControlButton)arraylist.get(i)).getType() == 8)
                    dpad.setBounds(((ControlButton)arraylist.get(i)).getHitArea());
            }

        } else
        {
            return;
        }
    }

    public final int getDirection()
    {
        return direction;
    }

    /**
     * Buttons land at base times scale plus offset; their hit areas and the dpad bounds are
     * rebuilt right away.
     */
    public final void setLayout(int i, int j, float f, float f1)
    {
        offsetX = i;
        offsetY = j;
        scaleX = f;
        scaleY = f1;
        updateButtons(buttons);
    }

    protected boolean handleTouch(MotionEvent motionevent)
    {
        int i = motionevent.getAction();
        prevPressedMask = pressedMask;
        int j = (int)motionevent.getX();
        int k = (int)motionevent.getY();
        // Up and cancel end the touch; anything else counts as a held touch.
        if(i != MotionEvent.ACTION_UP && i != MotionEvent.ACTION_CANCEL)
        {
            touching = true;
            for(int l = 0; l < buttons.size(); l++)
            {
                ControlButton controlbutton = (ControlButton)buttons.get(l);
                if(!controlbutton.getHitArea().contains(j, k))
                    continue;
                // Uses only the first pointer's coordinates; the break below stops at the first
                // type 3 or type 2 button containing the point.
                if(controlbutton.getType() == 3 || controlbutton.getType() == 2)
                {
                    switch(i)
                    {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A type 3 hit replaces pressedMask: sliding from the value 1 button to
                        // value 2 clears 64 from keyStates[0] and sets 128.
                        if(controlbutton.getType() == 3)
                            pressedMask = directionToMask(controlbutton.getValue());
                        if(prevPressedMask != pressedMask)
                        {
                            keyStates[0] &= ~prevPressedMask;
                        }
                        keyStates[0] |= pressedMask;
                        break;
                    }
                    break;
                }
            }
        } else
        {
            touching = false;
        }

        // On release only the last held button bit is cleared; dpad bits are left to
        // DpadController.
        if(!touching)
        {
            keyStates[0] &= ~prevPressedMask;
            pressedMask = 0;
            prevPressedMask = 0;
        }
        refreshState();
        run.setKeyState(keyStates[0]);
        return true;
    }

    public final int[] getKeyVisuals()
    {
        return keyVisuals;
    }

    public final int getMode()
    {
        return mode;
    }

    /**
     * Leaving mode 1 clears and publishes all key states; returning to mode 1 changes none.
     */
    public final void toggleMode()
    {
        if(mode == 1)
        {
            for(int i = 0; i < 4; i++)
            {
                keyStates[i] = 0;
                run.setKeyState(keyStates[i]);
            }

            mode = 3;
        } else
        {
            mode = 1;
        }
    }

    public final void setFastRepeat()
    {
        holdDelay = 3;
    }

    public final void requestReload()
    {
        reloadPending = true;
    }

    public final ArrayList getVisibleButtons()
    {
        if(mode == 1)
            return buttons;
        else
            return null;
    }

    /**
     * Gives the first type 1 button's untransformed rect, or null when there is none.
     */
    public final Rect getPadBounds()
    {
        if(buttons != null)
        {
            for(int i = 0; i < buttons.size(); i++)
            {
                if(((ControlButton)buttons.get(i)).getType() == 1)
                    return ((ControlButton)buttons.get(i)).getBaseRect();
            }

            return null;
        } else
        {
            return null;
        }
    }

    protected final void refreshState()
    {
        // Turns the dpad bits into an image index matching DpadController.attach, e.g. 6 (down and
        // left) gives index 6, the down_left image. Opposite bits together, no bits, or any mask
        // not listed give 0.
        switch(keyStates[0] & 0xf)
        {
        case 4:
            direction = 4;
            break;

        case 8:
            direction = 5;
            break;

        case 1:
            direction = 2;
            break;

        case 2:
            direction = 7;
            break;

        case 5:
            direction = 1;
            break;

        case 6:
            direction = 6;
            break;

        case 9:
            direction = 3;
            break;

        case 10:
            direction = 8;
            break;

        default:
            direction = 0;
            break;
        }
        // The type 8 button is redrawn only when the direction changes, and lastDirection advances
        // only when such a button exists.
        for(int i = 0; i < buttons.size(); i++)
        {
            ControlButton controlbutton = (ControlButton)buttons.get(i);
            if(controlbutton.getType() == 8)
            {
                if(direction != lastDirection)
                {
                    host.getInputView().invalidate(controlbutton.getHitArea());
                    lastDirection = direction;
                }
                continue;
            }
            if(controlbutton.getType() != 5)
                continue;
            // Type 5 values must lie in 0 to 3, the size of keyVisuals; only a changed visual
            // invalidates the button's area.
            keyVisuals[controlbutton.getValue()] = (keyStates[0] & directionToMask(controlbutton.getValue())) != 0 ? 0 : 1;
            if(keyVisuals[controlbutton.getValue()] != lastKeyVisuals[controlbutton.getValue()])
            {
                host.getInputView().invalidate(controlbutton.getHitArea());
                lastKeyVisuals[controlbutton.getValue()] = keyVisuals[controlbutton.getValue()];
            }
        }

    }

    public final DpadController getDpad()
    {
        return dpad;
    }

    /**
     * The first type 7 button's value serves as the dpad alpha in mode 1; otherwise -1.
     */
    public final int getButtonAlpha()
    {
        if(mode == 1)
        {
            for(Iterator iterator = buttons.iterator(); iterator.hasNext();)
            {
                ControlButton controlbutton = (ControlButton)iterator.next();
                if(controlbutton.getType() == 7)
                    return controlbutton.getValue();
            }

        }
        return -1;
    }

    public final void loadButtons()
    {
        BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(host.getResources().openRawResource(R.raw.c)));
        buttons.clear();
        try
        {
            String s = bufferedreader.readLine();
            while(s != null) 
            {
                // Each line holds up to ten comma-separated integers, and text after a slash in a
                // field is dropped, so "40/x" reads as 40. Lines with no fields are skipped, and a
                // non-numeric field throws an uncaught NumberFormatException.
                int ai[] = new int[10];
                StringTokenizer stringtokenizer = new StringTokenizer(s, ",");
                int i = 0;
                while(stringtokenizer.hasMoreTokens()) 
                {
                    String s2 = stringtokenizer.nextToken();
                    int j = s2.indexOf("/");
                    if(j != -1)
                        s2 = s2.substring(0, j);
                    ai[i] = Integer.parseInt(s2.trim());
                    i++;
                }
                s = bufferedreader.readLine();
                if(i != 0)
                {
                	ControlButton cb = new ControlButton(ai);
                	
                	buttons.add(cb);
                }
            }
        }
        catch(IOException ioexception)
        {
            // A read error is only printed; buttons parsed so far are kept and still positioned.
            ioexception.printStackTrace();
        }
        finally
        {
            try
            {
                bufferedreader.close();
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
            }
        }
        
        // set the screen position
        updateButtons(buttons);
        
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        if(view == host.getInputView())
        {
            boolean flag = true;
            // The dpad runs first so that handleTouch's refreshState sees the current direction
            // bits before publishing.
            keyStates[0] = dpad.handleTouch(motionevent, keyStates[0]);
            handleTouch(motionevent);
            // Returning false on a down event with nothing pressed leaves it unconsumed; events on
            // other views are consumed only in mode 3.
            if(keyStates[0] == 0)
            {
                int k = MotionEvent.ACTION_MASK & motionevent.getAction();
                if(k == MotionEvent.ACTION_DOWN || k == MotionEvent.ACTION_POINTER_DOWN)
                    flag = false;
            }
            return flag;
        }
        
        if(mode == 3)
            return true;
        else
            return false;
    }
}
