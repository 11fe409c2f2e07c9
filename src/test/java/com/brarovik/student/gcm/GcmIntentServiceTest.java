/*
 * Feeds push messages through GcmBroadcastReceiver into GcmIntentService and checks what each
 * message type yields: a notification with its big text and the activity it opens, a notification
 * that opens nothing, or a broadcast and no notification at all. receive() chains the steps in the
 * order the app runs them. The receiver starts the service, and the test builds that service from
 * the started intent and runs handleIntent. Finally it reads back whatever was posted under
 * NOTIFICATION_ID.
 */
package com.brarovik.student.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.brarovik.student.Brarovik;
import com.brarovik.student.Course2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {
    private static Notification receive(Intent message) {
        Application app = RuntimeEnvironment.getApplication();
        // The receiver is called directly, with the RECEIVE action set on the message; the extras
        // form the push payload.
        new GcmBroadcastReceiver().onReceive(app, message.setAction("com.google.android.c2dm.intent.RECEIVE"));
        // The receiver must hand the message to a service rather than handle it itself; the next
        // assert pins which service that is.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
        // This is null when nothing was posted under that id, which the feedback-status test
        // relies on.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(GcmIntentService.NOTIFICATION_ID);
    }

    @Test
    public void aNewBulletinIsNotifiedAndOpensTheCourse() {
        Notification notification = receive(new Intent().putExtra("type", "BulletinForum")
                .putExtra("course_name", "Introduction to Programming").putExtra("bulletin_title", "Quiz on Friday")
                .putExtra("course_id", "1"));
        // The big text joins the course name, a fixed phrase and the title with no separator
        // between phrase and title.
        assertEquals("Introduction to Programming has a new bulletinQuiz on Friday", shadowOf(notification).getBigText().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Brarovik.class.getName(), open.getComponent().getClassName());
        // Brarovik, set up with the notification's intent, forwards to Course2 on its own, on the
        // forum page of course 1 from the extras.
        Brarovik courses = Robolectric.buildActivity(Brarovik.class, open).setup().get();
        Intent course = shadowOf(courses).getNextStartedActivity();
        assertEquals(Course2.class.getName(), course.getComponent().getClassName());
        assertEquals("Forum", course.getStringExtra("which_page"));
        assertEquals("1", course.getStringExtra("course_id"));
    }

    @Test
    public void aForumReplyOpensTheCourseListAndANoticeOpensNothing() throws Exception {
        Notification reply = receive(new Intent().putExtra("type", "ForumReply")
                .putExtra("course_name", "Calculus").putExtra("reply_content", "See you there"));
        assertEquals("Calculus has a new forum postSee you there", shadowOf(reply).getBigText().toString());
        assertEquals(Brarovik.class.getName(), shadowOf(reply.contentIntent).getSavedIntent().getComponent().getClassName());
        Notification notice = receive(new Intent().putExtra("type", "notification").putExtra("content", "No class on Monday"));
        assertEquals("No class on Monday", shadowOf(notice).getBigText().toString());
        // A plain notice has no contentIntent, so tapping it opens nothing.
        assertNull(notice.contentIntent);
    }

    @Test
    public void aFeedbackStatusGoesOutAsABroadcastWithoutANotification() throws Exception {
        assertNull(receive(new Intent().putExtra("type", "checkFeedbackStatus").putExtra("feedback_id", "5")));
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.brarovik.student.Response.Action", broadcast.getAction());
        // The feedback id travels unchanged from the push extras into the broadcast.
        assertEquals("5", broadcast.getStringExtra("feedback_id"));
    }
}
