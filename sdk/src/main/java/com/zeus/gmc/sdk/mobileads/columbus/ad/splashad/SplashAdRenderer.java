/*
 * Loads one native ad in splash mode and renders it as a full-screen app-open view. load starts a
 * timeout timer and then calls loadAd. A successful load cancels the timer, stores the renderer in
 * AdCache and notifies the SplashAdListener, while a load error or an expired timer reaches the
 * listener as a SplashAdError. show takes a container and a CountDownFinishListener, inflates the
 * layout and loads a blurred background and a rounded icon on loaders. Only when the icon load
 * succeeds does it attach the view and start the skip countdown. That countdown's end, a skip tap
 * and an ad click all run the same finish path, and destroy cancels both timers and drops both
 * listeners.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.splashad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.zeus.gmc.sdk.mobileads.columbus.R;
import com.zeus.gmc.sdk.mobileads.columbus.ad.AdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.MediaView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.entity.NativeAdInfo;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.AdListener;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.player.DisplayUtils;
import com.zeus.gmc.sdk.mobileads.columbus.common.SdkConfig;
import com.zeus.gmc.sdk.mobileads.columbus.internal.cache.AdCache;
import com.zeus.gmc.sdk.mobileads.columbus.internal.event.TrackEvent;
import com.zeus.gmc.sdk.mobileads.columbus.internal.loader.AsyncLoader;
import com.zeus.gmc.sdk.mobileads.columbus.internal.loader.BitmapLoader;
import com.zeus.gmc.sdk.mobileads.columbus.internal.palette.PaletteCompat;
import com.zeus.gmc.sdk.mobileads.columbus.internal.utils.BlurUtils;
import com.zeus.gmc.sdk.mobileads.columbus.internal.utils.ColorUtils;
import com.zeus.gmc.sdk.mobileads.columbus.internal.utils.ThreadPools;
import com.zeus.gmc.sdk.mobileads.columbus.tracking.AnalyticsInfo;
import com.zeus.gmc.sdk.mobileads.columbus.util.AndroidUtils;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;
import com.zeus.gmc.sdk.mobileads.columbus.util.TrackUtils;

import java.util.ArrayList;
import java.util.List;

public class SplashAdRenderer extends NativeAd {

    private static final String TAG = "SplashAdRenderer";

    /**
     * Used when the constructor is given less than 1.5 seconds, and used in every case as the
     * length of the skip countdown.
     */
    private static final long DEFAULT_TIMEOUT_MS = 5 * 1000L;
    /**
     * Both timers tick every half second, so the skip label is refreshed twice per second.
     */
    private static final long TICK_INTERVAL_MS = 500L;

    private Context context;
    private SplashAdListener listener;
    private String skipText;
    private CountDownTimer timeoutTimer;
    private String fallbackTagId;
    private long timeoutMs = DEFAULT_TIMEOUT_MS;
    private NativeAdInfo adInfo;
    /**
     * Set by show and cleared by destroy, it receives the end of the skip countdown, which the
     * activity turns into finish().
     */
    private CountDownFinishListener finishListener;

    // content ads version
    private LinearLayout contentLayout;
    private MediaView mediaView;
    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private TextView skipView;
    private LinearLayout ctaLayout;
    private Button installButton;

    /**
     * Runs for DEFAULT_TIMEOUT_MS whatever timeout was passed in. It is started only once the ad
     * view is attached, and its onFinish is also called directly on a skip tap or an ad click.
     */
    private CountDownTimer skipCountDownTimer = new CountDownTimer(DEFAULT_TIMEOUT_MS, TICK_INTERVAL_MS) {

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            if (listener != null) {
                listener.onAdTick(millisUntilFinished);
                // Shows the remaining whole seconds rounded up: 4500 ms gives 4 + 1 = 5, and 500
                // ms gives 0 + 1 = 1. The label only changes while a listener is set, so it stops
                // changing after destroy.
                skipView.setText(skipText + "  " + (millisUntilFinished / 1000 + 1));
            }
        }

        @Override
        public void onFinish() {
            // The host is finished first and onAdFinish is reported second. Both are null-checked
            // because destroy clears them, so a late call does nothing.
            if (finishListener != null) {
                finishListener.onCountDownTimerFinish();
            }
            if (listener != null) {
                listener.onAdFinish();
            }
        }
    };

    @Keep
    public SplashAdRenderer(Context context, String tagId, SplashAdListener listener, long timeoutMs) {
        super(context, tagId);
        // mSplashMode belongs to NativeAd and is set here, before any load.
        mSplashMode = true;

        this.context = context;
        this.listener = listener;
        // Values under 1500 ms are ignored: 1000 keeps the 5000 ms default, while 3000 replaces
        // it.
        if (timeoutMs >= 1500L) {
            this.timeoutMs = timeoutMs;
        }

        skipText = context.getResources().getString(R.string.columbus_skip_ad);

        // Bounds the whole load. It is started in load and cancelled on load success or load
        // error, so reaching onFinish means neither result arrived in time, and the listener gets
        // TIMEOUT_ERROR.
        timeoutTimer = new CountDownTimer(this.timeoutMs, TICK_INTERVAL_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
                MLog.i(TAG, "mCountTotalTimer" + millisUntilFinished + "ms");
            }

            @Override
            public void onFinish() {
                notifyError(SplashAdError.TIMEOUT_ERROR);
            }
        };
    }

    /**
     * All SplashAdError reports go through here. A null listener, as after destroy, drops the
     * error without a report.
     */
    private void notifyError(SplashAdError error) {
        if (listener != null) {
            listener.onAdError(error);
        }
    }

    /**
     * Extracts one dominant colour from the blurred bitmap. A dark colour turns the title white
     * and the description translucent white. A null swatch or any exception, such as get(0) on an
     * empty swatch list, falls back to a white background with dark text.
     */
    private void applyPalette(Bitmap bitmap) {
        PaletteCompat.Builder paletteBuilder = new PaletteCompat.Builder(bitmap);
        paletteBuilder.maximumColorCount(1);
        paletteBuilder.generate(new PaletteCompat.GenerateListener() {
            @Override
            public void onGenerated(PaletteCompat palette) {
                try {
                    PaletteCompat.Swatch swatch = palette.getSwatches().get(0);
                    if (swatch != null) {
                        final int backgroundColor = swatch.getRgb();
                        if (!ColorUtils.isLightColor(backgroundColor)) {
                            titleView.setTextColor(Color.WHITE);
                            descView.setTextColor(0x82FFFFFF);
                        }
                    } else {
                        MLog.e(TAG, "swatch为空");
                        applyFallbackColors();
                    }
                } catch (Exception e) {
                    applyFallbackColors();
                    MLog.e(TAG, "onGenerated(Palette palette)", e);
                }
            }
        });
    }

    /**
     * Replaces the blurred background with plain white so that the black title and the translucent
     * black description are legible.
     */
    private void applyFallbackColors() {
        contentLayout.setBackgroundColor(Color.WHITE);
        titleView.setTextColor(Color.BLACK);
        descView.setTextColor(0x82000000);
    }

    /**
     * Fills the branding strip with the host app's icon and name and wires the skip view. Any
     * failure is only logged, so show goes on, possibly with the skip view left without a click
     * handler.
     */
    private void createSloganView(Context context, View decoratedView) {
        try {
            ImageView applicationIcon = decoratedView.findViewById(R.id.splash_slogan_icon);
            applicationIcon.setImageDrawable(AndroidUtils.getAppIcon(context, context.getPackageName()));
            TextView applicationName = decoratedView.findViewById(R.id.app_name);
            applicationName.setText(AndroidUtils.getApplicationName(context, context.getPackageName()));
            // Caps the name at half the screen width minus 85.5 dp. On a 1080 px wide screen at
            // density 3 that is about 540 - 256 = 284 px.
            applicationName.setMaxWidth(DisplayUtils.getScreenWidth(this.context) / 2 - AndroidUtils.dp2px(this.context, 85.5f));
            skipView = decoratedView.findViewById(R.id.skip);
            skipView.setOnClickListener(skipClickListener);
        } catch (Exception e) {
            MLog.e(TAG, "createSloganView exception", e);
        }
    }

    /**
     * Reads only the image bounds, without decoding pixels.
     */
    private int computeImageHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        float imageHeight = options.outHeight;
        float imageWidth = options.outWidth;
        float screenHeight = (float) DisplayUtils.getScreenHeight(context) / 2;
        float screenWidth = DisplayUtils.getScreenWidth(context);
        // An image that is taller than it is wide, and taller in proportion than half the screen,
        // is capped at half the screen height; any other image is scaled to full screen width. On
        // a 1080 x 2340 screen, a 1000 x 2000 image has ratio 2, which is above 1170 / 1080, so it
        // gets 1170. A 1600 x 900 image gets 0.5625 x 1080 = 607.
        if (imageHeight / imageWidth > 1.0F
                && (imageHeight / imageWidth > screenHeight / screenWidth)) {
            imageHeight = screenHeight;
        } else {
            imageHeight = imageHeight / imageWidth * screenWidth;
        }
        int divHeight = DisplayUtils.dp2px(context, 71);
        int brandingHeight = DisplayUtils.dp2px(context, 273);
        // This is the space left after 71 dp and 273 dp. At density 3 it is 2340 - 213 - 819 =
        // 1308, so a height of 1170 fits and is returned. A height that does not fit yields the
        // remainder minus another 100 dp.
        int remain = DisplayUtils.getScreenHeight(context) - divHeight - brandingHeight;
        if (remain > (int) imageHeight) {
            return (int) imageHeight;
        } else {
            return remain - DisplayUtils.dp2px(context, 100);
        }
    }

    private View.OnClickListener skipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Calls onFinish directly instead of waiting, so a tap closes the host at once and
            // reports onAdFinish.
            if (skipCountDownTimer == null) {
                return;
            }
            skipCountDownTimer.onFinish();
        }
    };

    /**
     * Reports an event on a background thread, and a null AnalyticsInfo is replaced by a fresh
     * one. Events of type 8 and 9 are attributed to fallbackTagId instead of the ad's tag, and
     * type 8 also carries no ex, dual or creative type.
     */
    private void trackEvent(final AnalyticsInfo analyticsInfo, final TrackEvent event) {
        ThreadPools.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AnalyticsInfo info = analyticsInfo;
                if (info == null) {
                    info = new AnalyticsInfo();
                }

                info.adEvent = event.getEventName();
                if (event.eventType == 8 || event.eventType == 9) {
                    info.mTagId = fallbackTagId;
                } else {
                    info.mTagId = getAdTagId();
                }
                info.installPackage = AndroidUtils.getInstallerPackage(context);
                info.configKey = SdkConfig.getTrackConfigKey();
                if (adInfo != null && 8 != event.eventType) {
                    info.ex = adInfo.getEx();
                    info.dual = adInfo.getDual();
                    // This formats to the literal "[0]".
                    info.creativeType = String.format("[%s]", 0);
                }
                if (TrackUtils.trackAction(context, info)) {
                    MLog.i(TAG, "Track success: " + event.getEventName());
                }
            }
        });
    }

    /**
     * Pairs an event code with the current adInfo, which stays null until a load succeeds.
     */
    private TrackEvent createTrackEvent(int adEvent) {
        return new TrackEvent(adEvent, adInfo);
    }


    @Keep
    public void load() {
        // Started before the request, so the timeout covers the whole load.
        if (timeoutTimer != null) {
            timeoutTimer.start();
        }

        // Clears any earlier view registration before a new load.
        unregisterView();
        setAdEventListener(new AdListener() {

            @Override
            public void onAdError(AdError error) {
                MLog.i(TAG, "onAdError: " + error.getErrorMessage());
                if (listener != null) {
                    listener.onAdError(new SplashAdError(error.getErrorCode(), error.getErrorMessage()));
                }
                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                }
            }

            @Override
            public void onAdLoaded(NativeAd ad) {
                MLog.i(TAG, "onAdLoaded");
                adInfo = getAdInfo();
                if (listener != null) {
                    listener.onAdLoaded();
                    // The renderer is cached only when a listener is set. ColumbusAppOpenActivity
                    // reads it back from AdCache, so without a listener the activity finds nothing
                    // to show.
                    AdCache.setAd(SplashAdRenderer.this);
                }
                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                }
            }

            @Override
            public void onAdClicked(NativeAd ad) {
                if (listener != null) {
                    listener.onAdClicked();
                }
                // A click ends the splash in the same way as a skip.
                skipCountDownTimer.onFinish();
            }

            @Override
            public void onLoggingImpression(NativeAd ad) {
                if (listener != null) {
                    listener.onLoggingImpression();
                }
            }
        });

        // Comes after setAdEventListener so that the results of this request reach the listener
        // above.
        loadAd();
    }

    @Keep
    public void show(final ViewGroup containerView, final CountDownFinishListener finishListener) {
        // Both early returns are silent: nothing is attached and no error reaches the listener.
        if (!isAdLoaded()) {
            MLog.d(TAG, "--- Ad not load !");
            return;
        }

        try {
            unregisterView();
            if (hasExpired()) {
                MLog.d(TAG, "---- AD has expired ! ");
                return;
            }

            // Stored before any loader work, so the skip countdown started later can finish the
            // host.
            this.finishListener = finishListener;

            ViewGroup rootView = (ViewGroup) LayoutInflater.from(context)
                    .inflate(R.layout.columbus_splash_layout, null, false);

            contentLayout = rootView.findViewById(R.id.ll_content);
            mediaView = rootView.findViewById(R.id.iv_video_img);
            iconView = rootView.findViewById(R.id.iv_app_icon);
            titleView = rootView.findViewById(R.id.tv_app_title);
            descView = rootView.findViewById(R.id.tv_app_desc);
            ctaLayout = rootView.findViewById(R.id.ll_cta);
            installButton = rootView.findViewById(R.id.btn_install_end);
            skipView = rootView.findViewById(R.id.skip);

            /*
             * Rotates the arrow in case of a RTL language.
             */
            ImageView arrow = rootView.findViewById(R.id.iv_arrow);
            // In right-to-left layouts the arrow is flipped and given a 5 dp right margin.
            if (AndroidUtils.isRTL(context)) {
                arrow.setRotation(180);
                LinearLayout.LayoutParams arrowParams =
                        (LinearLayout.LayoutParams) arrow.getLayoutParams();
                arrowParams.setMargins(0, 0, AndroidUtils.dp2px(context, 5), 0);
                arrow.setLayoutParams(arrowParams);
            }

            titleView.setText(getAdTitle());
            descView.setText(getAdBody());
            installButton.setText(getAdCallToAction());

            // Both call-to-action views get the same tag, 101, before being registered as
            // clickable.
            ctaLayout.setTag(101);
            installButton.setTag(101);
            mediaView.setNativeAd(this);

            // Blurred ad image as the content background.
            new AsyncLoader<Bitmap>(new AsyncLoader.Producer<Bitmap>() {
                @Override
                public Bitmap produce() {
                    // RGB_565 uses two bytes per pixel against four for ARGB_8888, which is enough
                    // for an image that is only shown blurred.
                    return BitmapLoader.decode(getAdImagePath(), Bitmap.Config.RGB_565);
                }
            }).setCallback(new AsyncLoader.Callback<Bitmap>() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    Bitmap blurBitmap = BlurUtils
                            .blur(context, bitmap, 25, 0.05f);
                    // If blurring returns null, the layout keeps its default background and no
                    // palette is applied.
                    if (blurBitmap != null) {
                        contentLayout.setBackground(new BitmapDrawable(context.getResources(), blurBitmap));
                        applyPalette(blurBitmap);
                    }
                }

                @Override
                public void onError() {
                    // A failed background load is reported as VIEW_ERROR, but it does not stop the
                    // icon loader from attaching the view.
                    notifyError(SplashAdError.VIEW_ERROR);
                }
            }).start();

            // Set the Icon View.
            new AsyncLoader<Bitmap>(new AsyncLoader.Producer<Bitmap>() {
                @Override
                public Bitmap produce() {
                    Bitmap bitmap = BitmapLoader.decode(getAdIconPath(), Bitmap.Config.RGB_565);
                    // Rounding happens inside produce, so the callback only has to set the
                    // finished bitmap.
                    return BlurUtils
                            .toRoundedBitmap(
                                    bitmap,
                                    AndroidUtils.dp2px(context, 60),
                                    AndroidUtils.dp2px(context, 60),
                                    AndroidUtils.dp2px(context, 10),
                                    0);
                }
            })
                    .setCallback(new AsyncLoader.Callback<Bitmap>() {
                        @Override
                        public void onLoaded(Bitmap bitmap) {
                            MLog.d(TAG, "onViewLoaded");
                            // A null or recycled bitmap leaves the icon empty, but the view is
                            // still attached.
                            if (bitmap != null && !bitmap.isRecycled()) {
                                iconView.setImageBitmap(bitmap);
                            }

                            // Register the clickable views and add the ad view into the container.
                            List<View> clickable = new ArrayList<>();
                            clickable.add(mediaView);
                            clickable.add(iconView);
                            clickable.add(installButton);
                            clickable.add(ctaLayout);
                            clickable.add(descView);
                            clickable.add(titleView);
                            // Registers six views as clickable for this ad. skipView is not among
                            // them, so a skip tap is not treated as an ad click.
                            registerViewForInteraction(rootView, clickable);

                            // Runs after skipView was first looked up above; this call looks it up
                            // again and sets its click listener.
                            createSloganView(context, rootView);

                            // Any previous content of the container is replaced, and the skip
                            // countdown starts only once the ad is in the container.
                            containerView.removeAllViews();
                            containerView.addView(rootView);
                            skipCountDownTimer.start();
                        }

                        @Override
                        public void onError() {
                            MLog.d(TAG, "onViewError");
                            notifyError(SplashAdError.VIEW_ERROR);
                        }
                    }).start();
        } catch (Exception e) {
            // Synchronous failures while inflating or binding views are reported as VIEW_ERROR,
            // while failures inside the loaders arrive through their onError.
            notifyError(SplashAdError.VIEW_ERROR);
        }
    }

    @Override
    @Keep
    public void destroy() {
        super.destroy();
        // Cancelling both timers and nulling both listeners stops any late tick, timeout or finish
        // from reaching the host after it is gone.
        skipCountDownTimer.cancel();
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        finishListener = null;
        listener = null;
    }

    @Override
    public double getSmo() {
        // Returns 0 until a successful load has set adInfo, and getMo follows the same rule.
        return adInfo != null ? adInfo.getSmoAsDouble() : 0;
    }

    @Override
    public double getMo() {
        return adInfo != null ? adInfo.getMoAsDouble() : 0;
    }

    /**
     * Implemented by ColumbusAppOpenActivity, which finishes itself when called.
     */
    interface CountDownFinishListener {

        void onCountDownTimerFinish();
    }
}
