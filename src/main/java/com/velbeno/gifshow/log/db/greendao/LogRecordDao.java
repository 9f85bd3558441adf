/*
 * Maps LogRecord objects onto the LOG_RECORD table for greenDAO. Property ordinals fix each
 * column's position: statement parameters use ordinal plus one, cursor reads use offset plus
 * ordinal, and createTable lists the columns in that same order, so the three must change
 * together. Nullable fields are skipped when binding so the column gets NULL, and booleans travel
 * as 1 or 0.
 */
package com.velbeno.gifshow.log.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LOG_RECORD".
*/
public class LogRecordDao extends AbstractDao<LogRecord, Long> {

    public static final String TABLENAME = "LOG_RECORD";

    /**
     * Properties of entity LogRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Maps to the "_id" AUTOINCREMENT primary key, which DbLogStore queries and deletes by.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LogContent = new Property(1, byte[].class, "logContent", false, "LOG_CONTENT");
        public final static Property FirstFailTimestamp = new Property(2, Long.class, "firstFailTimestamp", false, "FIRST_FAIL_TIMESTAMP");
        public final static Property FailedCount = new Property(3, Integer.class, "failedCount", false, "FAILED_COUNT");
        public final static Property IsDelayedLog = new Property(4, Boolean.class, "isDelayedLog", false, "IS_DELAYED_LOG");
    }
    

    public LogRecordDao(DaoConfig config) {
        super(config);
    }
    
    public LogRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the CREATE fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOG_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LOG_CONTENT\" BLOB NOT NULL ," + // 1: logContent
                "\"FIRST_FAIL_TIMESTAMP\" INTEGER," + // 2: firstFailTimestamp
                "\"FAILED_COUNT\" INTEGER," + // 3: failedCount
                "\"IS_DELAYED_LOG\" INTEGER);"); // 4: isDelayedLog
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOG_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LogRecord entity) {
        // Statements are reused across entities, so without clearing, a null field would keep the
        // previous entity's bound value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving parameter 1 unbound inserts NULL, which makes SQLite assign the next
            // AUTOINCREMENT id.
            stmt.bindLong(1, id);
        }
        // Bound without a null check; the column is NOT NULL, so logContent has to be set before
        // any insert or update.
        stmt.bindBlob(2, entity.getLogContent());
 
        Long firstFailTimestamp = entity.getFirstFailTimestamp();
        if (firstFailTimestamp != null) {
            stmt.bindLong(3, firstFailTimestamp);
        }
 
        Integer failedCount = entity.getFailedCount();
        if (failedCount != null) {
            stmt.bindLong(4, failedCount);
        }
 
        Boolean isDelayedLog = entity.getIsDelayedLog();
        if (isDelayedLog != null) {
            // Example: true binds 1L, false binds 0L, and null leaves the column NULL.
            stmt.bindLong(5, isDelayedLog ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LogRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindBlob(2, entity.getLogContent());
 
        Long firstFailTimestamp = entity.getFirstFailTimestamp();
        if (firstFailTimestamp != null) {
            stmt.bindLong(3, firstFailTimestamp);
        }
 
        Integer failedCount = entity.getFailedCount();
        if (failedCount != null) {
            stmt.bindLong(4, failedCount);
        }
 
        Boolean isDelayedLog = entity.getIsDelayedLog();
        if (isDelayedLog != null) {
            stmt.bindLong(5, isDelayedLog ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at the row's starting offset, giving null for a NULL column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LogRecord readEntity(Cursor cursor, int offset) {
        // Field i comes from column offset + i; with offset 0 and a row (7, blob, NULL, 2, 1) this
        // yields id 7, no first-fail time, count 2 and delayed true.
        LogRecord entity = new LogRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getBlob(offset + 1), // logContent
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // firstFailTimestamp
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // failedCount
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0 // isDelayedLog
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LogRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLogContent(cursor.getBlob(offset + 1));
        entity.setFirstFailTimestamp(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setFailedCount(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        // Any nonzero stored value reads back as true.
        entity.setIsDelayedLog(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(LogRecord entity, long rowId) {
        // Copies the SQLite row id into the entity so later update or delete calls find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LogRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(LogRecord entity) {
        // Throws on a null entity, unlike getKey, which returns null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update(), which recordFailure relies on.
        return true;
    }
    
}
