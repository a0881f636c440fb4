/*
 * Lists chat conversations, each row showing an avatar, a title, an unread badge, a time and a
 * preview of the last message. Callers feed per-conversation data into maps keyed by conversation
 * ID through the put methods. onBindViewHolder reads those maps, together with the conversation
 * itself, when it fills a row, and titles that were worked out are kept in titleCache. Clicks on a
 * row's container go to a ConversationClickHandler built with this adapter and the holder, which
 * can reach the package-visible listener.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.User;
import com.sollalix.wuaizhuishu.ui.helper.ChatType;
import com.sollalix.wuaizhuishu.ui.helper.ImManager;
import com.sollalix.wuaizhuishu.util.ServerClock;
import com.sollalix.wuaizhuishu.util.UploadItem;

import java.util.Date;

public class ConversationAdapter extends BaseRecyclerAdapter<AVIMConversation> {
    ConversationClickListener listener;
    private SimpleArrayMap<String, AVIMMessage> lastMessages;
    /**
     * The unread count for a conversation is read from the progress value of its entry.
     */
    private SimpleArrayMap<String, UploadItem> unreadCounts;
    /**
     * For one-to-one conversations, the other user, whose label and avatar URL are used for the
     * title and avatar.
     */
    private SimpleArrayMap<String, User> users;
    /**
     * Only non-empty titles are stored here, so a conversation whose title could not be worked out
     * is tried again on its next bind.
     */
    private SimpleArrayMap<String, String> titleCache;

    /**
     * Every map starts with the given capacity, which is only a size hint; the maps grow past it
     * as entries are added.
     */
    public ConversationAdapter(ConversationClickListener clickListener, int capacity)
    {
        this.listener = clickListener;
        this.lastMessages = new SimpleArrayMap(capacity);
        this.users = new SimpleArrayMap(capacity);
        this.unreadCounts = new SimpleArrayMap(capacity);
        this.titleCache = new SimpleArrayMap(capacity);
    }

    /**
     * Maps the conversation's "type" attribute to a ChatType by comparing its integer value with
     * each constant's getValue(). A missing attribute, a value that is not a number, or a number
     * with no matching constant all give ONE_ONE. For example, "7" gives ONE_ONE unless some
     * ChatType has the value 7.
     */
    private ChatType getConversationType(AVIMConversation conversation) {
        Object attribute = conversation.getAttribute("type");
        if (attribute != null) {
            try {
                int conversationType = Integer.parseInt(attribute.toString());
                ChatType[] types = ChatType.values();
                int count = types.length;
                for (int i = 0; i < count; i++) {
                    ChatType type = types[i];
                    if (type.getValue() == conversationType) {
                        return type;
                    }
                }
            } catch (NumberFormatException e) {
                // not a number: fall back to a one-to-one conversation
            }
        }
        return ChatType.ONE_ONE;
    }

    private void clearLastMessage(ConversationViewHolder holder) {
        holder.message.setText("");
    }

    /**
     * Looks for a title in this order: the cached title, then the fixed string resource for the
     * one hard-coded conversation ID, then the conversation's own name, then, for a one-to-one
     * conversation, the label of its stored user. If all of these are empty, the text is set from
     * a null or empty value, which clears whatever the recycled row showed.
     */
    private void bindTitle(ConversationViewHolder holder, AVIMConversation conversation) {
        String conversationId = conversation.getConversationId();
        String title = this.titleCache.get(conversationId);
        if (TextUtils.isEmpty(title)) {
            Context context = holder.itemView.getContext();
            title = null;
            switch (conversationId) {
                case "56d46936c4c9710052550570":
                    title = context.getString(R.string.title_conversation_xiaobai);
                    break;
                default:
                    break;
            }
            if (title == null) {
                title = conversation.getName();
                if (TextUtils.isEmpty(title)) {
                    switch (getConversationType(conversation)) {
                        case ONE_ONE: {
                            User user = this.users.get(conversation.getConversationId());
                            if (user != null) {
                                title = user.getLabel();
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
            if (!TextUtils.isEmpty(title)) {
                this.titleCache.put(conversationId, title);
            }
        }
        holder.title.setText(title);
    }

    private void bindPlainMessage(ConversationViewHolder holder,
        AVIMMessage message) {
        holder.message.setText(message.getContent());
    }

    private void bindImageMessage(ConversationViewHolder holder,
        AVIMImageMessage message) {
        holder.message.setText(R.string.text_message_photo);
    }

    private void bindTextMessage(ConversationViewHolder holder,
        AVIMTextMessage message) {
        holder.message.setText(message.getText());
    }

    /**
     * Chooses either a drawable resource ID (i) or a URI. The hard-coded conversation gets its own
     * drawable, and a one-to-one conversation whose stored user has a non-empty avatar URL gets
     * that URL. Everything else falls back to default_avatar, and a nonzero i always wins in the
     * final load.
     */
    private void bindAvatar(ConversationViewHolder holder,
        AVIMConversation conversation) {
        Uri uri = null;
        String conversationId = conversation.getConversationId();
        int i = 0;
        switch (conversationId) {
            case "56d46936c4c9710052550570":
                i = R.drawable.ic_im_xiaobai;
                break;
            default:
                break;
        }
        if (i == 0) {
            if (getConversationType(conversation) == ChatType.ONE_ONE) {
                User user = this.users.get(conversationId);
                if ((user != null) && (!TextUtils.isEmpty(user.getAvatarUrl()))) {
                    uri = Uri.parse(user.getAvatarUrl());
                }
            }
            if (uri == null) {
                i = R.drawable.default_avatar;
            }
        } else {
            uri = null;
        }
        (i != 0 ? ImManager.getInstance().getDownloader().load(i) : ImManager.getInstance().getDownloader().load(uri))
            .tag(getTag()).fit().centerCrop().into(holder.image);
    }

    /**
     * The badge shows the number only when the stored entry's progress is above zero. A missing
     * entry, zero or a negative value hides it with GONE, so a recycled row never keeps another
     * conversation's badge.
     */
    private void bindUnreadCount(ConversationViewHolder holder,
        AVIMConversation conversation) {
        UploadItem unread = this.unreadCounts
            .get(conversation.getConversationId());
        if ((unread != null) && (unread.getProgress() > 0)) {
            holder.unread.setVisibility(View.VISIBLE);
            holder.unread
                .setText(String.valueOf(unread.getProgress()));
            return;
        }
        holder.unread.setVisibility(View.GONE);
    }

    /**
     * Prefers the timestamp of the stored last message. Next it uses the conversation's own
     * last-message date when that time is above 0, and otherwise it blanks the field.
     */
    private void bindTime(ConversationViewHolder holder,
        AVIMConversation conversation) {
        AVIMMessage lastMessage = this.lastMessages
            .get(conversation.getConversationId());
        if (lastMessage != null) {
            holder.time
                .setText(ServerClock.formatTime(holder.itemView.getContext(),
                    lastMessage.getTimestamp(), true));
            return;
        }
        Date lastMessageAt = conversation.getLastMessageAt();
        if ((lastMessageAt != null) && (lastMessageAt.getTime() > 0L)) {
            holder.time
                .setText(ServerClock
                    .formatTime(holder.itemView.getContext(), lastMessageAt.getTime(),
                        true));
            return;
        }
        holder.time.setText("");
    }

    /**
     * A typed message of type -1 or -2 is cast to the matching class; any other typed message, and
     * any untyped message, shows its raw content. Without a stored message the preview is cleared,
     * so a reused row shows nothing stale.
     */
    private void bindLastMessage(ConversationViewHolder holder,
        AVIMConversation conversation) {
        AVIMMessage lastMessage = this.lastMessages.get(conversation
            .getConversationId());
        if (lastMessage == null) {
            clearLastMessage(holder);
            return;
        }
        if ((lastMessage instanceof AVIMTypedMessage)) {
            // -1: text message, -2: image message
            switch (((AVIMTypedMessage) lastMessage).getMessageType()) {
                case -1:
                    bindTextMessage(holder, (AVIMTextMessage) lastMessage);
                    return;
                case -2:
                    bindImageMessage(holder, (AVIMImageMessage) lastMessage);
                    return;
            }
        }
        bindPlainMessage(holder, lastMessage);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createConversationHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ConversationViewHolder holder = (ConversationViewHolder) viewHolder;
        AVIMConversation conversation = getItem(position);
        bindAvatar(holder, conversation);
        bindTitle(holder, conversation);
        bindUnreadCount(holder, conversation);
        bindTime(holder, conversation);
        bindLastMessage(holder, conversation);
    }

    /**
     * The put methods only change the maps and nothing here notifies the RecyclerView, so the
     * caller must trigger a rebind for a change to appear.
     */
    public void putLastMessage(String conversationId, AVIMMessage message) {
        this.lastMessages.put(conversationId, message);
    }

    public void putUnreadCount(String conversationId, UploadItem unread) {
        this.unreadCounts.put(conversationId, unread);
    }

    public void putUser(String conversationId, User user) {
        this.users.put(conversationId, user);
    }

    /**
     * Returns true once any entry was put for the ID, even a null user, since it checks the key
     * and not the value.
     */
    public boolean hasUser(String conversationId) {
        return this.users.containsKey(conversationId);
    }

    /**
     * The click handler is attached once per created holder, not on every bind, and is given the
     * adapter and the holder.
     */
    public ConversationViewHolder createConversationHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.im_item_conversation, parent, false);
        ConversationViewHolder holder = new ConversationViewHolder(view);
        holder.container
            .setOnClickListener(new ConversationClickHandler(this, holder));
        return holder;
    }
}
