/*
 * Button for one answer whose checked flag picks its background drawable; the tag "correct"
 * selects the right-answer drawable when checked.
 */
package com.brarovik.student.ui.component;

import android.content.Context;
import android.widget.Button;

import com.brarovik.student.R;

public class MyRadioButton extends Button {

	private boolean checked = false;

	public MyRadioButton(Context context) {
		super(context);
		this.setTextSize(22);
		setBackgroundResource(R.drawable.button_answer);
		setTextColor(0xFFFFFFFF);
	}

	public void setChecked(boolean c) {

		if(c){	
			checked = true;
			if(getTag()!=null&&getTag().equals("correct"))
				this.setBackgroundResource(R.drawable.button_myanswerisright);
			else
				this.setBackgroundResource(R.drawable.button_answer_pressed);
		}
		else{
			// Unchecking a button tagged "correct" does nothing, so once checked it stays checked
			// and highlighted.
			if(getTag()!=null&&getTag().equals("correct"))
				;
			else
			{
				checked = false;
				this.setBackgroundResource(R.drawable.button_answer);
			}
		}

	}

	public boolean isChecked() {
		return checked;
	}

}
