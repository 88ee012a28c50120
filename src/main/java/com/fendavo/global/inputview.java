/*
 * An ImageView that overlays the on-screen controls and, once attached to the run activity,
 * measures itself to the full display. attachActivity loads a shared 4×2 table of button bitmaps
 * once, prepares the touch handler and sets the view's visibility from the handler's mode.
 * onSizeChanged fits the pad's aspect ratio into the view, hands the offset and scale to the touch
 * handler, and sets bounds and alpha on each button bitmap. onDraw then draws the d-pad and the
 * bitmaps picked by the handler's key visuals.
 */
package com.fendavo.global;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.fendavo.txzs.R;

import java.util.ArrayList;

public class inputview extends ImageView
{
    /**
     * Static and shared by every instance. The first index is a button value from 0 to 3, and the
     * second index, 0 or 1, is the state picked through getKeyVisuals.
     */
    static BitmapDrawable[][] drawables = null;
    protected run activity = null;
    /**
     * No initializer: the super constructor may already have set it through setImageDrawable.
     */
    protected Bitmap frameBitmap;
    protected Paint paint = new Paint();
    protected Rect srcRect = new Rect();
    protected Rect dstRect = new Rect();
    /**
     * Offset and scale are set by onSizeChanged and passed to the touch handler's setLayout.
     */
    protected int offsetX = 0;
    protected int offsetY = 0;
    protected float scaleX = 1.0F;
    protected float scaleY = 1.0F;

    public inputview(Context paramContext)
    {
        super(paramContext);
        initPaint();
    }

    public inputview(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        initPaint();
    }

    public inputview(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
        initPaint();
    }

