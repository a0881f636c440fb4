/*
 * Chooses the key folder for an upload: a fixed avatar folder or a year-month folder.
 */
package com.sollalix.wuaizhuishu.util;

enum ImageKind {
    Avatar,
    Image
}
