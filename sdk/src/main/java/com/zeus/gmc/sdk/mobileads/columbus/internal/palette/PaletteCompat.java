/*
 * Wraps androidx Palette so callers see only the RGB of each swatch. Builder forwards the bitmap
 * and colour limit to Palette.Builder. generate runs the computation through AsyncLoader, copies
 * the swatches in the private constructor, and hands the result to the listener on the main
 * thread.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.palette;

import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

import com.zeus.gmc.sdk.mobileads.columbus.internal.loader.AsyncLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The prominent colours of a bitmap, over androidx.palette.
 */
public class PaletteCompat {

    /**
     * The list is filled once in the constructor and returned as it is, so every caller gets this
     * same mutable list.
     */
    private final List<Swatch> mSwatches = new ArrayList<>();

    private PaletteCompat(Palette palette) {
        for (Palette.Swatch swatch : palette.getSwatches()) {
            // Only the RGB is kept; the library swatch's population and text colours are dropped.
            mSwatches.add(new Swatch(swatch.getRgb()));
        }
    }

    /**
     * May be empty.
     */
    public List<Swatch> getSwatches() {
        return mSwatches;
    }

    public static class Builder {

        private final Palette.Builder mBuilder;

        public Builder(Bitmap bitmap) {
            mBuilder = new Palette.Builder(bitmap);
        }

        public Builder maximumColorCount(int colors) {
            // The limit takes effect on the later generate call, since both work on the same
            // wrapped builder.
            mBuilder.maximumColorCount(colors);
            return this;
        }

        /**
         * Generates off the main thread; the listener is called on the main thread, and not at
         * all when generating fails.
         */
        public void generate(final GenerateListener listener) {
            new AsyncLoader<PaletteCompat>(new AsyncLoader.Producer<PaletteCompat>() {
                @Override
                public PaletteCompat produce() {
                    return new PaletteCompat(mBuilder.generate());
                }
            }).setCallback(new AsyncLoader.Callback<PaletteCompat>() {
                @Override
                public void onLoaded(PaletteCompat palette) {
                    listener.onGenerated(palette);
                }

                @Override
                public void onError() {
                }
            }).start();
        }
    }

    public static class Swatch {

        private final int mRgb;

        Swatch(int rgb) {
            mRgb = rgb;
        }

        public int getRgb() {
            return mRgb;
        }
    }

    public interface GenerateListener {
        void onGenerated(PaletteCompat palette);
    }
}
