/*
 * Holds a list of DetailMessage entries as repeated field 1 and a cursor string as field 2, and
 * converts them to and from the protobuf wire format with the nano runtime. writeTo and
 * computeSerializedSize check the same fields under the same conditions, so the size reported for
 * the message matches the bytes written. mergeFrom reads tags until the input ends, adds new items
 * after any items already held, and replaces the cursor.
 */
package com.kuaishou.protobuf.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ItemList extends MessageNano
{
    /**
     * A null array is allowed on output. Null elements are skipped when writing and when sizing,
     * so they are lost on a round trip.
     */
    public DetailMessage[] a_items;
    public String  s_cursor;

    public ItemList()
    {
        a_items = DetailMessage.emptyArray();
        // Must not be null, because writeTo and computeSerializedSize call equals on it. An empty
        // cursor is never written.
        s_cursor = "";
        cachedSize = -1;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (a_items != null && a_items.length > 0) {
            for (int i = 0; i < a_items.length; ++i) {
                DetailMessage item = a_items[i];
                if (item != null) {
                    out.writeMessage(1, item);
                }
            }
        }
        if (!s_cursor.equals("")) {
            out.writeString(2, s_cursor);
        }
        super.writeTo(out);
    }

    @Override
    protected final int computeSerializedSize() {
        int n = super.computeSerializedSize();
        if (a_items != null && a_items.length > 0) {
            for (int i = 0; i < a_items.length; ++i) {
                DetailMessage item = a_items[i];
                if (item != null) {
                    n += CodedOutputByteBufferNano.computeMessageSize(1, item);
                }
            }
        }
        if (!s_cursor.equals("")) {
            n += CodedOutputByteBufferNano.computeStringSize(2, s_cursor);
        }
        return n;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano in) throws IOException {
        int tag;
        while ((tag = in.readTag()) != 0) {
            switch (tag) {
                case 10: {
                    // Tag 10 is field 1 with the length-delimited wire type (1<<3|2). The helper
                    // counts this tag and the run of identical tags after it. Example: with 2
                    // items held and 3 on the wire, the new array has 5 slots. Slots 2 and 3 each
                    // read a message and then consume the next tag 10. Slot 4 reads without
                    // consuming a tag, so the outer loop reads the next tag.
                    int arrLen = WireFormatNano.getRepeatedFieldArrayLength(in, 10);
                    int idx = (this.a_items == null) ? 0 : this.a_items.length;
                    DetailMessage[] newArr = new DetailMessage[idx + arrLen];
                    if (idx != 0) {
                        System.arraycopy(this.a_items, 0, newArr, 0, idx);
                    }
                    while (idx < newArr.length - 1) {
                        newArr[idx] = new DetailMessage();
                        in.readMessage(newArr[idx]);
                        in.readTag();
                        ++idx;
                    }
                    newArr[idx] = new DetailMessage();
                    in.readMessage(newArr[idx]);
                    this.a_items = newArr;
                    break;
                }
                case 18: {
                    this.s_cursor = in.readString();
                    break;
                }
                default: {
                    if (!WireFormatNano.parseUnknownField(in, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
        return this;
    }
}
