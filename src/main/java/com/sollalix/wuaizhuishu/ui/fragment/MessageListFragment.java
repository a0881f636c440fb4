/*
 * Base for chat-style message lists: a list that fills from the bottom, above an input box whose
 * action slot switches between a photo button and a send button. Sending trims the typed text and
 * hands it to the subclass's sendText. The photo button opens a chooser for a single image, and
 * the first image it returns goes to onImageSelected. Views are bound in onViewInitialized, which
 * also shows or hides an offline tip from ImManager, and tapping a message image opens it full
 * screen.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ViewSwitcher;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.ArrayResult;
import com.sollalix.wuaizhuishu.entity.Image;
import com.sollalix.wuaizhuishu.ui.activity.ImageDetailActivity;
import com.sollalix.wuaizhuishu.ui.activity.PhotoChooserActivity;
import com.sollalix.wuaizhuishu.ui.adapter.MessageHolder;
import com.sollalix.wuaizhuishu.ui.adapter.MessageImageCallback;
import com.sollalix.wuaizhuishu.ui.helper.ImManager;
import com.sollalix.wuaizhuishu.ui.widget.ClearTextWatcher;
import com.sollalix.wuaizhuishu.ui.widget.TextChangeListener;
import com.sollalix.wuaizhuishu.ui.widget.decoration.LinearSpacingItemDecoration;

import rx.Observable;

import java.util.ArrayList;

public abstract class MessageListFragment<T> extends BaseListFragment<T>
        implements MessageImageCallback, TextChangeListener {
    private EditText messageInput;
    private ViewSwitcher actionSwitcher;
    private View brokenTipView;

    /**
     * The page size passes straight to BaseListFragment.
     */
    public MessageListFragment(int pageSize) {
        super(pageSize);
    }

    void sendTypedText() {
        // Trimming means whitespace-only input sends nothing; for example, "  hi " is sent as
        // "hi".
        String message = messageInput.getText().toString().trim();
        if (!TextUtils.isEmpty(message)) {
            // The box is cleared before sendText runs, so the subclass sees only the returned
            // string.
            messageInput.setText(null);
            sendText(message);
        }
    }

    final void openPhotoChooser() {
        Intent intent = new Intent(getActivity(), PhotoChooserActivity.class);
        // MAX caps the chooser at one image, which matches onActivityResult reading only the
        // first.
        intent.putExtra("com.sollalix.wuaizhuishu.extra.MAX", 1);
        intent.putExtra("com.sollalix.wuaizhuishu.extra.TYPE", 2);
        // Request code 1 is the only one that onActivityResult handles itself.
        startActivityForResult(intent, 1);
    }

    private void bindViews(View view) {
        messageInput = (EditText) view.findViewById(R.id.message);
        messageInput.addTextChangedListener(new ClearTextWatcher(messageInput, this));

        actionSwitcher = (ViewSwitcher) view.findViewById(R.id.action_container);
        actionSwitcher.setInAnimation(getActivity(), R.anim.chat_action_in);
        actionSwitcher.setOutAnimation(getActivity(), R.anim.chat_action_out);

        view.findViewById(R.id.btn_send).setOnClickListener(new SendClickListener(this));
        view.findViewById(R.id.btn_photo).setOnClickListener(new PhotoClickListener(this));
        brokenTipView = view.findViewById(R.id.tip_broken);

        // This runs last because brokenTipView is assigned just above.
        updateOfflineTip();
    }

    protected void updateOfflineTip() {
        // The null check covers calls made before bindViews has run.
        if (brokenTipView != null) {
            brokenTipView.setVisibility(ImManager.getInstance().isOnline() ?
                    View.GONE : View.VISIBLE);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_message_list;
    }

    @Override
    public final Observable<ArrayResult<T>> createRequest(int page) {
        return null;
    }

    // The load-more row, when shown, does not count as a message
    @Override
    public int getItemPosition(MessageHolder holder) {
        // With the load-more row shown, adapter position 3 maps to message position 2; without it
        // the position is unchanged.
        return holder.getAdapterPosition() - (isLoadMoreEnabled() ? 1 : 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<Image> images = data.getParcelableArrayListExtra("com.sollalix.wuaizhuishu.extra.ITEMS");
                // A null or empty list is ignored. Only the first image is used, even if more were
                // returned.
                if (images != null && !images.isEmpty()) {
                    onImageSelected(images.get(0));
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected final void onViewInitialized(View rootView, RecyclerView recyclerView) {
        int spacing = getResources().getDimensionPixelSize(R.dimen.vertical_margin);
        recyclerView.addItemDecoration(new LinearSpacingItemDecoration(LinearLayoutManager.VERTICAL,
                spacing, true));
        bindViews(rootView);
    }

    @Override
    protected final android.support.v7.widget.RecyclerView.LayoutManager createLayoutManager() {
        android.support.v7.widget.LinearLayoutManager manager = new android.support.v7.widget.LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
                false);
        // Stacking from the end anchors a short list to the bottom, next to the input box.
        manager.setStackFromEnd(true);

        return manager;
    }

    // Shows the send button while there is text, the photo button otherwise
    @Override
    public void onTextChanged(EditText editText, String text) {
        boolean isNotEmpty = !TextUtils.isEmpty(text.trim());
        int index = isNotEmpty ? 1 : 0;
        // Switching only when the index changes keeps the in and out animations from replaying on
        // every keystroke.
        if (actionSwitcher.getDisplayedChild() != index) {
            actionSwitcher.setDisplayedChild(index);
        }
    }

    protected abstract void sendText(String message);

    protected abstract void onImageSelected(Image image);

    @Override
    public void showImage(MessageHolder holder, Uri uri) {
        Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
        intent.putExtra("com.sollalix.wuaizhuishu.extra.URI", uri);
        intent.putExtra("com.sollalix.wuaizhuishu.extra.IM", true);
        startActivity(intent);
        // The fade replaces the default transition for the image screen that was just started.
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }



}
