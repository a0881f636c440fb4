/*
 * Adds only a constructor with the same four arguments; fields, getters, join and parceling are
 * all inherited unchanged.
 */
package com.sollalix.wuaizhuishu.ui.helper;

/**
 * The same region as ui.util.Region (its earlier package); it parcels back as that class.
 */
public class Region extends com.sollalix.wuaizhuishu.ui.util.Region {
    public Region(int id, int type, String namePy, String nameCn) {
        super(id, type, namePy, nameCn);
    }
}
