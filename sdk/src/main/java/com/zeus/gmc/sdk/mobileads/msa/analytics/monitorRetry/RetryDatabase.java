/*
 * Keeps pending retry entries (timestamp, tag id, url type, retry count, url) in one SQLite table
 * behind a process-wide singleton, and keeps an in-memory row count in step with each insert and
 * delete made here. insert refuses new rows once that count reaches a cap given by the caller,
 * while trimToCount and deleteExpired remove the oldest or outdated rows; deleteExpired reports
 * each removed row to a drop listener. drainToQueue reads every row, oldest first, into a blocking
 * queue and then signals the end through a callback. incrementRetryCount and deleteByUrl change
 * rows one key at a time. insert, deleteExpired and trimToCount synchronize on the instance; the
 * other methods do not.
 */
package com.zeus.gmc.sdk.mobileads.msa.analytics.monitorRetry;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zeus.gmc.sdk.mobileads.msa.analytics.util.LogUtil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

public class RetryDatabase {

    private static final String LOG_TAG = "MonitorRetryDbHelper";

    private static final String TABLE_NAME = "ad_retry";

    public static final String ID_COLUMN = "_id";

    public static final String TS_COLUMN = "ts";

    public static final String URL_TYPE_COLUMN = "urlType";

    public static final String TAG_ID_COLUMN = "tagId";

    public static final String RETRY_COUNT_COLUMN = "retryCount";

    public static final String URL_COLUMN = "url";

    public static final String EX_COLUMN = "ex";

    /**
     * ts orders rows in drainToQueue and trimToCount and is compared with a cutoff in
     * deleteExpired; its declared type LONG gives the column numeric affinity in SQLite, so the
     * cutoff bound as a string is compared as a number.
     */
    private static final String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
            + ID_COLUMN + " INTEGER PRIMARY KEY, "
            + TS_COLUMN + " LONG, "
            + TAG_ID_COLUMN + " TEXT, "
            + URL_TYPE_COLUMN + " INTEGER, "
            + RETRY_COUNT_COLUMN + " INTEGER, "
            + URL_COLUMN + " TEXT, "
            + EX_COLUMN + " TEXT"
            + ")";

    /**
     * volatile so the double-checked locking below never hands a partly built instance to another
     * thread.
     */
    private static volatile RetryDatabase instance;

