/*
 * Shows the roll-call state for the course in Course2.course_id and lets the student sign in. On
 * each resume the fragment asks the server for the course's current roll call. The reply picks one
 * of three views (none open, already answered, sign-in) and stores the roll call's id. A tap on
 * the sign-in view sends that id back and, on success, switches to the done view. The views stay
 * hidden until the first reply, and only onSuccess changes them.
 */
package com.brarovik.student.ui.course;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarovik.student.Course2;
import com.brarovik.student.R;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.RollcallAPI;
import com.brarovik.student.entity.APIResponse;
import com.brarovik.student.entity.rollcall.RollcallEntity;
import com.brarovik.student.entity.rollcall.RollcallResult;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.main.UserManager;

import retrofit2.Response;

/**
 * Course2's roll-call page, the job of RollCall on Course's tab: shows one of three states for the
 * open course's roll call (none open, already signed, sign-in button) and signs in.
 */
public class RollCallFragment extends Fragment {
    private View signUnavailableView;
    private View signInView;
    private View signDoneView;
    /**
     * Set from each roll-call reply. It is null when no roll call is open and before the first
     * reply, and the sign-in view is visible only when it holds an id.
     */
    private String currentRollCallId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sign, container, false);
        signUnavailableView = rootView.findViewById(R.id.sign_unavailable);
        signInView = rootView.findViewById(R.id.sign_in);
        signDoneView = rootView.findViewById(R.id.sign_done);
        signInView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        // All state views start hidden until the first state arrives.
        show(null);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        LoginResult user = UserManager.getInstance().getLoginUser();
        // Reloads on every resume rather than once in onCreateView, so coming back to the page
        // shows a roll call opened or answered in the meantime.
        APIManager.createService(RollcallAPI.class).getRollcall(user.getUserId(), user.getAccessToken(), Course2.course_id)
                .enqueue(new APICallBack<RollcallResult>(getActivity()) {
            @Override
            public void onSuccess(RollcallResult result, Response response) {
                RollcallEntity rollcall = result.getRollcall();
                currentRollCallId = rollcall == null ? null : rollcall.getId();
                // Example: a roll call whose record is not answered shows the sign-in view; a null
                // roll call shows the unavailable view.
                show(rollcall == null ? signUnavailableView
                        : rollcall.getRecord().isAnswered() ? signDoneView : signInView);
            }
        });
    }

    private void signIn() {
        LoginResult user = UserManager.getInstance().getLoginUser();
        APIManager.createService(RollcallAPI.class).makeRollcall(user.getUserId(), user.getAccessToken(), currentRollCallId)
                .enqueue(new APICallBack<APIResponse>(getActivity()) {
            @Override
            public void onSuccess(APIResponse apiResponse, Response response) {
                // A success reply is taken as done without asking the server again; the next
                // onResume reads the real state.
                show(signDoneView);
            }
        });
    }

    /**
     * Hides the three state views and shows the given one (none for null).
     */
    private void show(View view) {
        signUnavailableView.setVisibility(View.GONE);
        signInView.setVisibility(View.GONE);
        signDoneView.setVisibility(View.GONE);
        if (view != null) view.setVisibility(View.VISIBLE);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
