/*
 * Drives UserAPI through Retrofit's asynchronous enqueue against StubServer, which is started once
 * per class, and covers register, login and a wrong password in one test. callback() appends
 * either the reply or the error resource id to the shared list seen. next() then pumps the main
 * looper until the list grows by one and returns the new entry, so each call must be awaited
 * before the next one is made.
 */
package com.brarovik.student.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brarovik.student.R;
import com.brarovik.student.entity.APIResponse;
import com.brarovik.student.entity.user.LoginResult;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import stubserver.StubServer;

/** The network core against the stand-in server (stubs/server): register, log in, a wrong password. */
@RunWith(RobolectricTestRunner.class)
public class UserAPITest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Holds replies and error ids in arrival order; its size serves as next()'s cursor.
     */
    private final List<Object> seen = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /** Records the reply on success and the string resource on failure. */
    private <T extends APIResponse> APICallBack<T> callback() {
        // Each hook appends exactly one entry, so one finished call grows seen by one.
        return new APICallBack<T>(activity, new Handler(Looper.getMainLooper()), new Message(), false) {
            @Override
            public void onSuccess(T result, Response response) {
                seen.add(result);
            }

            @Override
            protected void onFail(int errorRId) {
                seen.add(errorRId);
            }
        };
    }

    /** Retrofit posts its callbacks to the main looper: runs it until the next one came, 10 s at most. */
    private Object next() throws InterruptedException {
        // The size before waiting is the index returned: after the register reply it is 1, so the
        // first login result is read from seen.get(1).
        int count = seen.size();
        long end = System.currentTimeMillis() + 10_000;
        while (seen.size() == count && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the deadline passes with no new entry, this fails instead of returning a stale one;
        // two new entries fail it too.
        assertEquals("no callback within 10 s", count + 1, seen.size());
        return seen.get(count);
    }

    @Test
    public void registersThenLogsIn() throws Exception {
        UserAPI api = APIManager.createService(UserAPI.class);
        // nanoTime makes a new address on every run, so registering never meets an account left by
        // an earlier test or run.
        String email = "student" + System.nanoTime() + "@school.example";

        api.register(email, "secret", "Amy", "Wang").enqueue(this.<APIResponse>callback());
        assertTrue(((APIResponse) next()).isStatus());

        api.login(email, "secret").enqueue(this.<LoginResult>callback());
        LoginResult login = (LoginResult) next();
        assertNotNull(login.getUserId());
        assertNotNull(login.getAccessToken());

        api.login(email, "wrong").enqueue(this.<LoginResult>callback());
        // A wrong password arrives through onFail, so the entry is the Integer resource id, not a
        // reply.
        assertEquals(R.string.password_wrong, next());
    }
}
