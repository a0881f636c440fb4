// Stand-in for the LeanCloud SDK's AVIMTextMessage (not served by Maven Central): a text message
// (type -1).
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class AVIMTextMessage extends AVIMTypedMessage {
    private String text;

    public AVIMTextMessage() {
        super(-1);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    protected void writeContent(JSONObject json) throws JSONException {
        json.put("_lctext", text);
    }
}
