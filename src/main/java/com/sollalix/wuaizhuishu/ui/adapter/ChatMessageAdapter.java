/*
 * Chat list adapter over AVIMMessage items. It picks a row layout from the message type and
 * sender, sizes image rows from the image's dimensions, and finds the sender's avatar from the
 * current user, a per-client cache or a fixed drawable. For file messages it chooses a local or a
 * remote URI. The base adapter calls the overridden hooks (view type, timestamp, text, image,
 * bind), which cast each item to AVIMMessage and hand it to the protected helpers.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.net.Uri;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMFileMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.User;
import com.sollalix.wuaizhuishu.ui.helper.ImManager;

import java.io.File;

public class ChatMessageAdapter extends BaseMessageAdapter {
  /**
   * Set through setCurrentUser; while it is non-null, loadAvatar never reads userCache.
   */
  private User currentUser;
  /**
   * Sender users keyed by client id and filled by cacheUser. They are only read when no current
   * user is set.
   */
  private SimpleArrayMap<String, User> userCache = new SimpleArrayMap(2);

  public ChatMessageAdapter(MessageImageCallback callback) {
    super(callback);
  }

  /**
   * Typed text and image messages get a layout id as their view type, chosen by whether this
   * client sent them. Any other message gets 2 when sent by this client and 1 otherwise.
   */
  @Override
  public int getItemViewType(int position) {
    AVIMMessage message = (AVIMMessage) getItem(position);
    // getFrom must be non-null here; isSelf compares the sender with this device's IM client id.
    boolean isSelf = message.getFrom().equals(ImManager.getInstance().getClientId());
    if ((message instanceof AVIMTypedMessage)) {
      // -2: image message, -1: text message
      switch (((AVIMTypedMessage) message).getMessageType()) {
      case -2:
        return isSelf ? R.layout.im_item_message_sent_image : R.layout.im_item_message_received_image;
      case -1:
        return isSelf ? R.layout.im_item_message_sent_text : R.layout.im_item_message_received_text;
      default:
        break;
      }
    }
    // Untyped messages and typed ones of other types end here; 1 and 2 are far below app layout
    // resource ids, so they cannot clash with them.
    return isSelf ? 2 : 1;
  }

  @Override
  protected long getTimestamp(Object item) {
    // The message's own timestamp, from getMessageTime.
    return getMessageTime((AVIMMessage) item);
  }

  protected String extractText(AVIMMessage message) {
    if ((message instanceof AVIMTypedMessage)) {
      return ((AVIMTextMessage) message).getText();
    }
    // Untyped messages give their raw content string.
    return message.getContent();
  }

  /**
   * Sizes the image view from the image's height/width ratio, clamped to 0.5625..1.7777778.
   * Example: a 1000x3000 image gives 3.0, which clamps to 1.7777778. If that exceeds aspectRatio
   * with photoHeight 320, the height is 320 and the width is 320 / 1.7777778 = 180.
   */
  protected void adjustImageSize(ImageView imageView, AVIMMessage message) {
    if ((message instanceof AVIMImageMessage)) {
      AVIMImageMessage imageMessage = (AVIMImageMessage) message;
      ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
      // A zero width or height would give an infinite or zero ratio, so the full default box is
      // used instead.
      if ((imageMessage.getWidth() != 0) && (imageMessage.getHeight() != 0)) {
        // height/width ratio, clamped between 9:16 and 16:9
        float f = imageMessage.getHeight() * 1.0F / imageMessage.getWidth();
        // Example: a 4000x3000 photo gives 0.75, which lies inside the range and is kept; a
        // 100x1000 image gives 10, which is cut to 1.7777778.
        f = Math.max(0.5625F, Math.min(f, 1.7777778F));
        // An image taller than the box fills its height and narrows its width. Otherwise it fills
        // the width and the height follows the ratio.
        if (f > this.aspectRatio) {
          layoutParams.height = this.photoHeight;
          layoutParams.width = ((int) (this.photoHeight / f));
        } else {
          layoutParams.width = this.photoWidth;
          // Example: ratio 0.75 with photoWidth 240 gives a height of 180, when 0.75 does not
          // exceed aspectRatio.
          layoutParams.height = ((int) (f * this.photoWidth));
        }
      } else {
        // Example: a message reporting width 0 gets exactly photoWidth by photoHeight.
        layoutParams.width = this.photoWidth;
        layoutParams.height = this.photoHeight;
      }
      // The sizes were written straight into the view's own LayoutParams object.
      timber.log.Timber.d("photo: width: %d, height: %d", new Object[]{Integer.valueOf(layoutParams.width), Integer.valueOf(layoutParams.height)});
    }
  }

  @Override
  protected void loadImage(ImageView imageView, Object item) {
    // This hook only sizes the view; no image request is made here.
    adjustImageSize(imageView, (AVIMMessage) item);
  }

  public void setCurrentUser(User user) {
    this.currentUser = user;
  }

  /**
   * With a current user set, the user's own messages use their avatar URL. Other senders get the
   * fixed drawable only in one conversation id, and the default avatar elsewhere. Without a
   * current user, the sender's avatar URL comes from userCache.
   */
  protected void loadAvatar(MessageHolder holder, AVIMMessage message) {
    String conversationId = message.getConversationId();
    int i;
    Uri uri;
    if (this.currentUser != null) {
      // The current user's id is turned into an IM client id before it is compared with the
      // sender.
      if (!message.getFrom().equals(ImManager.toClientId(this.currentUser.id()))) {
        // A switch on a String needs a non-null conversation id.
        switch (conversationId) {
          case "56d46936c4c9710052550570":
            i = R.drawable.ic_im_xiaobai;
            break;
          default:
            i = 0;
            break;
        }
        uri = null;
      } else if (!TextUtils.isEmpty(this.currentUser.getAvatarUrl())) {
        // Reached for the user's own messages whose avatar URL is non-empty; an empty URL falls
        // through to the default avatar.
        uri = Uri.parse(this.currentUser.getAvatarUrl());
        i = 0;
      } else {
        i = 0;
        uri = null;
      }
    } else {
      // Looked up by the sender's client id, under the key cacheUser stored.
      User user = this.userCache.get(message.getFrom());
      // A cached user with an empty avatar URL is treated like a missing one.
      if ((user != null) && (!TextUtils.isEmpty(user.getAvatarUrl()))) {
        uri = Uri.parse(user.getAvatarUrl());
        i = 0;
      } else {
        i = 0;
        uri = null;
      }
    }
    // A resource id of 0 with no uri means nothing was found, so the default avatar is used. A
    // non-zero id is always loaded in preference to the uri.
    if (i == 0 && uri == null) {
      i = R.drawable.default_avatar;
    }
    (i != 0 ? ImManager.getInstance().getDownloader().load(i) : ImManager.getInstance().getDownloader().load(uri))
        .tag(getTag()).fit().centerCrop().into(holder.avatarView);
  }

  @Override
  protected void bindMessage(MessageHolder holder, Object item) {
    loadAvatar(holder, (AVIMMessage) item);
  }

  /**
   * A later call for the same client id replaces the earlier user.
   */
  public void cacheUser(String clientId, User user) {
    this.userCache.put(clientId, user);
  }

  protected long getMessageTime(AVIMMessage message) {
    return message.getTimestamp();
  }

  @Override
  protected Uri getImageUri(Object item) {
    // AVIMImageMessage is a file message, so image rows resolve their URI through getFileUri.
    return getFileUri((AVIMMessage) item);
  }

  /**
   * Prefers the local copy when it exists and is longer than one byte, then the remote URL.
   * Returns null when neither is present or the message is not a file message.
   */
  protected Uri getFileUri(AVIMMessage message) {
    if ((message instanceof AVIMFileMessage)) {
      AVIMFileMessage fileMessage = (AVIMFileMessage) message;
      String localPath = fileMessage.getLocalFilePath();
      if (!TextUtils.isEmpty(localPath)) {
        File localFile = new File(localPath);
        // The length check skips a local file of 0 or 1 bytes, so the remote URL is used instead.
        if ((localFile.exists()) && (localFile.length() > 1L)) {
          return Uri.fromFile(localFile);
        }
      }
      String fileUrl = fileMessage.getFileUrl();
      if (!TextUtils.isEmpty(fileUrl)) {
        return Uri.parse(fileUrl);
      }
    }
    return null;
  }

  @Override
  protected String getMessageText(Object item) {
    return extractText((AVIMMessage) item);
  }
}
