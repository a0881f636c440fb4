package com.sollalix.wuaizhuishu.ui.event;

public class UnreadCountEvent {

  public final String clientId;
  public final int count;

  public UnreadCountEvent(String clientId, int count) {
    this.clientId = clientId;
    this.count = count;
  }
}
