/*
 * Forwards each callback to a wrapped APICallBack, and can run a hook on the parsed response
 * before success is passed on. The wrapper is built on the wrapped callback's activity. setHook
 * may be called at any time before the response arrives, and with no hook set, onSuccess is
 * forwarded unchanged.
 */
package com.brarovik.student.api;

import com.orhanobut.logger.Logger;
import com.brarovik.student.R;
import com.brarovik.student.entity.APIResponse;

import junit.framework.Assert;

import retrofit2.Response;

public class APICallBackWrapper<T extends APIResponse> extends APICallBack<T> {
    private final APICallBack<T> apiCallBack;
    /**
     * Optional and null by default; each setHook call replaces it.
     */
    private APICallBackHook<T> hook;

    public APICallBackWrapper(APICallBack<T> apiCallBack) {
        super(apiCallBack.activity);
        Assert.assertNotNull(apiCallBack);
        this.apiCallBack = apiCallBack;
    }

    @Override
    public void onSuccess(T t, Response response) {
        if (hook != null) {
            try {
                hook.beforeSuccess(t);
            } catch (Exception e) {
                Logger.e("Wrapper Error", e.getMessage());
                // A hook failure is reported as an unexpected error, and onSuccess below is
                // then skipped, so the wrapped callback receives only the failure.
                apiCallBack.onFail(R.string.internet_problem);
                return;
            }
        }
        apiCallBack.onSuccess(t, response);
    }

    @Override
    protected void onFail() {
        apiCallBack.onFail();
    }

    @Override
    protected void onEnd() {
        apiCallBack.onEnd();
    }

    @Override
    protected void onHandleErrorStatus(Exception e) {
        apiCallBack.onHandleErrorStatus(e);
    }

    public void setHook(APICallBackHook<T> hook) {
        this.hook = hook;
    }

    /**
     * Lets a caller check or act on the response body before the wrapped callback sees it.
     */
    public interface APICallBackHook<T> {
        void beforeSuccess(T t) throws Exception;
    }
}
