/*
 * Keeps one progress bar visible while any of several overlapping loads runs, by counting
 * loading() calls against done() calls.
 */
package com.brarovik.student.ui.util;

import android.view.View;
import android.widget.ProgressBar;

public class LoadingHelper {
    private final ProgressBar progressBar;
    private int loadCounter;

    public LoadingHelper(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void loading() {
        loadCounter++;
        progressBar.setVisibility(View.VISIBLE);
    }

    public void done() {
        // Extra done() calls never push the count below zero. Example: loading, loading, done
        // leaves 1 and the bar visible; a second done hides it.
        if (loadCounter > 0) {
            loadCounter--;
        }

        if (loadCounter == 0) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
