/*
 * Round-trips a ReportMessage through nano protobuf bytes and checks that scalars, repeated fields
 * and every nested message come back. It serialises with MessageNano.toByteArray and parses into a
 * fresh instance with mergeFrom.
 */
package com.kuaishou.protobuf.messages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.protobuf.nano.MessageNano;

import org.junit.Test;

public class ReportMessageTest {

    @Test
    public void aReportWithEveryNestedMessageReadsBackAsWritten() throws Exception {
        ReportMessage report = new ReportMessage();
        report.s_sessionId = "s1";
        // A value past 32 bits, so the matching assertion shows the field keeps all 64.
        report.u32_timestamp = 1L << 40;
        report.s_channel = "dev";
        report.status2 = new StatusInfo();
        report.status2.n_kind = 2;
        // 300 needs two varint bytes and 1 only one, so both sizes appear in the repeated field.
        report.status2.a_codes = new int[] {1, 300};
        report.location = new ItemList();
        report.location.a_items = new DetailMessage[] {new DetailMessage(), new DetailMessage()};
        report.location.s_cursor = "next";
        report.type2 = new TypeInfo();
        report.type2.n_mode = 1;
        report.profile = new FlagMessage();
        report.device = new StringPairMessage();
        report.app = new StringListMessage();
        // Empty nested messages still count: the assertNotNull checks below fail if a set but
        // empty message is dropped on the way.
        report.event = new EmptyResponseMessage();
        report.cpu = new EntryListMessage();
        report.network = new EmptyRequestMessage();
        report.location2 = new ItemListMessage();
        report.extra = new ResponseMessage();

        // mergeFrom fills the new instance in place and returns it.
        ReportMessage read = MessageNano.mergeFrom(new ReportMessage(), MessageNano.toByteArray(report));

        assertEquals("s1", read.s_sessionId);
        assertEquals(1L << 40, read.u32_timestamp);
        assertEquals("dev", read.s_channel);
        assertEquals(2, read.status2.n_kind);
        assertArrayEquals(new int[] {1, 300}, read.status2.a_codes);
        assertEquals(2, read.location.a_items.length);
        assertEquals("next", read.location.s_cursor);
        assertEquals(1, read.type2.n_mode);
        assertNotNull(read.profile);
        assertNotNull(read.device);
        assertNotNull(read.app);
        assertNotNull(read.event);
        assertNotNull(read.cpu);
        assertNotNull(read.network);
        assertNotNull(read.location2);
        assertNotNull(read.extra);
    }
}
