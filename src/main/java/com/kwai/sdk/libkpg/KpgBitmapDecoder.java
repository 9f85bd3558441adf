/*
 * Decodes KPG-encoded images into static bitmaps for Fresco's pipeline. decode first reads the
 * width and height from the first chunk and sets them on the EncodedImage. decodeKpg then parses
 * the full header and picks one of two paths. On API 19 and up, unless sDisableInPlaceDecode is
 * set, a bitmap is borrowed from the pool and filled in place; otherwise a new RGB_565 bitmap is
 * created and tracked by the shared BitmapCounter. Each step opens the encoded stream again,
 * because the header readers close the stream they read and the payload reader skips from the
 * stream's start.
 */
package com.kwai.sdk.libkpg;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Pair;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.internal.Throwables;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.webp.BitmapCreator;
import com.facebook.imagepipeline.bitmaps.HoneycombBitmapCreator;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.TooManyBitmapsException;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.memory.BitmapCounter;
import com.facebook.imagepipeline.memory.BitmapCounterProvider;
import com.facebook.imagepipeline.memory.BitmapPool;
import com.facebook.imagepipeline.memory.PoolFactory;
import com.facebook.imageutils.BitmapUtil;

import java.io.InputStream;

import util.log.Logger;

public final class KpgBitmapDecoder implements ImageDecoder {

    /**
     * Supplies reusable bitmaps on the API 19+ path; a bitmap taken from it goes back to it on
     * failure or when the returned reference closes.
     */
    private BitmapPool mBitmapPool;
    /**
     * Process-wide counter from BitmapCounterProvider; it limits how many bitmaps the other path
     * may hold and releases them when their references close.
     */
    private BitmapCounter mBitmapCounter;
    /**
     * Creates the bitmaps for the path used below API 19 or when in-place decoding is disabled.
     */
    private BitmapCreator mNakedBitmapFactory;

    /**
     * Global switch read on every decode; when true, every device takes decodeBelowKitKat. It is
     * volatile so that a change made on one thread is seen by decoding threads.
     */
    public static volatile boolean sDisableInPlaceDecode = false;

    public KpgBitmapDecoder(PoolFactory poolFactory) {
        this.mBitmapPool = poolFactory.getBitmapPool();
        mBitmapCounter = BitmapCounterProvider.get();
        this.mNakedBitmapFactory = new HoneycombBitmapCreator(poolFactory);
    }

    /**
     * Returns a full-quality static image that carries the encoded rotation. It throws
     * IllegalStateException when decodeKpg yields null, which happens when allocating the bitmap
     * runs out of memory. The size from KpgUtil.getSize is copied into encodedImage only when the
     * first chunk after the header is KWVC.
     */
    @Override
    public final CloseableImage decode(EncodedImage encodedImage, int length, QualityInfo qualityInfo, ImageDecodeOptions options) {

        if (encodedImage != null) {
            Pair<Integer, Integer> pair = KpgUtil.getSize(encodedImage.getInputStream());
            if (pair != null) {
                encodedImage.setWidth(pair.first);
                encodedImage.setHeight(pair.second);
            }
        }

        CloseableReference<Bitmap> bitmapReference = decodeKpg(encodedImage, options.bitmapConfig);
        if (bitmapReference == null) {
            throw new IllegalStateException();
        }

        // The finally closes this method's own reference whether the constructor returns or
        // throws.
        try {
            return new CloseableStaticBitmap(bitmapReference, ImmutableQualityInfo.FULL_QUALITY, encodedImage.getRotationAngle());
        } finally {
            bitmapReference.close();
        }
    }

