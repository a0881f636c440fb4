/*
 * Marker interface for the non-database snapshots, such as BaseEntity.Json and Fund.Json.
 */
package com.sollalix.wuaizhuishu.entity;

public interface RestfulJson {
}
