package com.sollalix.wuaizhuishu.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The region table, read through RegionProvider.
 */
public interface RegionColumns extends BaseColumns {
    String AUTHORITY = "com.sollalix.wuaizhuishu.region";
    Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/regions");

    String TABLE = "region";
    String REGION_ID = "region_id";
    String PARENT_ID = "parent_id";
    String REGION_TYPE = "region_type";
    String REGION_NAME_PY = "region_name_py";
    String REGION_NAME_CN = "region_name_cn";
}
