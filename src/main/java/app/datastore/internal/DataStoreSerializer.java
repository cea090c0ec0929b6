/*
 * Converts stored values to and from bytes: it gives a default value when nothing is stored, reads
 * a value from a file stream and writes one into an output sink.
 */
package app.datastore.internal;

import androidx.datastore.core.CorruptionException;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

import streams.OutputSink;

public interface DataStoreSerializer {

    Object getDefaultValue();

    /**
     * The declared checked exceptions let a read fail on corrupt data, protobuf parsing or cipher
     * errors, and callers must handle each of them.
     */
    Object readFrom(FileInputStream fileInputStream)
            throws CorruptionException, InvalidProtocolBufferException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, ShortBufferException;

    void writeTo(Object obj, OutputSink sink) throws IOException, GeneralSecurityException;
}
