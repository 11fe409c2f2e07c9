package com.brarovik.student.api;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brarovik.student.R;
import com.brarovik.student.entity.APIResponse;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class APICallBackTest {
    /**
     * JUnit makes a new instance for each test, so this activity and seen start fresh every time.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> seen = new ArrayList<>();

    /**
     * Built through Gson so the object matches a parsed server reply; msg goes in unescaped, so it
     * must hold no quotes.
     */
    private static APIResponse reply(boolean status, String msg) {
        return new Gson().fromJson("{\"status\":" + status + ",\"msg\":\"" + msg + "\"}", APIResponse.class);
    }

    /** The newest screens' form: failures come to onFail(int). */
    private APICallBack<APIResponse> callback() {
        // This constructor routes every failure to onFail(int) with a string resource.
        return new APICallBack<APIResponse>(activity, new Handler(Looper.getMainLooper()), new Message(), false) {
            @Override
            public void onSuccess(APIResponse result, Response response) {
                seen.add("success");
            }

            @Override
            protected void onFail(int errorRId) {
                seen.add(errorRId);
            }
        };
    }

    @Test
    public void routesEachReplyOfTheNewestScreens() {
        // In order: a true status succeeds, a false one maps its msg, a null body is a parse
        // problem, and an HTTP 500 and a network failure are both internet problems.
        callback().onResponse(null, Response.success(reply(true, "")));
        callback().onResponse(null, Response.success(reply(false, "ROLLCALL IS ANSWERED")));
        callback().onResponse(null, Response.<APIResponse>success(null));
        callback().onResponse(null, Response.<APIResponse>error(500, ResponseBody.create(MediaType.parse("text/plain"), "")));
        callback().onFailure(null, new java.io.IOException("refused"));
        assertEquals(List.of("success", R.string.rollcall_is_answered, R.string.parse_problem,
                R.string.internet_problem, R.string.internet_problem), seen);
    }

    @Test
    public void routesTheOlderScreensFailuresAndEndsEveryCall() {
        // The one-argument form: a false status reaches onHandleErrorStatus with the mapped text
        // as its message, a network failure reaches onFail(), and onEnd follows each.
        APICallBack<APIResponse> old = new APICallBack<APIResponse>(activity) {
            @Override
            public void onSuccess(APIResponse result, Response response) {
                seen.add("success");
            }

            @Override
            protected void onHandleErrorStatus(Exception e) {
                seen.add(e.getMessage());
            }

            @Override
            protected void onFail() {
                seen.add("fail");
            }

            @Override
            protected void onEnd() {
                seen.add("end");
            }
        };
        old.onResponse(null, Response.success(reply(false, "ALREADY ENROLLED")));
        old.onFailure(null, new java.io.IOException("refused"));
        assertEquals(List.of(activity.getString(R.string.course_registered), "end", "fail", "end"), seen);
    }
}
