/*
 * Fills the text field from TEXT on the first creation only, shows the CATEGORY label as a
 * subtitle when both the category and an action bar exist, and leaves submitting to
 * InspirationSubmitListener.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Tag;

/**
 * Edits the inspiration text of a product (TEXT) in its category (CATEGORY); the submit button
 * returns the trimmed text as TEXT.
 */
public class InspirationActivity extends BaseSwipeActivity {
    EditText editText;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_inspiration;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editText = (EditText) findViewById(R.id.inspiration_text);
        // After recreation the EditText restores the user's edits itself, and setting TEXT again
        // would overwrite them.
        if (savedInstanceState == null) {
            editText.setText(getIntent().getStringExtra("com.sollalix.wuaizhuishu.extra.TEXT"));
        }
        Tag category = getIntent().getParcelableExtra("com.sollalix.wuaizhuishu.extra.CATEGORY");
        if (category != null && getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(category.getLabel());
        }
        // The listener keeps the activity so it can read editText when tapped.
        findViewById(R.id.inspiration_submit).setOnClickListener(new InspirationSubmitListener(this));
    }
}
