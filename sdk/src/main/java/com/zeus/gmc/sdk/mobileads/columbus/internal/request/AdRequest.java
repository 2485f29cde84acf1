package com.zeus.gmc.sdk.mobileads.columbus.internal.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zeus.gmc.sdk.mobileads.columbus.ad.AdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk;
import com.zeus.gmc.sdk.mobileads.columbus.ad.entity.AdResponseEntityBase;
import com.zeus.gmc.sdk.mobileads.columbus.ad.entity.GsonEntityBase;
import com.zeus.gmc.sdk.mobileads.columbus.internal.utils.ThreadPools;
import com.zeus.gmc.sdk.mobileads.columbus.util.AndroidUtils;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;
import com.zeus.gmc.sdk.mobileads.msa.dns.DnsOptimizerApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One request for ads to the ad server (AdGlobalSdk.setServerUrl): GET {server}ads with the tag
 * id, the number of ads, the ad type and the app's settings, answered by an ad response (e.g.
 * NativeAdResponse). load() sends it on a background thread and answers on the main thread.
 */
public class AdRequest<R extends AdResponseEntityBase<?>> {

    private static final String TAG = "AdRequest";

    public static final String AD_TYPE_NATIVE = "native";
    public static final String AD_TYPE_BANNER = "banner";
    public static final String AD_TYPE_SPLASH = "splash";
    public static final String AD_TYPE_INTERSTITIAL = "interstitial";
    public static final String AD_TYPE_REWARDED = "rewarded";

    private static volatile OkHttpClient sClient;

    private final Context mContext;
    private final String mTagId;
    private final int mCount;
    private final String mAdType;
    private final Class<R> mResponseClass;
    private final Map<String, String> mParams = new LinkedHashMap<>();

    public AdRequest(Context context, String tagId, int count, String adType, Class<R> responseClass) {
        mContext = context.getApplicationContext();
        mTagId = tagId;
        mCount = count;
        mAdType = adType;
        mResponseClass = responseClass;
    }

    /**
     * A further query parameter (e.g. a banner's "w" and "h"); a null value is left out.
     */
    public AdRequest<R> setParam(String key, String value) {
        if (value != null) {
            mParams.put(key, value);
        }
        return this;
    }

    /**
     * The HTTP client of ad requests, image downloads and tracking pings; its DNS is 015's
     * (DnsOptimizerApi).
     */
    public static OkHttpClient getClient(Context context) {
        if (sClient == null) {
            synchronized (AdRequest.class) {
                if (sClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS);
                    DnsOptimizerApi.apply(context.getApplicationContext(), builder, true);
                    sClient = builder.build();
                }
            }
        }
        return sClient;
    }

    /**
     * Checks the tag id and AdError.checkLoadPreconditions, sends the request off the main thread,
     * and runs listener.onPrepare there on a response with ads. Then listener.onLoaded or
     * listener.onError runs on the main thread.
     */
    public void load(final Listener<R> listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final AdError precondition = TextUtils.isEmpty(mTagId)
                ? AdError.NO_PLACEID : AdError.checkLoadPreconditions(mContext);
        if (precondition != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(precondition);
                }
            });
            return;
        }
        ThreadPools.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final R response;
                AdError error;
                try {
                    response = execute();
                    error = listener.onPrepare(response);
                } catch (AdRequestException e) {
                    postError(mainHandler, listener, e.error);
                    return;
                }
                if (error != null) {
                    postError(mainHandler, listener, error);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoaded(response);
                    }
                });
            }
        });
    }

    private void postError(Handler mainHandler, final Listener<R> listener, final AdError error) {
        MLog.i(TAG, "load " + mTagId + " failed: " + error.getErrorCode() + " " + error.getErrorMessage());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    /**
     * A response with at least one ad. A response whose code is not 0 gives its code and message
     * (NO_FILL for the no-fill code), one without ads NO_FILL.
     */
    private R execute() throws AdRequestException {
        String serverUrl = AdGlobalSdk.getServerUrl();
        HttpUrl base = TextUtils.isEmpty(serverUrl) ? null : HttpUrl.parse(serverUrl);
        if (base == null) {
            MLog.e(TAG, "no ad server set");
            throw new AdRequestException(AdError.NETWORK_ERROR);
        }
        HttpUrl.Builder url = base.newBuilder()
                .addPathSegment("ads")
                .addQueryParameter("tagId", mTagId)
                .addQueryParameter("count", String.valueOf(mCount))
                .addQueryParameter("adType", mAdType)
                .addQueryParameter("appKey", AdGlobalSdk.getAppKey())
                .addQueryParameter("region", AndroidUtils.getRegion(mContext))
                .addQueryParameter("staging", String.valueOf(AdGlobalSdk.isStaging()));
        if (AdGlobalSdk.getGDPRConsent() != null) {
            url.addQueryParameter("gdpr", String.valueOf(AdGlobalSdk.getGDPRConsent()));
        }
        for (Map.Entry<String, String> param : mParams.entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        String body;
        try (Response response = getClient(mContext).newCall(new Request.Builder().url(url.build()).build()).execute()) {
            if (!response.isSuccessful()) {
                MLog.e(TAG, "ad server answered " + response.code());
                throw new AdRequestException(AdError.SERVER_ERROR);
            }
            body = response.body().string();
        } catch (InterruptedIOException e) {
            throw new AdRequestException(AdError.NETWORK_TIMEOUT);
        } catch (IOException e) {
            MLog.e(TAG, "request failed", e);
            throw new AdRequestException(AdError.NETWORK_ERROR);
        }
        R response = GsonEntityBase.fromJson(body, mResponseClass);
        if (response == null) {
            throw new AdRequestException(AdError.SERVER_ERROR);
        }
        if (!response.isSuccess()) {
            throw new AdRequestException(response.getStatus() == AdError.NO_FILL.getErrorCode()
                    ? AdError.NO_FILL : new AdError(response.getStatus(), response.getErrorMessage(), true));
        }
        if (!response.hasAdInfos()) {
            throw new AdRequestException(AdError.NO_FILL);
        }
        return response;
    }

    /**
     * Downloads a file of an ad (e.g. its image) into the app's cache, once per URL, on the
     * calling thread. Returns the file's path, or null for an empty URL.
     */
    public static String download(Context context, String url) throws IOException {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "columbus_ads");
        File file = new File(dir, md5(url));
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (Response response = getClient(context).newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException(url + " answered " + response.code());
            }
            File part = new File(dir, file.getName() + ".part");
            try (OutputStream out = new FileOutputStream(part)) {
                out.write(response.body().bytes());
            }
            if (!part.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
        }
        return file.getAbsolutePath();
    }

    private static String md5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return String.valueOf(value.hashCode());
        }
    }

    public interface Listener<R> {

        /**
         * On the background thread, with a response that has ads: fetches what they need (e.g.
         * their images). A returned error fails the load; null lets it go on.
         */
        AdError onPrepare(R response);

        void onLoaded(R response);

        void onError(AdError error);
    }

    private static class AdRequestException extends Exception {

        final AdError error;

        AdRequestException(AdError error) {
            super(error.getErrorMessage());
            this.error = error;
        }
    }
}
