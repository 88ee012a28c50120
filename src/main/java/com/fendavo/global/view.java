/*
 * A SurfaceView that shows frames the native side writes into a shared direct buffer. The buffer
 * goes to native code when the view is constructed. setwh builds the RGB_565 frame bitmap and a
 * matrix that scales it to value.screenWidth × screenHeight, and flush copies the buffer into the
 * bitmap and draws it. A shared lock guards the holder, which surfaceCreated sets and
 * surfaceDestroyed clears, so flush draws only while a surface exists.
 */
package com.fendavo.global;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.nio.ByteBuffer;

public class view extends SurfaceView
  implements SurfaceHolder.Callback
{
  public static Bitmap frame = null;
  /**
   * RGB_565 uses 2 bytes per pixel, so w × h × 2 given to setwh must fit in this buffer.
   */
  private static ByteBuffer pixelBuffer = ByteBuffer.allocateDirect(217088);
  private static Matrix scaleMatrix = null;
  private static Object lock = new Object();

  private SurfaceHolder holder = null;
  private Handler handler = new Handler();
  private Context context;

  private native void initJni(ByteBuffer buff);

  private native void uninitJni();

  public view(Context paramContext)
  {
    super(paramContext);
    this.context = paramContext;
    setupSurface();
  }

  public view(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.context = paramContext;
    setupSurface();
  }

  public view(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    this.context = paramContext;
    setupSurface();
  }

  private void setupSurface()
  {
    getHolder().addCallback(this);
    initJni(pixelBuffer);
  }

  /**
   * Must run before flush, which uses frame and scaleMatrix. Example: w = 160 and h = 120 with the
   * default 320×240 give a scale of 2.0 on both axes.
   */
  public static void setwh(int w, int h)
  {
    float scaleX = (float) value.screenWidth / w;
    float scaleY = (float) value.screenHeight / h;
    scaleMatrix = new Matrix();
    scaleMatrix.postScale(scaleX, scaleY);
    frame = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
  }

  /**
   * Releases the native side when the view is garbage-collected.
   */
  @Override
  protected void finalize()
  {
    uninitJni();
  }

  public void flush()
  {
    synchronized (lock)
    {
      if (this.holder != null)
      {
        Canvas canvas = this.holder.lockCanvas(null);
        // copyPixelsFromBuffer reads from the buffer's position, so rewinding makes every frame
        // start at byte 0.
        pixelBuffer.rewind();
        frame.copyPixelsFromBuffer(pixelBuffer);
        canvas.drawBitmap(frame, scaleMatrix, null);
        this.holder.unlockCanvasAndPost(canvas);
      }
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder paramSurfaceHolder, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder)
  {
    synchronized (lock)
    {
      this.holder = holder;
      this.holder.setFormat(PixelFormat.OPAQUE);
      this.holder.setKeepScreenOn(true);
    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder)
  {
    synchronized (lock)
    {
      this.holder = null;
    }
  }
}
