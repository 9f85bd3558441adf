/*
 * Holds one stored log row in memory; LogRecordDao copies each field to and from the column of the
 * same position, and boxed types let every column but LOG_CONTENT be NULL.
 */
package com.velbeno.gifshow.log.db.greendao;

/**
 * Entity mapped to table "LOG_RECORD".
 */
public class LogRecord {

    /**
     * Null until inserted; the DAO then writes back the SQLite row id, and a null id is left
     * unbound so the AUTOINCREMENT key is assigned.
     */
    private Long id;
    /** Not-null value. */
    private byte[] logContent;
    private Long firstFailTimestamp;
    private Integer failedCount;
    /**
     * Stored as 1 or 0; NULL and false both count as not delayed when pending rows are loaded.
     */
    private Boolean isDelayedLog;

    public LogRecord() {
    }

    public LogRecord(Long id) {
        this.id = id;
    }

    public LogRecord(Long id, byte[] logContent, Long firstFailTimestamp, Integer failedCount, Boolean isDelayedLog) {
        this.id = id;
        this.logContent = logContent;
        this.firstFailTimestamp = firstFailTimestamp;
        this.failedCount = failedCount;
        this.isDelayedLog = isDelayedLog;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** Not-null value. */
    public byte[] getLogContent() {
        return logContent;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setLogContent(byte[] logContent) {
        this.logContent = logContent;
    }

    public Long getFirstFailTimestamp() {
        return firstFailTimestamp;
    }

    public void setFirstFailTimestamp(Long firstFailTimestamp) {
        this.firstFailTimestamp = firstFailTimestamp;
    }

    public Integer getFailedCount() {
        return failedCount;
    }

    public void setFailedCount(Integer failedCount) {
        this.failedCount = failedCount;
    }

    public Boolean getIsDelayedLog() {
        return isDelayedLog;
    }

    public void setIsDelayedLog(Boolean isDelayedLog) {
        this.isDelayedLog = isDelayedLog;
    }

}
