/*
 * Profile header holder for the user's avatar, nickname, signature and awards, plus either an edit
 * link or a follow handler depending on whether the fragment shows the current user. onShown moves
 * the header, avatar and detail views up by their own heights and makes the awards transparent.
 * animateIn records a start time on the fragment and slides the views back with staggered delays,
 * fading the awards in last.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.ui.holder.AnimatedViewHolder;

class UserViewHolder extends AnimatedViewHolder {

    private View editArrow;
    final UserProfileFragment fragment;
    CheckedTextView followButton;
    ImageView avatar;
    private View detailView;
    TextView nickname;
    TextView signature;
    ViewGroup awardsView;
    View label;

    UserViewHolder(UserProfileFragment fragment, View itemView) {
        super(itemView);

        this.fragment = fragment;

        editArrow = itemView.findViewById(R.id.arrow_edit_profile);
        // The edit arrow's parent serves as the clickable edit area.
        final View editView = (View) editArrow.getParent();
        followButton = (CheckedTextView) itemView.findViewById(R.id.btn_follow);
        // The follow button starts hidden in both branches; its click handler is attached only
        // when the profile belongs to someone else.
        followButton.setVisibility(View.GONE);
        // The current user gets a visible arrow and an edit click handler; for anyone else the
        // edit area is made non-clickable.
        if(fragment.isCurrentUser()) {
            editArrow.setVisibility(View.VISIBLE);
            editView.setOnClickListener(new EditProfileClickListener(this, fragment));
        } else {
            editArrow.setVisibility(View.GONE);
            editView.setClickable(false);
            followButton.setOnClickListener(new FollowClickListener(this, fragment));
        }
        avatar = (ImageView) itemView.findViewById(R.id.avatar);
        detailView = itemView.findViewById(R.id.user_detail);
        this.nickname = (TextView) itemView.findViewById(R.id.nickname);
        signature = (TextView) itemView.findViewById(R.id.signature);
        awardsView = (ViewGroup) itemView.findViewById(R.id.awards_brief);
        awardsView.setOnClickListener(new AwardsClickListener(this, fragment));
        label = awardsView.findViewById(R.id.label);
    }

    @Override
    public void animateIn(ViewPropertyAnimatorListener animateListener) {
        // Stores the animation start time on the fragment.
        fragment.animStartTime = System.currentTimeMillis();
        itemView.animate().translationY(0).setDuration(300).setInterpolator(UserProfileFragment.decelerateInterpolator);
        // The delays stagger the entrance: header at 0, avatar at 100, details at 200 and awards
        // fading in at 400 ms.
        avatar.animate().translationY(0).setDuration(300).setStartDelay(100).setInterpolator(UserProfileFragment.decelerateInterpolator);
        detailView.animate().translationY(0).setDuration(300).setStartDelay(200).setInterpolator(UserProfileFragment.decelerateInterpolator);
        if(awardsView != null) {
            awardsView.animate().alpha(1).setDuration(200).setStartDelay(400).setInterpolator(UserProfileFragment.decelerateInterpolator);
        }
    }

    @Override
    public void animateOut(ViewPropertyAnimatorListener animateListener) {
    }

    @Override
    public void onShown() {
        // Each offset equals that view's measured height, so the views must already be laid out
        // for them to start off-position.
        itemView.setTranslationY(-itemView.getHeight());
        avatar.setTranslationY(-avatar.getHeight());
        detailView.setTranslationY(-detailView.getHeight());
        if(awardsView != null) {
            awardsView.setAlpha(0);
        }
    }
}
