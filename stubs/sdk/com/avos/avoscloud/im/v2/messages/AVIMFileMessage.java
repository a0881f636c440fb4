// Stand-in for the LeanCloud SDK's AVIMFileMessage (not served by Maven Central): a message
// carrying a file of this device; its URL points at the local copy.
package com.avos.avoscloud.im.v2.messages;

import android.net.Uri;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AVIMFileMessage extends AVIMTypedMessage {
    private final String localFilePath;
    private final String fileUrl;
    private final long size;

    /** Fails when the file cannot be read. */
    protected AVIMFileMessage(int messageType, File file) throws IOException {
        super(messageType);
        if (!file.isFile() || !file.canRead()) {
            throw new FileNotFoundException(file.getPath());
        }
        localFilePath = file.getAbsolutePath();
        // The URL stays the local file's file: URI; the LeanCloud SDK uploads the file when the
        // message is sent and reports the uploaded copy's URL.
        fileUrl = Uri.fromFile(file).toString();
        size = file.length();
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    @Override
    protected void writeContent(JSONObject json) throws JSONException {
        JSONObject file = new JSONObject();
        file.put("url", fileUrl);
        file.put("size", size);
        json.put("_lcfile", file);
    }
}
