// Stand-in for the LeanCloud SDK's FeedbackAgent (not served by Maven Central): hands out the
// install's feedback thread.
package com.avos.avoscloud.feedback;

import android.content.Context;

public class FeedbackAgent {
    public FeedbackAgent(Context context) {
    }

    public FeedbackThread getDefaultThread() {
        return FeedbackThread.getDefault();
    }

    /** The thread takes the user's contact details. */
    public boolean isContactEnabled() {
        return true;
    }
}
