// Stand-in for the privacy screen app (stubs/, see README): its XTranspantActivity, called members only.
package com.xiaomi.xout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Stand-in for the privacy screen of the com.xiaomi.xout library, which no registry serves: a
 * see-through activity that shows the texts it is given in a plain dialog and tells the callback
 * when the dialog shows and when it is dismissed.
 */
public class XTranspantActivity extends Activity {

    private static final String EXTRA_TOKEN = "token";
    private static final String EXTRA_ADVERTISER_INFO = "advertiser_info";
    private static final String EXTRA_CLICK_URL = "click_url";
    private static final String EXTRA_TOKEN_COPIED = "token_copied";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_OTHERS = "others";
    private static final String EXTRA_DISCLAIMER = "disclaimer";
    private static final String EXTRA_CLOSE = "close";

    private static PrivacyDialogCallBack sCallBack;

    public interface PrivacyDialogCallBack {
        void onPrivacyDialogShow();

        void onPrivacyDialogDismiss();
    }

    public static void startPrivacy(Context context, String token, String advertiserInfo, String clickUrl,
                                    String tokenCopied, String title, String others, String disclaimer, String close) {
        Intent intent = new Intent(context, XTranspantActivity.class)
                .putExtra(EXTRA_TOKEN, token)
                .putExtra(EXTRA_ADVERTISER_INFO, advertiserInfo)
                .putExtra(EXTRA_CLICK_URL, clickUrl)
                .putExtra(EXTRA_TOKEN_COPIED, tokenCopied)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_OTHERS, others)
                .putExtra(EXTRA_DISCLAIMER, disclaimer)
                .putExtra(EXTRA_CLOSE, close);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The callback is read when the dialog shows and when it is dismissed.
     */
    public static void setPrivacyDialogCallBack(PrivacyDialogCallBack callBack) {
        sCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        StringBuilder message = new StringBuilder();
        appendLine(message, intent.getStringExtra(EXTRA_ADVERTISER_INFO));
        if (!TextUtils.isEmpty(intent.getStringExtra(EXTRA_TOKEN))) {
            appendLine(message, intent.getStringExtra(EXTRA_TOKEN_COPIED));
        }
        String clickUrl = intent.getStringExtra(EXTRA_CLICK_URL);
        if (!TextUtils.isEmpty(clickUrl)) {
            appendLine(message, intent.getStringExtra(EXTRA_OTHERS) + ": " + clickUrl);
        }
        appendLine(message, intent.getStringExtra(EXTRA_DISCLAIMER));

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(intent.getStringExtra(EXTRA_TITLE))
                .setMessage(message.toString())
                .setNegativeButton(intent.getStringExtra(EXTRA_CLOSE), null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                if (sCallBack != null) {
                    sCallBack.onPrivacyDialogShow();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (sCallBack != null) {
                    sCallBack.onPrivacyDialogDismiss();
                }
                finish();
            }
        });
        dialog.show();
    }

    private static void appendLine(StringBuilder builder, String line) {
        if (TextUtils.isEmpty(line)) {
            return;
        }
        if (builder.length() > 0) {
            builder.append('\n');
        }
        builder.append(line);
    }
}
