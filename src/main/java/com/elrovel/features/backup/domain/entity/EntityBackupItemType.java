/*
 * Kinds of backup item (image or video), with a cached list of the constants.
 */
package com.elrovel.features.backup.domain.entity;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum EntityBackupItemType {
   Image,
   Video;

   /**
    * Built once, so getEntries hands out the same list instead of a fresh values() array copy.
    */
   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

   @NotNull
   public static EnumEntries getEntries() {
      return $ENTRIES;
   }
}
