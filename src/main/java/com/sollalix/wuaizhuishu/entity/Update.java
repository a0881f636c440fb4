/*
 * Update is a read-only view of the update-check answer as Moshi fills it from JSON. url is
 * exposed as downloadUrl(), and the other fields keep their names. Nothing here compares versions
 * or checks the md5 itself.
 */
package com.sollalix.wuaizhuishu.entity;

/**
 * The /app-update answer: the newest build and where to get it. The md5 checks the download.
 */
public class Update {

    private int version_code;
    private String version_name;
    private String url;
    private String md5;
    private String release_notes;
    private boolean force;

    public Update() {
    }

    public String downloadUrl() {
        return url;
    }

    public boolean isForce() {
        return force;
    }

    public String md5() {
        return md5;
    }

    public String releaseNotes() {
        return release_notes;
    }

    public int versionCode() {
        return version_code;
    }

    public String versionName() {
        return version_name;
    }
}
