package com.brarovik.student.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brarovik.student.R;
import com.brarovik.student.entity.APIResponse;
import com.brarovik.student.main.UserManager;

import de.greenrobot.event.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Routes every reply to one of three outcomes: onSuccess for a 2xx reply whose status is true,
 * onFail for anything else, and onEnd last.
 */
public abstract class APICallBack<T extends APIResponse> implements Callback<T> {
	private static final String TAG = "APICallBack";
	Activity activity;
	private Handler handler;
	private Message msg;
	private boolean canRetry;

	public APICallBack(Activity activity, Handler handler, Message msg, boolean canRetry) {
		this.activity = activity;
		this.handler = handler;
		// The message is copied into one obtained from this handler, so it targets that handler
		// and the caller's own msg is never sent from here. In this form neither handler nor msg
		// may be null.
		this.msg = handler.obtainMessage(msg.what, msg.arg1, msg.arg2, msg.obj);
		this.canRetry = canRetry;
	}

	/**
	 * The older screens' form: no handler and no retry. A reply whose status is false goes to
	 * onHandleErrorStatus, any other failure to onFail(), and onEnd() runs last in every case.
	 */
	public APICallBack(Context context) {
		// The context must be an Activity; anything else fails here with a ClassCastException.
		this.activity = (Activity) context;
	}

	/**
	 * A callback that does nothing with the reply, for calls whose answer no screen shows.
	 */
	public static <T extends APIResponse> APICallBack<T> defaultImp(Activity activity) {
		return new APICallBack<T>(activity) {
			@Override
			public void onSuccess(T result, Response response) {
			}
		};
	}

	protected void onFail(int errorRId) {
		String error = activity.getString(errorRId);

		Log.e(TAG, "Error => "+error);
		// Older screens get only a toast, and then their own onFail().
		if (handler == null) {
			// an older screen: it has none of the views below
			Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
			onFail();
			return;
		}
		View contentView = activity.findViewById(R.id.mainLayout);
		if (contentView != null) contentView.setVisibility(View.GONE);
		View progressView = activity.findViewById(R.id.progressLayout);
		if (progressView != null) progressView.setVisibility(View.GONE);
		View queryFailView =  activity.findViewById(R.id.fail_form_scrollView);
		// A fail_form_scrollView must contain queryFailLayout and error_text, or these calls
		// throw.
		if (queryFailView != null) {
			queryFailView.setVisibility(View.VISIBLE);
			View queryFailLayout = queryFailView.findViewById(R.id.queryFailLayout);
			queryFailLayout.setVisibility(View.VISIBLE);
			TextView errorText = queryFailLayout.findViewById(R.id.error_text);
			errorText.setText(errorRId);
		} else {
			queryFailView = activity.findViewById(R.id.queryFailLayout);
			if (queryFailView != null) {
				queryFailView.setVisibility(View.VISIBLE);
				TextView errorText = queryFailView.findViewById(R.id.error_text);
				errorText.setText(errorRId);
			}
		}

		if (canRetry) {
			View view = activity.findViewById(R.id.coordinatorLayout);
			// Falls back to the window's content view so the snackbar can always be anchored.
			if (view == null) view = activity.findViewById(android.R.id.content);

			final View finalQueryFailView = queryFailView;
			Snackbar snackbar =
			Snackbar.make(view, error, Snackbar.LENGTH_SHORT)
			        .setActionTextColor(Color.RED)
			        .setAction("RETRY", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								if (finalQueryFailView != null) finalQueryFailView.setVisibility(View.GONE);
								// Resends the copied message, so the screen's handler issues the
								// request again.
								handler.sendMessage(msg);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			snackbar.show();
		}
	}

	@Override
	public void onResponse(Call<T> call, Response<T> response) {
		// The network call was a success and we got a response
		if (response.isSuccessful()) {
			// response.isSuccessful() is true if the response code is 2xx
			if (response.body() != null) {
				T result = response.body();
				// the session is no longer valid: the login screen tells the user
				if (!result.isStatus() && "ACCESSTOKEN WRONG".equals(result.getMsg())) EventBus.getDefault().post(new UserManager.LoginTimeOutEvent());
				// onSuccess runs while the content may still be hidden; the views are swapped in
				// only after it has filled them.
				if (result.isStatus()) {
					onSuccess(result, response);

					View contentView = activity.findViewById(R.id.mainLayout);
					if (contentView != null) contentView.setVisibility(View.VISIBLE);
					View progressView = activity.findViewById(R.id.progressLayout);
					if (progressView != null) progressView.setVisibility(View.GONE);
					View queryFailView =  activity.findViewById(R.id.fail_form_scrollView);
					if (queryFailView != null) {
						queryFailView.setVisibility(View.GONE);
						// Here queryFailLayout is assumed to exist whenever fail_form_scrollView
						// does; without it this throws.
						queryFailView = activity.findViewById(R.id.queryFailLayout);
						queryFailView.setVisibility(View.GONE);
					} else {
						queryFailView = activity.findViewById(R.id.queryFailLayout);
						if (queryFailView != null) {
							queryFailView.setVisibility(View.GONE);
						}
					}
				}
				else if (handler != null) onFail(result.handleErrorStatus());
				else {
					try {
						result.handleErrorStatus(activity);
					} catch (Exception e) {
						onHandleErrorStatus(e);
					}
				}
			}
			else onFail(R.string.parse_problem);
		} else onFail(R.string.internet_problem);
		// Reached after success and after every failure branch above.
		onEnd();
	}

	@Override
	public void onFailure(Call<T> call, Throwable t) {
		// the network call was a failure
		onFail(R.string.internet_problem);
		// No response at all, such as a timeout or no connection, is reported like a non-2xx
		// reply.
		onEnd();
	}

	/** Older screens: any failure. */
	protected void onFail() {
	}

	/**
	 * Older screens: the server's error status, as the text that the reply maps it to; shown, and
	 * then a failure like any other.
	 */
	protected void onHandleErrorStatus(Exception e) {
		Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
		onFail();
	}

	/** Older screens: runs last, after success or failure. */
	protected void onEnd() {
	}

	public abstract void onSuccess(T result, Response response);
}
