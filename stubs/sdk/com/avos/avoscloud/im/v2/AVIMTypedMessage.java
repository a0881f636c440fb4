// Stand-in for the LeanCloud SDK's AVIMTypedMessage (not served by Maven Central): a message of a
// known type (-1 text, -2 image) whose content is its JSON form.
package com.avos.avoscloud.im.v2;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AVIMTypedMessage extends AVIMMessage {
    private final int messageType;

    protected AVIMTypedMessage(int messageType) {
        this.messageType = messageType;
    }

    public int getMessageType() {
        return messageType;
    }

    @Override
    public String getContent() {
        JSONObject json = new JSONObject();
        try {
            json.put("_lctype", messageType);
            writeContent(json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    /** Adds the fields of this type to the JSON content. */
    protected abstract void writeContent(JSONObject json) throws JSONException;
}
