/*
 * Converts between arrays and lists with small static helpers; a null input gives null back
 * instead of throwing.
 */
package com.sollalix.wuaizhuishu.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ArrayUtils {
  
  public static <T> boolean isEmpty(T[] array) {
    return array == null || array.length == 0;
  }
  
  public static final int[] EMPTY_INT_ARRAY = {};
  public static int[] toIntArray(List<Integer> list) {
    int[] array = null;
    
    // A null list gives null, but an empty list gives the shared EMPTY_INT_ARRAY, so callers must
    // tell the two apart; a null element would throw NullPointerException when unboxed in the
    // loop.
    if (list == null)
      return array;
    
    if (list.isEmpty())
      return EMPTY_INT_ARRAY;
    
    array = new int[list.size()];
    Iterator<Integer> iterator = list.iterator();
    for (int i = 0; i < array.length; i++)
      array[i] = iterator.next();
    
    return array;
  }
  
  public static <T> ArrayList<T> toArrayList(T[] array) {
    // Copies into a new ArrayList, so the result can grow, unlike the fixed-size view that
    // Arrays.asList returns.
    return array != null ? new ArrayList<T>(Arrays.asList(array)) : null;
  }

}
