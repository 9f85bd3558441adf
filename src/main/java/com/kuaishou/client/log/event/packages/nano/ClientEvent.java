package com.kuaishou.client.log.event.packages.nano;

import com.kuaishou.protobuf.messages.FieldlessMessage;

/**
 * Packages that ClientLog's report events carry. Nothing reads or sets their fields, so each
 * writes as empty and skips every field it reads.
 */
public interface ClientEvent {

    final class EventPackage extends FieldlessMessage {
    }

    final class RawEventPackage extends FieldlessMessage {
    }
}
