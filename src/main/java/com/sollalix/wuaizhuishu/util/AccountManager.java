/*
 * Keeps one process-wide account record. The token and the user are stored as separate JSON
 * strings in prefs and loaded lazily on first access. Signed in means only that a token is
 * present: the user is kept across sign-out, but getCurrentUser hides it while no token exists.
 * logout only clears the token, while signOut also leaves push and chat and posts a SignEvent.
 */
package com.sollalix.wuaizhuishu.util;

import com.sollalix.wuaizhuishu.entity.AuthToken;
import com.sollalix.wuaizhuishu.entity.User;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.ui.event.SignEvent;
import com.sollalix.wuaizhuishu.ui.helper.ImManager;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter;

import java.io.IOException;
import java.util.Date;

import rx.Observer;
import rx.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Holds the token and the user of the signed-in account, kept in prefs across restarts. Read from
 * OkHttp threads too, so every access is synchronized.
 */
public class AccountManager {
    private static final String KEY_AUTH_TOKEN = "com.sollalix.wuaizhuishu.util.AccountManager.KEY_AUTH_TOKEN";
    private static final String KEY_USER = "com.sollalix.wuaizhuishu.util.AccountManager.KEY_USER";

    /**
     * Stores every field: the request forms of ApiClient.moshi would drop the image URLs.
     */
    private static final Moshi MOSHI = new Moshi.Builder()
            .add(Date.class, new Rfc3339DateJsonAdapter().nullSafe())
            .build();

    private static AccountManager instance = null;

    private AuthToken authToken;
    private User user;
    /**
     * Set before parsing, so a stored value that cannot be read is not parsed again on every
     * access.
     */
    private boolean loaded = false;

    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    private AccountManager() {
    }

    /**
     * Reads the stored account on first use, so PrefsUtils must be set up by then.
     */
    private void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        // A missing or unreadable token leaves the account signed out.
        authToken = fromJson(AuthToken.class, PrefsUtils.getString(KEY_AUTH_TOKEN, null));
        user = fromJson(User.class, PrefsUtils.getString(KEY_USER, null));
    }

    /**
     * Returns null both for no stored value and for JSON that cannot be parsed; the failure is
     * only logged.
     */
    private static <T> T fromJson(Class<T> type, String json) {
        if (json == null) {
            return null;
        }
        try {
            return MOSHI.adapter(type).fromJson(json);
        } catch (IOException e) {
            Timber.e(e, "Stored %s unreadable", type.getSimpleName());
            return null;
        }
    }

    private static <T> String toJson(Class<T> type, T value) {
        // A null value becomes a null string rather than JSON.
        return value == null ? null : MOSHI.adapter(type).toJson(value);
    }

    public synchronized AuthToken getAuthToken() {
        load();
        return authToken;
    }

    public synchronized void saveAuthToken(AuthToken token) {
        load();
        authToken = token;
        PrefsUtils.putString(KEY_AUTH_TOKEN, toJson(AuthToken.class, token));
    }

    public synchronized boolean isSignedIn() {
        load();
        // Checks the token only; a stored user is not required.
        return authToken != null;
    }

    public boolean isLoggedIn() {
        return isSignedIn();
    }

    /**
     * The signed-in user, or null when signed out or not loaded yet.
     */
    public synchronized User getCurrentUser() {
        load();
        // Hides the kept user while signed out, so callers see null.
        return authToken != null ? user : null;
    }

    /**
     * The last stored user, kept after sign-out so the sign-in form can offer its mail.
     */
    public synchronized User getUser() {
        load();
        return user;
    }

    public synchronized void setCurrentUser(User user) {
        load();
        this.user = user;
        PrefsUtils.putString(KEY_USER, toJson(User.class, user));
    }

    public void setUser(User user) {
        setCurrentUser(user);
    }

    public boolean isCurrentUser(int userId) {
        User current = getCurrentUser();
        // False when signed out, even if userId matches the kept user.
        return current != null && current.id() == userId;
    }

    public boolean isSelf(int userId) {
        return isCurrentUser(userId);
    }

    /**
     * Forgets the token; the user stays as the last one. Posts nothing, since it also runs on OkHttp threads.
     */
    public synchronized void logout() {
        load();
        authToken = null;
        PrefsUtils.putString(KEY_AUTH_TOKEN, null);
    }

    /**
     * User-initiated sign-out: also leaves push and chat, and tells the screens.
     */
    public void signOut() {
        // The token is cleared first, so checks made during the steps below already see the user
        // as signed out.
        logout();
        PushManager.getInstance().unsubscribe();
        ImManager.getInstance().closeClient();
        ClientHolder.getClient().post(new SignEvent(false));
    }

    /**
     * Reloads the signed-in user's profile in the background.
     */
    public void refresh() {
        AuthToken token = getAuthToken();
        if (token == null) {
            return;
        }
        // The request uses the token's uid. With no observeOn, onNext runs on an io thread, which
        // the synchronized setters allow.
        ApiClient.service.getUser(token.uid())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<User>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorParser.parse("Account", e);
                    }

                    @Override
                    public void onNext(User loaded) {
                        // Checked again here, because a sign-out during the request must not store
                        // the profile as current.
                        if (isSignedIn()) {
                            setCurrentUser(loaded);
                        }
                    }
                });
    }
}
