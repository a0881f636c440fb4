/*
 * Base push payload: title, alert text, sound and type come from JSON, while timestamp, sender and
 * id are transient and set in code.
 */
package com.sollalix.wuaizhuishu.entity;

import com.squareup.moshi.Json;

public class PushData {

    transient long timestamp;
    transient User from;
    transient int id;

    /**
     * The JSON key "alert" binds to this field.
     */
    @Json(name = "alert")
    private String description;
    private String sound;
    private String title;
    private String type;

    public PushData(String title, String description, String type, int id, long timestamp, User from) {
        this.title = title;
        this.description = description;
        this.type = type;
        this.id = id;
        this.timestamp = timestamp;
        this.from = from;
    }

    /**
     * Copies every field except sound; PushComment and PushOrder use it to wrap an already parsed
     * PushData.
     */
    public PushData(PushData data) {
        this.title = data.title;
        this.description = data.description;
        this.type = data.type;
        this.id = data.id;
        this.timestamp = data.timestamp;
        this.from = data.from;
    }

    public String description() {
        return description;
    }

    public User getFrom() {
        return from;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int id() {
        return id;
    }

    public void setFrom(User from) {
        this.from = from;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String title() {
        return title;
    }

    public String type() {
        return type;
    }
}
