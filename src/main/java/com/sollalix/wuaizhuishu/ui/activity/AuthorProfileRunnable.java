/*
 * AuthorProfileRunnable holds an activity and an album so the author-profile step can be posted as
 * a Runnable. When run, it starts the profile first and then finishes the activity.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import com.sollalix.wuaizhuishu.entity.Album;

/**
 * Runs when the last page of an album is shown: opens the author's profile and closes the album.
 */
class AuthorProfileRunnable implements Runnable {
    final AlbumDetailActivity activity;
    final Album album;

    AuthorProfileRunnable(AlbumDetailActivity activity, Album album) {
        this.activity = activity;
        this.album = album;
    }

    @Override
    public void run() {
        AlbumDetailActivity.startAuthorProfile(activity, album);
        activity.finish();
    }
}
