/*
 * Marker interface for database snapshots such as BaseEntity.DatabaseJson.
 */
package com.sollalix.wuaizhuishu.entity;

public interface PersistentJson {
}
