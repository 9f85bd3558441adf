/*
 * Defines storage for report events keyed by a long row id, covering insert, bulk loading, removal
 * and per-event failure bookkeeping.
 */
package com.velbeno.gifshow.log.store;

import com.kuaishou.client.log.packages.nano.ClientLog;

public interface LogStore {

    int getFailedCount(long id);

    void delete(ClientLog.ReportEvent[] events);

    void clear();

    void recordFailure(long id);

    void remove(long id);

    long getFirstFailTimestamp(long id);

    ClientLog.ReportEvent[] loadPending(int defaultLimit);

    long insert(ClientLog.ReportEvent event);

    ClientLog.ReportEvent[] loadBefore(long when);
}
