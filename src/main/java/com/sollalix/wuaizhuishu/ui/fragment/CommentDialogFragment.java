package com.sollalix.wuaizhuishu.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.entity.Comment;
import com.sollalix.wuaizhuishu.entity.Product;

@SuppressLint("ValidFragment")
public class CommentDialogFragment extends com.trello.rxlifecycle.components.support.RxDialogFragment {

    static final String TAG = CommentDialogFragment.class.getSimpleName();

    private Product product;

    EditText commentEdit;

    private void setDialogWindow() {
        // Anchors the dialog to the bottom edge at full width, with height fitting its content.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    final void submitComment() {
        // Blank or whitespace-only input sends nothing.
        String body = commentEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(body)) {
            Comment comment = new Comment();
            comment.setBody(body);
            postComment(comment);
        }
    }

    private void bindViews(View view) {
        commentEdit = (EditText) view.findViewById(R.id.text);
        view.findViewById(R.id.btn_send).setOnClickListener(new SendCommentClickListener(this));
    }

    private void postComment(Comment comment) {
        // Requires setProduct to have been called; product.id() picks the target.
        // SendingPromptCallback shows the sending prompt and CommentCallback handles the result.
        ApiClient.service.addComment(product.id(), comment)
                .compose(bindUntilEvent(com.trello.rxlifecycle.FragmentEvent.DESTROY))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new SendingPromptCallback(this))
                .subscribe(new CommentCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_comment, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.SlideUpDialog);
    }

    public void setProduct(Product product) {
        if (this.product != product) {
            this.product = product;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setDialogWindow();
    }

    @Override
    public void onDestroyView() {
        com.squareup.picasso.Picasso.with(getActivity()).cancelTag(this);
        super.onDestroyView();
    }

}
