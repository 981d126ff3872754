/*
 * Puts ZXing barcode readers behind the Reader interface for the camera scanner. Each decode call
 * rebuilds the reader array and then passes the image to decodeInternal. decodeInternal tries the
 * readers in array order with the stored hints and turns total failure into NotFoundException.
 * hints is written only by setHints, so until that runs, decoding uses null hints. reset forwards
 * to whichever readers are present.
 */
package com.lab.scan.camera;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.datamatrix.DataMatrixReader;
import com.google.zxing.qrcode.QRCodeReader;
import com.lab.qr20.log.LogMy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Tries each configured reader in turn and returns the first successful decode. Both decode
 * methods reset the list to DataMatrix only, so a QR reader set by setHints is replaced on the
 * next decode.
 */
public final class MultiFormatReaderMy implements Reader {
    /**
     * Given to every reader in decodeInternal; null until setHints is called.
     */
    private Map<DecodeHintType, ?> hints;
    private Reader[] readers;

    private String LOG_TAG = "MultiFormatReaderMyLT";

    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException {
        // New reader objects are created on every decode call, before any decoding happens.
        setHintsMy();

        Log_d(LOG_TAG, "decode---000 ");

        Result result = decodeInternal(image);
        Log_d(LOG_TAG, "decode---001 ");
        return result;
    }

    // переданные hints не используются, всегда работает только читатель DataMatrix
    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException {
        setHintsMy();
        return decodeInternal(image);
    }

    public void setHints(Map<DecodeHintType, ?> hints) {
        this.hints = hints;
        Collection<Reader> readers = new ArrayList<Reader>();
        readers.add(new QRCodeReader());

        // для даматрикса
        readers.add(new DataMatrixReader());

        // Array order is the try order here: QR is tried before DataMatrix.
        this.readers = readers.toArray(new Reader[readers.size()]);
    }

    public void setHintsMy() {
        Collection<Reader> readers = new ArrayList<Reader>();

        // для даматрикса
        readers.add(new DataMatrixReader());

        Log_d(LOG_TAG, "setHintsMy---001 readers.size()=" + readers.size() + " this.readers=" + this.readers );

        this.readers = readers.toArray(new Reader[readers.size()]);

        Log_d(LOG_TAG, "setHintsMy---002 readers.size()=" + readers.size() + " this.readers=|" + this.readers + "|");

    }


    @Override
    public void reset() {
        // readers is null before the first decode or setHints, and then reset does nothing.
        if (readers != null) {
            for (Reader reader : readers) {
                reader.reset();
            }
        }
    }

    private Result decodeInternal(BinaryBitmap image) throws NotFoundException {
        if (readers != null) {
            for (Reader reader : readers) {
                try {
                    // A ReaderException (not found, checksum or format failure) moves on to the
                    // next reader, so only the first success is returned.
                    return reader.decode(image, hints);
                } catch (ReaderException re) {
                    // continue
                }
            }
        }
        // Reached when there are no readers or every one failed; ZXing's shared NotFoundException
        // instance is thrown.
        throw NotFoundException.getNotFoundInstance();
    }

    /**
     * key is not used; messages go through LogMy under KEY01 with LOG_TAG as a prefix.
     */
    public void Log_d(String key, String tag) {
        new LogMy().d("KEY01", LOG_TAG + " " + tag);
    }

    private void Log_e(String key, String tag) {
        new LogMy().e("KEY01", LOG_TAG + " " + tag);
    }

    private void Log_i(String key, String tag) {
        new LogMy().i("KEY01", LOG_TAG + " " + tag);
    }
}
