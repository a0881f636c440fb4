/*
 * Holds fixtures shared by the Robolectric job tests. server() provides the backend, signIn sets
 * up an account against it, and await pumps the main looper until a condition holds.
 * freshImManager clears a process-wide singleton between tests. DeviceProvider lets a test
 * register a fake system provider that answers only queries.
 */
package com.sollalix.wuaizhuishu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.entity.AuthToken;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.server.StandInServer;
import com.sollalix.wuaizhuishu.ui.helper.ImManager;
import com.sollalix.wuaizhuishu.util.AccountManager;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.Credentials;

/**
 * What the job tests share: the stand-in server the app is pointed at, a signed-in user, and waiting
 * for the app's background work to show on the main thread.
 */
public final class JobTestSupport {
    private JobTestSupport() {
    }

    /** Starts the stand-in server (once per class loader) and points the app at it. Call in @BeforeClass. */
    public static StandInServer server() {
        try {
            return StandInServer.shared();
        } catch (IOException e) {
            // Wrapped as unchecked so @BeforeClass methods that call this need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Signs in through the API, as SignInFragment does, and keeps the token and user. */
    public static void signIn(String mail, String pass) {
        // toBlocking().first() waits on the calling thread for the first emitted item, so sign-in
        // has completed before the token is stored.
        AuthToken token = ApiClient.service.signIn(Credentials.basic(mail, pass), 0).toBlocking().first();
        AccountManager.getInstance().saveAuthToken(token);
        // The user is fetched with the uid carried by the token just returned.
        AccountManager.getInstance().setCurrentUser(
                ApiClient.service.getUser(token.uid()).toBlocking().first());
    }

    /** ImManager is a process singleton that keeps the first application: each test's app needs its own. */
    public static void freshImManager() {
        try {
            // The field is looked up by name, so renaming it makes every caller fail with an
            // AssertionError.
            java.lang.reflect.Field instance = ImManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            // A null receiver targets the static field, clearing the held instance.
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (background calls post their results there). */
    public static void await(Callable<Boolean> condition) {
        // A ten-second wall-clock deadline covers the whole wait.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    // fail throws AssertionError, which is an Error, so it passes the catch below
                    // unwrapped. Exceptions thrown by the condition are wrapped instead.
                    fail("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                // The sleep lets background threads progress and post their results before the
                // next idle.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // One last idle runs anything posted in the same pass that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A device's content provider (contacts, media) as a test fills it: subclasses answer query. */
    public abstract static class DeviceProvider extends ContentProvider {
        /**
         * Returning true marks the provider as loaded. The write methods below do nothing and
         * report that no rows changed.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The text of a TextView under root. */
    public static String text(View root, int id) {
        // The cast fails when id names a view that is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
