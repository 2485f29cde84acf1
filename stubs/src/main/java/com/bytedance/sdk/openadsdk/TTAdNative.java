// Stand-in for the Pangle (TikTok) ads SDK (stubs/, see README): its TTAdNative, called members only.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Pangle (TikTok) SDK's ad loader. A feed load answers on the main looper: one
 * ad made from the code id when it is not blank, error NO_FILL otherwise.
 */
public class TTAdNative {
    public static final int NO_FILL = 20001;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
    }

    public void loadFeedAd(AdSlot adSlot, final FeedAdListener listener) {
        final String codeId = adSlot.getCodeId();
        mMainHandler.post(() -> {
            if (codeId == null || codeId.trim().isEmpty()) {
                listener.onError(NO_FILL, "No ad for code id '" + codeId + "'");
            } else {
                listener.onFeedAdLoad(Collections.singletonList(new TTFeedAd(codeId)));
            }
        });
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }
}
