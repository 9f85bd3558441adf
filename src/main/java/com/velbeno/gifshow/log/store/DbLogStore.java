/*
 * Keeps report events as serialized protobuf blobs in the LOG_RECORD table and tracks per-row
 * retry data. The constructor opens the database through TrackingOpenHelper and, only when the
 * file was just created, copies rows from another database file and deletes that file; a failed
 * open leaves recordDao null. Events are written by insert, listed by loadPending or loadBefore
 * with clientIncrementId set to the row id, and retries are counted by recordFailure before delete
 * or remove drops rows by that id.
 */
package com.velbeno.gifshow.log.store;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.client.log.packages.nano.ClientLog;
import com.velbeno.gifshow.log.db.greendao.DaoMaster;
import com.velbeno.gifshow.log.db.greendao.LogRecord;
import com.velbeno.gifshow.log.db.greendao.LogRecordDao;
import com.velbeno.gifshow.log.policy.LogPolicy;
import com.velbeno.utility.BooleanCache;

import java.io.File;
import java.util.List;

/**
 * SQLite-backed LogStore; every public method checks isReady first, so a store whose open failed
 * acts as empty and ignores writes.
 */
public final class DbLogStore implements LogStore {

    private final Context context;
    private LogRecordDao recordDao;
    /**
     * Decides insert behaviour: DROP rejects writes, DELAY flags rows so loadPending skips them,
     * and anything else, null included, stores a normal pending row.
     */
    private LogPolicy.Save savePolicy;

    public DbLogStore(Context context, String name) {
        this.context = context;
        TrackingOpenHelper helper = new TrackingOpenHelper(context, name, null);
        try {
            SQLiteDatabase writableDatabase = helper.getWritableDatabase();
            // on a freshly created database, migrate records from the legacy database and remove it
            if (helper.created) {
                File databasePath = context.getDatabasePath("kwai_log_db");
                if (databasePath.exists()) {
                    String path = databasePath.getAbsolutePath();
                    try {
                        writableDatabase.execSQL("attach database '" + path + "' as legacyDB");
                        // IS_DELAYED_LOG is not copied, so every migrated row is NULL there and
                        // counts as pending.
                        writableDatabase.execSQL("insert into LOG_RECORD"
                            + "(_id, LOG_CONTENT, FIRST_FAIL_TIMESTAMP, FAILED_COUNT)"
                            + " select _id, LOG_CONTENT, FIRST_FAIL_TIMESTAMP, FAILED_COUNT"
                            + " from legacyDB.LOG_RECORD");
                    } catch (SQLException ex) {
                        ex.printStackTrace();
                    }
                    // Runs whether or not the copy succeeded, so rows that failed to copy are
                    // gone.
                    context.deleteDatabase("kwai_log_db");
                }
            }

            DaoMaster master = new DaoMaster(writableDatabase);
            // Any exception besides the caught copy failure skips this, leaving recordDao null and
            // every public method inert.
            recordDao = master.newSession().getLogRecordDao();
        } catch (Exception ignored) {

        }
    }


    @Override
    public int getFailedCount(long key) {
        if (!isReady()) {
            return 0;
        }
        LogRecord record = findRecord(key);
        // Returns 0 for both an absent row and a NULL count, so callers cannot tell the two apart.
        if (record == null || record.getFailedCount() == null) {
            return 0;
        } else {
            return record.getFailedCount();
        }
    }

    private ClientLog.ReportEvent loadEvent(long key) {
        if (!isReady()) {
            return null;
        }
        LogRecord record = findRecord(key);
        if (record == null) {
            return null;
        }
        try {
            // A blob that does not parse is treated as corrupt: its row is deleted and null
            // returned.
            return MessageNano.mergeFrom(new ClientLog.ReportEvent(), record.getLogContent());
        } catch (Exception e) {
            recordDao.delete(record);
            return null;
        }
    }

    private LogRecord findRecord(long key) {
        List<LogRecord> list = recordDao.queryBuilder().where(LogRecordDao.Properties.Id.eq(key)).list();
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }

