package com.kuaishou.protobuf.messages;

/**
 * A nested message of ReportMessage whose fields nothing reads or sets: it writes as empty and
 * skips every field it reads.
 */
public final class ItemListMessage extends FieldlessMessage
{
}
