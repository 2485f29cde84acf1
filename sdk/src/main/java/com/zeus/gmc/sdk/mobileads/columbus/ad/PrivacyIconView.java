/*
 * Shows a privacy icon for an ad and, when tapped, opens a privacy dialog through
 * XTranspantActivity with the ad's token, advertiser info, click url and disclaimer. initView
 * supplies the PrivacyInfo and listener and sets visibility from isShowIcon; before that call a
 * tap does nothing. Dialog show and dismiss events come back through one callback field that
 * forwards them to whichever listener is current. No token text view is provided, so
 * getPrivacyTokenTextView returns null.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.xout.XTranspantActivity;
import com.zeus.gmc.sdk.mobileads.columbus.R;
import com.zeus.gmc.sdk.mobileads.columbus.ad.entity.PrivacyInfo;
import com.zeus.gmc.sdk.mobileads.columbus.util.AndroidUtils;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.view.PrivacyView;

/**
 * 展示 Privacy 的 ImageView
 */
public class PrivacyIconView extends ImageView implements PrivacyView {

    private static final String TAG = "PrivacyIconView";
    private PrivacyInfo privacyInfo;
    private PrivacyDialogListener listener;
    /**
     * Kept as a field so the same callback instance is registered on each tap; it reads listener
     * at call time, so a listener replaced by a later initView receives the events.
     */
    private final XTranspantActivity.PrivacyDialogCallBack dialogCallBack = new XTranspantActivity.PrivacyDialogCallBack() {
        @Override
        public void onPrivacyDialogShow() {
            if (listener != null) {
                listener.onPrivacyDialogShow2();
            }
        }

        @Override
        public void onPrivacyDialogDismiss() {
            if (listener != null) {
                listener.onPrivacyDialogDismiss2();
            }
        }
    };

    public PrivacyIconView(@NonNull Context context) {
        this(context, null);
    }

    public PrivacyIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrivacyIconView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs for every constructor chain, so the default icon and the click handler are in place
        // before any initView call.
        setupIcon();
    }

    private void setupIcon() {
        setImageResource(R.drawable.columbus_token_icon);
        setScaleType(ScaleType.FIT_CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyDialog();
            }
        });
    }

    private void showPrivacyDialog() {
        // privacyInfo stays null until initView sets it, so taps before then open nothing.
        if (privacyInfo != null) {
            String copyToken = getContext().getString(R.string.columbus_ad_choices_copy_token);
            // Inserts the token into the localized copy-token text with String.format.
            String tokenCopied = String.format(copyToken, privacyInfo.token);
            String title = getContext().getString(R.string.columbus_ad_choices_advertiser_info);
            String othersStr = getContext().getString(R.string.columbus_ad_choices_privacy_policy);
            String close = getContext().getString(R.string.columbus_ad_choices_close);
            XTranspantActivity.startPrivacy(getContext(), privacyInfo.token, privacyInfo.advertiserInfo, privacyInfo.adChoiceClickUrl,
                    tokenCopied, title, othersStr, privacyInfo.disclaimer, close);
            XTranspantActivity.setPrivacyDialogCallBack(dialogCallBack);
        }
    }

    private boolean hasText(String str) {
        return !TextUtils.isEmpty(str);
    }

    /**
     * 仅在俄罗斯区域判断字段是否有值
     */
    private boolean hasTextInRegion(String str, boolean isRegionRU) {
        // True only when the region flag is set and the string is non-empty, so outside the
        // Russian region these fields never make the icon visible.
        return isRegionRU && !TextUtils.isEmpty(str);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean initView(PrivacyInfo info, boolean showNoBg, boolean showToken, PrivacyDialogListener listener) {
        this.listener = listener;
        privacyInfo = info;
        // The no-background drawable replaces the default set in setupIcon; with showNoBg false
        // the current image is left as it is.
        if (showNoBg) {
            setImageResource(R.drawable.columbus_token_icon_no_bg);
        }
        boolean isShowIcon = isShowIcon(info);
        if (isShowIcon) {
            setVisibility(VISIBLE);
        } else {
            // When the icon is hidden, showToken keeps its space in the layout (INVISIBLE) instead
            // of removing it (GONE).
            if (showToken) {
                setVisibility(INVISIBLE);
            } else {
                setVisibility(GONE);
            }
        }
        return isShowIcon;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isShowIcon(PrivacyInfo privacyInfo) {
        if (privacyInfo == null) {
            return false;
        }

        // 广告主、token 仅在俄罗斯区域生效，ad_choice 的点击 url 不限区域
        boolean regionRU = AndroidUtils.isRegionRU(getContext());
        // For example, outside Russia with a token and advertiser info but an empty click url,
        // every check fails and the icon is hidden; a non-empty click url shows it in any region.
        return hasTextInRegion(privacyInfo.advertiserInfo, regionRU)
                || hasTextInRegion(privacyInfo.token, regionRU)
                || hasText(privacyInfo.adChoiceClickUrl);
    }

    @Nullable
    @Override
    public ImageView getPrivacyIcon() {
        // The view itself is the icon.
        return this;
    }

    @Nullable
    @Override
    public TextView getPrivacyTokenTextView() {
        return null;
    }

    public interface PrivacyDialogListener {
        void onPrivacyDialogShow2();

        void onPrivacyDialogDismiss2();
    }
}
