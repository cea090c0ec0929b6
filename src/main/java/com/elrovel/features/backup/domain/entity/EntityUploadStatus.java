/*
 * Upload state of a backup item: not uploaded, uploading, uploaded or error, plus a cached list of
 * all four.
 */
package com.elrovel.features.backup.domain.entity;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum EntityUploadStatus {
   NOT_UPLOADED,
   UPLOADING,
   UPLOADED,
   ERROR;

   /**
    * Keeps declaration order.
    */
   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

   @NotNull
   public static EnumEntries getEntries() {
      return $ENTRIES;
   }
}
