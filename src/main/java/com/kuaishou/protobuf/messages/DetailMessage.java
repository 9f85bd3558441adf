package com.kuaishou.protobuf.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * An item of ItemList whose fields nothing reads or sets: it writes as empty and
 * skips every field it reads.
 */
public final class DetailMessage extends MessageNano
{
    private static volatile DetailMessage[] _emptyArray;

    public static DetailMessage[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new DetailMessage[0];
                }
            }
        }
        return _emptyArray;
    }

    public DetailMessage()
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
