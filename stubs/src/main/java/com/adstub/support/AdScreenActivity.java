/*
 * Part of the ad-network stand-ins (Mintegral's MBAdActivity, Bigo's AdActivity): the full-screen
 * ad screen they share. A full-screen ad's show starts it with a Session: the screen shows the
 * ad's text, tells the session it is shown, when the user taps the ad, when the video has played
 * to its end (the session may end the screen then) and when the user closes it.
 */
package com.adstub.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AdScreenActivity extends Activity {
    private static final String EXTRA_SESSION = "session";
    private static final Map<String, Session> SESSIONS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    /**
     * One showing of a full-screen ad.
     */
    public interface Session {
        String text();

        /**
         * How long the video plays; 0 for an ad without video.
         */
        long videoMillis();

        void onShow();

        void onClick();

        /**
         * True to end the screen.
         */
        boolean onVideoComplete();

        void onClose();
    }

    protected static void start(Context context, Class<? extends AdScreenActivity> screen, Session session) {
        String id = String.valueOf(NEXT_ID.incrementAndGet());
        SESSIONS.put(id, session);
        context.startActivity(new Intent(context, screen).putExtra(EXTRA_SESSION, id)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Session mSession;

    private final Runnable mComplete = new Runnable() {
        @Override
        public void run() {
            if (mSession != null && mSession.onVideoComplete()) {
                mSession = null;
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSession = SESSIONS.remove(String.valueOf(getIntent().getStringExtra(EXTRA_SESSION)));
        if (mSession == null) {
            finish();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        Button close = new Button(this);
        close.setText("Close");
        close.setTag("close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        TextView ad = new TextView(this);
        ad.setText(mSession.text());
        ad.setTextColor(Color.BLACK);
        ad.setTag("ad");
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSession != null) {
                    mSession.onClick();
                }
            }
        });
        layout.addView(close);
        layout.addView(ad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        mSession.onShow();
        if (mSession.videoMillis() > 0) {
            mHandler.postDelayed(mComplete, mSession.videoMillis());
        }
    }

    private void close() {
        mHandler.removeCallbacks(mComplete);
        if (mSession != null) {
            Session session = mSession;
            mSession = null;
            session.onClose();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mComplete);
        super.onDestroy();
    }
}
