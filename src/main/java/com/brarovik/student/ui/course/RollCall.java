/*
 * Shows the student's sign-in state for the current course's roll call as one of three views: an
 * unavailable message, a tappable sign-in image or a signed image. Each resume asks the server for
 * the current roll call of Course.course_id, and a successful reply leaves exactly one of the
 * three visible. Tapping the sign-in image sends a sign-in for the roll call id kept from that
 * reply, then switches to the signed image. init fills viewList, which hideAllView walks, so init
 * must run before any visibility change.
 */
package com.brarovik.student.ui.course;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarovik.student.Course;
import com.brarovik.student.R;
import com.brarovik.student.Brarovik;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.RollcallAPI;
import com.brarovik.student.entity.APIResponse;
import com.brarovik.student.entity.rocall.RollCallStatus;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

import retrofit2.Response;

public class RollCall extends Activity {
    @BindView(R.id.sign_unavailable) TextView signUnavailableTextView;
    @BindView(R.id.sign_in) ImageView signInView;
    @BindView(R.id.sign_done) ImageView signDoneView;

    private RollcallAPI rollCallService;
    /**
     * Set from each status reply and sent by signIn; null until the first reply arrives.
     */
    private String currentRollCallId;
    private final List<View> viewList = new ArrayList<>();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign);
        // Binding must come before init, which reads the bound views.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        rollCallService = APIManager.createService(RollcallAPI.class);

        signInView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                signIn();
            }
        });

        viewList.add(signUnavailableTextView);
        viewList.add(signInView);
        viewList.add(signDoneView);

        // All three start hidden, so no state shows before the first status reply.
        hideAllView();
    }

    @Override protected void onResume() {
        super.onResume();

        // The status is fetched again on every resume, not only on creation.
        syncRollCallStatus();
    }

    private void syncRollCallStatus() {
        rollCallService.getCurrentRollCall(Brarovik.user_id, Brarovik.accessToken, Course.course_id).enqueue(
                new APICallBack<RollCallStatus>(this) {
            @Override public void onSuccess(RollCallStatus status, Response response) {
                // A null status makes the junit assertion throw AssertionFailedError instead of
                // reaching the view logic.
                Assert.assertNotNull(status);
                currentRollCallId = status.getCurrentRollCallId();
                // With no roll call id only the unavailable state is shown.
                if (currentRollCallId != null) {
                    hideAllView();
                    // Example: an id with an active roll call and no sign-up yet falls through to
                    // the last branch and shows the sign-in image.
                    if (!status.hasActiveRollCall()) {
                        signUnavailableTextView.setVisibility(View.VISIBLE);
                    } else if (status.hasSignUp()) {
                        signDoneView.setVisibility(View.VISIBLE);
                    } else {
                        signInView.setVisibility(View.VISIBLE);
                    }
                } else {
                    hideAllView();
                    signUnavailableTextView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void hideAllView() {
        for (View v : viewList) {
            v.setVisibility(View.GONE);
        }
    }

    private void signIn() {
        // GONE views get no touches, so this runs only while signInView is visible, which happens
        // only after a reply with a non-null id and an active roll call the user has not signed.
        rollCallService.makeRollcall(Brarovik.user_id, Brarovik.accessToken, currentRollCallId).enqueue(
                new APICallBack<APIResponse>(this) {
            @Override public void onSuccess(APIResponse apiResponse, Response response) {
                hideAllView();
                signDoneView.setVisibility(View.VISIBLE);
            }
        });
    }
}
