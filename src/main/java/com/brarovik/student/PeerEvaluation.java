/*
 * Shows the clicker layout as a plain Activity, with no further behaviour or state.
 */
package com.brarovik.student;

import android.app.Activity;
import android.os.Bundle;

public class PeerEvaluation extends Activity{

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clicker);
    }

}
