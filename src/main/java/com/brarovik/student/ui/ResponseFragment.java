/*
 * Loads up to four response images ("chartlets") for the current course from a server and lets the
 * student send one of them as feedback. When the view is created, the fragment binds its views,
 * sets the server paths, registers a broadcast receiver and starts GetDataTask. That task parses
 * the reply into chartletData, num, answered and teacher_online, then calls setViews, which starts
 * GetBitmapTask to download the images and set the enabled or greyed state. Tapping an image
 * disables all choices and starts SendResponseTask, which shows a confirmation dialog on success
 * or re-enables the choices on failure. Each task stores the reply body in the shared field data
 * during doInBackground and reads it back in onPostExecute.
 */
package com.brarovik.student.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarovik.student.Course2;
import com.brarovik.student.R;
import com.brarovik.student.Brarovik;
import com.brarovik.student.api.RollcallAPI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseFragment extends Fragment {

	private RollcallAPI rollCallService;
	private String currentRollCallId;

	/**
	 * Raw reply body from the last post, or "" on failure; written on a background thread and read
	 * later in onPostExecute.
	 */
	String data;
	boolean answered;

	boolean teacher_online;

	String urlResponse;
	JSONObject result1;

	JSONArray chartlets;
	/**
	 * Row 0 holds chartlet ids, row 1 their texts and row 2 their image URLs, with one column per
	 * chartlet; unused columns stay null.
	 */
	String[][] chartletData;
	/**
	 * Number of chartlets from the last load; slots at or above this index are hidden.
	 */
	int num;
	MaterialProgressBar progressBar;

	RelativeLayout rl;
	ImageView[] icon;
	/**
	 * Full-colour images, kept so that enable() can restore them after unable() has replaced the
	 * shown images with faded copies.
	 */
	Bitmap[] iconBitmap;
	TextView text[];
	LinearLayout ll1;

	/**
	 * Broadcasts with this action carry a course_id and an on/off status that toggle the choices.
	 */
	String Action = "com.brarovik.student.Response.Action";
	myBroadcastReceiver myReceiver;

	TextView noimage;
	TextView tip;

	SwipeRefreshLayout swipeRefreshLayout;

	View rootView;

	private final List<View> viewList = new ArrayList<View>();

	/**
	 * Index of the chartlet tapped last; the success dialog shows its image.
	 */
	int select = 0;

	String url;
	String urlPost;

	String course_id;
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	View mViewMask;

	private OnFragmentInteractionListener mListener;

	public static ResponseFragment newInstance(String param1, String param2) {
		ResponseFragment fragment = new ResponseFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public ResponseFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_response, container, false);
		findViews();
		setServer();

		// Registered here and unregistered in onDestroyView, so the receiver lives only as long as
		// the view.
		myReceiver = new myBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Action);
		getActivity().registerReceiver(myReceiver, intentFilter);


		progressBar = (MaterialProgressBar) rootView.findViewById(R.id.progress_bar);

		mViewMask = rootView.findViewById(R.id.viewMask);

		// Setup refresh listener which triggers new data loading
		swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				new GetDataTask().execute();
			}
		});

		final ScrollView sv = (ScrollView) rootView.findViewById(R.id.root_scroll);

		// Pull-to-refresh is only allowed while the content is scrolled to the top
		sv.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				int scrollY = sv.getScrollY();
				if (scrollY == 0) {
					swipeRefreshLayout.setEnabled(true);
				} else {
					swipeRefreshLayout.setEnabled(false);
				}
			}
		});

		// The first load runs without a pull gesture, so ShowPropressBar shows the overlay spinner
		// instead of the swipe indicator.
		new GetDataTask().execute();

		return rootView;
	}

	public void onButtonPressed(Uri uri) {
		if (mListener != null) {
			mListener.onFragmentInteraction(uri);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof OnFragmentInteractionListener) {
			mListener = (OnFragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
		if (context instanceof OnFragmentInteractionListener) {
			mListener = (OnFragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(myReceiver);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Called from doInBackground, so changes are posted to the UI thread; a true value while a
	 * swipe refresh is already running skips the overlay, so only one indicator shows.
	 */
	private void ShowPropressBar(boolean show){
		final boolean isRefresh = show;
		getActivity().runOnUiThread(new Runnable(){

			@Override
			public void run() {
				if(isRefresh){
					if(!swipeRefreshLayout.isRefreshing()) {
						progressBar.setVisibility(View.VISIBLE);
						mViewMask.setVisibility(View.VISIBLE);
					}

				}else{
					progressBar.setVisibility(View.GONE);
					mViewMask.setVisibility(View.GONE);
					swipeRefreshLayout.setRefreshing(false);
				}
			}

		});

	}

	public void findViews() {

		// The course comes from a static field on Course2 rather than from the fragment arguments.
		course_id = Course2.course_id;

		icon = new ImageView[4];
		iconBitmap = new Bitmap[4];
		text = new TextView[4];
		num = 0;

		rl = (RelativeLayout) rootView.findViewById(R.id.response_layout);
		icon[0] = (ImageView) rootView.findViewById(R.id.imageButton1);
		icon[1] = (ImageView) rootView.findViewById(R.id.imageButton2);
		icon[2] = (ImageView) rootView.findViewById(R.id.imageButton3);
		icon[3] = (ImageView) rootView.findViewById(R.id.imageButton4);

		text[0] = (TextView) rootView.findViewById(R.id.textView1);
		text[1] = (TextView) rootView.findViewById(R.id.textView2);
		text[2] = (TextView) rootView.findViewById(R.id.textView3);
		text[3] = (TextView) rootView.findViewById(R.id.textView4);

		ll1 = (LinearLayout) rootView.findViewById(R.id.ll1);
		// The choices stay hidden until GetBitmapTask has loaded the images.
		rl.setVisibility(View.INVISIBLE);


		noimage = (TextView) rootView.findViewById(R.id.noimage);
		tip = (TextView) rootView.findViewById(R.id.tip);

		noimage.setText(getResources().getString(R.string._tip29));
		noimage.setVisibility(View.INVISIBLE);
		tip.setVisibility(View.INVISIBLE);


	}

	public void setServer() {

		// Both endpoints below are built on this base.
		url = "http://api.example";

		urlResponse = url + "/index.php/app/getChartlets";

		urlPost = url + "/index.php/app/postFeedback";
	}

	public void setViews() {

		// Passes all four URL slots; for example, with num = 2, slots 2 and 3 are null and
		// GetBitmapTask skips them.
		new GetBitmapTask().execute(chartletData[2][0], chartletData[2][1], chartletData[2][2], chartletData[2][3]);

		for (int i = 0; i < 4; i++) {
			if (i >= num) {
				text[i].setVisibility(View.GONE);
				icon[i].setVisibility(View.GONE);
			} else {

				final int index = i;
				text[i].setText(chartletData[1][i]);
				// The listener captures index, a final copy of i, so each image posts its own
				// chartlet id.
				icon[i].setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						// Disables the choices before the post so that a second tap cannot send a
						// second answer while the first is in flight.
						unable();
						select = index;

						new SendResponseTask().execute(chartletData[0][index]);
					}
				});

			}
		}

		// With no chartlets, the placeholder text and tip are shown instead.
		if (num == 0) {
			noimage.setVisibility(View.VISIBLE);
			tip.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Reads the whole stream in 1024-byte chunks into memory and then decodes it; returns null if
	 * an IOException occurs, or if the bytes cannot be decoded.
	 */
	private static Bitmap getBitmapFromURL(String imageUrl) {
		Bitmap bitmap = null;
		try {
			URL imageurl = new URL(imageUrl);
			InputStream stream = imageurl.openStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			byte[] b = new byte[1024];

			int len = 0;
			while ((len = stream.read(b, 0, 1024)) != -1) {

				baos.write(b, 0, len);

				baos.flush();
			}
			byte[] bytes = baos.toByteArray();

			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private void createSuccessDialog2(){
		final Dialog dialog4 = new Dialog(getActivity());

		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dlg_exit = inflater.inflate(R.layout.dlg_sedn_success, null);

		ImageButton img_correct = (ImageButton) dlg_exit.findViewById(R.id.img_correct);

		ImageView img = (ImageView) dlg_exit.findViewById(R.id.img);

		try {
			// The index comes from a tapped, visible slot, but the image may be null if its
			// download failed, so the dialog then keeps its layout default.
			Bitmap b = iconBitmap[select];
			if (b != null) {
				img.setImageBitmap(iconBitmap[select]);
			}
		} catch (Exception e) {
			if (e != null)
				e.printStackTrace();
		}

		img_correct.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog4.dismiss();
			}
		});
		dialog4.setCancelable(false);
		dialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog4.setContentView(dlg_exit);
		dialog4.setCanceledOnTouchOutside(true);
		dialog4.show();

	}

	/**
	 * Posts the chosen chartlet id; the result travels through the data field, not through the
	 * return value.
	 */
	private class SendResponseTask extends AsyncTask<String, Void, String[]> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(String[] result) {
			if (getActivity() == null) {
				return;
			}
			try {
				Log.w("post", data);
				// "" when the post failed, else the server's status: anything but OK sent nothing
				if (!new JSONObject(data).getString("status").equals("OK")) {
					throw new Exception(data);
				}

				createSuccessDialog2();

				// On success the choices stay disabled from the tap, and the texts switch to the
				// answered state.
				noimage.setText(getResources().getString(R.string._tip26));
				tip.setText(R.string._tip27);

			} catch (Exception e) {
				// Re-enables the choices so that the student can try again after a failed send.
				enable();
				Toast.makeText(getActivity(), getResources().getString(R.string.internet_download), Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}

		@Override
		protected String[] doInBackground(String... params) {
			data = sendPostDataToInternet(urlPost, Brarovik.user_id, Brarovik.accessToken, course_id, params[0]);
			return null;
		}

	}

	private class GetBitmapTask extends AsyncTask<String, Void, Bitmap[]> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Bitmap[] doInBackground(String... params) {
			// Slots whose URL is null stay null, so the result always has four entries.
			Bitmap[] bitmap = new Bitmap[4];
			for (int i = 0; i < 4; i++) {
				if (params[i] != null) {
					bitmap[i] = getBitmapFromURL(params[i]);

				}
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap[] result) {
			if (getActivity() == null) {
				return;
			}

			// Writes all four slots, so the images from an earlier load are replaced even when the
			// new list is shorter.
			for (int i = 0; i < 4; i++) {
				icon[i].setImageBitmap(result[i]);
				iconBitmap[i] = result[i];
			}
			rl.setVisibility(View.VISIBLE);

			// unable() sets its own placeholder text, so each branch calls it first and then
			// overrides the text; the three conditions are mutually exclusive.
			if (answered) {
				unable();
				noimage.setText(getResources().getString(R.string._tip26));
				noimage.setVisibility(View.VISIBLE);
			}

			// A teacher who is offline blocks answering even though the images are shown.
			if (!teacher_online && !answered) {
				unable();
				noimage.setText(getResources().getString(R.string._tip28));
				noimage.setVisibility(View.VISIBLE);
			}

			if (teacher_online && !answered) {
				enable();
				noimage.setText(getResources().getString(R.string._tip29));
				noimage.setVisibility(View.VISIBLE);
				tip.setVisibility(View.VISIBLE);
				tip.setText(R.string._tip75);
			}

		}

	}

	/**
	 * Skips slots without an image; the text of a greyed slot drops to an alpha of 100 out of 255.
	 */
	private void unable() {
		for (int i = 0; i < 4; i++) {
			if (iconBitmap[i] != null) {
				icon[i].setEnabled(false);

				icon[i].setImageBitmap(convertGreyImg(iconBitmap[i]));
				text[i].setTextColor(text[i].getTextColors().withAlpha(100));
			}
		}
		// This text is overwritten by callers that need a different message afterwards.
		noimage.setText(getResources().getString(R.string._tip28));
	}

	/**
	 * Unlike unable(), this touches all four slots, restoring the stored originals (possibly null)
	 * and full text alpha; slots set to GONE stay hidden.
	 */
	private void enable() {
		for (int i = 0; i < 4; i++) {

			icon[i].setEnabled(true);

			icon[i].setImageBitmap(iconBitmap[i]);
			text[i].setTextColor(text[i].getTextColors().withAlpha(255));
		}
		noimage.setText(getResources().getString(R.string._tip29));
	}

	/**
	 * Form-encodes the user, token, course and chartlet id in UTF-8 and returns the body only on
	 * HTTP 200; any other status or any exception returns "".
	 */
	private String sendPostDataToInternet(String uriAPI, String user_id, String token, String course_id, String charlet_id) {

		HttpPost httpRequest = new HttpPost(uriAPI);
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("user_id", user_id));
		params.add(new BasicNameValuePair("accessToken", token));
		params.add(new BasicNameValuePair("course_id", course_id));
		params.add(new BasicNameValuePair("chartlet_id", charlet_id));
		params.add(new BasicNameValuePair("device", "ANDROID"));

		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpParams httpParameters = new BasicHttpParams();
			// Waits 2 s to connect and 10 s for data.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 2 * 1000);
			HttpConnectionParams.setSoTimeout(httpParameters, 10 * 1000);

			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String response = EntityUtils.toString(httpResponse.getEntity());
				return response;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected void onPreExecute() {

		}
		@Override
		protected void onPostExecute(String[] result) {
			if (getActivity() == null) {
				return;
			}
			Log.w("response", data);
			try {
				// An empty reply from a failed post makes this throw, which leads to the toast
				// below.
				result1 = new JSONObject(data);
				if (result1.getString("status").equals("OK")) {
					chartlets = result1.getJSONArray("user_chartlets");
					// Sized for at most four chartlets.
					chartletData = new String[3][4];
					num = chartlets.length();

					for (int i = 0; i < chartlets.length(); i++) {
						JSONObject combosObject = chartlets.getJSONObject(i);
						chartletData[0][i] = combosObject.getString("id");
						chartletData[1][i] = combosObject.getString("chartlet_text");
						chartletData[2][i] = combosObject.getString("file_url");
					}

					// Both flags arrive as strings; anything other than "true" counts as false.
					if (result1.getString("student_answered").equals("true")) {
							answered = true;
					}else {
							answered = false;
						}
					if (result1.getString("teacher_online").equals("true")) {
						teacher_online = true;
					} else {
						teacher_online = false;
					}

					// Only an OK status updates the views; any other status leaves the choices as
					// they were.
					setViews();
				}

			} catch (Exception e) {
				Toast.makeText(getActivity(), getResources().getString(R.string.internet_download), Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}

			// Runs on every path, including errors, so the spinner and mask always clear.
			ShowPropressBar(false);
			super.onPostExecute(result);
		}
		@Override
		protected String[] doInBackground(Void... params) {
			ShowPropressBar(true);
			// The list request sends no chartlet id.
			data = sendPostDataToInternet(urlResponse, Brarovik.user_id, Brarovik.accessToken, course_id, null);
			return null;
		}

	}

	private class myBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			Bundle bundle = intent.getExtras();
			Log.w("bundle", bundle.toString());
			// Events for other courses are ignored; any status other than "on" disables the
			// choices.
			String course = bundle.getString("course_id");
			String status = bundle.getString("status");

			if (course.equals(course_id)) {
				if (status.equals("on")) {
					enable();
				} else {
					unable();
				}
			}
		}

	}

	/**
	 * Returns a new ARGB_8888 bitmap of the same size with the source drawn at alpha 42 out of
	 * 255; the input bitmap is left unchanged, and null input yields null.
	 */
	public Bitmap convertGreyImg(Bitmap bitmap) {
		if (bitmap == null){
			return null;
		} else {
			ColorMatrix colorMatrix = new ColorMatrix();
			colorMatrix.setSaturation(0);
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
			Paint paint = new Paint();
			paint.setColorFilter(filter);

			Paint alphaPaint = new Paint();
			alphaPaint.setAlpha(42);

			Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			canvas.drawBitmap(bitmap, 0, 0, alphaPaint);
			return result;
		}
	}

	public interface OnFragmentInteractionListener {
		void onFragmentInteraction(Uri uri);
	}

}
