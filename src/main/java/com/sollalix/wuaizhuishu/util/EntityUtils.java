/*
 * Turns lists or arrays of BaseEntity into strings or label lists. The two join methods build one
 * string of ids or labels with a separator between them, and the two list methods collect each
 * entity's label in input order. None of them accepts null input: iterating a null list or array
 * throws NullPointerException.
 */
package com.sollalix.wuaizhuishu.util;

import com.sollalix.wuaizhuishu.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class EntityUtils {

    public static <T extends BaseEntity> String joinIds(CharSequence separator, List<T> list) {
        StringBuilder b = new StringBuilder();
        boolean first = true;
        for (BaseEntity entity : list) {
            // The separator goes before every element except the first, so ids 1, 2, 3 joined with
            // "," give "1,2,3"; an empty input gives an empty string.
            if (first) {
                first = false;
            } else {
                b.append(separator);
            }

            b.append(entity.id());
        }
        return b.toString();
    }

    public static <T extends BaseEntity> String joinLabels(CharSequence separator, T[] array) {
        StringBuilder b = new StringBuilder();
        boolean first = true;
        for (BaseEntity entity : array) {
            if (first) {
                first = false;
            } else {
                b.append(separator);
            }

            b.append(entity.getLabel());
        }

        return b.toString();
    }

    public static <T extends BaseEntity> List<String> labelList(List<T> entities) {
        List<String> list = new ArrayList<>(entities.size());
        for (BaseEntity entity : entities)
            list.add(entity.getLabel());
        
        return list;
    }

    public static <T extends BaseEntity> List<String> labelArray(T[] entities) {
        List<String> list = new ArrayList<>(entities.length);
        for (BaseEntity entity : entities)
            list.add(entity.getLabel());
        
        return list;
    }

}
