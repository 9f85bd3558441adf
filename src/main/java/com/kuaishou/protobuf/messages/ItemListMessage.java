package com.kuaishou.protobuf.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A nested message of ReportMessage whose fields nothing reads or sets: it writes as empty and
 * skips every field it reads.
 */
public final class ItemListMessage extends MessageNano
{
    public ItemListMessage()
    {
        cachedSize = -1;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano in) throws IOException {
        int tag;
        while ((tag = in.readTag()) != 0) {
            if (!WireFormatNano.parseUnknownField(in, tag)) {
                return this;
            }
        }
        return this;
    }
}