    /**
     * The first caller's context decides which database is opened; only its application context is
     * kept, so the singleton does not hold on to an activity.
     */
    public static RetryDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (RetryDatabase.class) {
                if (instance == null) {
                    instance = new RetryDatabase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Cached row count, seeded from the table in the constructor and adjusted after each
     * successful insert or delete here, so insert and trimToCount can check the cap without a
     * COUNT query.
     */
    private AtomicLong entryCount = new AtomicLong();

    private SQLiteDatabase database;

    /**
     * Removes every row whose url matches, which may be several. If the delete throws, rows stays
     * -1 and the cached count is left unchanged.
     */
    public void deleteByUrl(String url) {
        int rows = -1;
        try {
            rows = database.delete(TABLE_NAME, URL_COLUMN + "=?",
                    new String[] {url});
        } catch (Exception e) {
            LogUtil.error(LOG_TAG, "deleteEntry exception", e);
        }
        if (rows > 0) {
            entryCount.addAndGet(-rows);
        }
    }

    private RetryDatabase(Context context) {
        try {
            SQLiteOpenHelper dbHelper = new RetryDbOpenHelper(context);
            // getReadableDatabase returns a writable database unless the file can only be opened
            // read-only, so this one handle also serves all the writes.
            database = dbHelper.getReadableDatabase();
        } catch (Exception e) {
            LogUtil.error(LOG_TAG, "open db error", e);
        }
        entryCount.set(DatabaseUtils.queryNumEntries(database, TABLE_NAME));
        LogUtil.debug(LOG_TAG, "currentCount: " + entryCount.get());
    }

    /**
     * Returns the new row id, or -1 when the table is at the cap or the insert fails. For example,
     * with maxCount 100 and entryCount 100, the database is not touched and -1 is returned. Only a
     * positive row id raises the count.
     */
    public long insert(ContentValues entry, int maxCount) {
        synchronized (this) {
            LogUtil.debug(LOG_TAG, "insert");
            if (entryCount.get() < maxCount) {
                long rowId = -1;
                try {
                    rowId = database.insert(TABLE_NAME, null, entry);
                } catch (Exception e) {
                    LogUtil.error(LOG_TAG, "insert error", e);
                }
                if (rowId > 0) {
                    entryCount.incrementAndGet();
                    LogUtil.debug(LOG_TAG, "insert success: " + rowId);
                }
                return rowId;
            } else {
                LogUtil.debug(LOG_TAG, "ad_retry table is full");
                return -1;
            }
        }
    }

    /**
     * 查询数据库并将所有结果转换为RetryEntry，并放入阻塞队列
     *
     * @param queue 重试队列
     */
    public void drainToQueue(BlockingQueue queue, RetryExecutor.QueryEndCallback endListener) {
        // Rows are sorted by ts ascending, so the queue receives the oldest entries first; the ex
        // column is not read.
        Cursor cursor = database.query(TABLE_NAME, new String[]{
                        ID_COLUMN,
                        TS_COLUMN,
                        URL_TYPE_COLUMN,
                        TAG_ID_COLUMN,
                        RETRY_COUNT_COLUMN,
                        URL_COLUMN},
                null,
                null,
                null,
                null,
                TS_COLUMN + " ASC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(ID_COLUMN));
                    long ts = cursor.getLong(cursor.getColumnIndexOrThrow(TS_COLUMN));
                    int urlType = cursor.getInt(cursor.getColumnIndexOrThrow(URL_TYPE_COLUMN));
                    String tagId = cursor.getString(cursor.getColumnIndexOrThrow(TAG_ID_COLUMN));
                    int retryCount = cursor.getInt(cursor.getColumnIndexOrThrow(RETRY_COUNT_COLUMN));
                    String url = cursor.getString(cursor.getColumnIndexOrThrow(URL_COLUMN));
                    RetryEntry entry = new RetryEntry(id, ts, tagId, urlType, retryCount, url);
                    LogUtil.debug(LOG_TAG, "query entry: " + entry.id + " " + entry.url);
                    if (queue != null) {
                        // put blocks while a bounded queue is full, so this loop can wait on the
                        // consumer; an interruption lands in the catch below and stops reading.
                        queue.put(entry);
                        LogUtil.debug(LOG_TAG, "put entry: " + entry.id + " " + entry.url);
                    }
                }
            } catch (Exception e) {
                LogUtil.error(LOG_TAG, "query exception", e);
            } finally {
                // The callback fires from finally, and from the else branch when no cursor comes
                // back, so it runs whether the loop finishes or fails.
                cursor.close();
                endListener.onQueryEnd();
            }
        } else {
            endListener.onQueryEnd();
        }
    }

    /**
     * 将查询到的RetryEntry的retryCount增加1
     * 
     * @param id id
     */
    public void incrementRetryCount(long id) {
        // SQLite column names are case-insensitive, so retrycount matches the retryCount column.
        // The row count is unchanged, and a failure is only logged.
        try {
            database.execSQL("UPDATE " + TABLE_NAME
                    + " SET retrycount = retrycount + 1"
                    + " WHERE " + ID_COLUMN + " = ?",
                    new Object[] {id});
        } catch (Exception e) {
            LogUtil.error(LOG_TAG, "incrementRetryCount exception", e);
        }
    }

