package com.fendavo.global;

import android.graphics.Bitmap;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLegacyBitmap;

/**
 * Test helper: Robolectric's legacy bitmap copies pixels from a buffer only at 4 bytes a pixel;
 * this one also takes the RGB 565 frames that view.flush copies.
 */
@Implements(Bitmap.class)
public class Rgb565Bitmap extends ShadowLegacyBitmap {
    @RealObject
    private Bitmap bitmap;

    @Implementation
    @Override
    protected void copyPixelsFromBuffer(Buffer buffer) {
        if (bitmap.getConfig() != Bitmap.Config.RGB_565) {
            super.copyPixelsFromBuffer(buffer);
            return;
        }
        ShortBuffer in = ((ByteBuffer) buffer).duplicate().order(ByteOrder.nativeOrder()).asShortBuffer();
        int[] argb = new int[bitmap.getWidth() * bitmap.getHeight()];
        for (int i = 0; i < argb.length; i++) {
            int p = in.get(i);
            argb[i] = 0xff000000 | ((p >> 11 & 31) * 255 / 31) << 16 | ((p >> 5 & 63) * 255 / 63) << 8 | (p & 31) * 255 / 31;
        }
        bitmap.setPixels(argb, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
    }
}
