/*
 * Watches the whole app process's lifecycle and reports each move to the foreground or background
 * as an event map sent through SessionReporter. getInstance builds the single instance lazily
 * through a holder class and registers it with ProcessLifecycleOwner once. After that, onStart and
 * onStop drive the two synchronized report methods. These share the inForeground flag and start
 * time, so each start pairs with one stop that carries the elapsed duration.
 */
package com.zeus.gmc.sdk.mobileads.columbus.common;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.zeus.gmc.sdk.mobileads.columbus.internal.tracking.SessionReporter;

import java.util.HashMap;

public class ForegroundTracker implements DefaultLifecycleObserver {

    private static final int STATE_FOREGROUND = 0;
    private static final int STATE_BACKGROUND = 1;
    private boolean inForeground = false;
    private long foregroundStartTime = 0;
    private static boolean registered = false;
    private static final String TRACK_TOPIC = "TrackTopic";
    // Singleton initialization
    private ForegroundTracker() {
    }

    /**
     * Synchronized so that one thread at a time checks and sets the static registered flag, which
     * keeps the observer from being added twice.
     */
    public static synchronized ForegroundTracker getInstance() {
        ForegroundTracker instance = InstanceHolder.INSTANCE;
        if (!registered) {
            ProcessLifecycleOwner.get().getLifecycle().addObserver(instance);
            registered = true;
        }
        return instance;
    }

    private synchronized void reportForegroundStart() {
        // Repeated starts without a stop are ignored, so only the first one stamps the start time.
        if (!inForeground) {
            inForeground = true;
            foregroundStartTime = System.currentTimeMillis();
            HashMap eventMap = new HashMap<>();
            eventMap.put("state", STATE_FOREGROUND);
            eventMap.put("ts", foregroundStartTime);
            SessionReporter.trackEvent(eventMap);
            SessionReporter.onForeground(GlobalHolder.getApplicationContext());
            SessionReporter.afterForeground(GlobalHolder.getApplicationContext());
        }
    }


    private synchronized void reportForegroundStop() {
        if (inForeground) {
            long now = System.currentTimeMillis();
            long duration = now - foregroundStartTime;
            // Clamps to zero if the wall clock moved backward between start and stop; for example,
            // a start of 1000 and a now of 900 give 0, not -100.
            if (duration < 0) {
                duration = 0;
            }
            inForeground = false;
            foregroundStartTime = 0;
            HashMap eventMap = new HashMap<>();
            eventMap.put("state", STATE_BACKGROUND);
            eventMap.put("ts", now);
            eventMap.put("duration", duration);
            SessionReporter.trackEvent(eventMap);
        }
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        reportForegroundStart();
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        reportForegroundStop();
    }

    private static class InstanceHolder {
        private static final ForegroundTracker INSTANCE = new ForegroundTracker();
    }
}
