/*
 * Represents a status record as a protobuf message through the nano runtime: two enum-like ints, a
 * label, a repeated list of unsigned codes, and a flag. writeTo and computeSerializedSize walk the
 * same fields under the same default-skipping conditions. The codes are always written unpacked
 * with one tag per element. mergeFrom accepts the codes in both the unpacked form (tag 32) and the
 * packed form (tag 34), adding them after any codes already held. Out-of-range enum values are
 * consumed and dropped.
 */
package com.kuaishou.protobuf.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class StatusInfo extends MessageNano
{
    public int     n_kind;
    public int     n_mode;
    public String  s_label;
    /**
     * Each code is written with writeUInt32. A null array is allowed on output and writes nothing.
     */
    public int[]   a_codes;
    public boolean b_enabled;

    public StatusInfo()
    {
        n_kind = 0;
        n_mode = 0;
        // Must not be null, because writeTo and computeSerializedSize call equals on it.
        s_label = "";
        a_codes = WireFormatNano.EMPTY_INT_ARRAY;
        b_enabled = false;
        cachedSize = -1;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (n_kind != 0) {
            out.writeInt32(1, n_kind);
        }
        if (n_mode != 0) {
            out.writeInt32(2, n_mode);
        }
        if (!s_label.equals("")) {
            out.writeString(3, s_label);
        }
        if (a_codes != null && a_codes.length > 0) {
            for (int i = 0; i < a_codes.length; ++i) {
                // Unpacked form: every element carries its own tag 32. Three codes therefore cost
                // three tag bytes plus three varints.
                out.writeUInt32(4, a_codes[i]);
            }
        }
        if (b_enabled) {
            out.writeBool(5, b_enabled);
        }
        super.writeTo(out);
    }

    @Override
    protected final int computeSerializedSize() {
        // Holds the summed varint sizes of the codes, without their tags.
        int dataSize = 0;
        int n = super.computeSerializedSize();
        if (n_kind != 0) {
            n += CodedOutputByteBufferNano.computeInt32Size(1, n_kind);
        }
        if (n_mode != 0) {
            n += CodedOutputByteBufferNano.computeInt32Size(2, n_mode);
        }
        if (!s_label.equals("")) {
            n += CodedOutputByteBufferNano.computeStringSize(3, s_label);
        }
        if (a_codes != null && a_codes.length > 0) {
            for (int i = 0; i < a_codes.length; ++i) {
                dataSize += CodedOutputByteBufferNano.computeUInt32SizeNoTag(a_codes[i]);
            }
            // The tag for field 4 with varint type is 32, which fits in one byte, so each element
            // adds one tag byte. Example: codes {1, 300} give dataSize 1 + 2 = 3, and n grows by 3
            // + 2 = 5.
            n = n + dataSize + a_codes.length * 1;
        }
        if (b_enabled) {
            n += CodedOutputByteBufferNano.computeBoolSize(5, b_enabled);
        }
        return n;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // The label lets the default case leave the whole read loop. A plain break there would
        // only leave the switch.
        readFields: {
            int tag;
            while ((tag = input.readTag()) != 0) {
                switch (tag) {
                    case 8: {
                        int val = input.readInt32();
                        // With no matching case, control reaches the outer break and the field is
                        // unchanged. n_kind keeps only 0 to 2, and n_mode below keeps only 0 to
                        // 14.
                        switch (val) {
                            case 0:
                            case 1:
                            case 2: {
                                this.n_kind = val;
                            }
                        }
                        break;
                    }
                    case 16: {
                        int val = input.readInt32();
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
                            case 11:
                            case 12:
                            case 13:
                            case 14: {
                                this.n_mode = val;
                            }
                        }
                        break;
                    }
                    case 26: {
                        this.s_label = input.readString();
                        break;
                    }
                    case 32: {
                        // Uses the same counting and one-tag-per-slot reading as the repeated
                        // items in ItemList. The last slot is read without consuming a following
                        // tag.
                        int arrLen = WireFormatNano.getRepeatedFieldArrayLength(input, 32);
                        int curSize = (this.a_codes == null) ? 0 : this.a_codes.length;
                        int[] newArr = new int[curSize + arrLen];
                        if (curSize != 0) {
                            System.arraycopy(this.a_codes, 0, newArr, 0, curSize);
                        }
                        while (curSize < newArr.length - 1) {
                            newArr[curSize] = input.readUInt32();
                            input.readTag();
                            ++curSize;
                        }
                        newArr[curSize] = input.readUInt32();
                        this.a_codes = newArr;
                        break;
                    }
                    case 34: {
                        // Packed form: the length prefix becomes a read limit. The elements are
                        // counted by reading them once, the stream is rewound, and they are read
                        // again into an array of exactly the needed size. Example: a 3-byte
                        // payload holding 1 and 300 gives a count of 2. popLimit then restores the
                        // outer limit.
                        int limit = input.pushLimit(input.readRawVarint32());
                        int count = 0;
                        int pos = input.getPosition();
                        while (input.getBytesUntilLimit() > 0) {
                            input.readUInt32();
                            ++count;
                        }
                        input.rewindToPosition(pos);
                        int curSize2 = (this.a_codes == null) ? 0 : this.a_codes.length;
                        int[] newArr2 = new int[curSize2 + count];
                        if (curSize2 != 0) {
                            System.arraycopy(this.a_codes, 0, newArr2, 0, curSize2);
                        }
                        while (curSize2 < newArr2.length) {
                            newArr2[curSize2] = input.readUInt32();
                            ++curSize2;
                        }
                        this.a_codes = newArr2;
                        input.popLimit(limit);
                        break;
                    }
                    case 40: {
                        this.b_enabled = input.readBool();
                        break;
                    }
                    default: {
                        // Unknown fields are skipped. A false result ends parsing and keeps the
                        // fields read so far.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            break readFields;
                        }
                        break;
                    }
                }
            }
        }
        return this;
    }
}
