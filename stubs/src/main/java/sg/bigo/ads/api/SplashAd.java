/*
 * Stand-in for the Bigo Ads SDK's splash ad. Shown in the host's container (or full screen in
 * AdActivity) with the app's logo and name, a Skip button and a count-down of COUNTDOWN_MILLIS:
 * it ends skipped or finished. An expired ad is refused.
 */
package sg.bigo.ads.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SplashAd extends Ad<SplashAdInteractionListener> {
    static final long COUNTDOWN_MILLIS = 5000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private View mView;

    private final Runnable mFinish = new Runnable() {
        @Override
        public void run() {
            end(false);
        }
    };

    SplashAd(SplashAdRequest request) {
        super(request);
    }

    public void show() {
        showFullScreen(new Showing(text() + "\n" + appName(), COUNTDOWN_MILLIS) {
            @Override
            public boolean onVideoComplete() {
                mShowListener.onAdFinished();
                return true;
            }

            @Override
            public void onClose() {
                mShowListener.onAdSkipped();
            }
        });
    }

    public void showInAdContainer(ViewGroup container) {
        if (mListener == null) {
            return;
        }
        if (isExpired()) {
            mListener.onAdError(new AdError(AdError.ERROR_CODE_AD_EXPIRED, "ad expired"));
            return;
        }
        Context context = container.getContext();
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);
        Button skip = new Button(context);
        skip.setText("Skip");
        skip.setTag("skip");
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                end(true);
            }
        });
        view.addView(skip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0));
        // A text view takes the place of the splash creative, which the Bigo SDK renders from the
        // served ad.
        TextView ad = new TextView(context);
        ad.setText(text());
        ad.setTextColor(Color.BLACK);
        ad.setGravity(Gravity.CENTER);
        ad.setTag("ad");
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAdClicked();
                }
            }
        });
        view.addView(ad, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        SplashAdRequest request = (SplashAdRequest) mRequest;
        if (request.mAppLogo != 0) {
            ImageView logo = new ImageView(context);
            logo.setImageResource(request.mAppLogo);
            view.addView(logo);
        }
        TextView name = new TextView(context);
        name.setText(appName());
        name.setTextColor(Color.BLACK);
        view.addView(name);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mView = view;
        mListener.onAdOpened();
        mListener.onAdImpression();
        mHandler.postDelayed(mFinish, COUNTDOWN_MILLIS);
    }

    @Override
    public void destroy() {
        mHandler.removeCallbacks(mFinish);
        removeView();
        super.destroy();
    }

    private String text() {
        return text("Splash");
    }

    private String appName() {
        String name = ((SplashAdRequest) mRequest).mAppName;
        return name == null ? "" : name;
    }

    private void end(boolean skipped) {
        mHandler.removeCallbacks(mFinish);
        removeView();
        SplashAdInteractionListener listener = mListener;
        if (listener == null) {
            return;
        }
        if (skipped) {
            listener.onAdSkipped();
        } else {
            listener.onAdFinished();
        }
    }

    private void removeView() {
        if (mView != null && mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        mView = null;
    }
}
