/*
 * Container of answer rows, each a LinearLayout whose first child is a MyRadioButton, and every
 * lookup casts through that two-level structure. In single-choice mode check unchecks all other
 * buttons and checks the matching one. In multi mode it checks the matching one and leaves the
 * rest as they are.
 */
package com.brarovik.student.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

@SuppressLint("ViewConstructor")
public class MyRadioButtonGroup extends LinearLayout {

	private Boolean isMulti;

	public MyRadioButtonGroup(Context context, Boolean isMulti) {
		super(context);
		this.isMulti = isMulti;
	}
	
	public int getCheckedRadioButtonId() {
		for (int i = 0; i < this.getChildCount(); i++) {
			// Returns the id of the first checked button in child order, or -1 when none is
			// checked.
			MyRadioButton button = (MyRadioButton) ((LinearLayout) this
					.getChildAt(i)).getChildAt(0);
			if (button.isChecked()) {
				return button.getId();
			}
		}
		return -1;
	}

	public void check(int id) {
		if (!this.isMulti) {
			for (int i = 0; i < this.getChildCount(); i++) {
				LinearLayout customLayout = (LinearLayout) this.getChildAt(i);
				MyRadioButton mrb = (MyRadioButton) customLayout.getChildAt(0);
				if (mrb.getId() != id) {
					mrb.setChecked(false);
				} else {
					mrb.setChecked(true);
				}
			}
		} else {
			for (int i = 0; i < this.getChildCount(); i++) {
				LinearLayout customLayout = (LinearLayout) this.getChildAt(i);
				MyRadioButton mrb = (MyRadioButton) customLayout.getChildAt(0);
				if (mrb.getId() == id) {
					mrb.setChecked(true);
				}
			}
		}
	}

	/**
	 * Matches by view id and returns null when no button has that id.
	 */
	public String returnText(int id) {
		for (int i = 0; i < this.getChildCount(); i++) {
			LinearLayout customLayout = (LinearLayout) this.getChildAt(i);
			MyRadioButton button = (MyRadioButton) customLayout.getChildAt(0);
			if (button.getId() == id) {
				return button.getText().toString();
			}
		}
		return null;
	}

	/**
	 * Takes a child position, not a view id; the index must lie in 0..getChildCount()-1.
	 */
	public String return_text(int i) {

		LinearLayout customLayout = (LinearLayout) this.getChildAt(i);
		MyRadioButton button = (MyRadioButton) customLayout.getChildAt(0);
		return button.getText().toString();
	}

	public View getTrueChildAt(int i) {

		LinearLayout customLayout = (LinearLayout) this.getChildAt(i);
		View mrb = customLayout.getChildAt(0);// the button is the first child of each row
		return mrb;
	}

	public boolean isMulti() {
		return isMulti;
	}

}
