/*
 * Wraps one enum-like int, n_mode, as field 1 of a protobuf message through the nano runtime. A
 * value of zero is not written, and on reading only 0, 1 or 2 is stored.
 */
package com.kuaishou.protobuf.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class TypeInfo extends MessageNano
{
    public int n_mode;

    public TypeInfo()
    {
        n_mode = 0;
        cachedSize = -1;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (n_mode != 0) {
            out.writeInt32(1, n_mode);
        }
        super.writeTo(out);
    }

    @Override
    protected final int computeSerializedSize() {
        int n = super.computeSerializedSize();
        if (n_mode != 0) {
            n += CodedOutputByteBufferNano.computeInt32Size(1, n_mode);
        }
        return n;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano in) throws IOException {
        int tag;
        while ((tag = in.readTag()) != 0) {
            switch (tag) {
                case 8: {
                    // An out-of-range varint is still consumed, so the stream stays aligned, but
                    // n_mode keeps its previous value. continue resumes the outer tag loop.
                    int val = in.readInt32();
                    switch (val) {
                        case 0:
                        case 1:
                        case 2: {
                            this.n_mode = val;
                            continue;
                        }
                    }
                    continue;
                }
                default: {
                    // Unknown fields are skipped. A false result ends parsing and returns the
                    // message read so far.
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
