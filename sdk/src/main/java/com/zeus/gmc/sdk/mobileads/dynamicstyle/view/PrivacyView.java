package com.zeus.gmc.sdk.mobileads.dynamicstyle.view;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zeus.gmc.sdk.mobileads.columbus.ad.PrivacyIconView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.entity.PrivacyInfo;

/**
 * A view that shows an ad's privacy (AdChoices) icon and, optionally, its token text.
 */
public interface PrivacyView {

    /**
     * Binds the privacy info and shows or hides the icon.
     *
     * @return whether the icon shows
     */
    boolean initView(PrivacyInfo info, boolean showNoBg, boolean showToken, PrivacyIconView.PrivacyDialogListener listener);

    /**
     * Whether the info gives the icon anything to open.
     */
    boolean isShowIcon(PrivacyInfo privacyInfo);

    @Nullable
    ImageView getPrivacyIcon();

    @Nullable
    TextView getPrivacyTokenTextView();
}
