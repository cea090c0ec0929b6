package com.elrovel.common.data.file;

/**
 * A checked exception with no message or fields, so callers must catch or declare it.
 */
public final class TooLargeFileException extends Exception {

   /** The name of the file that was too large; null when it was not known when thrown. */
   public String getTooLargeFileName() {
      return getMessage();
   }
}
