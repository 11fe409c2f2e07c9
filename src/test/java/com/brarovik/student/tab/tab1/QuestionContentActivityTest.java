/*
 * Exercises the question screen under Robolectric. Each test signs in one or more course codes,
 * sets up the course activity, then opens a QuestionContentActivity from a QuestionResult row that
 * holds only an id and a description, and waits until main_linearLayout has children. Helpers find
 * options by label, press send through the confirm fragment, read the latest dialog, fetch the
 * saved question through QuestionAPI with the static user's id and token, and pick up the screen
 * the activity starts again after a send. Tests cover single, multiple and quiz answers, essays
 * with gallery or camera pictures, the photo viewer, sound, the countdown, and unsent answers kept
 * across closing, reloads on resume and pull to refresh.
 */
package com.brarovik.student.tab.tab1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.brarovik.student.R;
import com.brarovik.student.Session;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.QuestionAPI;
import com.brarovik.student.common.CropViewActivity;
import com.brarovik.student.common.PhotoViewActivity;
import com.brarovik.student.entity.question.QuestionEntity;
import com.brarovik.student.entity.question.QuestionResult;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.tab.CourseActivity;
import com.brarovik.student.tab.CourseActivityTest;
import com.brarovik.student.view.OptionRadioButton;
import com.brarovik.student.view.SoundPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QuestionContentActivityTest {
    /**
     * Set by each test from Session.signIn and read by open and onServer, so a test must sign in
     * before calling either. It is static, so it carries over between tests until the next sign-in
     * replaces it.
     */
    static LoginResult user;

    /** Opens the course and then the question, as its row in the questions tab does. */
    static ActivityController<QuestionContentActivity> open(String id) throws Exception {
        // The refresh flag is static on the activity. Clearing it here stops a value left true by
        // an earlier test from reloading this screen at its first resume.
        QuestionContentActivity.setIsNeedToRefresh(false);
        // The course activity is set up first, as the questions tab would be, and its controller
        // is then dropped.
        Robolectric.buildActivity(CourseActivity.class, CourseActivityTest.courseIntent(user)).setup();
        QuestionResult row = new QuestionResult();
        row.setQuestionId(id);
        row.setQuestionDescription("Q" + id);
        // The row travels under the extra key QuestionResult. Only the id and the description "Q"
        // plus the id are filled in, so the screen loads the rest itself.
        return show(new Intent(RuntimeEnvironment.getApplication(), QuestionContentActivity.class).putExtra("QuestionResult", row));
    }

    static ActivityController<QuestionContentActivity> show(Intent intent) throws Exception {
        ActivityController<QuestionContentActivity> controller = Robolectric.buildActivity(QuestionContentActivity.class, intent).setup();
        ViewGroup content = controller.get().findViewById(R.id.main_linearLayout);
        // An empty main_linearLayout means the question has not loaded. Returning earlier would
        // leave the helpers below with no views to find.
        Session.waitFor(() -> content.getChildCount() > 0);
        return controller;
    }

    static String shown(Activity activity) {
        return Session.text(activity.findViewById(R.id.main_linearLayout));
    }

    static OptionRadioButton option(Activity activity, String text) {
        // Session.find returns the view showing the text, which can sit inside the option. The
        // loop climbs parents until it reaches the OptionRadioButton, so any label within an
        // option works.
        View view = Session.find(activity.findViewById(R.id.main_linearLayout), text);
        while (!(view instanceof OptionRadioButton)) view = (View) view.getParent();
        return (OptionRadioButton) view;
    }

    static EditText otherText(OptionRadioButton option) {
        // The other-text field is a sibling of the option under their shared parent, not a child
        // of the option, so the lookup starts from the parent.
        return ((View) option.getParent()).findViewById(R.id.option_other_edit);
    }

    static void idle() {
        // Runs the tasks already due on the paused main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses send and, when the confirm dialog comes, its confirm button. */
    static void submit(AppCompatActivity activity) {
        // Idling first lets queued work from earlier clicks finish before send is pressed.
        idle();
        activity.findViewById(R.id.confirm_button).performClick();
        idle();
        // The confirm step is a DialogFragment added under the tag "dialog". Pressing its own
        // confirm button is what sends, and the last idle lets the send get going before the
        // caller waits for the reopened screen.
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        confirm.getDialog().findViewById(R.id.confirm_fragment_correct_button).performClick();
        idle();
    }

    static String latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The text is read from the whole decor view, so it holds everything the window shows,
        // title and message alike.
        String text = Session.text(dialog.getWindow().getDecorView());
        dialog.dismiss();
        return text;
    }

    static QuestionEntity onServer(String id) throws Exception {
        // Asks the server directly and synchronously through execute, so the checks see what was
        // stored, not what the screen shows.
        return APIManager.createService(QuestionAPI.class).getQuestion(user.getUserId(), user.getAccessToken(), id).execute().body().getQuestion();
    }

    /**
     * After a send the screen opens itself again; the reopened one once loaded. The started
     * activities are a stack that still holds any gallery and crop screens started before, so the
     * wait is for this screen's own intent on top.
     */
    static QuestionContentActivity reopened(QuestionContentActivity activity) throws Exception {
        ComponentName self = new ComponentName(activity, QuestionContentActivity.class);
        // peekNextStartedActivity looks without removing, so the condition can be tested again and
        // again. Only getNextStartedActivity below takes the intent off the stack, and show then
        // builds that screen and waits for it to load.
        Session.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null
                && self.equals(shadowOf(activity).peekNextStartedActivity().getComponent()));
        return show(shadowOf(activity).getNextStartedActivity()).get();
    }

    @Test
    public void answersASingleChoiceWithItsOtherTextAndTheServerShowsItAnswered() throws Exception {
        user = Session.signIn("PROG101");
        // Question 11 is a single choice with an Other option whose text field appears once Other
        // is picked.
        QuestionContentActivity activity = open("11").get();
        assertTrue(shown(activity).contains("Which keyword makes a Java variable a constant?"));
        OptionRadioButton other = option(activity, "Other");
        other.performClick();
        assertEquals(View.VISIBLE, otherText(other).getVisibility());
        // Sending with Other picked and its text still empty brings up a dialog instead of the
        // confirm fragment.
        activity.findViewById(R.id.confirm_button).performClick();
        assertTrue(latestDialog().contains("請輸入其他"));

        otherText(other).setText("val");
        submit(activity);
        QuestionContentActivity again = reopened(activity);
        assertTrue(shown(again).contains("已作答"));
        QuestionEntity saved = onServer("11");
        assertEquals("YES", saved.getQuestionIsAnswered());
        // The server keeps the picked option as "114" and the typed text apart as the other
        // answer.
        assertEquals("114", saved.getQuestionUserAnswer().getAsString());
        assertEquals("val", saved.getQuestionOtherAnswer());
    }

    @Test
    public void aQuestionPulledToRefreshIsStillSent() throws Exception {
        user = Session.signIn("PROG101");
        QuestionContentActivity activity = open("11").get();
        OptionRadioButton before = option(activity, "final");
        // A pull rebuilds the options, so the old view is kept and the wait ends once a different
        // view shows "final". The pick is then made on the new view.
        QuestionFragmentTest.pull(activity.findViewById(R.id.pullToRefreshLayout));
        Session.waitFor(() -> option(activity, "final") != before);
        option(activity, "final").performClick();
        submit(activity);
        assertTrue(shown(reopened(activity)).contains("已作答"));
    }

    @Test
    public void aMultipleChoiceTakesAtMostItsLimitOrAnyNumberWithoutOne() throws Exception {
        // Both course codes are signed in because this test opens question 12 and question 93.
        user = Session.signIn("PROG101", "LAB140");
        QuestionContentActivity activity = open("12").get();
        assertTrue(shown(activity).contains("至多選2項"));
        option(activity, "int").performClick();
        option(activity, "String").performClick();
        // With int and String checked, a third pick against the limit of 2 is ignored, so boolean
        // stays unchecked. Unchecking String frees a slot, and boolean can then be checked.
        option(activity, "boolean").performClick();
        assertTrue(option(activity, "int").isChecked());
        assertTrue(option(activity, "String").isChecked());
        assertFalse(option(activity, "boolean").isChecked());
        option(activity, "String").performClick();
        option(activity, "boolean").performClick();
        assertTrue(option(activity, "boolean").isChecked());

        // Question 93 keeps a third pick where question 12 refused one.
        QuestionContentActivity unlimited = open("93").get();
        option(unlimited, "Multimeter").performClick();
        option(unlimited, "Soldering iron").performClick();
        option(unlimited, "Oscilloscope").performClick();
        assertTrue(option(unlimited, "Oscilloscope").isChecked());
    }

    @Test
    public void answersAQuizPartByPartWithItsMustLimit() throws Exception {
        user = Session.signIn("PROG101");
        QuestionContentActivity activity = open("15").get();
        String text = shown(activity);
        // A quiz shows numbered parts such as 01 Single choice. Its multiple-choice part must have
        // exactly 2 picked, so one pick is refused with a dialog and a second makes the form
        // valid.
        assertTrue(text.contains("01 Single choice"));
        assertTrue(text.contains("Array indexes start at"));
        assertTrue(text.contains("應選2項"));
        option(activity, "0").performClick();
        option(activity, "int[] a;").performClick();
        activity.findViewById(R.id.confirm_button).performClick();
        assertTrue(latestDialog().contains("多選題已選項目不符合數量規定"));

        option(activity, "int a[];").performClick();
        submit(activity);
        assertTrue(shown(reopened(activity)).contains("已作答"));
        QuestionEntity saved = onServer("15");
        // The server grades the quiz: correctness YES and 10 points for these answers.
        assertEquals("YES", saved.getQuestionCorrectness());
        assertEquals("10", saved.getQuestionPoints());
    }

    @Test
    public void anEssayWithARequiredPictureTakesOneFromTheGalleryThroughTheCropScreen() throws Exception {
        user = Session.signIn("LAB140");
        // Read access to storage is granted beforehand for the gallery path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        QuestionContentActivity activity = open("91").get();
        assertTrue(shown(activity).contains("開放上傳圖片"));
        // With a picture required, send is refused with a dialog until one is chosen.
        activity.findViewById(R.id.confirm_button).performClick();
        assertTrue(latestDialog().contains("請先上傳作答圖片"));

        Session.find(activity.findViewById(R.id.main_linearLayout), activity.getString(R.string.upload_picture)).performClick();
        // Item 0 of the chooser list leads to the gallery. Item 1, used in the camera test, starts
        // image capture.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        Session.pickPicture(activity, "circuit.png");
        // The crop screen gets the question id 91 as its FileName extra.
        assertEquals("91", Session.crop(activity).getStringExtra("FileName"));

        ImageView picture = activity.findViewById(R.id.pic_imageView);
        // still loading: Picasso's placeholder is no answer
        idle();
        activity.findViewById(R.id.confirm_button).performClick();
        assertTrue(latestDialog().contains("請先上傳作答圖片"));
        // Picasso hands loaded pictures on in batches, 200 ms apart on the clock
        Session.waitFor(() -> {
            // Each round moves the clock 100 ms, so two rounds cover one 200 ms batch. The
            // placeholder is exactly a BitmapDrawable, and the loaded picture is some other class,
            // which ends the wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return picture.getDrawable().getClass() != BitmapDrawable.class;
        });
        ViewGroup body = activity.findViewById(R.id.question_linearLayout);
        ((EditText) body.getChildAt(body.getChildCount() - 1)).setText("A series circuit.");
        submit(activity);
        reopened(activity);
        QuestionEntity saved = onServer("91");
        assertEquals("A series circuit.", saved.getQuestionUserAnswer().getAsString());
        // Both the text and an answer picture must have been stored.
        assertNotNull(saved.getQuestionUserAnswerImg());
    }

    @Test
    public void theCameraTakesThePictureForTheCropScreen() throws Exception {
        user = Session.signIn("LAB140");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        QuestionContentActivity activity = open("91").get();
        Session.find(activity.findViewById(R.id.main_linearLayout), activity.getString(R.string.upload_picture)).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        // The camera is started for a result with an output Uri for the photo. The result then
        // comes back with null data, so the screen has to use that Uri, which the crop intent must
        // carry as its data.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        Intent cropIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CropViewActivity.class.getName(), cropIntent.getComponent().getClassName());
        assertEquals(output, cropIntent.getData());
    }

    @Test
    public void picturesOpenInThePhotoViewer() throws Exception {
        user = Session.signIn("PROG101");
        QuestionContentActivity activity = open("11").get();
        // Read from the activity's static holder after loading, for comparing the image url below.
        QuestionEntity question = QuestionContentActivity.getQuestionEntity();
        // The question picture stays hidden until showButton is pressed.
        activity.findViewById(R.id.showButton).performClick();
        ImageView picture = activity.findViewById(R.id.imageView);
        assertEquals(View.VISIBLE, picture.getVisibility());
        picture.performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The url is checked on PhotoViewActivity's static gUrl, which the click sets before the
        // viewer starts.
        assertEquals(question.getQuestionImgUrl(), PhotoViewActivity.gUrl);

        ((View) option(activity, "static").findViewById(R.id.option_attachment_imageView)).performClick();
        assertEquals(PhotoViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PhotoViewActivity.gUrl.endsWith("q11_static.png"));
    }

    @Test
    public void theQuestionsSoundPlaysInThePlayer() throws Exception {
        user = Session.signIn("PROG101");
        String sound = onServer("13").getQuestionSoundUrl();
        // The media shadow needs info for this exact data source before the player prepares it.
        // 65000 ms is one minute five seconds, shown as 01:05, and 0 is the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(65000, 0));
        ActivityController<QuestionContentActivity> controller = open("13");
        SoundPlayer player = controller.get().findViewById(R.id.soundPlayer);
        Session.waitFor(() -> Session.text(player).contains("01:05"));
        ImageView button = player.findViewById(R.id.imageButton);
        button.performClick();
        // After play the button shows img_pause. Pausing the activity switches it back to
        // img_playing.
        assertEquals(R.drawable.img_pause, shadowOf(button.getDrawable()).getCreatedFromResId());
        controller.pause();
        assertEquals(R.drawable.img_playing, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theCountdownClosesTheScreenAtZero() throws Exception {
        user = Session.signIn("LAB140");
        QuestionContentActivity activity = open("92").get();
        assertTrue(shown(activity).contains("倒數"));
        // Moving the clock 61 s lets question 92's countdown run out and finish the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnsentAnswerIsKeptAndRestored() throws Exception {
        user = Session.signIn("PROG101");
        ActivityController<QuestionContentActivity> first = open("12");
        option(first.get(), "int").performClick();
        option(first.get(), "boolean").performClick();
        // The screen is closed through pause, stop and destroy without sending. Opening the same
        // id again must bring the picks back, and String must stay unpicked.
        first.pause().stop().destroy();
        ActivityController<QuestionContentActivity> second = open("12");
        assertTrue(option(second.get(), "int").isChecked());
        assertTrue(option(second.get(), "boolean").isChecked());
        assertFalse(option(second.get(), "String").isChecked());
        second.pause().stop().destroy();

        // A single choice keeps both the Other pick and its typed text.
        ActivityController<QuestionContentActivity> single = open("11");
        OptionRadioButton other = option(single.get(), "Other");
        other.performClick();
        otherText(other).setText("val");
        single.pause().stop().destroy();
        OptionRadioButton restored = option(open("11").get(), "Other");
        assertTrue(restored.isChecked());
        assertEquals("val", otherText(restored).getText().toString());

        ActivityController<QuestionContentActivity> essay = open("13");
        ViewGroup body = essay.get().findViewById(R.id.question_linearLayout);
        ((EditText) body.getChildAt(body.getChildCount() - 1)).setText("A loop repeats code.");
        essay.pause().stop().destroy();
        body = open("13").get().findViewById(R.id.question_linearLayout);
        assertEquals("A loop repeats code.", ((EditText) body.getChildAt(body.getChildCount() - 1)).getText().toString());

        // an evaluation sent reloads this screen at its next return only, not at every one
        ActivityController<QuestionContentActivity> back = open("12");
        OptionRadioButton shown = option(back.get(), "boolean");
        // Setting the flag stands for a sent evaluation. The first resume reloads, which shows as
        // a new option view.
        QuestionContentActivity.setIsNeedToRefresh(true);
        back.pause().resume();
        Session.waitFor(() -> option(back.get(), "boolean") != shown);
        // boolean was restored checked, so this click takes it back. The second resume must not
        // reload: progressLayout stays gone and the pick stays taken back.
        option(back.get(), "boolean").performClick();
        back.pause().resume();
        idle();
        assertEquals(View.GONE, back.get().findViewById(R.id.progressLayout).getVisibility());
        assertFalse(option(back.get(), "boolean").isChecked());

        // and a pull to refresh keeps the pick taken back
        OptionRadioButton before = option(back.get(), "boolean");
        // After the pull the rebuilt form still has int checked and boolean unchecked, so the kept
        // answer includes the pick taken back.
        QuestionFragmentTest.pull(back.get().findViewById(R.id.pullToRefreshLayout));
        Session.waitFor(() -> option(back.get(), "boolean") != before);
        assertTrue(option(back.get(), "int").isChecked());
        assertFalse(option(back.get(), "boolean").isChecked());
    }
}
