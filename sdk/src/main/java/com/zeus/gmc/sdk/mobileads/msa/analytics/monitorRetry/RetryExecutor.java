/*
 * Retries buffered failed URLs through a process-wide singleton. Once init supplies a context, the
 * RetryDatabase and the policy, addRetry stores a row when its URL type is enabled, and adTrigger
 * starts a run. AdTriggerTask drops expired rows and trims the table to the cap; then a query task
 * fills a two-slot queue from the database while a worker pings each URL, deleting the row on
 * success or counting the failure. The volatile flags triggering and stopped are shared across
 * these threads, and retries, successes and expiry drops are each reported as analytics actions.
 */
package com.zeus.gmc.sdk.mobileads.msa.analytics.monitorRetry;

import android.content.ContentValues;
import android.content.Context;

import com.zeus.gmc.sdk.mobileads.msa.analytics.AnalyticsUtilHelper;
import com.zeus.gmc.sdk.mobileads.msa.analytics.internal.common.ThreadHelper;
import com.zeus.gmc.sdk.mobileads.msa.analytics.internal.common.UrlPinger;
import com.zeus.gmc.sdk.mobileads.msa.analytics.util.LogUtil;
import com.zeus.gmc.sdk.mobileads.msa.analytics.util.NetworkUtil;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class RetryExecutor {
    private static final String logTag = "RetryExecutor";
    /*** Action start. */
    private static final String ACTION_RETRY = "MONITOR_RETRY";
    private static final String ACTION_RETRY_SUCCESS = "MONITOR_RETRY_SUCCESS";
    private static final String ACTION_RETRY_DROP = "MONITOR_RETRY_DROP";
    /*** Action end */

    private static volatile RetryExecutor instance;

    public static final int TRIGGER_APP_LAUNCH = MonitorRetryCloud.TRIGGER_APP_LAUNCH;
    public static final int TRIGGER_NETWORK_CHANGE = MonitorRetryCloud.TRIGGER_NETWORK_CHANGE;
    public static final int TRIGGER_CONFIG_UPDATE = MonitorRetryCloud.TRIGGER_CONFIG_UPDATE;
    private static final int TRIGGER_DEFAULT = TRIGGER_CONFIG_UPDATE;

    private Context context;
    RetryDatabase dbHelper;
    volatile MonitorRetryCloud monitorRetryCloud;
    /**
     * Capacity two, so at most two entries wait for the worker; the trigger task clears the queue
     * before each run.
     */
    BlockingQueue<TriggerUrl> pendingQueue =
            new LinkedBlockingQueue<>(2);

    /**
     * stopped tells the worker that no more entries will arrive; triggering marks a run in
     * progress so that further triggers are ignored until the worker finishes.
     */
    volatile boolean stopped = false;
    volatile boolean triggering = false;

    /**
     * Double-checked locking on the volatile instance creates one executor even when several
     * threads call this at once.
     */
    public static RetryExecutor getInstance() {
        if (instance == null) {
            synchronized (RetryExecutor.class) {
                if (instance == null) {
                    instance = new RetryExecutor();
                }
            }
        }

        return instance;
    }

    /**
     * stopped is read only between entries; the worker polls, so it sees stopped even when the
     * query ends while the queue is empty, and it empties the queue before it exits.
     */
    final void startProcessing() {
        ThreadHelper.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.log(logTag, "mIsStop: " + stopped);
                    while (!stopped || !pendingQueue.isEmpty()) {
                        final TriggerUrl triggerUrl = pendingQueue.poll(100, TimeUnit.MILLISECONDS);
                        if (triggerUrl == null) {
                            continue;
                        }
                        if (dbHelper == null) {
                            LogUtil.log(logTag, "triggerUrl: url or mDbHelper is null");
                            return;
                        }

                        // report
                        reportAction(triggerUrl, ACTION_RETRY);

                        UrlPinger urlPinger = new UrlPinger(context,
                                triggerUrl.url,
                                null,
                                null,
                                false,
                                false);
                        boolean success = urlPinger.ping();
                        LogUtil.log(logTag, "triggerUrl: success = " + success);
                        if (success) {
                            // report
                            reportAction(triggerUrl, ACTION_RETRY_SUCCESS);

                            dbHelper.deleteByUrl(triggerUrl.url);
                        } else {
                            LogUtil.log(logTag, "triggerUrl: failed: " + triggerUrl.entryKey);
                            // entryKey must hold a decimal long, since it is parsed to pick the
                            // row whose retry count is raised.
                            dbHelper.incrementRetryCount(Long.parseLong(triggerUrl.entryKey));
                        }
                    }
                    // Reset after the loop ends normally, which lets the next trigger start a new
                    // run.
                    triggering = false;
                } catch (InterruptedException e) {
                    LogUtil.logError(logTag, "triggerUrl: exception", e);
                }
            }
        });
    }

    /**
     * Posts the work through ThreadHelper; e and _action_ both carry the action name, and the
     * entry's fields go as a JSON string in ext_param, with the original timestamp under ots.
     */
    final void reportAction(final TriggerUrl entry, final String action) {
        if (entry == null) {
            return;
        }

        ThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> rawEventParam = new HashMap<>();
                rawEventParam.put("e", action);
                rawEventParam.put("_action_", action);

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("ots", entry.timestamp);
                    jsonObject.put("tagId", entry.tagId);
                    jsonObject.put("url", entry.url);
                    jsonObject.put("urlType", entry.urlType);
                    jsonObject.put("retryCount", entry.retryCount);

                    rawEventParam.put("ext_param", jsonObject.toString());

                    rawEventParam.put("_config_key_", "systemadsolution_preinstall");
                    // track
                    AnalyticsUtilHelper.getInstance(context).trackAction(rawEventParam);
                } catch (Exception e) {
                    LogUtil.logError(logTag, "report e", e);
                }
            }
        });
    }

    /**
     * Must run before addRetry or adTrigger: until then monitorRetryCloud is null, so addRetry
     * returns -1 and a trigger task returns early. Calling it again swaps in a new policy.
     */
    public void init(Context context, MonitorRetryConfig config) {
        LogUtil.log(logTag, "init");
        this.context = context;
        this.dbHelper = RetryDatabase.getInstance(context);
        this.monitorRetryCloud = new MonitorRetryCloud(config);
    }

    /**
     * Stamps the row with the current time and a retry count of 0, and inserts it only when init
     * has run and the policy enables urlType; the insert gets the cap from getMaxCounts. Returns
     * the insert result, or -1 when the row is skipped.
     */
    public long addRetry(String tagId, int urlType, String url, String ex) {
        if (monitorRetryCloud != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("ts", System.currentTimeMillis());
            contentValues.put("tagId", tagId);
            contentValues.put("urlType", urlType);
            contentValues.put("retryCount", 0);
            contentValues.put("url", url);
            contentValues.put("ex", ex);

            if (dbHelper != null && monitorRetryCloud.shouldRetryUrlType(urlType)) {
                return dbHelper.insert(contentValues, monitorRetryCloud.getMaxCounts());
            }
        }

        return -1;
    }

    /**
     * Takes the caller's values as they are; getAsInteger yields null when urlType is absent or
     * cannot be converted, and that returns -1 just like a disabled type.
     */
    public long addRetry(ContentValues contentValues) {
        LogUtil.log(logTag, "addRetry: " + this.monitorRetryCloud);
        if (monitorRetryCloud != null) {
            Integer urlType = contentValues
                    .getAsInteger("urlType");
            LogUtil.log(logTag, "addRetry: type=" + urlType);
            if (dbHelper != null && urlType != null
                    && monitorRetryCloud.shouldRetryUrlType(urlType)) {
                return dbHelper.insert(contentValues, monitorRetryCloud.getMaxCounts());
            }
        }

        return -1;
    }

    /**
     * The given context is used only for the network check; pings and reports use the context from
     * init.
     */
    public void adTrigger(Context context, int trigger) {
        LogUtil.log(logTag, "adTrigger: " + trigger);
        ThreadHelper.post(new AdTriggerTask(this, context, trigger));
    }

    /*** remove expired, query all, and offer in queue, process in queue. */
    class AdTriggerTask implements Runnable {
        final RetryExecutor executor;
        final Context context;
        final int trigger;

        AdTriggerTask(RetryExecutor executor, Context context, int trigger) {
            this.executor = executor;
            this.context = context;
            this.trigger = trigger;
        }

        @Override
        public void run() {
            // Skips while a run is in progress, since triggering stays true until the worker has
            // drained the queue.
            if (executor.triggering) {
                return;
            }
            if (!NetworkUtil.isNetworkAvailable(context)) {
                LogUtil.log(logTag, "adTrigger: network no available");
                return;
            }

            if (executor.dbHelper == null || executor.monitorRetryCloud == null) {
                LogUtil.log(logTag, "adTrigger: mDbHelper or mMonitorRetryCloud is null");
                return;
            }

            if (!executor.monitorRetryCloud.shouldRetryTrigger(trigger)) {
                LogUtil.log(logTag, "adTrigger: shouldTriggerRetry is false: " + trigger);
                return;
            }

            LogUtil.log(logTag, "adTrigger: start");
            executor.triggering = true;

            // Expired rows are removed and reported as drops first; the table is then trimmed to
            // the cap from the same policy.
            long expMillis = executor.monitorRetryCloud.getRetryExpTimeMillis();
            // remove expired
            executor.dbHelper.deleteExpired(expMillis, new DropListener() {
                @Override
                public void onDrop(TriggerUrl triggerUrl) {
                    executor.reportAction(triggerUrl, ACTION_RETRY_DROP);
                }
            });

            executor.dbHelper.trimToCount(executor.monitorRetryCloud.getMaxCounts());

            // Entries left from an earlier run are cleared, and stopped is reset before the query
            // and the worker start, because a stale true would let the worker exit at once on an
            // empty queue.
            if (executor.pendingQueue != null) {
                executor.pendingQueue.clear();
            }
            executor.stopped = false;

            // query
            ThreadHelper.post(new AdTriggerQueryTask(this));

            // process
            executor.startProcessing();
            LogUtil.log(logTag, "adTrigger: end");
        }

    }

    class AdTriggerQueryTask implements Runnable {
        final AdTriggerTask adTriggerTask;

        AdTriggerQueryTask(AdTriggerTask task) {
            adTriggerTask = task;
        }

        @Override
        public void run() {
            // Fills the bounded queue from the database and hands over the callback that ends the
            // run, while the worker started by the trigger task consumes entries at the same time.
            adTriggerTask.executor.dbHelper.drainToQueue(
                    adTriggerTask.executor.pendingQueue,
                    new AdTriggerQueryEndCallback(this));
        }
    }

    class AdTriggerQueryEndCallback implements QueryEndCallback {
        final AdTriggerQueryTask queryTask;

        AdTriggerQueryEndCallback(AdTriggerQueryTask task) {
            queryTask = task;
        }

        @Override
        public void onQueryEnd() {
            LogUtil.log(logTag, "adTrigger: onQueryEnd");
            // The worker exits once it has taken what the query put in the queue.
            queryTask.adTriggerTask.executor.stopped = true;
        }
    }

    /**
     * Passed to drainToQueue; its implementation here marks the run as having no more entries.
     */
    public interface QueryEndCallback {
        void onQueryEnd();
    }

    /**
     * Passed to deleteExpired; the trigger task's listener reports each entry it receives as a
     * drop.
     */
    public interface DropListener {
        void onDrop(TriggerUrl triggerUrl);
    }
}
