/*
 * Loads one banner from the network SDK and reports its lifecycle to the mediation base class.
 * loadAd validates the request with check, then loadAdAfterInit builds a fresh MBBannerView sized
 * from the server's banner description, wraps it in a FrameLayout container, and starts either a
 * plain load or a load from a bid payload. The SDK answers through the BannerAdListener methods on
 * this same object. A successful load hands the container, not the banner view, to onInsReady, and
 * impressions and clicks are forwarded too. Once destroy has set isDestroyed, every forwarding
 * callback becomes a no-op.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;
import com.zeus.gmc.sdk.mobileads.mintmediation.banner.AdSize;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseBannerEvent;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;

import java.util.Map;

/**
 * Acts as its own banner listener, so the view, its container and the callbacks share the two
 * fields below, and both fields are reused across loads.
 */
public class MintegralBanner extends BaseBannerEvent implements BannerAdListener {

    private final String TAG = "MintegralBanner";

    private MBBannerView mAdView;
    private FrameLayout mBannerContainer;

    /**
     * isDestroyed is set first so that any SDK callback arriving during or after teardown stops
     * before reporting. The container is emptied before the view is released, so the released view
     * is no longer attached.
     */
    @Override
    public void destroy(Activity activity) {
        isDestroyed = true;
        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
            mBannerContainer = null;
        }
        if (mAdView != null) {
            mAdView.release();
            mAdView = null;
        }
    }

    @Override
    public int getMediation() {
        return 14;
    }

    /**
     * super.loadAd runs before validation, and a failed check returns without creating or loading
     * any view.
     */
    @Override
    public void loadAd(Activity activity, Map<String, String> serverExtras) throws Throwable {
        super.loadAd(activity, serverExtras);
        if (!check(activity, serverExtras, "Banner")) {
            return;
        }
        loadAdAfterInit(activity, serverExtras);
    }

    private void loadAdAfterInit(Context context, Map<String, String> serverMap) {
        // payLoad stays null when the key is missing or maps to null, and both cases lead to a
        // plain load() below.
        String payLoad = null;
        if (serverMap.containsKey(MintegralAdapter.PAY_LOAD) && serverMap.get(MintegralAdapter.PAY_LOAD) != null) {
            payLoad = serverMap.get(MintegralAdapter.PAY_LOAD);
        }
        // A banner from an earlier load is released before it is replaced.
        if (mAdView != null) {
            mAdView.release();
        }
        mAdView = new MBBannerView(context);
        BannerSize bannerSize = getAdSize(context, serverMap);
        // mInstancesKey is split into placement and unit ids, and init receives them in that
        // order.
        String[] splits = MintegralAdapter.splitPlacementAndUnit(mInstancesKey);
        mAdView.init(bannerSize, splits[0], splits[1]);
        // The dp size is converted to pixels, so a 320 by 50 dp size at density 2.0 becomes 640 by
        // 100 px.
        mAdView.setLayoutParams(new RelativeLayout.LayoutParams(dip2px(context, bannerSize.getWidth()), dip2px(context, bannerSize.getHeight())));
        mAdView.setRefreshTime(0);
        mAdView.setBannerAdListener(this);
        // The container is created on the first load and only emptied on later loads, so it never
        // holds an old banner beside the new one.
        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
        } else {
            mBannerContainer = new FrameLayout(context);
        }
        // Inside the container the banner spans the full width but keeps its own height in pixels.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dip2px(context, bannerSize.getHeight()));
        mBannerContainer.addView(mAdView, params);
        // isEmpty treats null and "" alike, so only a non-empty payload takes the bid path.
        if (TextUtils.isEmpty(payLoad)) {
            mAdView.load();
        } else {
            mAdView.loadFromBid(payLoad);
        }
    }

    /**
     * Maps the server's banner description to a BannerSize, passing the leading int to the SDK
     * exactly as shown. For example, "SMART" gets leaderboard dimensions on a large screen and
     * standard banner dimensions otherwise, and any description without a case also gets the
     * standard banner.
     */
    private BannerSize getAdSize(Context context, Map<String, String> serverMap) {
        String bannerDesc = getBannerDesc(serverMap);
        BannerSize size;
        switch (bannerDesc) {
            case "LEADERBOARD":
                size = new BannerSize(5, AdSize.LEADERBOARD.getWidth(), AdSize.LEADERBOARD.getHeight());
                break;
            case "RECTANGLE":
                size = new BannerSize(2, AdSize.MEDIUM_RECTANGLE.getWidth(), AdSize.MEDIUM_RECTANGLE.getHeight());
                break;
            case "SMART":
                if (isLargeScreen(context)) {
                    size = new BannerSize(5, AdSize.LEADERBOARD.getWidth(), AdSize.LEADERBOARD.getHeight());
                } else {
                    size = new BannerSize(4, AdSize.BANNER.getWidth(), AdSize.BANNER.getHeight());
                }
                break;
            default:
                size = new BannerSize(4, AdSize.BANNER.getWidth(), AdSize.BANNER.getHeight());
                break;
        }
        return size;
    }

    /**
     * The failure is always logged, but it is reported only while the adapter is alive, with the
     * SDK message carried inside the load error.
     */
    @Override
    public void onLoadFailed(MBridgeIds mBridgeIds, String message) {
        log("onLoadFailed id=" + mBridgeIds + " message=" + message);
        if (isDestroyed) {
            return;
        }

        onInsError(AdapterErrorBuilder.buildLoadError("Banner", mAdapterName, 251, message));
    }

    @Override
    public void onLoadSuccessed(MBridgeIds mBridgeIds) {
        log("onLoadSuccessed id=" + mBridgeIds);
        if (isDestroyed) {
            return;
        }

        // The mediation layer receives the container, so the banner view stays inside it and the
        // container's children are managed here.
        onInsReady(mBannerContainer);
    }

    @Override
    public void onLogImpression(MBridgeIds mBridgeIds) {
        log("onLogImpression id=" + mBridgeIds);
        if (isDestroyed) {
            return;
        }

        onInsShowSuccess();
    }

    @Override
    public void onClick(MBridgeIds mBridgeIds) {
        log("onClick id=" + mBridgeIds);
        if(isDestroyed) {
            return;
        }

        onInsClicked();
    }

    /**
     * This callback and the three that follow only log and report nothing upward.
     */
    @Override
    public void onLeaveApp(MBridgeIds mBridgeIds) {
        log("onLeaveApp id=" + mBridgeIds);
    }

    @Override
    public void showFullScreen(MBridgeIds mBridgeIds) {
        log("showFullScreen id=" + mBridgeIds);
    }

    @Override
    public void closeFullScreen(MBridgeIds mBridgeIds) {
        log("closeFullScreen id=" + mBridgeIds);
    }

    @Override
    public void onCloseBanner(MBridgeIds mBridgeIds) {
        log("onCloseBanner id=" + mBridgeIds);
    }

    /**
     * 根据屏幕的显示参数将 dp 单位转换为 px(像素)
     */
    private static int dip2px(Context context, float dpValue) {
        // applyDimension scales by display density, and the cast truncates, so 50 dp at density
        // 2.625 gives 131.25, which becomes 131 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    private void log(String msg) {
        MLog.v(TAG, msg);
    }
}
