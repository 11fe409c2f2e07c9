/*
 * Lets the user enrol in a course by typing a course code. onCreate binds views with ButterKnife.
 * init then reads the logged-in user and wires the back button and a text watcher, which enables
 * submit only while the field holds text. Submitting sends the user id, access token and code
 * through CourseAPI. On success it opens ChangeSuccessActivity. On error it shows the message
 * under the field and outlines the field. onEnd hides the progress bar once the call finishes.
 */
package com.brarovik.student;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dd.CircularProgressButton;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.CourseAPI;
import com.brarovik.student.entity.APIResponse;
import com.brarovik.student.entity.course.CourseStatus;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.main.UserManager;
import com.brarovik.student.ui.ChangeSuccessActivity;

import java.util.List;

import me.zhanghai.android.materialprogressbar.IndeterminateProgressDrawable;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class NewCourseActivity extends AppCompatActivity implements Validator.ValidationListener{
    @BindView(R.id.back_btn)
    protected ImageButton back_btn;

    @BindView(R.id.ok_button)
    protected CircularProgressButton submitButton;

    @BindView(R.id.editTextCode)
    protected EditText editTextCode;

    @BindView(R.id.pbar)
    protected MaterialProgressBar progressBar;

    @BindView(R.id.tip)
    protected TextView MessegeTip;

    /**
     * One Retrofit service is created per activity instance, when its fields are initialised.
     */
    private final CourseAPI courseAPI = APIManager.createService(CourseAPI.class);
    private UserManager userManager;
    private LoginResult currentUser;
    private Validator validator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_course);
        ButterKnife.bind(this);
        // init must run after ButterKnife.bind, because it touches the bound views; if it ran
        // earlier those fields would still be null.
        init();
        progressBar.setIndeterminateDrawable(new IndeterminateProgressDrawable(this));
        // The bar stays hidden until a request starts. Later requests hide it with INVISIBLE
        // instead, so it then keeps its layout space.
        progressBar.setVisibility(View.GONE);
    }

    // Simple Initialize method
    private void init(){
        // The user is captured once here, and submit and loadCourseData read this copy's id and
        // token.
        currentUser = UserManager.getInstance().getLoginUser();
        submitButton.setText(getResources().getString(R.string.sure));

        // behave as home back button
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewCourseActivity.this.finish();
            }
        });
        initValidator();
    }

    @OnClick(R.id.ok_button) void submit(){
        // The code is taken as typed, with no trimming, so a code of only spaces counts as
        // non-empty and is sent.
        String _code = editTextCode.getText().toString();
        // define empty case
        if (_code.equals("")){
            Toast.makeText(this, R.string.data_empty, Toast.LENGTH_SHORT).show();
        }else{
            progressBar.setVisibility(View.VISIBLE);
            // The call is queued asynchronously. Depending on the outcome, APICallBack, given this
            // activity, calls onSuccess or onHandleErrorStatus, and then onEnd.
            courseAPI.addCourseByCode(currentUser.getUserId(), currentUser.getAccessToken(), _code).enqueue(new APICallBack<APIResponse>(this) {
                @Override
                public void onSuccess(APIResponse enrollCourseResult, retrofit2.Response response) {
                    // open the success screen after enrolling
                    Intent _intent = new Intent(NewCourseActivity.this, ChangeSuccessActivity.class);
                    // The success screen receives the integer 3 under the key "data1".
                    _intent.putExtra("data1",3);
                    startActivity(_intent);
                }

                @Override
                protected void onHandleErrorStatus(Exception e) {
                    // The server's error text goes into the tip and the field gets the edt_border
                    // outline. The text watcher clears both once the field is emptied.
                    MessegeTip.setText(e.getMessage());
                    editTextCode.setBackgroundResource(R.drawable.edt_border);
                }

                @Override
                protected void onEnd() {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    // Initialize Validator
    private void initValidator(){
        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // The watcher reads editTextCode directly rather than s; both hold the same text
                // here.
                if(editTextCode.getText().toString().isEmpty()) {
                    // Emptying the field blocks submitting and removes the error styling and tip
                    // left by an earlier failed request.
                    submitButton.setEnabled(false);
                    editTextCode.setBackgroundResource(R.drawable.border_white);
                    MessegeTip.setText("");
                }
                else{
                    submitButton.setEnabled(true);
                }
            }
        };
        // disable submit button at first time
        submitButton.setEnabled(false);

        // add text changed listeners
        editTextCode.addTextChangedListener(textWatcher);

        // initialize validator
        validator = new Validator(this);
        // The validator reports to this activity through onValidationSucceeded and
        // onValidationFailed.
        validator.setValidationListener(this);
    }

    @Override
    public void onValidationSucceeded() {
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {

    }

    /**
     * Shows the progress bar while getCourseList runs with the stored user's credentials, and
     * hides it in onEnd.
     */
    void loadCourseData(){
        progressBar.setVisibility(View.VISIBLE);
        courseAPI.getCourseList(currentUser.getUserId(), currentUser.getAccessToken()).enqueue(new APICallBack<CourseStatus>(this) {
            @Override
            public void onSuccess(CourseStatus courseStatus, retrofit2.Response response) {
            }

            @Override
            protected void onEnd() {
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }
}
