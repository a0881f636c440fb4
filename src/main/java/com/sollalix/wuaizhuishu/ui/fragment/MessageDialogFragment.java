/*
 * Shows an alert dialog with an optional custom title, a message body, and OK and cancel buttons,
 * all built from its arguments. Results go to a ScreenLifecycle listener, found on attach or set
 * through setListener. The dialog's tag identifies the dialog to that listener.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.ui.widget.ListTagHandler;

public class MessageDialogFragment extends android.support.v4.app.DialogFragment {
    /**
     * Package-visible so the button listeners can report through it. It is null before attach and
     * again after detach.
     */
    ScreenLifecycle listener;

    public static MessageDialogFragment newInstance(String body) {
        return newInstance(null, body);
    }

    public static MessageDialogFragment newInstance(String title, String body) {
        MessageDialogFragment fragment = new MessageDialogFragment();

        Bundle args = new Bundle();
        args.putString("com.sollalix.wuaizhuishu.extra.TITLE", title);
        args.putString("com.sollalix.wuaizhuishu.extra.DESCRIPTION", body);
        fragment.setArguments(args);

        return fragment;
    }

    // The listener comes from the target fragment, the parent fragment or the activity, in that order
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A listener set through setListener before attach is kept; only a null one is resolved
        // here.
        if (listener == null) {
            if (getTargetFragment() != null && getTargetFragment() instanceof ScreenLifecycle) {
                listener = (ScreenLifecycle) getTargetFragment();
            } else if (getParentFragment() != null && getParentFragment() instanceof ScreenLifecycle) {
                listener = (ScreenLifecycle) getParentFragment();
            } else if (getActivity() != null && getActivity() instanceof ScreenLifecycle) {
                listener = (ScreenLifecycle) getActivity();
            } else {
                // With no listener among the candidates, results are swallowed rather than left to
                // a null listener.
                listener = new NoOpDialogListener(this);
            }
        }
    }

    /**
     * Calling this before the dialog is shown overrides the lookup in onAttach until the next
     * detach.
     */
    public void setListener(ScreenLifecycle listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String title = args.getString("com.sollalix.wuaizhuishu.extra.TITLE");
        String body = args.getString("com.sollalix.wuaizhuishu.extra.DESCRIPTION");
        // newInstance writes neither of these keys. Without them the body is shown as plain text
        // and the dialog can be cancelled.
        boolean parse = args.getBoolean("com.sollalix.wuaizhuishu.extra.PARSE", false);
        boolean cancelable = args.getBoolean("com.sollalix.wuaizhuishu.extra.CANCELABLE", true);

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity())
                .setMessage(parse ? Html.fromHtml(body, null,new ListTagHandler()) : body)
                .setPositiveButton(R.string.action_ok, new PositiveButtonClickListener(this))//确定
                .setNegativeButton(R.string.action_cancel, new CancelClickListener(this));//取消
        // A null or empty title falls back to the builder's default, which has no custom title.
        if (!TextUtils.isEmpty(title)) {
            TextView header = (TextView) getActivity().getLayoutInflater()
                    .inflate(R.layout.dialog_title, null);
            header.setText(title);
            builder.setCustomTitle(header);
        }

        android.support.v7.app.AlertDialog dialog = builder.create();
        // Cancelable is set on the fragment, for back presses, and separately on the dialog for
        // touches outside it.
        setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing it here makes the next onAttach resolve the listener again, so a listener set
        // through setListener does not survive a reattach.
        listener = null;
    }

    /**
     * The tag the dialog was shown with; it names the dialog to the listener.
     */
    String getKey() {
        return getTag();
    }
}
