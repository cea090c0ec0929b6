package com.elrovel.common.view.dto;

import entries.EnumEntryList;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ListType {
   List,
   Grid;

   private static final EnumEntryList $ENTRIES;


   static {
      // Entries follow this array's order, so keep it matching the declaration order.
      ListType[] types = new ListType[]{List, Grid};
      EnumEntryList entries = EnumEntriesKt.enumEntries(types);
      $ENTRIES = entries;
   }

   @NotNull
   public static EnumEntryList getEntries() {
      return $ENTRIES;
   }
}
