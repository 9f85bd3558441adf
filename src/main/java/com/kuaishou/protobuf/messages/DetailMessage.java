package com.kuaishou.protobuf.messages;

import com.google.protobuf.nano.InternalNano;

/**
 * An item of ItemList whose fields nothing reads or sets: it writes as empty and
 * skips every field it reads.
 */
public final class DetailMessage extends FieldlessMessage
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
}
