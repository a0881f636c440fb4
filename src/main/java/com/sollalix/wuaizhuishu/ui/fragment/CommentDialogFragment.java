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
public class CommentDialogFragment extends com.g.a.a.a.b_2 {

    static final String TAG = CommentDialogFragment.class.getSimpleName();

    private Product product;

    EditText commentEdit;

    private void setDialogWindow() {
        // Anchors the dialog to the bottom edge at full width, with height fitting its content.
        Window window = b().getWindow();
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
                .a(a(com.g.a.b_2.DESTROY))
                .b(d.g.i.b())
                .a(d.a.b.a_2.a())
                .a(new SendingPromptCallback(this))
                .a(new CommentCallback(this));
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_comment, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        a(1, R.style.SlideUpDialog);
    }

    public void setProduct(Product product) {
        if (this.product != product) {
            this.product = product;
        }
    }

    @Override
    public void e() {
        super.e();
        setDialogWindow();
    }

    @Override
    public void g() {
        com.e.d.aq.a(l()).a(this);
        super.g();
    }

}
