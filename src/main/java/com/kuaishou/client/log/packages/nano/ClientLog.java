/*
 * Defines four protocol-buffer message classes for log reports. Each one writes its fields with
 * writeTo, predicts their byte count with computeSerializedSize, and rebuilds itself from a tag
 * stream with mergeFrom. ReportEvent and RawReportEvent carry nine fields under the same field
 * numbers and differ only in the nested types held at fields 6 and 7. BatchReportEvent and
 * RawBatchReportEvent each wrap a repeated field 1 of those single events. A message starts
 * cleared by its constructor and is then filled either through its public fields or through
 * parseFrom, which runs mergeFrom on a fresh instance.
 */
package com.kuaishou.client.log.packages.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;

import java.io.IOException;

/**
 * Serves only as a namespace: members of an interface are implicitly public and static, so each
 * nested class is reached as ClientLog.ReportEvent and so on without an enclosing instance.
 */
public interface ClientLog {

    /**
     * One report that can hold a common package, an event package and a stat package, plus timing
     * and session values; fields holding 0, an empty string or null are treated as absent and are
     * left out of the output.
     */
    final class ReportEvent extends MessageNano {
        /**
         * Volatile so that a thread reading a non-null value in emptyArray also sees the fully
         * built array, which is needed for the unlocked first check.
         */
        private static volatile ReportEvent[] _emptyArray;

        /**
         * Double-checked lazy creation: the outer check skips locking once the array exists, and
         * the inner check under the shared nano lock stops two threads from each assigning their
         * own array; every caller then gets the same zero-length instance.
         */
        public static ReportEvent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ReportEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Written as an unsigned 64-bit varint under field 1, so a negative Java long encodes as a
         * large unsigned value taking ten bytes; 0 is the absent value and is never written.
         */
        public long clientTimestamp;

        public long clientIncrementId;

        public String serverHostname;

        public long serverTimestamp;

        /**
         * Null means absent; the three nested messages at fields 5, 6 and 7 are written only when
         * set, and mergeFrom creates them on demand.
         */
        public ClientCommon.CommonPackage commonPackage;

        public ClientEvent.EventPackage eventPackage;

        public ClientStat.StatPackage statPackage;

        public String exploreLocale;

        public String sessionId;

        /**
         * Runs clear so that the string fields start as empty strings rather than null, which
         * writeTo and computeSerializedSize depend on because they call equals on those strings.
         */
        public ReportEvent() {
            clear();
        }

        /**
         * Resets every field to its absent value and returns this so calls can be chained; it is
         * safe to call before reusing an instance for another mergeFrom.
         */
        public final ReportEvent clear() {
            clientTimestamp = 0L;
            clientIncrementId = 0L;
            serverHostname = "";
            serverTimestamp = 0L;
            commonPackage = null;
            eventPackage = null;
            statPackage = null;
            exploreLocale = "";
            sessionId = "";
            // Marks the cached size held by the MessageNano base as stale, so the next size query
            // recomputes instead of returning a value from before the reset.
            cachedSize = -1;
            return this;
        }

        /**
         * Writes present fields in ascending field-number order, each preceded by its tag; the
         * conditions here must match computeSerializedSize exactly, or the byte count predicted
         * for a buffer will differ from what is written.
         */
        @Override
        public final void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // Zero is skipped, so after a round trip a field set to 0 cannot be told apart from
            // one never set.
            if (this.clientTimestamp != 0L) {
                output.writeUInt64(1, this.clientTimestamp);
            }
            if (this.clientIncrementId != 0L) {
                output.writeUInt64(2, this.clientIncrementId);
            }
            // The string fields are expected to be non-null here, because equals is called on them
            // directly; clear and mergeFrom only ever assign non-null strings.
            if (!this.serverHostname.equals("")) {
                output.writeString(3, this.serverHostname);
            }
            if (this.serverTimestamp != 0L) {
                output.writeUInt64(4, this.serverTimestamp);
            }
            if (this.commonPackage != null) {
                output.writeMessage(5, this.commonPackage);
            }
            if (this.eventPackage != null) {
                output.writeMessage(6, this.eventPackage);
            }
            if (this.statPackage != null) {
                output.writeMessage(7, this.statPackage);
            }
            if (!this.exploreLocale.equals("")) {
                output.writeString(8, this.exploreLocale);
            }
            if (!this.sessionId.equals("")) {
                output.writeString(9, this.sessionId);
            }
            // Lets the base class append anything it adds after this message's own fields.
            super.writeTo(output);
        }