    @Override
    public void delete(ClientLog.ReportEvent[] events) {
        if (!isReady() || events == null || events.length == 0) {
            return;
        }
        Long[] keys = new Long[events.length];
        for (int i = 0; i < events.length; ++i) {
            // The same key array, in event order, feeds both the bulk delete and the SQL fallback
            // below.
            keys[i] = events[i].clientIncrementId;
        }
        try {
            recordDao.deleteByKeyInTx(keys);
        } catch (Exception e) {
            if (BooleanCache.isDebug) {
                // When BooleanCache.isDebug is set the failure propagates; otherwise each key is
                // removed one at a time.
                throw e;
            }
            for (ClientLog.ReportEvent event : events) {
                remove(event.clientIncrementId);
            }
        }
        // if the records are still there, delete them with a plain statement
        ClientLog.ReportEvent event = loadEvent(events[0].clientIncrementId);
        if (event != null) {
            recordDao.getDatabase().execSQL("delete from " + LogRecordDao.TABLENAME + " where "
                + LogRecordDao.Properties.Id.columnName + " in (" + TextUtils.join(",", keys) + ")");
        }
    }

    @Override
    public void clear() {
        if (!isReady()) {
            return;
        }
        recordDao.deleteAll();
    }

    @Override
    public void recordFailure(long key) {
        if (!isReady()) {
            return;
        }
        LogRecord record = findRecord(key);
        if (record == null) {
            return;
        }
        // A zero counts like NULL, so the first time is set once and kept on later failures.
        if (record.getFirstFailTimestamp() == null || record.getFirstFailTimestamp() == 0) {
            record.setFirstFailTimestamp(System.currentTimeMillis());
        }
        int failedCount = record.getFailedCount() == null ? 0 : record.getFailedCount();
        // Example: a NULL count becomes 1, then 2 on the next call.
        record.setFailedCount(failedCount + 1);
        recordDao.update(record);
    }

    @Override
    public void remove(long key) {
        if (!isReady()) {
            return;
        }
        recordDao.deleteByKey(key);
    }

    @Override
    public long getFirstFailTimestamp(long key) {
        if (!isReady()) {
            return 0;
        }
        LogRecord record = findRecord(key);
        if (record == null || record.getFirstFailTimestamp() == null) {
            return 0;
        }
        return record.getFirstFailTimestamp();
    }

    @Override
    public ClientLog.ReportEvent[] loadPending(int defaultLimit) {
        if (!isReady()) {
            return null;
        }

        // Selects up to 500 rows whose IS_DELAYED_LOG is 0 or NULL.
        List<LogRecord> list = recordDao.queryBuilder()
            .whereOr(LogRecordDao.Properties.IsDelayedLog.eq(false),
                LogRecordDao.Properties.IsDelayedLog.isNull())
            .limit(500)
            .list();
        return toEvents(list);
    }

    private ClientLog.ReportEvent[] toEvents(List<LogRecord> list) {
        // The array length equals the row count; a row whose blob fails to parse is deleted and
        // its slot stays null, so callers must skip null entries.
        ClientLog.ReportEvent[] events = new ClientLog.ReportEvent[list.size()];
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); ++i) {
                try {
                    ClientLog.ReportEvent event = MessageNano.mergeFrom(new ClientLog.ReportEvent(),
                        list.get(i).getLogContent());
                    event.clientIncrementId = list.get(i).getId();
                    events[i] = event;
                } catch (Exception e) {
                    recordDao.delete(list.get(i));
                }
            }
        }
        return events;
    }

    @Override
    public long insert(ClientLog.ReportEvent event) {
        if (!isReady() || savePolicy == LogPolicy.Save.DROP) {
            return -1;
        }
        try {
            LogRecord entity = new LogRecord();
            // Set before serialization so the stored blob carries the insert time.
            event.clientTimestamp = System.currentTimeMillis();
            entity.setLogContent(MessageNano.toByteArray(event));
            if (savePolicy == LogPolicy.Save.DELAY) {
                entity.setIsDelayedLog(true);
            }
            // Returns the new row id, the value later read back as clientIncrementId.
            return recordDao.insert(entity);
        } catch (Exception e) {
            if (BooleanCache.isDebug) {
                throw e;
            }
        }
        return -1;
    }

    @Override
    public ClientLog.ReportEvent[] loadBefore(long when) {
        if (!isReady()) {
            return null;
        }
        // Selects rows whose _id is below when; no match returns null rather than an empty array.
        List<LogRecord> list = recordDao.queryBuilder().where(LogRecordDao.Properties.Id.lt(when)).list();
        if (list == null || list.isEmpty()) {
            return null;
        }
        ClientLog.ReportEvent[] events = new ClientLog.ReportEvent[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            try {
                ClientLog.ReportEvent event = MessageNano.mergeFrom(new ClientLog.ReportEvent(),
                    list.get(i).getLogContent());
                event.clientIncrementId = list.get(i).getId();
                events[i] = event;
            } catch (Exception ignored) {

            }
        }
        return events;
    }

    private boolean isReady() {
        // Null only when the constructor failed, since nothing else assigns recordDao.
        return recordDao != null;
    }


}
