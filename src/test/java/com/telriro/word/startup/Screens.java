/*
 * Holds the class names of the start-up activities, builds them by reflection as Robolectric
 * controllers, and gives the start-up tests a polling wait that runs the main looper.
 */
package com.telriro.word.startup;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The start-up screens by name.
 */
final class Screens {
    static final String WELCOME = "com.telriro.word.ui.welcome.activity.WelcomeActivity";
    static final String INDEX = "com.telriro.word.ui.index.IndexActivity";
    static final String GUIDE = "com.telriro.word.ui.welcome.activity.GuidePagesActivity";
    static final String LOGIN = "com.telriro.word.ui.login.activity.LoginActivity";

    private Screens() {
    }

    /**
     * Class.forName plus an unchecked cast: a missing class fails as an AssertionError, and a
     * class that is not a FragmentActivity fails only once it is used as one.
     */
    @SuppressWarnings("unchecked")
    static ActivityController<FragmentActivity> build(String name, android.content.Intent intent) {
        try {
            return Robolectric.buildActivity((Class<FragmentActivity>) Class.forName(name), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (and lets the server stand-in answer) until [done], for at most 5 s. */
    static void await(BooleanSupplier done) {
        // Up to 250 rounds of 20 ms looper time and 10 ms real sleep, with the condition checked
        // before each round, the same loop as LoginTest.await.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more, so a condition met in the last round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }
}
