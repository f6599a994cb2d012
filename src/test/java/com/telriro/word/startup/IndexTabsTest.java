/*
 * Checks the main tab screen and the guide under Robolectric: which tab fragment shows in
 * R.id.container after a click, a saved-state restore and a new intent; that two back presses
 * finish the screen; and that stepping through every guide page starts IndexActivity on tab 0.
 */
package com.telriro.word.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.telriro.word.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testsupport.LocalServer;

/** The main tabs and the guide that leads to them. */
@RunWith(RobolectricTestRunner.class)
public class IndexTabsTest {
    static {
        // Gets the local server from LocalServer before any test builds a screen.
        LocalServer.get();
    }

    /**
     * Returns the first fragment placed in container that is not hidden, or null when there is
     * none.
     */
    private static String shownTab(FragmentActivity index) {
        for (Fragment f : index.getSupportFragmentManager().getFragments()) if (!f.isHidden() && f.getId() == R.id.container) return f.getClass().getSimpleName();
        return null;
    }

    /** Tabs switch, the tab survives a re-creation, a new intent picks its tab, two backs exit. */
    @Test
    public void tabsSwitchAreKeptAndTwoBacksExit() {
        // Extra index 0 selects the first tab.
        ActivityController<FragmentActivity> controller = Screens.build(Screens.INDEX, new Intent().putExtra("index", 0)).setup();
        FragmentActivity index = controller.get();
        assertEquals("HomeFragment", shownTab(index));
        index.findViewById(R.id.ll_question).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("QuestionHomeFragment", shownTab(index));
        assertTrue(index.findViewById(R.id.ll_question).isSelected());

        // The state saved from the first activity is restored into a new one built with an empty
        // intent, so the selected tab can only come from the bundle.
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        FragmentActivity again = Screens.build(Screens.INDEX, new Intent()).setup(saved).get();
        assertTrue(again.findViewById(R.id.ll_question).isSelected());

        // The new intent goes to the original activity; index 4 must switch it to
        // MineBaseFragment.
        controller.newIntent(new Intent().putExtra("index", 4));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("MineBaseFragment", shownTab(index));

        // Both presses are sent with no looper time between them: the first leaves the activity
        // running and the second finishes it.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        index.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(index.isFinishing());
        index.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(index.isFinishing());
    }

    /** "next" through the pages; the last one enters the main tabs on the first tab. */
    @Test
    public void guideEndsOnTheTabs() {
        FragmentActivity guide = Screens.build(Screens.GUIDE, new Intent()).setup().get();
        // One guide page per studyType entry: each title is checked and then next is pressed, so
        // the press on the last page starts the tabs.
        String[] titles = guide.getResources().getStringArray(R.array.studyType);
        for (String title : titles) {
            assertEquals(title, ((TextView) guide.findViewById(R.id.tv_title)).getText().toString());
            guide.findViewById(R.id.rtv_next).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(Screens.INDEX, next.getComponent().getClassName());
        // A default of -1 tells a missing extra apart from tab 0.
        assertEquals(0, next.getIntExtra("index", -1));
    }
}
