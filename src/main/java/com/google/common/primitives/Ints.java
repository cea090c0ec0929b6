/*
 * Static int helpers: wrap an int array as a List, narrow a long with a range check or by
 * clamping, and copy a collection of numbers into an int array.
 */
package com.google.common.primitives;

import checks.ArgumentChecks;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class Ints
{
  public static List asList(int... is) {
    // Empty input gets the shared empty list instead of a view.
    if (is.length == 0) {
      return Collections.emptyList();
    }
    return new Ints$IntArrayAsList(0, is.length, is);
  }

  public static int checkedCast(long l) {
    int i;
    // Fails when the cast changes the value, e.g. 2147483648L narrows to -2147483648.
    ArgumentChecks.checkArgument((i = (int)l) == l, "Out of range: %s", l);
    return (int)l;
  }

  public static int saturatedCast(long l) {
    // Clamps instead of failing: 3000000000L gives Integer.MAX_VALUE.
    if (l > 2147483647L) {
      return Integer.MAX_VALUE;
    }
    if (l < -2147483648L) {
      return Integer.MIN_VALUE;
    }
    return (int)l;
  }

  public static int[] toArray(Collection collection)
  {
    // A list from asList copies just its start..end window of the backing array, with no unboxing.
    if ((collection instanceof Ints$IntArrayAsList)) {
      Ints$IntArrayAsList list = (Ints$IntArrayAsList)collection;
      int start = list.start;
      int end = list.end;
      return Arrays.copyOfRange(list.array, start, end);
    }
    Object[] objArray = collection.toArray();
    int arraySize = objArray.length;
    int[] array = new int[arraySize];
    for (int i = 0; i < arraySize; i++) {
      Object obj = objArray[i];
      // Each Number is truncated with intValue; a null element throws NullPointerException.
      array[i] = ((Number)obj).intValue();
    }
    return array;
  }
}
