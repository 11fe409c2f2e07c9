/*
 * with() first adds a TextView holding the question's description, then passes the question to the
 * parent panel. This order puts the description above whatever the panel adds. Calling with()
 * twice adds a second description.
 */
package com.brarovik.student.ui.component.question;

import android.content.Context;
import android.widget.TextView;

import com.brarovik.student.entity.question.SingleChoice;
import com.brarovik.student.ui.component.QuestionOptionPanel;

/**
 * A single-choice question: its description above its option buttons.
 */
public class SingleChoiceView extends QuestionOptionPanel {

    public SingleChoiceView(Context context) {
        super(context);
    }

    public SingleChoiceView with(SingleChoice question) {
        TextView description = new TextView(getContext());
        description.setText(question.getDescription());
        addView(description);
        super.with(question);
        return this;
    }
}
