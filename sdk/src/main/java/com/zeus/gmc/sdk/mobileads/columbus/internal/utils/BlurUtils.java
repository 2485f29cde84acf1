package com.zeus.gmc.sdk.mobileads.columbus.internal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Blurs and rounds bitmaps in plain Java.
 */
public class BlurUtils {

    /**
     * Shrinks the bitmap by scale (0.05 keeps 5% of each side), then box-blurs it with the given
     * radius in the shrunk pixels. The small result is meant to be stretched as a background. Null
     * when the bitmap is null or recycled.
     */
    public static Bitmap blur(Context context, Bitmap bitmap, int radius, float scale) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true)
                .copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        boxBlur(pixels, width, height, radius, true);
        boxBlur(pixels, width, height, radius, false);
        small.setPixels(pixels, 0, width, 0, 0, width, height);
        return small;
    }

    /**
     * One pass of a box blur along rows (horizontal) or columns, clamped at the edges.
     */
    private static void boxBlur(int[] pixels, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[horizontal ? l * width + i : i * width + l];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    a += Color.alpha(line[k]);
                    r += Color.red(line[k]);
                    g += Color.green(line[k]);
                    b += Color.blue(line[k]);
                    n++;
                }
                pixels[horizontal ? l * width + i : i * width + l] = Color.argb(a / n, r / n, g / n, b / n);
            }
        }
    }

    /**
     * The bitmap scaled into width x height with corners of the given radius, framed by a white
     * border of borderWidth pixels when borderWidth is above 0. Null when the bitmap is null.
     */
    public static Bitmap toRoundedBitmap(Bitmap bitmap, int width, int height, int radius, int borderWidth) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        RectF rect = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderWidth);
            border.setColor(Color.WHITE);
            rect.inset(borderWidth / 2f, borderWidth / 2f);
            canvas.drawRoundRect(rect, radius, radius, border);
        }
        return output;
    }
}
