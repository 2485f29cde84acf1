/*
 * Stand-in for the Bigo Ads SDK's banner: a view of the requested size showing text made from the
 * request. Its impression is reported once it is on screen; a tap reaches the listener.
 */
package sg.bigo.ads.api;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class BannerAd extends Ad<AdInteractionListener> {
    private final TextView mView;
    private boolean mImpressed;

    BannerAd(BannerAdRequest request, Context context) {
        super(request);
        mView = new BannerView(context);
        mView.setText(text("Banner " + request.mSize.mWidth + "x" + request.mSize.mHeight));
        mView.setTextColor(Color.BLACK);
        mView.setBackgroundColor(0xFFB3E5FC);
        mView.setGravity(Gravity.CENTER);
        mView.setLayoutParams(new ViewGroup.LayoutParams(dp(context, request.mSize.mWidth),
                dp(context, request.mSize.mHeight)));
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAdClicked();
                }
            }
        });
    }

    public View adView() {
        return mView;
    }

    /**
     * Reports the impression when first on screen.
     */
    private final class BannerView extends TextView {
        BannerView(Context context) {
            super(context);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (!mImpressed && mListener != null) {
                mImpressed = true;
                mListener.onAdImpression();
            }
        }
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