        /**
         * Sums the encoded length of each present field, tag included, using the same tests as
         * writeTo; for example, a clientTimestamp of 300 adds one byte of tag plus a two-byte
         * varint, giving 3.
         */
        @Override
        protected final int computeSerializedSize() {
            // Starts from whatever the base class counts, so this total stays in step with the
            // super.writeTo call.
            int size = super.computeSerializedSize();
            if (this.clientTimestamp != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeUInt64Size(1, this.clientTimestamp);
            }
            if (this.clientIncrementId != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeUInt64Size(2, this.clientIncrementId);
            }
            if (!this.serverHostname.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(3, this.serverHostname);
            }
            if (this.serverTimestamp != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeUInt64Size(4, this.serverTimestamp);
            }
            if (this.commonPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeMessageSize(5, this.commonPackage);
            }
            if (this.eventPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeMessageSize(6, this.eventPackage);
            }
            if (this.statPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeMessageSize(7, this.statPackage);
            }
            if (!this.exploreLocale.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(8, this.exploreLocale);
            }
            if (!this.sessionId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(9, this.sessionId);
            }
            return size;
        }

        @Override
        public final ReportEvent mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // A tag of 0 is returned when the input is exhausted, which ends the loop through
                // case 0.
                int tag = input.readTag();
                switch (tag) {
                    // The default label sits before the specific cases, but Java matches case
                    // labels by value, not order, so it still handles only unlisted tags.
                    case 0:
                        return this;
                    default: {
                        // Skips an unrecognised field according to its wire type so parsing can
                        // continue past it; a false result, given for an end-group tag, stops
                        // parsing and returns what has been read so far.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // A tag packs the field number and wire type as number times 8 plus type: 8 is
                    // field 1 with type 0, a varint.
                    case 8: {
                        this.clientTimestamp = input.readUInt64();
                        break;
                    }
                    case 16: {
                        this.clientIncrementId = input.readUInt64();
                        break;
                    }
                    // 26 is field 3 times 8 plus wire type 2, a length-delimited value, here read
                    // as a UTF-8 string.
                    case 26: {
                        this.serverHostname = input.readString();
                        break;
                    }
                    case 32: {
                        this.serverTimestamp = input.readUInt64();
                        break;
                    }
                    // An existing commonPackage is reused rather than replaced, so a second
                    // occurrence of field 5 merges into the first instead of discarding it.
                    case 42: {
                        if (this.commonPackage == null) {
                            this.commonPackage = new ClientCommon.CommonPackage();
                        }
                        input.readMessage(this.commonPackage);
                        break;
                    }
                    // 50 is field 6 with wire type 2; the nested message is read from the
                    // length-prefixed bytes that follow.
                    case 50: {
                        if (this.eventPackage == null) {
                            this.eventPackage = new ClientEvent.EventPackage();
                        }
                        input.readMessage(this.eventPackage);
                        break;
                    }
                    case 58: {
                        if (this.statPackage == null) {
                            this.statPackage = new ClientStat.StatPackage();
                        }
                        input.readMessage(this.statPackage);
                        break;
                    }
                    // 66 is field 8 with wire type 2 and 74 below is field 9 with wire type 2;
                    // both are strings.
                    case 66: {
                        this.exploreLocale = input.readString();
                        break;
                    }
                    case 74: {
                        this.sessionId = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Parses a complete byte array into a new instance; malformed input surfaces as
         * InvalidProtocolBufferNanoException instead of a plain IOException.
         */
        public static ReportEvent parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ReportEvent(), data);
        }

        /**
         * Parses from a stream that is already open, reading until its tag stream ends; the caller
         * keeps control of the input's limits.
         */
        public static ReportEvent parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new ReportEvent().mergeFrom(input);
        }
    }

    /**
     * A batch holding any number of ReportEvent messages, each written as its own occurrence of
     * field 1.
     */
    final class BatchReportEvent extends MessageNano {
        private static volatile BatchReportEvent[] _emptyArray;

        public static BatchReportEvent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new BatchReportEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Expected to hold the shared empty array rather than null when there are no events,
         * though writeTo and computeSerializedSize also accept null.
         */
        public ReportEvent[] event;

        public BatchReportEvent() {
            clear();
        }

        public final BatchReportEvent clear() {
            // Uses the shared zero-length array, so clearing allocates nothing; since it has no
            // slots, sharing it between instances cannot leak data.
            event = ReportEvent.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public final void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // Null slots are skipped, so an array with gaps still serializes; only the non-null
            // events appear in the output, in array order.
            if (this.event != null && this.event.length > 0) {
                for (int i = 0; i < this.event.length; i++) {
                    ReportEvent element = this.event[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected final int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Applies the same null and length tests as writeTo so the predicted size matches the
            // written bytes.
            if (this.event != null && this.event.length > 0) {
                for (int i = 0; i < this.event.length; i++) {
                    ReportEvent element = this.event[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano
                                .computeMessageSize(1, element);
                    }
                }
            }
            return size;
        }

        @Override
        public final BatchReportEvent mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // 10 is field 1 with wire type 2, a length-delimited embedded ReportEvent.
                    case 10: {
                        // Counts how many field-1 tags follow back to back, starting with the one
                        // just read, so that the array can be grown once for the whole run.
                        int arrayLength = com.google.protobuf.nano.WireFormatNano
                                .getRepeatedFieldArrayLength(input, 10);
                        // New events are appended after the current ones, not substituted for
                        // them; for 2 existing events and a run of 3 tags, newArray has 5 slots
                        // and slots 0 and 1 are copied over.
                        int i = this.event == null ? 0 : this.event.length;
                        ReportEvent[] newArray = new ReportEvent[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.event, 0, newArray, 0, i);
                        }
                        // Reads each event of the run except the last, then consumes the tag in
                        // front of the next one, which is already known to be 10; in the example
                        // above this fills slots 2 and 3.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new ReportEvent();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // The last event of the run is read without consuming the following tag,
                        // which is left for the outer loop's readTag; in the example this fills
                        // slot 4.
                        newArray[i] = new ReportEvent();
                        input.readMessage(newArray[i]);
                        // The field is replaced only once the whole run has been read, so an
                        // exception thrown partway leaves the previous array in place.
                        this.event = newArray;
                        break;
                    }
                }
            }
        }

        /**
         * Same entry point as ReportEvent.parseFrom, producing a batch whose events accumulate
         * across repeated field-1 runs.
         */
        public static BatchReportEvent parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new BatchReportEvent(), data);
        }

        /**
         * Parses a batch from an already open stream by merging into a fresh instance.
         */
        public static BatchReportEvent parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new BatchReportEvent().mergeFrom(input);
        }
    }

    /**
     * Same nine fields, field numbers and tags as ReportEvent, except that fields 6 and 7 hold
     * RawEventPackage and RawStatPackage.
     */
    final class RawReportEvent extends MessageNano {
        private static volatile RawReportEvent[] _emptyArray;

        public static RawReportEvent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new RawReportEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        public long clientTimestamp;

        public long clientIncrementId;

        public String serverHostname;

        public long serverTimestamp;

        public ClientCommon.CommonPackage commonPackage;

        /**
         * Field 6 holds the raw event type here, so bytes parsed as RawReportEvent decode field 6
         * through that type rather than through EventPackage.
         */
        public ClientEvent.RawEventPackage eventPackage;

        public ClientStat.RawStatPackage statPackage;

        public String exploreLocale;

        public String sessionId;

        public RawReportEvent() {
            clear();
        }

        /**
         * Resets to the same absent values as ReportEvent.clear and likewise invalidates the
         * cached size.
         */
        public final RawReportEvent clear() {
            clientTimestamp = 0L;
            clientIncrementId = 0L;
            serverHostname = "";
            serverTimestamp = 0L;
            commonPackage = null;
            eventPackage = null;
            statPackage = null;
            exploreLocale = "";
            sessionId = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Follows the same order and absence tests as ReportEvent.writeTo, field by field.
         */
        @Override
        public final void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (this.clientTimestamp != 0L) {
                output.writeUInt64(1, this.clientTimestamp);
            }
            if (this.clientIncrementId != 0L) {
                output.writeUInt64(2, this.clientIncrementId);
            }
            if (!this.serverHostname.equals("")) {
                output.writeString(3, this.serverHostname);
            }
            if (this.serverTimestamp != 0L) {
                output.writeUInt64(4, this.serverTimestamp);
            }
            if (this.commonPackage != null) {
                output.writeMessage(5, this.commonPackage);
            }
            if (this.eventPackage != null) {
                output.writeMessage(6, this.eventPackage);
            }
            if (this.statPackage != null) {
                output.writeMessage(7, this.statPackage);
            }
            if (!this.exploreLocale.equals("")) {
                output.writeString(8, this.exploreLocale);
            }
            if (!this.sessionId.equals("")) {
                output.writeString(9, this.sessionId);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors this class's writeTo conditions; any field added to one method must be added to
         * the other.
         */
        @Override
        protected final int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.clientTimestamp != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeUInt64Size(1, this.clientTimestamp);
            }
            if (this.clientIncrementId != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeUInt64Size(2, this.clientIncrementId);
            }
            if (!this.serverHostname.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(3, this.serverHostname);
            }
            if (this.serverTimestamp != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeUInt64Size(4, this.serverTimestamp);
            }
            if (this.commonPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeMessageSize(5, this.commonPackage);
            }
            if (this.eventPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeMessageSize(6, this.eventPackage);
            }
            if (this.statPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeMessageSize(7, this.statPackage);
            }
            if (!this.exploreLocale.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(8, this.exploreLocale);
            }
            if (!this.sessionId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(9, this.sessionId);
            }
            return size;
        }

        /**
         * Uses the same tag values as ReportEvent.mergeFrom; only the types created for tags 50
         * and 58 differ.
         */
        @Override
        public final RawReportEvent mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.clientTimestamp = input.readUInt64();
                        break;
                    }
                    case 16: {
                        this.clientIncrementId = input.readUInt64();
                        break;
                    }
                    case 26: {
                        this.serverHostname = input.readString();
                        break;
                    }
                    case 32: {
                        this.serverTimestamp = input.readUInt64();
                        break;
                    }
                    case 42: {
                        if (this.commonPackage == null) {
                            this.commonPackage = new ClientCommon.CommonPackage();
                        }
                        input.readMessage(this.commonPackage);
                        break;
                    }
                    // Creates a RawEventPackage if none is set; an existing one receives merged
                    // data rather than being swapped out.
                    case 50: {
                        if (this.eventPackage == null) {
                            this.eventPackage = new ClientEvent.RawEventPackage();
                        }
                        input.readMessage(this.eventPackage);
                        break;
                    }
                    // 58 is field 7 with wire type 2, read into a RawStatPackage that is created
                    // if absent.
                    case 58: {
                        if (this.statPackage == null) {
                            this.statPackage = new ClientStat.RawStatPackage();
                        }
                        input.readMessage(this.statPackage);
                        break;
                    }
                    case 66: {
                        this.exploreLocale = input.readString();
                        break;
                    }
                    case 74: {
                        this.sessionId = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Parses a complete byte array into a new RawReportEvent.
         */
        public static RawReportEvent parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new RawReportEvent(), data);
        }

        public static RawReportEvent parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new RawReportEvent().mergeFrom(input);
        }
    }

    /**
     * A batch of RawReportEvent messages under repeated field 1, laid out and parsed the same way
     * as BatchReportEvent.
     */
    final class RawBatchReportEvent extends MessageNano {
        private static volatile RawBatchReportEvent[] _emptyArray;

        public static RawBatchReportEvent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new RawBatchReportEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        public RawReportEvent[] event;

        public RawBatchReportEvent() {
            clear();
        }

        public final RawBatchReportEvent clear() {
            // Same shared zero-length default as the other batch class, here typed for
            // RawReportEvent.
            event = RawReportEvent.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public final void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // Writes each non-null event under field 1 and skips null slots.
            if (this.event != null && this.event.length > 0) {
                for (int i = 0; i < this.event.length; i++) {
                    RawReportEvent element = this.event[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected final int computeSerializedSize() {
            // Counts the same non-null events that writeTo emits.
            int size = super.computeSerializedSize();
            if (this.event != null && this.event.length > 0) {
                for (int i = 0; i < this.event.length; i++) {
                    RawReportEvent element = this.event[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano
                                .computeMessageSize(1, element);
                    }
                }
            }
            return size;
        }

        @Override
        public final RawBatchReportEvent mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Same append-and-grow handling of a run of field-1 tags as in
                    // BatchReportEvent.mergeFrom.
                    case 10: {
                        int arrayLength = com.google.protobuf.nano.WireFormatNano
                                .getRepeatedFieldArrayLength(input, 10);
                        int i = this.event == null ? 0 : this.event.length;
                        RawReportEvent[] newArray = new RawReportEvent[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.event, 0, newArray, 0, i);
                        }
                        // Every element except the last also consumes the repeated tag that
                        // follows it.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new RawReportEvent();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // The final element leaves the next tag unread for the outer loop.
                        newArray[i] = new RawReportEvent();
                        input.readMessage(newArray[i]);
                        this.event = newArray;
                        break;
                    }
                }
            }
        }

        /**
         * Parses a raw batch from a complete byte array.
         */
        public static RawBatchReportEvent parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new RawBatchReportEvent(), data);
        }

        /**
         * Parses a raw batch from an already open stream.
         */
        public static RawBatchReportEvent parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new RawBatchReportEvent().mergeFrom(input);
        }
    }
}
