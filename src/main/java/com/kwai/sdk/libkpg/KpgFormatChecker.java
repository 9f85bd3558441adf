/*
 * Recognises KPG data from its first 12 bytes: the ASCII tag RIFF at offset 0 and KPGB at offset
 * 8, with the four size bytes between them ignored.
 */
package com.kwai.sdk.libkpg;

import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatCheckerUtils;

public final class KpgFormatChecker implements ImageFormat.FormatChecker {

    private static final int HEADER_SIZE = 12;

    @Override
    public final int getHeaderSize() {
        return HEADER_SIZE;
    }

    @Override
    public final ImageFormat determineFormat(byte[] headerBytes, int headerSize) {
        // Any other input yields null, including a header shorter than 12 bytes.
        if (headerSize >= HEADER_SIZE && bytesMatchAt(headerBytes, 0, ImageFormatCheckerUtils.asciiBytes("RIFF")) && bytesMatchAt(headerBytes, 8, ImageFormatCheckerUtils.asciiBytes("KPGB"))) {
            return KpgImageFormat.KPG_FORMAT;
        }

        return null;
    }

    private static boolean bytesMatchAt(byte[] bytes, int pos, byte[] match) {
        // The length guard keeps the loop inside the array; with pos 8 and a 4-byte match, bytes
        // needs at least 12 entries.
        if (match == null || bytes == null || match.length + pos > bytes.length) {
            return false;
        }

        for (int i = 0; i < match.length; i++) {
            if (bytes[i + pos] != match[i]) {
                return false;
            }
        }

        return true;
    }
}
