/*
 * File entity that tracks uploading: the server fields are mime type, size and storage key, while
 * the local Uri and upload status are transient. JSON therefore skips the Uri and status, but
 * Parcels carry them. A file counts as identified once it has a non-zero id or a non-empty storage
 * key, and needUpload() and isUploadFailed() combine that with uploadStatus.
 */
package com.sollalix.wuaizhuishu.entity;

import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;

public class ManagedFile extends BaseEntity {

    String filemime;

    Long filesize;

    String oss_key;

    public transient Uri localUri;

    public transient UploadStatus uploadStatus = UploadStatus.PENDING;

    public ManagedFile() {
    }

    /**
     * Field order matches writeToParcel: base fields, mime type, size, key, status name, Uri.
     */
    protected ManagedFile(Parcel in) {
        super(in);
        this.filemime = in.readString();
        this.filesize = (Long) in.readValue(Long.class.getClassLoader());
        this.oss_key = in.readString();
        // The status travels as its enum name; valueOf throws on an unknown or null name.
        this.uploadStatus = UploadStatus.valueOf(in.readString());
        this.localUri = in.readParcelable(Uri.class.getClassLoader());
    }

    public String getFilemime() {
        return filemime;
    }

    public long getFilesize() {
        // A null size is reported as 0.
        return filesize != null ? filesize : 0;
    }

    public String getOssKey() {
        return oss_key;
    }

    public boolean hasIdentifier() {
        // id() turns a null id into 0, so a file with no id and a null or empty key is
        // unidentified.
        return id() != 0 || !TextUtils.isEmpty(getOssKey());
    }

    public boolean isUploadFailed() {
        // Failed means the status reached FINISHED while the file still has neither id nor key.
        return !hasIdentifier() && uploadStatus == UploadStatus.FINISHED;
    }

    public boolean needUpload() {
        // True for PENDING or FINISHED files without an identifier, so a failed upload also
        // qualifies, but a RUNNING one does not.
        return !hasIdentifier() && uploadStatus != UploadStatus.RUNNING;
    }

    public void setFilemime(String filemime) {
        this.filemime = filemime;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public void setOssKey(String ossKey) {
        // Setting a key clears the id so that the key alone identifies the file; passing null
        // keeps the id.
        if (ossKey != null) {
            noId();
        }

        this.oss_key = ossKey;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.filemime);
        dest.writeValue(this.filesize);
        dest.writeString(this.oss_key);
        dest.writeString(this.uploadStatus.name());
        dest.writeParcelable(this.localUri, flags);
    }

    public enum UploadStatus {
        PENDING,
        RUNNING,
        FINISHED
    }

    static abstract class Json extends BaseEntity.Json {

        private final String filemime;

        private final Long filesize;

        private final String oss_key;

        Json(ManagedFile file) {
            super(file);

            this.filemime = file.filemime;
            this.filesize = file.filesize;
            this.oss_key = file.oss_key;
        }
    }

    /**
     * Unlike Json, the stored snapshot leaves out oss_key; the base class still adds type.
     */
    static abstract class DatabaseJson extends BaseEntity.DatabaseJson {

        private final String filemime;

        private final Long filesize;

        DatabaseJson(ManagedFile file) {
            super(file);

            this.filemime = file.filemime;
            this.filesize = file.filesize;
        }
    }
}
