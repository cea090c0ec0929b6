/*
 * Office document families (Word, PowerPoint and Excel), with a cached immutable list of the three
 * constants.
 */
package com.elrovel.features.files.domain.entity;

import org.jetbrains.annotations.NotNull;

public enum EntityOfficeType {
   Word,
   PowerPoint,
   Excel;

   private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

   @NotNull
   public static kotlin.enums.EnumEntries getEntries() {
      return $ENTRIES;
   }
}
