/*
 * EditProfileActivity loads the signed-in user from AccountManager, fills the form, and routes
 * every click through onItemClicked by view id. The avatar and the award images are picked in
 * other activities and come back through onActivityResult. The avatar is uploaded first, and only
 * its storage key is sent afterwards in onAvatarUploaded. Every save path builds a map holding
 * just the fields being saved and passes it to updateUser, whose ProfileUpdateSubscriber receives
 * a string resource naming what was saved. The Rx chains are bound to DESTROY.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.squareup.picasso.Picasso;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Image;
import com.sollalix.wuaizhuishu.entity.User;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.ui.fragment.TagEditFragment;
import com.sollalix.wuaizhuishu.ui.widget.ForegroundImageView;
import com.sollalix.wuaizhuishu.util.AccountManager;
import com.sollalix.wuaizhuishu.util.ArrayUtils;
import com.sollalix.wuaizhuishu.util.ImageUtils;
import com.trello.rxlifecycle.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Edits the signed-in user: the avatar (chosen photo, uploaded, then saved), nickname and
 * signature, the tags (TagEditFragment) and the award images (EditAwardsActivity). The changes are
 * saved with updateUser.
 */
public class EditProfileActivity extends BaseSwipeActivity {
    /**
     * These request codes tell the two results apart in onActivityResult, so they must stay
     * different.
     */
    private static final int REQUEST_AVATAR = 1;
    private static final int REQUEST_AWARDS = 2;

    User user;
    private ForegroundImageView avatarView;
    private EditText nicknameInput;
    private EditText signatureInput;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_profile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = AccountManager.getInstance().getCurrentUser();
        // With no signed-in user there is nothing to edit; the return after finish stops the view
        // setup below from running.
        if (user == null) {
            finish();
            return;
        }
        avatarView = (ForegroundImageView) findViewById(R.id.edit_profile_avatar);
        nicknameInput = (EditText) findViewById(R.id.edit_profile_nickname);
        signatureInput = (EditText) findViewById(R.id.edit_profile_signature);
        // Runs only on a first start: after recreation the EditTexts restore their own text and
        // the fragment manager re-adds TagEditFragment, so adding it again would create a second
        // copy.
        if (savedInstanceState == null) {
            nicknameInput.setText(user.getLabel());
            signatureInput.setText(user.getSignature());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.edit_profile_tags, TagEditFragment.newInstance(ArrayUtils.toArrayList(user.getTags())))
                    .commit();
        }
        // A null or empty avatar URL skips loading and leaves avatarView as laid out.
        if (!TextUtils.isEmpty(user.getAvatarUrl())) {
            Picasso.with(this).load(user.getAvatarUrl()).fit().centerCrop().into(avatarView);
        }
        // One listener class serves all three views; the view id it is given is the value
        // onItemClicked switches on.
        avatarView.setOnClickListener(new EditProfileClickListener(this, R.id.edit_profile_avatar));
        findViewById(R.id.edit_profile_awards).setOnClickListener(new EditProfileClickListener(this, R.id.edit_profile_awards));
        findViewById(R.id.edit_profile_save).setOnClickListener(new EditProfileClickListener(this, R.id.edit_profile_save));
    }

    void onItemClicked(int viewId) {
        switch (viewId) {
            case R.id.edit_profile_avatar:
                Intent chooser = new Intent(this, PhotoChooserActivity.class);
                // The chooser is asked for at most one image, and onActivityResult uses only the
                // first image returned.
                chooser.putExtra("com.sollalix.wuaizhuishu.extra.MAX", 1);
                chooser.putExtra("com.sollalix.wuaizhuishu.extra.TYPE", 1);
                startActivityForResult(chooser, REQUEST_AVATAR);
                break;
            case R.id.edit_profile_awards:
                Intent awards = new Intent(this, EditAwardsActivity.class);
                // The current award images are passed in so the awards editor starts from them;
                // with none, the extra is left out.
                if (user.getAwardImages() != null) {
                    awards.putParcelableArrayListExtra("com.sollalix.wuaizhuishu.extra.ITEMS", ArrayUtils.toArrayList(user.getAwardImages()));
                }
                startActivityForResult(awards, REQUEST_AWARDS);
                break;
            case R.id.edit_profile_save:
                Map<String, Object> fields = new HashMap<>();
                // The text is trimmed before sending, so blank input goes as an empty string;
                // nothing here rejects an empty nickname.
                fields.put("nickname", nicknameInput.getText().toString().trim());
                fields.put("signature", signatureInput.getText().toString().trim());
                // The cast relies on the fragment added in onCreate, which the fragment manager
                // restores after recreation, being in the tags container.
                fields.put("tags", ((TagEditFragment) getSupportFragmentManager().findFragmentById(R.id.edit_profile_tags)).getSelectedTags());
                updateUser(fields, R.string.edit_profile_info);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result, a missing intent or an unknown request code falls to the else branch
        // and goes to super.
        if (requestCode == REQUEST_AVATAR && resultCode == RESULT_OK && data != null) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("com.sollalix.wuaizhuishu.extra.ITEMS");
            if (images != null && !images.isEmpty()) {
                uploadAvatar(images.get(0));
            }
        } else if (requestCode == REQUEST_AWARDS && resultCode == RESULT_OK && data != null) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("com.sollalix.wuaizhuishu.extra.ITEMS");
            // A missing list becomes an empty one, so an empty award_images array is sent.
            saveAwards(images != null ? images : new ArrayList<Image>());
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void uploadAvatar(Image image) {
        // The local image is shown at once, before the upload ends; the server's avatar changes
        // only when updateUser runs from onAvatarUploaded.
        Picasso.with(this).load(image.localUri).fit().centerCrop().into(avatarView);
        // The upload runs on the io scheduler, delivers its result on the main thread, and is cut
        // off when the activity is destroyed.
        ImageUtils.uploadImage(image, true)
                .compose(this.<Image>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new ImageUploadStartAction(this, image, avatarView))
                .subscribe(new ImageUploadSubscriber(this, image, avatarView));
    }

    /**
     * The uploaded avatar becomes the user's avatar.
     */
    void onAvatarUploaded(Image image) {
        Map<String, Object> fields = new HashMap<>();
        // Only the uploaded image's storage key is sent, not its local URI.
        fields.put("avatar", image.getOssKey());
        updateUser(fields, R.string.edit_profile_avatar);
    }

    private void saveAwards(List<Image> images) {
        List<Map<String, Object>> awards = new ArrayList<>();
        for (Image image : images) {
            Map<String, Object> award = new HashMap<>();
            // Each award becomes a map of id, oss_key and caption, and the list keeps the order
            // the awards editor returned.
            award.put("id", image.id());
            award.put("oss_key", image.getOssKey());
            award.put("caption", image.getCaption());
            awards.add(award);
        }
        Map<String, Object> fields = new HashMap<>();
        fields.put("award_images", awards);
        updateUser(fields, R.string.edit_profile_awards);
    }

    private void updateUser(Map<String, Object> fields, int fieldResId) {
        // All saves share this call; fieldResId only tells the subscriber which part was saved,
        // for example R.string.edit_profile_avatar after an avatar upload.
        ApiClient.service.updateUser(fields)
                .compose(this.<User>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProfileUpdateSubscriber(this, fieldResId));
    }
}
