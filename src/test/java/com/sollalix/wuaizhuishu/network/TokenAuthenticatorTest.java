/*
 * Checks ApiClient's handling of expired access tokens against a MockWebServer. On a 401 the
 * client must refresh the token once and retry, and on a failed refresh it must sign the user out.
 * setUp points ApiClient at the mock server through the wuaizhuishu.api.url system property,
 * resets its static refresh state and subscribes the test to the ClientHolder bus so SignEvents
 * are recorded. tearDown undoes all of this in reverse. token builds AuthToken values from JSON
 * with ApiClient's own Moshi.
 */
package com.sollalix.wuaizhuishu.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.AuthToken;
import com.sollalix.wuaizhuishu.entity.ErrorResult;
import com.sollalix.wuaizhuishu.entity.Fund;
import com.sollalix.wuaizhuishu.ui.event.SignEvent;
import com.sollalix.wuaizhuishu.util.AccountManager;
import com.sollalix.wuaizhuishu.util.ClientHolder;
import com.sollalix.wuaizhuishu.util.ErrorParser;
import com.sollalix.wuaizhuishu.util.PrefsUtils;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TokenAuthenticatorTest {
    private static final String UNAUTHORIZED = "{\"title\":\"Unauthorized\",\"status\":401}";

    private final MockWebServer server = new MockWebServer();
    /**
     * Counts accepted refreshes, which the concurrent test reads to show that only one happened.
     */
    private final AtomicInteger refreshes = new AtomicInteger();
    private final List<SignEvent> signEvents = new ArrayList<>();
    /**
     * Holds the property's previous value as returned by System.setProperty, or null when it was
     * unset, so tearDown can restore or clear it.
     */
    private String apiUrl;

    @Before
    public void setUp() throws Exception {
        // Only access token a2 is valid; refresh token r1 gives it.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Any refresh path other than r1 is refused with a 401.
                if (request.getPath().startsWith("/refresh-token/")) {
                    if (!request.getPath().equals("/refresh-token/r1")) {
                        return new MockResponse().setResponseCode(401).setBody(UNAUTHORIZED);
                    }
                    refreshes.incrementAndGet();
                    // Holds the refresh open for 300 ms so the other concurrent calls get their
                    // 401s while it is still running.
                    Thread.sleep(300);
                    return new MockResponse().setBody("{\"access_token\":\"a2\",\"refresh_token\":\"r2\",\"uid\":1}");
                }
                // Other paths accept only the access_token header a2 and answer with an empty JSON
                // object. a1 or no header gets a 401.
                if ("a2".equals(request.getHeader("access_token"))) {
                    return new MockResponse().setBody("{}");
                }
                return new MockResponse().setResponseCode(401).setBody(UNAUTHORIZED);
            }
        });
        server.start();
        apiUrl = System.setProperty("wuaizhuishu.api.url", server.url("/").toString());
        PrefsUtils.init(RuntimeEnvironment.getApplication());
        // ApiClient is rebuilt after the property changes, both here and in tearDown.
        ApiClient.init();
        // The static refresh state outlives a test, and clearing it keeps an earlier refresh from
        // affecting this one.
        ApiClient.tokenRefreshed.set(false);
        ApiClient.lastRefreshTime = 0;
        ClientHolder.getClient().register(this);
    }

    @After
    public void tearDown() throws Exception {
        ClientHolder.getClient().unregister(this);
        if (apiUrl != null) {
            System.setProperty("wuaizhuishu.api.url", apiUrl);
        } else {
            System.clearProperty("wuaizhuishu.api.url");
        }
        ApiClient.init();
        server.shutdown();
    }

    @Subscribe
    public void onSignEvent(SignEvent event) {
        signEvents.add(event);
    }

    private static AuthToken token(String access, String refresh) throws Exception {
        return ApiClient.moshi.adapter(AuthToken.class)
                .fromJson("{\"access_token\":\"" + access + "\",\"refresh_token\":\"" + refresh + "\",\"uid\":1}");
    }

    @Test
    public void concurrentUnauthorizedCallsRefreshTheTokenOnce() throws Exception {
        final List<String> logged = new java.util.concurrent.CopyOnWriteArrayList<>();
        timber.log.Timber.Tree logs = new timber.log.Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                logged.add(message);
            }
        };
        timber.log.Timber.plant(logs);
        AccountManager.getInstance().saveAuthToken(token("a1", "r1"));
        // Four calls all start with a1 and get a 401, and they must share one refresh to a2 before
        // retrying.
        ExecutorService pool = Executors.newFixedThreadPool(4);
        List<Future<Fund>> calls = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            calls.add(pool.submit(new Callable<Fund>() {
                @Override
                public Fund call() {
                    return ApiClient.service.getFund().toBlocking().single();
                }
            }));
        }
        for (Future<Fund> call : calls) {
            assertNotNull(call.get());
        }
        pool.shutdown();

        assertEquals(1, refreshes.get());
        assertEquals("a2", AccountManager.getInstance().getAuthToken().accessToken());
        timber.log.Timber.uproot(logs);
        // The refresh request is logged, but never with its refresh token.
        assertTrue(logged.toString().contains("/refresh-token/"));
        // The refresh path may appear in the logs, but the r1 token in it must not.
        assertFalse(logged.toString().contains("/refresh-token/r1"));
    }

    @Test
    public void failedRefreshSignsOut() throws Exception {
        // revoked is not r1, so the refresh gets a 401 and the call cannot be retried.
        AccountManager.getInstance().saveAuthToken(token("a1", "revoked"));
        try {
            ApiClient.service.getFund().toBlocking().single();
            fail("expected the call to fail");
        } catch (RuntimeException e) {
            // ErrorParser maps this failure to the sign-in-again prompt.
            ErrorResult error = ErrorParser.parse("test", e);
            assertEquals(R.string.prompt_auth_failed_login_again, error.messageResource());
        }
        assertFalse(AccountManager.getInstance().isSignedIn());

        // Running the main looper lets any posted SignEvent reach onSignEvent before the count is
        // taken.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, signEvents.size());
        assertFalse(signEvents.get(0).signedIn);
    }
}
