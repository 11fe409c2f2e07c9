package com.brarovik.student;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PeerEvaluationTest {
    @Test
    public void showsTheClickerLayout() {
        // Only checks that setup inflates the layout; no sign-in and no server are used, so these
        // three views must come from the layout alone.
        PeerEvaluation screen = Robolectric.buildActivity(PeerEvaluation.class).setup().get();
        assertNotNull(screen.findViewById(R.id.insertll));
        assertNotNull(screen.findViewById(R.id.ggbtn));
        assertNotNull(screen.findViewById(R.id.textNo));
    }
}
