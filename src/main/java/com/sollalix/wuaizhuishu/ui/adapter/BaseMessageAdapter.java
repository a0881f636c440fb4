/*
 * Routes the base adapter's item text through getMessageText, so subclasses supply text under that
 * name while timestamp, image and binding stay abstract.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

/**
 * Message list whose rows take their layout from getItemLayout and their text from
 * getMessageText.
 */
public abstract class BaseMessageAdapter<T> extends AbstractMessageAdapter<T> {

    public BaseMessageAdapter(MessageImageCallback callback) {
        super(callback);
    }

    protected abstract String getMessageText(T item);

    @Override
    protected String getItemText(T item) {
        return getMessageText(item);
    }
}
