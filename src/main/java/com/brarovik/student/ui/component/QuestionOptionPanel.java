/*
 * RadioGroup subclass that builds one inflated option row for each option of a choice question and
 * tracks the choice through each button's selected state, not through RadioGroup checking. with()
 * builds the rows, switches to multi-select for MultipleSelection questions and reselects the
 * user's earlier answers. getUserAnswer then reads the selected buttons back as a comma-separated
 * list of option ids.
 */
package com.brarovik.student.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.brarovik.student.R;
import com.brarovik.student.entity.question.ChoiceQuestion;
import com.brarovik.student.entity.question.MultipleSelection;
import com.brarovik.student.entity.question.Option;
import com.brarovik.student.entity.question.Question;
import com.brarovik.student.common.PhotoViewActivity;
import com.brarovik.student.util.Helper;

import java.util.HashMap;
import java.util.Map;

public class QuestionOptionPanel extends RadioGroup {

	/**
	 * Maps option id to its button; a duplicate id replaces the earlier button in the map.
	 */
	private Map<Integer, Button> buttonMap;
	private boolean multiSelectMode = false;

	public QuestionOptionPanel(Context context) {
		super(context);
	}
	
	public QuestionOptionPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuestionOptionPanel with(Question question) {
		if (question instanceof ChoiceQuestion) {
			initOptions((ChoiceQuestion) question);

			if (question instanceof MultipleSelection) {
				multiSelectMode = true;
			}

			restoreLastAnswerStatus(question);
		}

		return this;
	}

	private void restoreLastAnswerStatus(Question question) {
		// Answers whose id has no button are ignored.
		for (Option option : question.getUserAnswerList()) {
			Button button = buttonMap.get(option.getId());
			if (button != null) {
				button.setSelected(true);
			}
		}
	}

	private void initOptions(ChoiceQuestion question) {
		buttonMap = new HashMap<>();

		for (final Option option : question.getOptionList()) {
			Log.i("optio", "initOptions: "+option.toString());
			View optionView = View.inflate(getContext(), R.layout.component_option_button, null);
			Button button = (Button) optionView.findViewById(R.id.option_button);
			View imgBtn = optionView.findViewById(R.id.option_img_button);

			buttonMap.put(option.getId(), button);

			button.setTag(option.getId());
			button.setText(option.getDescription());
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectOption((Button) v);
				}
			});
			// Options of an already answered question are disabled, so the restored selection
			// cannot be changed by tapping.
			button.setEnabled(!question.isAnswered());
			
			// Without an image URL, the image button's parent is hidden instead of getting a click
			// handler.
			if(option.getImgUrl() != null && !option.getImgUrl().isEmpty()){
				imgBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						PhotoViewActivity.showImage(getContext(), option.getImgUrl(), null);
					}
				});
			}
			else {
				((View) imgBtn.getParent()).setVisibility(View.GONE);
			}
			
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.topMargin = Helper.dpToPixel(getResources(), 5);
			addView(optionView, params);
		}
	}

	private void selectOption(Button button) {
		// In single-select all buttons are cleared first, so the toggle below always selects the
		// tapped one; in multi-select it flips only the tapped button.
		if (!multiSelectMode) {
			for (Map.Entry<Integer, Button> pair : buttonMap.entrySet()) {
				pair.getValue().setSelected(false);
			}
		}

		button.setSelected(!button.isSelected());
	}

	public String getUserAnswer() {
		String answer = "";

		// Ids come out in HashMap iteration order, not in option display order.
		for (Map.Entry pair : buttonMap.entrySet()) {
			Button button = (Button) pair.getValue();
			if (button.isSelected()) {
				answer += pair.getKey() + ",";
			}
		}

		if (!answer.isEmpty()) {
			// Drops the trailing comma, so "3,7," becomes "3,7"; with nothing selected the empty
			// string is returned.
			answer = answer.substring(0, answer.length() - 1);
		}

		return answer;
	}
}
