// Stand-in for the NativeStackBlur library's NativeStackBlur: blurs a bitmap in plain Java
// (two rounds of a box blur over rows and columns, close to a stack blur).
package com.commit451.nativestackblur;

import android.graphics.Bitmap;

public class NativeStackBlur {

    /** Returns a new mutable bitmap holding the source blurred by the given radius in pixels. */
    public static Bitmap process(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        if (radius > 0) {
            int[] turned = new int[w * h];
            for (int round = 0; round < 2; round++) {
                // Each pass blurs rows and writes them transposed, so two passes cover both axes.
                blurRows(pixels, turned, w, h, radius);
                blurRows(turned, pixels, h, w, radius);
            }
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** Box-blurs each row of src (w by h) with a sliding sum and writes the result transposed to dst. */
    private static void blurRows(int[] src, int[] dst, int w, int h, int r) {
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = src[row + Math.min(Math.max(i, 0), w - 1)];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                dst[x * h + y] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
                int in = src[row + Math.min(x + r + 1, w - 1)];
                int outPx = src[row + Math.max(x - r, 0)];
                a += (in >>> 24) - (outPx >>> 24);
                red += ((in >> 16) & 0xff) - ((outPx >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((outPx >> 8) & 0xff);
                b += (in & 0xff) - (outPx & 0xff);
            }
        }
    }
}
