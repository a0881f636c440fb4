// Stand-in for the LeanCloud SDK's FeedbackThread (not served by Maven Central): the one feedback
// thread of this install, kept in this process. sync sends the added comments and fetches the
// replies queued with reply(), answering on the main thread.
package com.avos.avoscloud.feedback;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.AVException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedbackThread {

    public interface SyncCallback {
        void onCommentsSend(List<Comment> comments, AVException exception);

        void onCommentsFetch(List<Comment> comments, AVException exception);
    }

    private static FeedbackThread defaultThread;
    /** Comments the server holds for this thread, sent ones and replies. */
    private static final List<Comment> serverComments = new ArrayList<>();

    private final List<Comment> comments = new ArrayList<>();
    private final List<Comment> pending = new ArrayList<>();
    private String contact;

    private FeedbackThread() {
    }

    static synchronized FeedbackThread getDefault() {
        if (defaultThread == null) {
            defaultThread = new FeedbackThread();
        }
        return defaultThread;
    }

    /** Queues a developer reply on the server side; the next sync fetches it. */
    public static void reply(String content) {
        synchronized (FeedbackThread.class) {
            serverComments.add(Comment.reply(content));
        }
    }

    /** The comments in the order they were added or fetched, unsent ones included. */
    public synchronized List<Comment> getCommentsList() {
        return new ArrayList<>(comments);
    }

    public synchronized void setContact(String contact) {
        this.contact = contact;
    }

    public synchronized void add(Comment comment) {
        if (comment.getCreatedAt() == null) {
            comment.setCreatedAt(new Date());
        }
        comments.add(comment);
        pending.add(comment);
    }

    /** Sends the added comments, then fetches new replies; each step reports to the callback. */
    public void sync(final SyncCallback callback) {
        final List<Comment> sent;
        final List<Comment> all;
        synchronized (FeedbackThread.class) {
            synchronized (this) {
                sent = new ArrayList<>(pending);
                pending.clear();
                serverComments.addAll(sent);
                for (Comment comment : serverComments) {
                    if (!comments.contains(comment)) {
                        comments.add(comment);
                    }
                }
                all = new ArrayList<>(comments);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Both callbacks always get a null exception, so sync never fails here, unlike the
                // SDK's sync, which goes over the network and can report an error.
                callback.onCommentsSend(sent, null);
                callback.onCommentsFetch(all, null);
            }
        });
    }
}
