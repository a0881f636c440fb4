package com.sollalix.wuaizhuishu.ui.helper;

public enum ChatType {

  /**
   * one to one
   */
  ONE_ONE(1),

    /**
     * group
     */
    GROUP(2);

  private final int value;

  private ChatType(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

}
