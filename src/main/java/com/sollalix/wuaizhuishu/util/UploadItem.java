package com.sollalix.wuaizhuishu.util;

/**
 * Name and path are fixed at construction; progress is the only field with a setter.
 */
public class UploadItem {
    private String name;
    private String path;
    private int priority = 1;
    private int attempts = 0;
    private int progress = 0;
    
    public UploadItem(String name, String path) {
        this.name = name;
        this.path = path;
    }
    
    /**
     * The name, which is the conversation id when the item is an unread-count record.
     */
    public String getConversationId() {
        return name;
    }

    public String getPath() {
        return path;
    }
    
    public void setProgress(int progress) {
        this.progress = progress;
    }
    
    public int getProgress() {
        return progress;
    }
}
