package com.kuaishou.protobuf.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Base of the messages whose fields nothing reads or sets: such a message writes as empty and
 * skips every field it reads.
 */
public abstract class FieldlessMessage extends MessageNano
{
    protected FieldlessMessage()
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
