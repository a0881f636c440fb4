/*
 * Message adapter for feedback threads whose items are feedback Comment objects, filling the hooks
 * of BaseMessageAdapter. The layout depends on whether a comment came from the user or the other
 * side and whether it holds an attachment or text. Text, timestamp, image URI and avatar are read
 * from the comment, and photo views are given the base adapter's fixed size.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.avos.avoscloud.feedback.Comment;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.User;
import com.sollalix.wuaizhuishu.ui.helper.ImManager;
import com.sollalix.wuaizhuishu.util.AccountManager;

import java.io.File;

public class MessageAdapter extends BaseMessageAdapter {

    public MessageAdapter(MessageImageCallback callback) {
        super(callback);
    }

    @Override
    public int getItemLayout(int position) {
        Comment comment = (Comment) getItem(position);
        // Only USER comments count as sent; every other type is shown as received.
        boolean sent = comment.getCommentType() == Comment.CommentType.USER;

        // The attachment is checked first, so a comment with both attachment and text gets an
        // image layout; one with neither gets the session layout.
        if (comment.getAttachment() != null) {
            return sent ? R.layout.im_item_message_sent_image : R.layout.im_item_message_received_image;
        } else if (comment.getContent() != null) {
            return sent ? R.layout.im_item_message_sent_text : R.layout.im_item_message_received_text;
        }

        return R.layout.im_item_message_session;
    }

    @Override
    protected long getTimestamp(Object object) {
        Comment item = (Comment) object;
        return getCreatedTime(item);
    }

    protected String getContent(Comment item) {
        return item.getContent();
    }

    /**
     * Every photo gets the same size from photoWidth and photoHeight; the comment itself is not
     * consulted.
     */
    protected void applyPhotoSize(ImageView photo, Comment item) {
        ViewGroup.LayoutParams params = photo.getLayoutParams();
        params.width = photoWidth;
        params.height = photoHeight;
    }

    @Override
    protected void loadImage(ImageView photo, Object object) {
        applyPhotoSize(photo, (Comment) object);
    }

    protected void bindAvatar(MessageHolder holder, Comment item) {
        // DEV comments show the bundled icon; others show the signed-in user's avatar, and with no
        // user or no avatar URL the view is left unchanged.
        if (item.getCommentType() == Comment.CommentType.DEV) {
            ImManager.getInstance().getDownloader().load(R.drawable.ic_im_xiaobai).tag(getTag()).fit().centerCrop().into(holder.avatarView);
        } else {
            User user = AccountManager.getInstance().getUser();
            if (user != null && !TextUtils.isEmpty(user.getAvatarUrl())) {
                ImManager.getInstance().getDownloader().load(Uri.parse(user.getAvatarUrl())).tag(getTag()).fit().centerCrop().into(holder.avatarView);
            }
        }
    }

    @Override
    protected void bindMessage(MessageHolder holder, Object object) {
        Comment item = (Comment) object;
        // Binding a message here sets only the avatar.
        bindAvatar(holder, item);
    }

    protected Uri getImageUri(Comment item) {
        String content = item.getContent();
        // Content holding an absolute path refers to a local image file
        if (!TextUtils.isEmpty(content) && content.charAt(0) == '/') {
            File file = new File(content);
            // The file must exist and be longer than one byte; otherwise the attachment URL is
            // used. For example, "/sdcard/a.jpg" of 2 KB gives a file Uri, while "hello" falls
            // through.
            if (file.exists() && file.length() > 1l) {
                return Uri.fromFile(file);
            }
        }

        // Requires an attachment; image layouts are only chosen for comments that have one, and an
        // empty URL yields null.
        String url = item.getAttachment().getUrl();
        return !TextUtils.isEmpty(url) ? Uri.parse(url) : null;
    }

    @Override
    protected Uri getImageUri(Object object) {
        Comment item = (Comment) object;
        return getImageUri(item);
    }

    protected long getCreatedTime(Comment item) {
        // Milliseconds since the epoch, from the comment's creation date.
        return item.getCreatedAt().getTime();
    }

    @Override
    protected String getMessageText(Object object) {
        Comment item = (Comment) object;
        return getContent(item);
    }
}
