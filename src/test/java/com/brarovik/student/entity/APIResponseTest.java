/*
 * Checks that APIResponse.handleErrorStatus maps the msg of a failed reply to a string resource
 * id, using replies built as JSON and parsed with Gson.
 */
package com.brarovik.student.entity;

import static org.junit.Assert.assertEquals;

import com.brarovik.student.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class APIResponseTest {
    private static int map(String msg) {
        // The message is pasted into the JSON without escaping, so test messages must not contain
        // quotes or backslashes. status is fixed to false.
        return new Gson().fromJson("{\"status\":false,\"msg\":\"" + msg + "\"}", APIResponse.class)
                .handleErrorStatus();
    }

    @Test
    public void mapsTheServersMessagesToTexts() {
        assertEquals(R.string.password_wrong, map("WRONG PASSWORD"));
        assertEquals(R.string.account_not_exist, map("NO EXIST USER"));
        assertEquals(R.string.img_upload_failure, map("NO IMAGE BINARY STRING"));
        // the two messages that carry detail after a known prefix
        assertEquals(R.string.no_necessary_param, map("必要參數未傳: user_id"));
        assertEquals(R.string.param_valid_error, map("參數驗證錯誤 email"));
        // exact and case-sensitive: anything else is unknown
        assertEquals(R.string.unknown_error, map("Wrong password"));
    }
}
