/*
 * Variant of the new-post screen that asks for confirmation before posting to the course whose id
 * is held in Course2. The send button starts disabled. A text watcher on both fields enables it
 * with white text only while the title and content are both non-empty, and greys it otherwise.
 * Tapping send checks both fields again, then opens an untitled dialog that cannot be cancelled.
 * Its confirm icon posts the title and content with the logged-in user's id and token, and its
 * cancel icon only dismisses it. A successful post returns RESULT_OK and closes the screen, and
 * back returns RESULT_CANCELED.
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
import com.brarovik.student.Course2;
import com.brarovik.student.R;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.ForumAPI;
import com.brarovik.student.entity.forum.PostForumResult;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.main.UserManager;

import retrofit2.Response;

public class PostForum2 extends Activity {
    private final ForumAPI forumAPI = APIManager.createService(ForumAPI.class);
    private final ForumAPI forumService = APIManager.createService(ForumAPI.class);
    private LoginResult user;
    Validator validator;
    Dialog dialog;
    @BindView(R.id.post_forum_title)    EditText titleEditText;
    @BindView(R.id.post_forum_content)  EditText contentEditText;
    @BindView(R.id.send)
    Button send;
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_forum2);
        ButterKnife.bind(this);
        init();
    }
    public void init(){
        user = UserManager.getInstance().getLoginUser();
        // Send is disabled before any typing because the watcher runs only on text changes, so
        // with empty fields at start the button would otherwise be clickable.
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
        String title = titleEditText.getText().toString();
        String content = contentEditText.getText().toString();
        // These checks still run on a click, even though the watcher keeps send disabled while
        // either field is empty.
        if(title.isEmpty()){
            Toast.makeText(PostForum2.this,R.string.title_empty,Toast.LENGTH_SHORT).show();
        }else if(content.isEmpty()){
            Toast.makeText(PostForum2.this,R.string.content_empty,Toast.LENGTH_SHORT).show();
        }else {
            createConfirmDialog(title,content);
        }
    }


    private void initValidator() {
        TextWatcher tw = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            // The watcher reads both fields rather than the Editable s it is given, because the
            // same watcher is attached to both fields and a change in either can flip the button
            // state.
            public void afterTextChanged(Editable s) {
                if(contentEditText.getText().toString().isEmpty() || titleEditText.getText().toString().isEmpty()){
                    send.setEnabled(false);
                    send.setTextColor(getResources().getColor(R.color.textHint));
                }else{
                    send.setEnabled(true);
                    send.setTextColor(getResources().getColor(R.color.white));
                }
            }
        };
        send.setEnabled(false);
        contentEditText.addTextChangedListener(tw);
        titleEditText.addTextChangedListener(tw);
        validator = new Validator(this);
    }
    private void createConfirmDialog(final String title, final String content){
        // A new dialog is built on each send tap and kept in the field so the icon listeners can
        // dismiss it.
        dialog = new Dialog(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with a null parent, so it is attached only when it is set as the
        // dialog's content below.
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
                // The content is read again at confirm time, but the request sends the title and
                // content that were captured when send was tapped.
                String message = contentEditText.getText().toString();
                if(message.isEmpty()){
                    Toast.makeText(PostForum2.this,R.string.content_empty,Toast.LENGTH_SHORT).show();
                }else {
                    LoginResult user = UserManager.getInstance().getLoginUser();
                    // The course id is read from the static Course2 field at confirm time, not
                    // from Course as in the other post screen.
                    forumAPI.postForum(user.getUserId(), user.getAccessToken(), Course2.course_id, title, content).enqueue(new APICallBack<PostForumResult>(PostForum2.this) {
                        @Override
                        public void onSuccess(PostForumResult apiResponse, Response response) {
                            setResult(RESULT_OK);
                            finish();
                        }
                        @Override
                        protected void onEnd() {
                        }
                    });
                }
            }
        });
        // With both cancel settings off, the back key and taps outside the dialog leave it open,
        // so only its icons respond.
        dialog.setCancelable(false);
        // This must come before setContentView, because window features cannot be requested once
        // the content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dlg_exit);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
