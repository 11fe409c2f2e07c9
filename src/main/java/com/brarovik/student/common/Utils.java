package com.brarovik.student.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarovik.student.R;
import com.brarovik.student.view.SoundPlayer;
import com.google.gson.internal.LinkedTreeMap;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Transformation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers shared by the newest screens: sizes, Picasso transformations, views built in
 * code, the keyboard, the image picker, dialogs and the local answer drafts.
 */
public class Utils {

    /**
     * The picker item chosen last: 1 gallery, 2 camera. onRequestPermissionsResult reads it to go
     * on once storage access is granted.
     */
    public static int mUploadPicChoosen;

    /**
     * Rounded to the nearest pixel. At density 2.75, 2 dp is 5.5 and becomes 6.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The whole display's width in pixels, not the width of this activity's views.
     */
    public static int getWindowsWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Crops the picture to its centre square, scaled down to the view's width when the view is
     * already laid out and narrower.
     */
    public static Transformation getSquareImageTransformation(ImageView imageView) {
        // Read once, when the transformation is made. It is 0 before layout, and then no scaling
        // is done.
        final int width = imageView.getWidth();
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                Bitmap result = cropCentreSquare(source, width);
                // When a new bitmap is returned, Picasso requires the source to be recycled. The
                // source itself is returned untouched.
                if (result != source) {
                    source.recycle();
                }
                return result;
            }

