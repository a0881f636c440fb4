// Stand-in for the LeanCloud SDK's AVIMImageMessage (not served by Maven Central): an image message
// (type -2) with the size read from the file's header.
package com.avos.avoscloud.im.v2.messages;

import android.graphics.BitmapFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

public class AVIMImageMessage extends AVIMFileMessage {
    private final int width;
    private final int height;

    public AVIMImageMessage(File file) throws IOException {
        super(-2, file);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // Both stay 0 when the file is not a readable image.
        width = Math.max(options.outWidth, 0);
        height = Math.max(options.outHeight, 0);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    protected void writeContent(JSONObject json) throws JSONException {
        super.writeContent(json);
        JSONObject metadata = new JSONObject();
        metadata.put("width", width);
        metadata.put("height", height);
        json.getJSONObject("_lcfile").put("metaData", metadata);
    }
}
