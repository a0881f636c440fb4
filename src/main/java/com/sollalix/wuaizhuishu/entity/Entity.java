/*
 * Marker interface with no methods, implemented by BaseEntity and Fund.
 */
package com.sollalix.wuaizhuishu.entity;

public interface Entity {
}
