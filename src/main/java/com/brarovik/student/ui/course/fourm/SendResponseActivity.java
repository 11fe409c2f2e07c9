/*
 * Screen for replying to one forum bulletin, whose id arrives as the intent extra bulletin_id. The
 * send button is enabled only while the reply text is not empty, and tapping it opens an untitled
 * confirmation dialog that cannot be cancelled. Its confirm icon posts the text with the bulletin
 * id and the logged-in user's id and access token, which are read once in init. A successful post
 * returns RESULT_OK and closes the screen. The cancel icon only dismisses the dialog, and back
 * returns RESULT_CANCELED.
 */
package com.brarovik.student.ui.course.fourm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobsandgeeks.saripaar.Validator;
import com.brarovik.student.R;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.ForumAPI;
import com.brarovik.student.entity.forum.PostForumReplyResult;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.main.UserManager;

import retrofit2.Response;

public class SendResponseActivity extends Activity {
    private final ForumAPI forumService = APIManager.createService(ForumAPI.class);
    private LoginResult user;
    Validator validator;
    Dialog dialog;
    @BindView(R.id.post_forum_content)  EditText contentEditText;
    @BindView(R.id.send)
    Button send;
    private String bulletin_id;
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_response);
        // If the extra is missing, bulletin_id stays null and is passed to postForumReply unchanged.
        bulletin_id = (String)getIntent().getSerializableExtra("bulletin_id");
        ButterKnife.bind(this);
        init();
    }

    public void init(){
        // The user is read once here, and the confirm handler uses this cached value rather than
        // asking UserManager again.
        user = UserManager.getInstance().getLoginUser();
        send.setEnabled(false);
        initValidator();
    }

    @OnClick(R.id.back_btn)
    void back() {
        setResult(RESULT_CANCELED);
        finish();
    }
    @OnClick(R.id.send)
    void send(){
        // There is no emptiness check here. The confirm handler checks the content instead, and
        // the watcher keeps send disabled while it is empty.
        createConfirmDialog();
    }

    private void initValidator() {
        TextWatcher tw = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            // Unlike the post screens, only the content field is watched, and the button colour is
            // left unchanged.
            public void afterTextChanged(Editable s) {
                if(contentEditText.getText().toString().isEmpty()){
                    send.setEnabled(false);
                }else{
                    send.setEnabled(true);
                }
            }
        };
        send.setEnabled(false);
        contentEditText.addTextChangedListener(tw);
        validator = new Validator(this);
    }
    private void createConfirmDialog(){
        dialog = new Dialog(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dlg_exit = inflater.inflate(R.layout.dlg_reply_comfirm, null);
        ImageButton img_correct = (ImageButton)dlg_exit.findViewById(R.id.img_correct);
        ImageButton img_cancel  = (ImageButton) dlg_exit.findViewById(R.id.img_cancel);

        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        img_correct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read when confirm is tapped, not when send was tapped.
                String content = contentEditText.getText().toString();
                if(content.isEmpty()){
                    Toast.makeText(SendResponseActivity.this,R.string.content_empty,Toast.LENGTH_SHORT).show();
                }else {
                    // Only onSuccess is overridden here, so nothing on this screen shows that the
                    // request is running, and the dialog stays on screen until success finishes
                    // the activity.
                    forumService.postForumReply(user.getUserId(),user.getAccessToken(),bulletin_id,content).enqueue(new APICallBack<PostForumReplyResult>(SendResponseActivity.this) {
                        @Override
                        public void onSuccess(PostForumReplyResult apiResponse, Response response) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                }
            }
        });
        // The back key and taps outside the dialog do not close it, so only its icons react.
        dialog.setCancelable(false);
        // This is requested before setContentView, as window features must be.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dlg_exit);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
