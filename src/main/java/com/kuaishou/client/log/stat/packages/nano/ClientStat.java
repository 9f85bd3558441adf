package com.kuaishou.client.log.stat.packages.nano;

import com.kuaishou.protobuf.messages.FieldlessMessage;

/**
 * Packages that ClientLog's report events carry. Nothing reads or sets their fields, so each
 * writes as empty and skips every field it reads.
 */
public interface ClientStat {

    final class StatPackage extends FieldlessMessage {
    }

    final class RawStatPackage extends FieldlessMessage {
    }
}
