/*
 * Carries one report record as a protobuf message through the nano runtime. It has scalar fields
 * numbered 1 to 10 and optional nested messages numbered 16 to 26. writeTo emits each field only
 * when it differs from its default. computeSerializedSize must mirror writeTo field for field, so
 * that an enclosing message's length prefix matches the bytes. mergeFrom loops over tags until the
 * input ends. Strings and numbers are replaced, enum-like ints are checked against a fixed range,
 * and nested messages are merged into any instance already present.
 */
package com.kuaishou.protobuf.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ReportMessage extends MessageNano
{
    /**
     * String fields here must be non-null, because writeTo and computeSerializedSize call equals
     * on each of them.
     */
    public String  s_sessionId;
    /**
     * Enum-like ints. mergeFrom accepts only 0 to 2 for n_type and n_status, 0 to 11 for n_source,
     * and 0 to 3 for n_level, and drops any other value it reads. writeTo applies no range check,
     * so n_type = 5 is written but is lost when this class reads it back.
     */
    public int     n_type;
    public int     n_status;
    public int     n_source;
    /**
     * Written as an unsigned 64-bit varint under field 5 and read back by readUInt64 as the full
     * long. Zero is omitted.
     */
    public long    u32_timestamp;
    public int     n_level;
    public String  s_region;
    public String  s_appVersion;
    public String  s_osVersion;
    public String  s_channel;
    /**
     * Nested messages use field numbers 16 to 26. Their tags are 128 or higher, so each tag takes
     * two varint bytes. Null means absent, and nothing is written for it.
     */
    public FlagMessage profile;
    public StringPairMessage device;
    public StatusInfo status2;
    public ItemList location;
    public StringListMessage app;
    public EmptyResponseMessage event;
    public EntryListMessage cpu;
    public EmptyRequestMessage network;
    public ItemListMessage location2;
    public TypeInfo type2;
    public ResponseMessage extra;

    public ReportMessage()
    {
        s_sessionId = "";
        n_type = 0;
        n_status = 0;
        n_source = 0;
        u32_timestamp = 0;
        n_level = 0;
        s_region = "";
        s_appVersion = "";
        s_osVersion = "";
        s_channel = "";
        profile = null;
        device = null;
        status2 = null;
        location = null;
        app = null;
        event = null;
        cpu = null;
        network = null;
        location2 = null;
        type2 = null;
        extra = null;
        // -1 marks the size as not yet computed, so the nano runtime computes it when first asked.
        cachedSize = -1;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano out) throws IOException {
        // Fields go out in ascending field number, each only when it is non-empty, non-zero or
        // non-null. A freshly constructed ReportMessage therefore writes no field bytes.
        if (!s_sessionId.equals("")) {
            out.writeString(1, s_sessionId);
        }
        if (n_type != 0) {
            out.writeInt32(2, n_type);
        }
        if (n_status != 0) {
            out.writeInt32(3, n_status);
        }
        if (n_source != 0) {
            out.writeInt32(4, n_source);
        }
        if (u32_timestamp != 0L) {
            out.writeUInt64(5, u32_timestamp);
        }
        if (n_level != 0) {
            out.writeInt32(6, n_level);
        }
        if (!s_region.equals("")) {
            out.writeString(7, s_region);
        }
        if (!s_appVersion.equals("")) {
            out.writeString(8, s_appVersion);
        }
        if (!s_osVersion.equals("")) {
            out.writeString(9, s_osVersion);
        }
        if (!s_channel.equals("")) {
            out.writeString(10, s_channel);
        }
        if (profile != null) {
            // The tag for field 16 is 16<<3|2 = 130, which encodes as two varint bytes.
            // writeMessage writes the tag, then the nested length, then the nested body.
            out.writeMessage(16, profile);
        }
        if (device != null) {
            out.writeMessage(17, device);
        }
        if (status2 != null) {
            out.writeMessage(18, status2);
        }
        if (location != null) {
            out.writeMessage(19, location);
        }
        if (app != null) {
            out.writeMessage(20, app);
        }
        if (event != null) {
            out.writeMessage(21, event);
        }
        if (cpu != null) {
            out.writeMessage(22, cpu);
        }
        if (network != null) {
            out.writeMessage(23, network);
        }
        if (location2 != null) {
            out.writeMessage(24, location2);
        }
        if (type2 != null) {
            out.writeMessage(25, type2);
        }
        if (extra != null) {
            out.writeMessage(26, extra);
        }
        super.writeTo(out);
    }

    @Override
    protected final int computeSerializedSize() {
        // Each condition below must match the one in writeTo. If a field were sized but not
        // written, or written but not sized, a parent's length prefix would disagree with the
        // bytes that follow it.
        int n = super.computeSerializedSize();
        if (!s_sessionId.equals("")) {
            n += CodedOutputByteBufferNano.computeStringSize(1, s_sessionId);
        }
        if (n_type != 0) {
            n += CodedOutputByteBufferNano.computeInt32Size(2, n_type);
        }
        if (n_status != 0) {
            n += CodedOutputByteBufferNano.computeInt32Size(3, n_status);
        }
        if (n_source != 0) {
            n += CodedOutputByteBufferNano.computeInt32Size(4, n_source);
        }
        if (u32_timestamp != 0L) {
            // As an unsigned varint, a long with the top bit set sizes at 10 bytes.
            n += CodedOutputByteBufferNano.computeUInt64Size(5, u32_timestamp);
        }
        if (n_level != 0) {
            n += CodedOutputByteBufferNano.computeInt32Size(6, n_level);
        }
        if (!s_region.equals("")) {
            n += CodedOutputByteBufferNano.computeStringSize(7, s_region);
        }
        if (!s_appVersion.equals("")) {
            n += CodedOutputByteBufferNano.computeStringSize(8, s_appVersion);
        }
        if (!s_osVersion.equals("")) {
            n += CodedOutputByteBufferNano.computeStringSize(9, s_osVersion);
        }
        if (!s_channel.equals("")) {
            n += CodedOutputByteBufferNano.computeStringSize(10, s_channel);
        }
        if (profile != null) {
            // computeMessageSize counts the two-byte tag, the length varint and the nested
            // message's own serialized size.
            n += CodedOutputByteBufferNano.computeMessageSize(16, profile);
        }
        if (device != null) {
            n += CodedOutputByteBufferNano.computeMessageSize(17, device);
        }
        if (status2 != null) {
            n += CodedOutputByteBufferNano.computeMessageSize(18, status2);
        }
        if (location != null) {
            n += CodedOutputByteBufferNano.computeMessageSize(19, location);
        }
        if (app != null) {
            n += CodedOutputByteBufferNano.computeMessageSize(20, app);
        }
        if (event != null) {
            n += CodedOutputByteBufferNano.computeMessageSize(21, event);
        }
        if (cpu != null) {
            n += CodedOutputByteBufferNano.computeMessageSize(22, cpu);
        }
        if (network != null) {
            n += CodedOutputByteBufferNano.computeMessageSize(23, network);
        }
        if (location2 != null) {
            n += CodedOutputByteBufferNano.computeMessageSize(24, location2);
        }
        if (type2 != null) {
            n += CodedOutputByteBufferNano.computeMessageSize(25, type2);
        }
        if (extra != null) {
            n += CodedOutputByteBufferNano.computeMessageSize(26, extra);
        }
        return n;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano in) throws IOException {
        int tag;
        // readTag returns 0 at end of input. Each case value is the field number shifted left by 3
        // and OR'd with the wire type. For example, 16 is field 2 as a varint and 130 is field 16
        // length-delimited.
        while ((tag = in.readTag()) != 0) {
            switch (tag) {
                case 10: {
                    // A later occurrence of a string field replaces an earlier one. The same
                    // applies to every string field below.
                    this.s_sessionId = in.readString();
                    break;
                }
                case 16: {
                    // The varint is always consumed, but only 0, 1 or 2 is stored, and any other
                    // value leaves n_type unchanged. Both continue statements resume the outer
                    // while loop, not merely the inner switch.
                    int val = in.readInt32();
                    switch (val) {
                        case 0:
                        case 1:
                        case 2: {
                            this.n_type = val;
                            continue;
                        }
                    }
                    continue;
                }
                case 24: {
                    int val = in.readInt32();
                    switch (val) {
                        case 0:
                        case 1:
                        case 2: {
                            this.n_status = val;
                            continue;
                        }
                    }
                    continue;
                }
                case 32: {
                    // Same pattern as n_type, but any value from 0 through 11 is stored in
                    // n_source.
                    int val = in.readInt32();
                    switch (val) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11: {
                            this.n_source = val;
                            continue;
                        }
                    }
                    continue;
                }
                case 40: {
                    // Replaces the previous value. A value of zero read here is stored and then
                    // omitted on the next write.
                    this.u32_timestamp = in.readUInt64();
                    break;
                }
                case 48: {
                    int val = in.readInt32();
                    switch (val) {
                        case 0:
                        case 1:
                        case 2:
                        case 3: {
                            this.n_level = val;
                            continue;
                        }
                    }
                    continue;
                }
                case 58: {
                    this.s_region = in.readString();
                    break;
                }
                case 66: {
                    this.s_appVersion = in.readString();
                    break;
                }
                case 74: {
                    this.s_osVersion = in.readString();
                    break;
                }
                case 82: {
                    this.s_channel = in.readString();
                    break;
                }
                case 130: {
                    // An existing instance is reused, so a second field 16 merges into it rather
                    // than replacing it. Every message field below is handled the same way.
                    if (this.profile == null) {
                        this.profile = new FlagMessage();
                    }
                    in.readMessage(this.profile);
                    break;
                }
                case 138: {
                    if (this.device == null) {
                        this.device = new StringPairMessage();
                    }
                    in.readMessage(this.device);
                    break;
                }
                case 146: {
                    if (this.status2 == null) {
                        this.status2 = new StatusInfo();
                    }
                    in.readMessage(this.status2);
                    break;
                }
                case 154: {
                    if (this.location == null) {
                        // ItemList appends items when merging. Two occurrences of field 19
                        // therefore yield the items of both in one list.
                        this.location = new ItemList();
                    }
                    in.readMessage(this.location);
                    break;
                }
                case 162: {
                    if (this.app == null) {
                        this.app = new StringListMessage();
                    }
                    in.readMessage(this.app);
                    break;
                }
                case 170: {
                    if (this.event == null) {
                        this.event = new EmptyResponseMessage();
                    }
                    in.readMessage(this.event);
                    break;
                }
                case 178: {
                    if (this.cpu == null) {
                        this.cpu = new EntryListMessage();
                    }
                    in.readMessage(this.cpu);
                    break;
                }
                case 186: {
                    if (this.network == null) {
                        this.network = new EmptyRequestMessage();
                    }
                    in.readMessage(this.network);
                    break;
                }
                case 194: {
                    if (this.location2 == null) {
                        this.location2 = new ItemListMessage();
                    }
                    in.readMessage(this.location2);
                    break;
                }
                case 202: {
                    if (this.type2 == null) {
                        this.type2 = new TypeInfo();
                    }
                    in.readMessage(this.type2);
                    break;
                }
                case 210: {
                    if (this.extra == null) {
                        this.extra = new ResponseMessage();
                    }
                    in.readMessage(this.extra);
                    break;
                }
                default: {
                    // parseUnknownField skips fields this class does not know. When it returns
                    // false, parsing stops and the fields read so far are kept.
                    if (!WireFormatNano.parseUnknownField(in, tag)) {
                        return this;
                    }
                    continue;
                }
            }
        }
        return this;
    }
}
