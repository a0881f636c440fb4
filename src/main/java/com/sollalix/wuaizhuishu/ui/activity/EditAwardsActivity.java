package com.sollalix.wuaizhuishu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ScrollView;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Image;
import com.sollalix.wuaizhuishu.ui.fragment.EditImageFragment;
import com.sollalix.wuaizhuishu.ui.fragment.ScrollViewProvider;
import com.sollalix.wuaizhuishu.ui.validation.rule.LengthRule;
import com.sollalix.wuaizhuishu.ui.validation.rule.RequiredRule;

import java.util.ArrayList;

/**
 * Lets the user edit award images. The valid images go back to the caller under the same ITEMS
 * extra they are read from.
 */
public class EditAwardsActivity extends BaseSwipeActivity implements ScrollViewProvider {

    private ScrollView scrollView;
    private EditImageFragment imageFragment;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_awards;
    }

    @Override
    public ScrollView getScrollView() {
        return this.scrollView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound first, because the images below are handed to imageFragment.
        this.initViews();
        // The extra is optional. Without it, the fragment keeps its starting contents.
        final ArrayList<Image> images = this.getIntent().getParcelableArrayListExtra("com.sollalix.wuaizhuishu.extra.ITEMS");
        if (images != null) {
            imageFragment.setImages(images);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_edit_awards, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            this.validateAndSave();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the images the fragment reports as valid are returned, as a RESULT_OK result, and the
     * screen closes right after.
     */
    private void returnImages() {
        final ArrayList<Image> images = imageFragment.getValidImages();
        final Intent data = new Intent();
        data.putParcelableArrayListExtra("com.sollalix.wuaizhuishu.extra.ITEMS", images);
        this.setResult(RESULT_OK, data);
        this.finish();
    }

    /**
     * If any image fails its rules, nothing is returned and the screen stays open.
     */
    private void validateAndSave() {
        if (imageFragment.isFormValid()) {
            this.returnImages();
        }
    }

    private void initViews() {
        this.scrollView = (ScrollView) findViewById(R.id.scroll);
        imageFragment = (EditImageFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_awards);
        // Every award caption is required and limited by the award_title_max_length resource.
        imageFragment.addRule(
                new RequiredRule(R.string.label_award_caption, 0));
        imageFragment.addRule(
                new LengthRule(R.string.label_award_caption, 0, R.integer.award_title_max_length, 1));
        imageFragment.setCaptionHint(R.string.prompt_award_title);
    }
}
