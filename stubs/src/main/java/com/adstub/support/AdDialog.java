/*
 * Part of the ad-network stand-ins (Google's, Yandex's and InMobi's full-screen ads): the
 * full-screen dialog that shows an ad. Its text (android.R.id.title) is the click target and its
 * button (android.R.id.closeButton) closes it.
 */
package com.adstub.support;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdDialog {

    private AdDialog() {
    }

    /**
     * Shows text full screen: onClick answers a tap on it, onDismiss runs when the dialog closes.
     */
    public static void show(Context context, String text, View.OnClickListener onClick, final Runnable onDismiss) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView ad = new TextView(context);
        ad.setId(android.R.id.title);
        ad.setText(text);
        ad.setOnClickListener(onClick);
        Button close = new Button(context);
        close.setId(android.R.id.closeButton);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        layout.addView(ad);
        layout.addView(close);
        dialog.setContentView(layout);
        dialog.setOnDismissListener(d -> onDismiss.run());
        dialog.show();
    }
}
