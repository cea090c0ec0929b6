/*
 * Two kinds of list content (files or root folders), with an entries list built once from
 * values().
 */
package com.elrovel.features.files.view.dto;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum FileTypeAdapter {
   Files,
   RootFolders;

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

   @NotNull
   public static EnumEntries getEntries() {
      return $ENTRIES;
   }
}
