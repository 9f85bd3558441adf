/*
 * Runs DbLogStore against Robolectric's database files. The tests cover inserting report events,
 * loading them, counting failures and deleting them. They also cover moving records from a legacy
 * greenDAO database into a new store on construction, and the fallback values of a store whose
 * database could not open.
 */
package com.velbeno.gifshow.log.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.client.log.packages.nano.ClientLog;
import com.velbeno.gifshow.log.db.greendao.DaoMaster;
import com.velbeno.gifshow.log.db.greendao.LogRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DbLogStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static ClientLog.ReportEvent event(String sessionId) {
        ClientLog.ReportEvent event = new ClientLog.ReportEvent();
        event.sessionId = sessionId;
        return event;
    }

    @Test
    public void eventsAreSavedLoadedAndDeleted() {
        DbLogStore store = new DbLogStore(context, "log_store");
        // insert returns the new record's id, which loadPending hands back as clientIncrementId.
        long first = store.insert(event("a"));
        store.insert(event("b"));
        store.insert(event("c"));

        ClientLog.ReportEvent[] pending = store.loadPending(10);
        assertEquals("a", pending[0].sessionId);
        assertEquals(first, pending[0].clientIncrementId);

        // Each recordFailure adds one to the record's failed count, read back by id.
        store.recordFailure(first);
        assertEquals(1, store.getFailedCount(first));

        // Passing the first two loaded events deletes "a" and "b", leaving only "c".
        store.delete(Arrays.copyOf(pending, 2));
        ClientLog.ReportEvent[] rest = store.loadPending(10);
        assertEquals(1, rest.length);
        assertEquals("c", rest[0].sessionId);
    }

    @Test
    public void aLegacyDatabaseIsMovedIntoANewStore() {
        byte[] content = MessageNano.toByteArray(event("old"));
        // Writes one record into the legacy database file: id 7, the serialized "old" event, and 2
        // in the place later read back as the failed count.
        new DaoMaster(new DaoMaster.DevOpenHelper(context, "kwai_log_db").getWritableDb())
                .newSession().getLogRecordDao().insert(new LogRecord(7L, content, null, 2, null));

        DbLogStore store = new DbLogStore(context, "log_store");

        ClientLog.ReportEvent[] pending = store.loadPending(10);
        assertEquals(1, pending.length);
        assertEquals(7L, pending[0].clientIncrementId);
        assertEquals("old", pending[0].sessionId);
        assertEquals(2, store.getFailedCount(7L));
        // The legacy file is deleted once its records have been moved.
        assertFalse(context.getDatabasePath("kwai_log_db").exists());
    }

    @Test
    public void aStoreWhoseDatabaseFailedToOpenActsEmpty() {
        // A directory sits at the database path, so opening the store's database fails.
        context.getDatabasePath("broken").mkdirs();
        DbLogStore store = new DbLogStore(context, "broken");

        // After a failed open, insert gives -1, both loads give null and the failed count is 0.
        assertEquals(-1, store.insert(event("a")));
        assertNull(store.loadPending(10));
        assertNull(store.loadBefore(10));
        assertEquals(0, store.getFailedCount(1));
    }
}
