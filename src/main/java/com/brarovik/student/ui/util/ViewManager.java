/*
 * Static helpers that fill text views inside a layout the caller passes in.
 */
package com.brarovik.student.ui.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brarovik.student.R;

public class ViewManager {

    /**
     * Shows the title in the left text view and the count in the right one, making both visible;
     * if either view is missing or of another type, the exception is printed and the remaining
     * steps are skipped.
     */
    public static void SetView_GroupBtn(View rootV, String GroupTitle, String memberCnt)
    {
        try
        {
            ((TextView)rootV.findViewById(R.id.textViewLeft1)).setText(GroupTitle);
            ((TextView)rootV.findViewById(R.id.textViewLeft1)).setVisibility(View.VISIBLE);

            ((TextView)rootV.findViewById(R.id.textviewRigth)).setText(memberCnt);
            ((TextView)rootV.findViewById(R.id.textviewRigth)).setVisibility(View.VISIBLE);
        }
        catch(Exception ex)
        {
            if(ex != null)
            {
                ex.printStackTrace();
            }
        }
    }

    public static View Create_QuestionDescriptLayout(Context mContext)
    {
        return null;
    }

}
