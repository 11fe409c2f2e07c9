/*
 * Shows a confirmation dialog whose picture, title and hint are picked by an integer type given at
 * creation. newInstance stores the type in the fragment's arguments, onCreate reads it back, and
 * onCreateView inflates the layout and fills the views for that type. Cancel only dismisses.
 * Confirm dismisses and then calls onCorrectClick on the hosting activity.
 */
package com.brarovik.student.common;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarovik.student.R;

public class ConfirmDialogFragment extends DialogFragment {


    /**
     * Contract for the hosting activity; the confirm handler casts getActivity() to this type, so
     * an activity that does not implement it raises a ClassCastException on confirm.
     */
    public interface ConfirmDialogListener {
        public void onCorrectClick();
    }

    /**
     * Dialog type from the arguments; 1 to 8 select content, and any other value leaves the
     * layout's defaults.
     */
    int mType;

    public static ConfirmDialogFragment newInstance(int type) {
        ConfirmDialogFragment f = new ConfirmDialogFragment();

        // Supply the dialog type as an argument.
        Bundle args = new Bundle();
        // The type goes in the arguments bundle rather than a plain field, so it is restored when
        // the system recreates the fragment; the key must match the one read in onCreate.
        args.putInt("type", type);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt yields 0 when the key is absent, and 0 matches no case below.
        mType = getArguments().getInt("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Drops the dialog's title bar; window features must be requested before the content is
        // set, which happens after this method returns the view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View v = inflater.inflate(R.layout.fragment_comfirm_dialog, container, false);

        ImageView imageView = (ImageView) v.findViewById(R.id.confirm_fragment_imageView);
        TextView titleTextView = (TextView) v.findViewById(R.id.confirm_fragment_title_textView);
        TextView hintTextView = (TextView) v.findViewById(R.id.confirm_fragment_hint_textView);
        ImageView cancelImageView = (ImageView) v.findViewById(R.id.confirm_fragment_cancel_button);
        ImageView correctlImageView = (ImageView) v.findViewById(R.id.confirm_fragment_correct_button);

        // Types 1 and 2 keep the layout's image and change only the texts; types 3, 6 and 7 share
        // the tip26 title. For example, type 5 shows img_group_leave with tip3 and tip4.
        switch (mType) {
            case 1:
                titleTextView.setText(R.string.tip44);
                hintTextView.setText(R.string.tip45);
                break;
            case 2:
                titleTextView.setText(R.string.tip46);
                hintTextView.setText(R.string.tip47);
                break;
            case 3:
                imageView.setImageResource(R.drawable.img_send_answer);
                titleTextView.setText(R.string.tip26);
                hintTextView.setText(R.string.tip27);
                break;
            case 4:
                imageView.setImageResource(R.drawable.img_group_join);
                titleTextView.setText(R.string.tip37);
                hintTextView.setText(R.string.tip38);
                break;
            case 5:
                imageView.setImageResource(R.drawable.img_group_leave);
                titleTextView.setText(R.string.tip3);
                hintTextView.setText(R.string.tip4);
                break;
            case 6:
                imageView.setImageResource(R.drawable.img_checkpoint_2);
                titleTextView.setText(R.string.tip26);
                hintTextView.setText(R.string.tip51);
                break;
            case 7:
                imageView.setImageResource(R.drawable.img_checkpoint_3);
                titleTextView.setText(R.string.tip26);
                hintTextView.setText(R.string.tip52);
                break;
            case 8:
                imageView.setImageResource(R.drawable.img_checkpoint_4);
                titleTextView.setText(R.string.tip53);
                hintTextView.setText(R.string.tip54);
                break;
        }

        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        correctlImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the listener runs while the dialog is already
                // closing.
                getDialog().dismiss();
                ConfirmDialogListener listener = (ConfirmDialogListener) getActivity();
                listener.onCorrectClick();
            }
        });
        return v;
    }
}