            @Override
            public String key() {
                // The cache key includes the width, so results for different view widths are
                // cached apart.
                return "square(" + width + ")";
            }
        };
    }

    /**
     * Like the square transformation, then cut to a circle with transparent corners.
     */
    public static Transformation getCircleImageTransformation(ImageView imageView) {
        final int width = imageView.getWidth();
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                Bitmap squared = cropCentreSquare(source, width);
                int size = squared.getWidth();
                // An ARGB_8888 bitmap starts transparent, so everything outside the drawn circle
                // stays clear.
                Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                Paint paint = new Paint();
                paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                paint.setAntiAlias(true);
                float radius = size / 2f;
                canvas.drawCircle(radius, radius, radius, paint);
                // squared can be source itself when the input was already square and unscaled.
                // Recycling it twice is avoided, and both are done because result is a new bitmap.
                if (squared != source) {
                    squared.recycle();
                }
                source.recycle();
                return result;
            }

            @Override
            public String key() {
                return "circle(" + width + ")";
            }
        };
    }

    /**
     * maxSize 0 or less means no limit, and a square is never scaled up. A 640x480 picture with
     * maxSize 200 is cut at x = 80 to 480x480, then scaled to 200x200.
     */
    private static Bitmap cropCentreSquare(Bitmap source, int maxSize) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                (source.getHeight() - size) / 2, size, size);
        if (maxSize <= 0 || maxSize >= size) {
            return squared;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(squared, maxSize, maxSize, true);
        // squared may be source, which the caller recycles, so it is only recycled here when it is
        // a separate copy.
        if (squared != source && squared != scaled) {
            squared.recycle();
        }
        return scaled;
    }

    /**
     * The title shown for a question type: choice, choices, essay, combo, quiz or evaluation.
     */
    public static String getQuestionTypeTitle(Context context, String questionType) {
        // questionType must not be null, since a switch on a null String throws. Unknown types
        // give an empty title.
        switch (questionType) {
            case "choice":
                return context.getString(R.string.question_type_choice);
            case "choices":
                return context.getString(R.string.question_type_choices);
            case "essay":
                return context.getString(R.string.question_type_essay);
            case "combo":
                return context.getString(R.string.question_type_combo);
            case "quiz":
                return context.getString(R.string.question_type_quiz);
            case "evaluation":
                return context.getString(R.string.evaluation_question);
            default:
                return "";
        }
    }

    /**
     * A small framed label for a LinearLayout row. Type 1 answered, 2 wrong, 3 correct, anything
     * else plain. The left margin is in dp.
     */
    public static TextView addTag(Context context, String text, int leftMargin, int type) {
        // The same colour is used for the text and the 1 dp frame.
        int color;
        switch (type) {
            case 1:
                color = ContextCompat.getColor(context, R.color.colorPrimary);
                break;
            case 2:
                color = Color.parseColor("#E53935");
                break;
            case 3:
                color = Color.parseColor("#43A047");
                break;
            default:
                color = ContextCompat.getColor(context, R.color.colorText4);
                break;
        }
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dpToPx(context, 2));
        background.setStroke(dpToPx(context, 1), color);

        TextView tag = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only the left margin is given by the caller. Padding and corner radius are fixed dp
        // values.
        params.leftMargin = dpToPx(context, leftMargin);
        params.gravity = Gravity.CENTER_VERTICAL;
        tag.setLayoutParams(params);
        tag.setPadding(dpToPx(context, 6), dpToPx(context, 1), dpToPx(context, 6), dpToPx(context, 1));
        // setTextSize(float) takes sp, so the tag follows the user's font scale.
        tag.setTextSize(12);
        tag.setTextColor(color);
        tag.setBackground(background);
        tag.setText(text);
        return tag;
    }

    /**
     * A multi-line answer field with the given hint, full width inside a LinearLayout.
     */
    public static EditText addEditText(Context context, String hint) {
        EditText editText = new EditText(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 20 dp at left, right and bottom; no top margin.
        params.setMargins(dpToPx(context, 20), 0, dpToPx(context, 20), dpToPx(context, 20));
        editText.setLayoutParams(params);
        editText.setMinLines(3);
        // Starts the text at the top-left of the three-line box, not centred vertically.
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setTextSize(16);
        editText.setHint(hint);
        return editText;
    }

    /**
     * One comment of the student's own evaluation, with LinearLayout params the caller may adjust.
     */
    public static TextView addEvaluationMineText(Context context, String text) {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(dpToPx(context, 20), 0, dpToPx(context, 20), dpToPx(context, 10));
        textView.setLayoutParams(params);
        textView.setPadding(dpToPx(context, 10), dpToPx(context, 10), dpToPx(context, 10), dpToPx(context, 10));
        textView.setTextSize(16);
        textView.setTextColor(ContextCompat.getColor(context, R.color.colorText3));
        textView.setText(text);
        return textView;
    }

    /**
     * Touching anything but a text field under view hides the soft keyboard.
     */
    public static void setupUI(final Activity activity, View view) {
        // Text fields are skipped so tapping one keeps the keyboard. Returning false lets the
        // touch reach the view's own handling.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(activity);
                    return false;
                }
            });
        }
        // Walks the whole tree as it is now. Views added later get no listener unless this is
        // called again.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                setupUI(activity, viewGroup.getChildAt(i));
            }
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        // With no focused view there is no window token to hide the keyboard from.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * The bitmap as JPEG in Base64, the form the upload calls send with type "jpg".
     */
    public static String getBitmapStrBase64(Bitmap bitmap) {
        // Null in gives null out.
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
        // Base64.DEFAULT wraps lines every 76 characters, so the string contains newlines.
        return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Any non-empty password, the same rule as the older sign-up screen.
     */
    public static boolean isValidPassword(String password) {
        return !TextUtils.isEmpty(password);
    }

    /**
     * True when external storage can be read. Otherwise asks for it with request code 100 and
     * returns false; the activity's onRequestPermissionsResult goes on from there.
     */
    public static boolean checkPermission(Activity activity) {
        // Below Android M the permission is granted at install, so this returns true without
        // asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    Resources.PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            return false;
        }
        return true;
    }

    /**
     * Offers the gallery or the camera. The choice is kept in mUploadPicChoosen and opened at once
     * when storage access is already granted.
     */
    public static void createImagePickerDialog(final Activity activity) {
        final CharSequence[] items = {activity.getString(R.string.photo_edit_1), activity.getString(R.string.photo_edit_2)};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The choice is stored whether or not access is granted yet, so the permission
                // result can open the right picker later.
                boolean result = checkPermission(activity);
                if (item == 0) {
                    mUploadPicChoosen = 1;
                    if (result) {
                        galleryIntent(activity);
                    }
                } else if (item == 1) {
                    mUploadPicChoosen = 2;
                    if (result) {
                        cameraIntent(activity);
                    }
                }
            }
        });
        builder.show();
    }

    /**
     * Picks a picture from the gallery; the result comes back with request code 201.
     */
    public static void galleryIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, Resources.REQUEST_GALLERY);
    }

    /**
     * Takes a photo into image.jpg on external storage; the result comes back with request code
     * 200 and the caller reads that file.
     */
    public static void cameraIntent(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A fixed name, so each photo replaces the previous image.jpg.
        File tmpFile = new File(Environment.getExternalStorageDirectory(), "image.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmpFile));
        activity.startActivityForResult(intent, Resources.REQUEST_CAMERA);
    }

    /**
     * A message with one button that only closes it; an empty button text shows OK.
     */
    public static void creatDialog(Context context, String message, String buttonText) {
        // A null listener means the button only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(TextUtils.isEmpty(buttonText) ? context.getString(android.R.string.ok) : buttonText, null)
                .show();
    }

    public static void creatDialogWithTitle(Context context, String title, String message, String buttonText) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, null)
                .show();
    }

    /**
     * The saved answer drafts under "SELECTED_COURSE": course id -> question id -> draft. Never
     * null.
     */
    public static HashMap getStoreAnswer() {
        // Hawk returns the fresh HashMap when nothing is stored under the key. Changes reach
        // storage only when the map is put back.
        return Hawk.get(Resources.KEY_SELECTED_COURSE, new HashMap());
    }

    /**
     * The question map of one course. A new one is put into courseMap, so that changes to it are
     * saved with courseMap.
     */
    public static HashMap getCourseDrafts(HashMap courseMap, String courseId) {
        Object questionMap = courseMap.get(courseId);
        // A map stored as another Map type is copied into a HashMap and put in its place, so later
        // calls return that same instance. A non-Map value throws ClassCastException.
        if (questionMap instanceof HashMap) {
            return (HashMap) questionMap;
        }
        HashMap result = questionMap == null ? new HashMap() : new HashMap((Map) questionMap);
        courseMap.put(courseId, result);
        return result;
    }

    /**
     * The draft of one question: sub-question id -> answer map, or for an evaluation question,
     * evaluation id -> draft. An empty map when there is none.
     */
    public static LinkedTreeMap getQuestionDraft(HashMap questionMap, String questionId) {
        // The stored instance is returned only when it is already a LinkedTreeMap. Otherwise the
        // result is a copy that questionMap does not hold until the caller puts it back.
        return toLinkedTreeMap(questionMap.get(questionId));
    }

    /**
     * The draft of one evaluation: sub-question id -> answer map. An empty map when there is none.
     */
    public static LinkedTreeMap getEvaluationDraft(LinkedTreeMap subQuestionMap, String evaluationId) {
        return toLinkedTreeMap(subQuestionMap.get(evaluationId));
    }

    /**
     * Null or a non-Map value gives an empty map.
     */
    private static LinkedTreeMap toLinkedTreeMap(Object map) {
        if (map instanceof LinkedTreeMap) {
            return (LinkedTreeMap) map;
        }
        LinkedTreeMap result = new LinkedTreeMap();
        if (map instanceof Map) {
            result.putAll((Map) map);
        }
        return result;
    }

    /**
     * Pauses every SoundPlayer under viewGroup.
     */
    public static void pausePlayer(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            // A SoundPlayer's own children are not searched.
            if (child instanceof SoundPlayer) {
                ((SoundPlayer) child).pause();
            } else if (child instanceof ViewGroup) {
                pausePlayer((ViewGroup) child);
            }
        }
    }

    /**
     * Stops and releases every SoundPlayer under viewGroup.
     */
    public static void stopPlayer(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            // destroy releases the player, so it cannot simply be resumed afterwards the way a
            // paused one can.
            if (child instanceof SoundPlayer) {
                ((SoundPlayer) child).destroy();
            } else if (child instanceof ViewGroup) {
                stopPlayer((ViewGroup) child);
            }
        }
    }

    /**
     * dividend / divisor in whole numbers, 0 when the divisor is 0.
     */
    public static int numberQuotient(int dividend, int divisor) {
        // Integer division truncates toward zero: 7 / 2 is 3 and -7 / 2 is -3.
        return divisor == 0 ? 0 : dividend / divisor;
    }
}
