/*
 * Displays one answer option: its index, its description, and an image button that opens the
 * option's picture when a URL is present. The checked state lives only in mChecked; setChecked
 * changes it without touching the look, so callers follow it with setQuestionChecked to restyle
 * while answering or setHistoryCheck to restyle when reviewing, where the view's tag marks the
 * correct option.
 */
package com.brarovik.student.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarovik.student.R;
import com.brarovik.student.common.PhotoViewActivity;
import com.brarovik.student.entity.question.OptionEntity;

public class OptionRadioButton extends LinearLayout{

    Context mContext;
    OptionEntity mOptionEntity;
    TextView mTxtNumber, mTxtName;
    ImageButton mImgBtn;
    private boolean mChecked = false;

    public OptionRadioButton(Context context) {
        super(context);
    }

    public OptionRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The child views are looked up among this view's descendants, so the layout must already
     * contain them; exceptions are printed rather than thrown.
     */
    public void init(Context context, OptionEntity optionEntity) {
        try {
            mContext = context;

            mTxtNumber = findViewById(R.id.option_number_textView);
            mTxtName = findViewById(R.id.option_name_textView);
            mImgBtn = findViewById(R.id.option_attachment_imageView);

            mOptionEntity = optionEntity;
            // The index is printed followed by a period, so index 3 shows as "3.".
            mTxtNumber.setText(String.format("%s.", optionEntity.getOptionIndex()));
            mTxtName.setText(optionEntity.getOptionDescription());

            // The image button is shown only when the option carries an image URL; otherwise it
            // keeps its layout visibility.
            if(optionEntity.getOptionImgUrl() != null) {
                mImgBtn.setVisibility(VISIBLE);
                mImgBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URL is read from the stored entity when the button is tapped.
                        PhotoViewActivity.showImage(mContext, mOptionEntity.getOptionImgUrl(), null);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checked options get the checked background with white text, unchecked ones the unchecked
     * background with colorText3 text.
     */
    public void setQuestionChecked() {
        try {
            if (mChecked) {
                setBackgroundResource(R.drawable.bg_optionbutton_checked);
                mTxtNumber.setTextColor(Color.WHITE);
                mTxtName.setTextColor(Color.WHITE);
            } else {
                setBackgroundResource(R.drawable.bg_optionbutton_uncheck);
                mTxtNumber.setTextColor(getResources().getColor(R.color.colorText3));
                mTxtName.setTextColor(mContext.getResources().getColor(R.color.colorText3));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHistoryCheck() {
        try {
            if (mChecked) {
                // The correct option is recognised by a String tag equal to isCorrect set by the
                // caller; a missing tag counts as wrong, and a checked wrong option gets the
                // wrong-answer background with gray text.
                String tag = (String) getTag();
                boolean isCorrect = (tag != null) && (tag.equals("isCorrect"));
                if (isCorrect) {
                    setBackgroundResource(R.drawable.bg_optionbutton_checked);
                    mTxtNumber.setTextColor(Color.WHITE);
                    mTxtName.setTextColor(Color.WHITE);
                } else {
                    setBackgroundResource(R.drawable.bg_optionbutton_checked_wrong);
                    mTxtNumber.setTextColor(mContext.getResources().getColor(R.color.colorText3));
                    mTxtName.setTextColor(mContext.getResources().getColor(R.color.colorText3));
                }
            } else {
                setBackgroundResource(R.drawable.bg_optionbutton_uncheck);
                mTxtNumber.setTextColor(getResources().getColor(R.color.colorText3));
                mTxtName.setTextColor(mContext.getResources().getColor(R.color.colorText3));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isChecked() {
        return mChecked;
    }

    /**
     * Only stores the flag; call one of the styling methods afterwards to update the look.
     */
    public void setChecked(boolean mChecked) {
        this.mChecked = mChecked;
    }

    public OptionEntity getOptionEntity() {
        return mOptionEntity;
    }
}
