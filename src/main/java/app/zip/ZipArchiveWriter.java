/*
 * Re-packs an existing zip archive into a new one whose entries are encrypted in the WinZip AES
 * format. createEncryptedZip wires a ZipWriter to the output file, writeEntries walks the input
 * entries, and writeEntry writes each local header, salt, password verifier, encrypted data and a
 * shortened authentication code, recording the entry in zipOutput.entries. finish then writes the
 * central directory from those records and closes the output, so it must run last.
 */
package app.zip;

import app.zip.cipher.CipherKey;
import app.zip.cipher.CipherParams;
import app.zip.crypto.AesEncryption;
import app.zip.crypto.EncryptionSpec;
import app.zip.crypto.EntryReader;
import app.zip.crypto.ZipFileEntry;
import app.zip.io.ZipWriter;
import app.zip.mac.Authenticator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipArchiveWriter {

    public static final Logger LOG = Logger.getLogger(ZipArchiveWriter.class.getName());

    /**
     * Must hold an AesEncryption, because writeEntry casts it.
     */
    public EncryptionSpec encryption;

    /**
     * Shared sink: entries collects each written entry for finish, and written is the running byte
     * offset used for entry offsets and the central directory.
     */
    public ZipWriter zipOutput;

    public static void createEncryptedZip(
            File zipInput,
            File zipOutputFile,
            String password,
            AesEncryption encryption) throws IOException {

        ZipArchiveWriter zipArchiveWriter = new ZipArchiveWriter();

        ZipWriter zipOutput = new ZipWriter();
        zipOutput.entries = new ArrayList<>(); // init the entries
        zipOutput.output = new FileOutputStream(zipOutputFile);

        zipArchiveWriter.zipOutput = zipOutput;

        zipArchiveWriter.encryption = encryption;

        // finish runs even if opening or reading the input fails, so the output is closed and a
        // central directory is written for the entries already added. With none added, it is just
        // an end record giving 0 entries, size 0 and offset 0.
        try {
            ZipFile zipFile = new ZipFile(zipInput);
            try {
                zipArchiveWriter.writeEntries(zipFile, password);
            } finally {
                zipFile.close();
            }
        } finally {
            zipArchiveWriter.finish();
        }
    }

    public final void writeEntry(ZipEntry inputEntry, EntryReader entryReader, String password)
            throws IOException {

        AesEncryption encryption = (AesEncryption) this.encryption;

        // Runs for every entry, before salt and passwordVerifier are read below.
        encryption.init(password);

        ZipFileEntry ent = new ZipFileEntry(inputEntry.getName());

        // The real compression method is kept, and the input's compressed size plus 28 is stored,
        // so the copied bytes are the entry's stored data. The 28 extra bytes cover the salt,
        // password verifier and 10-byte authentication code written around it.
        ent.setMethod(inputEntry.getMethod());
        ent.setSize(inputEntry.getSize());
        ent.setCompressedSize(inputEntry.getCompressedSize() + 28L);
        ent.setTime(inputEntry.getTime());
        // With vendor version 2 in the extra field, the CRC field is unused, so 0 is stored.
        ent.setCrc(0L);

        ent.flags |= 1; // encrypted

        // 99 marks AES encryption; the actual method goes into the last two extra-field bytes, low
        // byte first.
        ent.headerMethod = 99;

        ent.setExtra(new byte[]{
                1, -103,                                       // header id 0x9901
                7, 0,                                          // data size
                2, 0,                                          // vendor version
                65, 69,                                        // vendor ID, 2 bytes
                3,                                             // encryption strength
                (byte) (ent.getMethod() & 0xFF),               // method
                (byte) ((ent.getMethod() & 0xFF00) >> 8)});

        ZipWriter zipOutput = this.zipOutput;

        ((ArrayList) zipOutput.entries).add(ent);
        // The local header's start offset, taken before any header byte is written; finish copies
        // it into the central record.
        ent.offset = zipOutput.written;

        zipOutput.writeInt(67324752L); // local file header signature
        zipOutput.writeEntryHeader(ent);
        zipOutput.writeBytes(ent.getName().getBytes("iso-8859-1"));
        byte[] extra = ent.getExtra();
        if (extra != null) {
            zipOutput.writeBytes(extra);
        }

        zipOutput.writeBytes(encryption.salt);
        zipOutput.writeBytes(encryption.passwordVerifier);

        byte[] buffer = new byte[1024];
        int bytesRead = entryReader.read(buffer);
        while (bytesRead != -1) {

            // encrypt block by block in counter mode and feed the ciphertext to the authenticator
            for (int pos = 0; pos < 1024 && pos < bytesRead; pos += encryption.blockSize) {
                byte[] encrypted = new byte[encryption.blockSize];
                // Each block uses the current nonce and advances it. The nonce is laid out
                // little-endian in the first 4 of 16 counter bytes, which serve as the iv the
                // cipher is re-initialised with: nonce 258 gives 2, 1, 0, 0 followed by twelve
                // zeros.
                int nonce = encryption.nonce;
                encryption.nonce = nonce + 1;
                byte[] counter = new byte[16];
                byte[] nonceBytes = {(byte) nonce, (byte) (nonce >> 8), (byte) (nonce >> 16), (byte) (nonce >> 24)};
                for (int k = 0; k < 4 && k < 16; k++) {
                    counter[k] = nonceBytes[k];
                }
                CipherKey key = encryption.key;
                CipherParams params = new CipherParams();
                byte[] iv = params.iv = new byte[16];
                params.key = key;
                System.arraycopy(counter, 0, iv, 0, 16);
                encryption.cipher.init(params);
                int remaining = bytesRead - pos;
                int blockSize = encryption.blockSize;
                // Full blocks are encrypted in place, and the authenticator is fed the ciphertext.
                // A short tail is zero-padded into lastBlock, and only the remaining bytes are
                // written back and authenticated. Example: with 1000 bytes read and blockSize 16,
                // 62 full blocks cover 992 bytes, then pos 992 leaves remaining 8.
                if (remaining >= blockSize) {
                    encryption.cipher.encryptBlock(pos, buffer, encrypted);
                    System.arraycopy(encrypted, 0, buffer, pos, encryption.blockSize);
                    Authenticator authenticator = encryption.authenticator;
                    int macLength = encryption.blockSize;
                    authenticator.engine.update(macLength, encrypted);
                } else {
                    byte[] lastBlock = new byte[blockSize];
                    System.arraycopy(buffer, pos, lastBlock, 0, remaining);
                    encryption.cipher.encryptBlock(0, lastBlock, encrypted);
                    System.arraycopy(encrypted, 0, buffer, pos, remaining);
                    encryption.authenticator.engine.update(remaining, encrypted);
                }
            }

            ((FileOutputStream) zipOutput.output).write(buffer, 0, bytesRead);
            zipOutput.written += bytesRead;

            bytesRead = entryReader.read(buffer);
        }

        Authenticator authenticator = encryption.authenticator;
        byte[] mac = new byte[authenticator.macSize];
        // Only the first 10 bytes of the final MAC are kept, the code length the format stores
        // after the data.
        authenticator.doFinal(mac);
        byte[] finalAuth = new byte[10];
        System.arraycopy(mac, 0, finalAuth, 0, 10);
        Level level = Level.FINE;
        Logger logger = LOG;
        if (logger.isLoggable(level)) {
            logger.log(level, "finalAuthentication=" + Arrays.toString(finalAuth)
                    + " at pos=" + zipOutput.written);
        }
        zipOutput.writeBytes(finalAuth); // authentication is output at end place
    }

    public final void writeEntries(ZipFile zinput, String password) throws IOException {

        // One stream over the input archive file serves every entry; openEntry prepares the reader
        // before each writeEntry call, and the stream is closed even if an entry fails.
        EntryReader entryReader = new EntryReader();
        entryReader.input = new FileInputStream(zinput.getName());
        try {
            Enumeration<? extends ZipEntry> entries //
                    = zinput.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                entryReader.openEntry(entry);
                writeEntry(entry, entryReader, password);
            }
        } finally {
            entryReader.input.close();
        }
    }

    public final void finish() throws IOException {

        ZipWriter zipOutput = this.zipOutput;

        // Where the central directory begins; the end record stores this and the byte length
        // measured after the loop.
        int start = zipOutput.written;
        ArrayList<ZipFileEntry> entries = (ArrayList<ZipFileEntry>) zipOutput.entries;
        Iterator<ZipFileEntry> iterator = entries.iterator();
        while (iterator.hasNext()) {

            ZipFileEntry entry
                    = iterator.next();

            zipOutput.writeInt(33639248); // header

            zipOutput.writeShort(20); // version made by

            // Reusing writeEntryHeader keeps method 99, flags and sizes identical to the local
            // header.
            zipOutput.writeEntryHeader(entry);

            zipOutput.writeShort(0); // File comment length
            zipOutput.writeShort(0); // Disk Start number
            zipOutput.writeShort(0); // Internal File Attributes
            zipOutput.writeInt(0); // External File Attributes

            zipOutput.writeInt(entry.offset);

            zipOutput.writeBytes(entry.getName().getBytes("iso-8859-1"));
            byte[] extraField = entry.getExtra();
            if (extraField != null) {

                zipOutput.writeBytes(extraField);
            }
        }
        // Total size of all central records, written into the end record below.
        int length = zipOutput.written - start;

        zipOutput.writeInt(101010256); // header
        // 4 bytes	end of central dir signature	0x06054b50
        zipOutput.writeShort(0);                    // 2 bytes	number of this disk
        zipOutput.writeShort(0);                    // 2 bytes	number of the disk with the start of the central directory
        zipOutput.writeShort(entries.size()); // 2 bytes	total number of entries in the central dir on this disk
        zipOutput.writeShort(entries.size()); // 2 bytes	total number of entries in the central dir
        zipOutput.writeInt(length);  // 4 bytes	size of the central directory
        zipOutput.writeInt(start);  // 4 bytes	offset of start of central directory with respect to the starting disk number
        zipOutput.writeShort(0); // 2 bytes	zipfile comment length

        ((FileOutputStream) zipOutput.output).close();
    }
}
