package testsupport;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.telriro.word.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/** What the job tests share: reading a screen's texts and waiting for the server stand-in's answer. */
public final class Ui {
    private Ui() {
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Runs the main looper (letting the server stand-in answer) until [done], for at most 5 s. */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The view under [view] that shows [text], or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the right button of the two-button dialog (DoubleShowToastDialog) shown under [tag]. */
    public static void confirm(FragmentActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        dialog.requireView().findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last request the server stand-in received on [path]. */
    public static JsonObject last(ApiServer server, String path) {
        List<JsonObject> sent = server.received(path);
        assertTrue(path + " not received", !sent.isEmpty());
        return sent.get(sent.size() - 1);
    }

    /** After the layout settles, [sheet] is shown and ends above the top of [bar] (nothing of it runs under the bar). */
    public static void assertSheetAbove(View sheet, View bar) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        android.graphics.Rect sheetRect = new android.graphics.Rect(), barRect = new android.graphics.Rect();
        bar.getGlobalVisibleRect(barRect);
        assertTrue("the answer sheet runs under the button", sheet.getGlobalVisibleRect(sheetRect) && sheetRect.bottom <= barRect.top);
    }
}
