/*
 * Holds one on-screen control built from a layout row of type, value, left, top, width and height,
 * and maps its base rectangle to screen coordinates. getHitArea caches the scaled and offset
 * rectangle until setTransform changes the layout, while getBaseRect returns the untransformed
 * one.
 */
package com.fendavo.global;

import android.graphics.Rect;

public final class ControlButton {
    private int type;
    private int value;
    private int baseLeft;
    private int baseTop;
    private int baseRight;
    private int baseBottom;
    private float scaleX;
    private float scaleY;
    private int offsetX;
    private int offsetY;
    private int padLeft;
    private int padTop;
    private int shiftX;
    private int shiftY;
    private Rect hitArea;
    private Rect baseRect;

    /**
     * Needs at least six entries, and the array is changed in place, so the caller's row ends up
     * holding the adjusted left and width.
     */
    public ControlButton(int ai[])
    {
        scaleX = 1.0F;
        scaleY = 1.0F;
        offsetX = 0;
        offsetY = 0;
        padLeft = 0;
        padTop = 0;
        shiftX = 0;
        shiftY = 0;
        hitArea = null;
        baseRect = null;
        type = ai[0];
        value = ai[1];
        if(type == 2)
        {
            if(value == 4) {
                ai[4] = (int)(ai[4] - ai[4] * 0.18F);
            }
            // For type 2, value 5 shifts left by 18% of the width before shrinking the width by
            // 18%: a 100-wide button at x 40 becomes 82 wide at x 58. Value 4 only shrinks. The
            // order matters because ai[2] must use the unshrunk width.
            if(value == 5)
            {
                ai[2] = (int)(ai[2] + ai[4] * 0.18F);
                ai[4] = (int)(ai[4] - ai[4] * 0.18F);
            }
        }
        baseLeft = ai[2];
        baseTop = ai[3];
        baseRight = baseLeft + ai[4];
        baseBottom = baseTop + ai[5];
    }

    /**
     * Each edge is base times scale plus offset, e.g. baseLeft 10 with scaleX 2 and offsetX 5
     * gives 25; anyone holding the old Rect keeps stale values after setTransform.
     */
    public final Rect getHitArea()
    {
        if(hitArea == null)
            hitArea = new Rect((int)(baseLeft * scaleX) + offsetX + shiftX + padLeft, (int)(baseTop * scaleY) + offsetY + shiftY + padTop, (int)(baseRight * scaleX) + offsetX + shiftX + padLeft, (int)(baseBottom * scaleY) + offsetY + shiftY + padTop);
        return hitArea;
    }

    public final void setTransform(float scaleX, float scaleY, int offsetX, int offsetY)
    {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        hitArea = null;
    }

    protected final Rect getBaseRect()
    {
        if(baseRect == null)
            baseRect = new Rect(baseLeft, baseTop, baseRight, baseBottom);
        return baseRect;
    }

    public final int getType()
    {
        return type;
    }

    public final int getValue()
    {
        return value;
    }
}