    /**
     * Makes the view focusable even in touch mode.
     */
    private void initPaint()
    {
        this.paint.setARGB(255, 255, 255, 255);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setARGB(255, 255, 255, 255);
        this.paint.setTextSize(16.0F);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Stores the activity before anything else, since onMeasure, onSizeChanged and onDraw all skip
     * work while it is null.
     */
    public final void attachActivity(run activity)
    {
        this.activity = activity;
        // The null check loads the bitmaps only on the first attach in the process. Later attaches
        // reuse them.
        if (drawables == null)
        {
            drawables = new BitmapDrawable[4][2];
            drawables[1][1] = ((BitmapDrawable)activity.getResources().getDrawable(R.drawable.b1));
            drawables[1][0] = ((BitmapDrawable)activity.getResources().getDrawable(R.drawable.b2));
            drawables[2][1] = ((BitmapDrawable)activity.getResources().getDrawable(R.drawable.b3));
            drawables[2][0] = ((BitmapDrawable)activity.getResources().getDrawable(R.drawable.b4));
            drawables[3][1] = ((BitmapDrawable)activity.getResources().getDrawable(R.drawable.b5));
            drawables[3][0] = ((BitmapDrawable)activity.getResources().getDrawable(R.drawable.b6));
            drawables[0][1] = ((BitmapDrawable)activity.getResources().getDrawable(R.drawable.b7));
            drawables[0][0] = ((BitmapDrawable)activity.getResources().getDrawable(R.drawable.b8));
        }
        activity.getTouchHandler().setFastRepeat();
        activity.getTouchHandler().requestReload();
        // Mode 3 is toggled once and then read again. The view is hidden only if the mode is still
        // 3, and mode 1 clears the image and loads the buttons.
        if (activity.getTouchHandler().getMode() == 3)
            activity.getTouchHandler().toggleMode();
        int mode = activity.getTouchHandler().getMode();
        bringToFront();
        if (mode == 3)
            setVisibility(View.GONE);
        else
            setVisibility(View.VISIBLE);
        if (mode == 1)
        {
            setImageDrawable(null);
            activity.getTouchHandler().loadButtons();
        }
        int alpha = activity.getTouchHandler().getButtonAlpha();
        // A value of -1 means the button table sets no alpha, and alpha is left alone.
        if ((alpha != -1) && (mode == 1))
            setAlpha(alpha);
        // Measures again so onMeasure, now with the activity set, takes the display size.
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas paramCanvas)
    {
        // The base image is drawn only while setImageDrawable holds a bitmap.
        if (this.frameBitmap != null)
            super.onDraw(paramCanvas);
        if (this.activity != null)
        {
            ArrayList localArrayList = this.activity.getTouchHandler().getVisibleButtons();
            for (int i = 0; i < localArrayList.size(); i++)
            {
                ControlButton localControlButton = (ControlButton)localArrayList.get(i);
                BitmapDrawable localBitmapDrawable = null;

                // Only buttons whose hit area meets the clip bounds are drawn. Type 8 is drawn by
                // the handler's d-pad, and type 5 draws drawables[value][visual state]. Other
                // types draw nothing.
                if (localControlButton.getType() == 8 && paramCanvas.getClipBounds().intersect(localControlButton.getHitArea()))
                {
                    this.activity.getTouchHandler().getDpad().draw(paramCanvas);
                    localBitmapDrawable = null;
                }
                else if(localControlButton.getType() == 5 && paramCanvas.getClipBounds().intersect(localControlButton.getHitArea()))
                {
                    localBitmapDrawable = drawables[localControlButton.getValue()][this.activity.getTouchHandler().getKeyVisuals()[localControlButton.getValue()]];
                }

                if (localBitmapDrawable != null)
                    localBitmapDrawable.draw(paramCanvas);
            }
        }

    }

    @Override
    protected void onMeasure(int paramInt1, int paramInt2)
    {
        // Before attachment the normal measuring applies. After it, the given specs are ignored
        // and the display's width and height are used.
        if (this.activity == null)
            super.onMeasure(paramInt1, paramInt2);
        else
            setMeasuredDimension(this.activity.getWindowManager().getDefaultDisplay().getWidth(), this.activity.getWindowManager().getDefaultDisplay().getHeight());
    }

    @Override
    protected void onSizeChanged(int sizeX, int sizeY, int paramInt3, int paramInt4)
    {
        super.onSizeChanged(sizeX, sizeY, paramInt3, paramInt4);

        int i = 1;
        int j = 1;
        if ((this.activity != null) && (this.activity.getTouchHandler().getPadBounds() != null))
        {
            i = this.activity.getTouchHandler().getPadBounds().width();
            j = this.activity.getTouchHandler().getPadBounds().height();
        }
        // Clamps to 1 so the ratio and scale below never divide by zero.
        if (i == 0)
            i = 1;
        if (j == 0)
            j = 1;
        // Fit the pad's aspect ratio into the view and center the leftover space
        float f = (float) i / j;
        // Example: a 320×240 pad gives f ≈ 1.333. In an 800×480 view, k = 600 > 480, so fitWidth =
        // 640, offsetX = 80 and the scale is 2.0 on both axes. In a 480×800 view, k = 360, so
        // offsetY = 220 and the scale is 1.5.
        int k = (int)(sizeX / f);
        if (k <= sizeY)
        {
            this.offsetX = 0;
            this.offsetY = ((sizeY - k) / 2);
            sizeY = k;
        }
        else
        {
            int fitWidth = (int)(sizeY * f);
            this.offsetY = 0;
            this.offsetX = ((sizeX - fitWidth) / 2);
            sizeX = fitWidth;
        }
        this.scaleX = ((float) sizeX / i);
        this.scaleY = ((float) sizeY / j);
        if ((this.activity != null) && (this.activity.getTouchHandler() != null))
        {
            this.activity.getTouchHandler().setLayout(this.offsetX, this.offsetY, this.scaleX, this.scaleY);
            ArrayList localArrayList = this.activity.getTouchHandler().getVisibleButtons();
            if (localArrayList != null)
                for (int m = 0; m < localArrayList.size(); m++)
                {
                    ControlButton localControlButton = (ControlButton)localArrayList.get(m);
                    if (localControlButton.getType() == 5)
                    {
                        // Both states of a type 5 button get the same bounds and alpha, so
                        // switching its visual state does not move it.
                        drawables[localControlButton.getValue()][0].setBounds(localControlButton.getHitArea());
                        drawables[localControlButton.getValue()][0].setAlpha(this.activity.getTouchHandler().getButtonAlpha());
                        drawables[localControlButton.getValue()][1].setBounds(localControlButton.getHitArea());
                        drawables[localControlButton.getValue()][1].setAlpha(this.activity.getTouchHandler().getButtonAlpha());
                    }
                }
        }
    }

    /**
     * A non-null drawable must be a BitmapDrawable, or the cast throws ClassCastException. Null
     * clears frameBitmap so onDraw skips the base image.
     */
    @Override
    public void setImageDrawable(Drawable paramDrawable)
    {
        if (paramDrawable != null)
            this.frameBitmap = ((BitmapDrawable)paramDrawable).getBitmap();
        else
            this.frameBitmap = null;
        super.setImageDrawable(paramDrawable);
    }
}