    /**
     * Parses the header from one freshly opened stream, then hands a second fresh stream to the
     * chosen decode path, because parseKpgHeader closes the stream it reads.
     * IllegalArgumentException is logged and rethrown unchanged.
     */
    private CloseableReference<Bitmap> decodeKpg(
            EncodedImage encodedImage,
            Bitmap.Config bitmapConfig) {
        try {
            KpgUtil.KpgHeader kpgHeader = KpgUtil.parseKpgHeader(encodedImage.getInputStream());
            if (kpgHeader == null) {
                throw new IllegalArgumentException("parse kpg header fail");
            }

            if (Build.VERSION.SDK_INT >= 19 && !sDisableInPlaceDecode) {
                return decodeAboveKitKat(encodedImage.getInputStream(), kpgHeader, bitmapConfig);
            } else {
                return decodeBelowKitKat(encodedImage.getInputStream(), kpgHeader);
            }
        } catch (IllegalArgumentException ie) {
            Logger.logFormat("decodeKpgFromEncodedImage, re:%s", ie);
            throw ie;
        }
    }

    /**
     * Borrows a pool bitmap big enough for width × height in bitmapConfig, decodes into it, and
     * returns a reference that gives the bitmap back to the pool on close. An OutOfMemoryError
     * while borrowing yields null; other failures are rethrown through Throwables.propagate.
     */
    private CloseableReference<Bitmap> decodeAboveKitKat(
            InputStream inputStream,
            KpgUtil.KpgHeader kpgHeader,
            Bitmap.Config bitmapConfig) {
        Preconditions.checkNotNull(inputStream);

        int sizeInBytes = BitmapUtil.getSizeInByteForBitmap(kpgHeader.width, kpgHeader.height, bitmapConfig);
        Bitmap bitmap;
        try {
            bitmap = this.mBitmapPool.get(sizeInBytes);
            if (bitmap == null) {
                throw new NullPointerException("BitmapPool.get returned null");
            }
        } catch (OutOfMemoryError oe) {
            Logger.logFormat("mBitmapPool.get fail(due to OutOfMemoryError) excepition:%s", oe);
            return null;
        } catch (Throwable throwable) {
            Logger.logFormat("mBitmapPool.get fail exception :%s", throwable);
            Throwables.propagate(throwable);
            return null;
        }

        Bitmap newBitmap;
        try {
            // If decoding throws, the borrowed bitmap goes back to the pool before the exception
            // leaves.
            newBitmap = KpgUtil.decodeStreamAboveKitkat(inputStream, kpgHeader, bitmap);
        } catch (RuntimeException r) {
            this.mBitmapPool.release(bitmap);
            throw r;
        }

        // decodeStreamAboveKitkat returns null when the native decode fails, so a mismatch returns
        // the bitmap to the pool and fails the decode.
        if (bitmap != newBitmap) {
            this.mBitmapPool.release(bitmap);
            if (newBitmap != null) {
                newBitmap.recycle();
            }

            throw new IllegalStateException();
        }

        return CloseableReference.of(newBitmap, this.mBitmapPool);
    }

    /**
     * Creates an RGB_565 bitmap of the header size, decodes into it, and registers it with the
     * counter so that closing the reference releases it from the count. Running out of memory at
     * creation yields null.
     */
    private CloseableReference<Bitmap> decodeBelowKitKat(
            InputStream inputStream,
            KpgUtil.KpgHeader kpgHeader) {
        Preconditions.checkNotNull(inputStream);
        Bitmap newBitmap;
        try {
            newBitmap = mNakedBitmapFactory.createNakedBitmap(kpgHeader.width, kpgHeader.height, Bitmap.Config.RGB_565);
        } catch (OutOfMemoryError oe) {
            Logger.logFormat("createNakedBitmap fail :%s", oe);
            return null;
        } catch (Throwable throwable) {
            Logger.logFormat("createNakedBitmap fail :%s", throwable);
            Throwables.propagate(throwable);
            return null;
        }

        if (KpgUtil.decodeStreamBelowKitKatInPlace(newBitmap, inputStream, kpgHeader) == null) {
            newBitmap.recycle();
            throw new IllegalStateException();
        }

        // When the counter refuses the bitmap, it is recycled at once rather than returned
        // uncounted.
        if (!mBitmapCounter.increase(newBitmap)) {
            newBitmap.recycle();
            throw new TooManyBitmapsException();
        }

        return CloseableReference.of(newBitmap, mBitmapCounter.getReleaser());
    }
}