    /**
     * 删除过期事件
     *
     * @param expirePeriod 有效时长，毫秒
     */
    public void deleteExpired(long expirePeriod, RetryExecutor.DropListener dropListener) {
        // cutoff = now - expirePeriod; with now 1,000,000 and a period of 600,000, rows with ts
        // below 400,000 are removed. Each row is deleted by id while the cursor is still open, and
        // the listener hears of it only if that delete removed a row. An exception stops the
        // remaining deletions, but earlier ones stay.
        synchronized (this) {
            Cursor cursor = null;
            try {
                long expirationTimestamp = System.currentTimeMillis() - expirePeriod;
                cursor = database.query(TABLE_NAME, new String[]{
                                ID_COLUMN,
                                TS_COLUMN,
                                URL_TYPE_COLUMN,
                                TAG_ID_COLUMN,
                                RETRY_COUNT_COLUMN,
                                URL_COLUMN},
                        TS_COLUMN + " < ?",
                        new String[]{String.valueOf(expirationTimestamp)},
                        null,
                        null,
                        null
                );
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(cursor.getColumnIndexOrThrow(ID_COLUMN));
                        long ts = cursor.getLong(cursor.getColumnIndexOrThrow(TS_COLUMN));
                        int urlType = cursor.getInt(cursor.getColumnIndexOrThrow(URL_TYPE_COLUMN));
                        String tagId = cursor.getString(cursor.getColumnIndexOrThrow(TAG_ID_COLUMN));
                        int retryCount = cursor.getInt(cursor.getColumnIndexOrThrow(RETRY_COUNT_COLUMN));
                        String url = cursor.getString(cursor.getColumnIndexOrThrow(URL_COLUMN));
                        RetryEntry entry = new RetryEntry(id, ts, tagId, urlType, retryCount, url);
                        LogUtil.debug(LOG_TAG, "delete entry: " + entry.id + " " + entry.url);
                        int deletedCount = database.delete(TABLE_NAME, ID_COLUMN + " = ?",
                                new String[] {String.valueOf(id)});
                        if (deletedCount > 0) {
                            LogUtil.debug(LOG_TAG, "deletedCount: " + deletedCount);
                            entryCount.addAndGet(-deletedCount);
                            dropListener.onDrop(entry);
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.error(LOG_TAG, "deleteExpiredEntries exception", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * 删除到指定行数以下
     *
     * @param maxEntryCount 最大行数
     */
    public void trimToCount(int maxEntryCount) {
        synchronized (this) {
            LogUtil.debug(LOG_TAG, "count: " + entryCount.get() + " maxCount: " + maxEntryCount);
            // Each round drops the oldest tenth of the cached count, at least one row. For
            // example, with count 25 and a max of 20, rounds delete 2, 2 and 2 (25, 23, 21, then
            // 19) before stopping.
            while (entryCount.get() > maxEntryCount) {
                // delete at least one row per round so small tables still shrink
                long toDelete = Math.max(1L, entryCount.get() / 10);
                // The subquery selects the ids of the toDelete oldest rows; toDelete is a long
                // computed just above, which is the only value joined into the SQL here.
                String deleteQuery = "(SELECT " + ID_COLUMN + " FROM " + TABLE_NAME + " ORDER BY " + TS_COLUMN + " ASC LIMIT " + toDelete + ")";
                int deletedCount = database.delete(TABLE_NAME, ID_COLUMN + " IN " + deleteQuery, null);
                LogUtil.debug(LOG_TAG, "deleteCount: " + deletedCount);
                entryCount.addAndGet(-deletedCount);
                // Stops once a round deletes nothing, so a cached count above the real number of
                // rows cannot loop forever.
                if (deletedCount <= 0) {
                    break;
                }
            }
        }
    }

    /**
     * Opens the file ad_retry.db at schema version 1 and creates the table on first open;
     * onUpgrade is reached only if this version number is raised.
     */
    public static class RetryDbOpenHelper extends SQLiteOpenHelper {

        public RetryDbOpenHelper(Context context) {
            super(context, "ad_retry.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_SQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
