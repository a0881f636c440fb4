/*
 * Declares an empty package-private class with no members.
 */
package com.sollalix.wuaizhuishu;

class EmptyPlaceholder {
}
