package com.telriro.word.words;

import testsupport.LocalServer;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telriro.word.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.click.listener.ClickGuard;
import app.media.UserLoginStore;
import app.net.ApiServices;
import params.RequestParams;
import request.RequestBodyBuilder;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.ApiServer;
import testsupport.Ui;

/** What the word-area job tests share: the seed user, the screens, taps as a user makes them. */
final class Words {
    private Words() {
    }

    /** The seed user logged in; returns the token. */
    static String logIn(ApiServer server) {
        LocalServer.logInSeedMember();
        return UserLoginStore.INSTANCE.getToken();
    }

    /** Logs in a member of its own by SMS (one whose state no other test has changed), for the app. */
    static void logInNew(ApiServer server, String phone) {
        ApiServices.INSTANCE.getService().loginSmsSend(RequestBodyBuilder.build(new RequestParams(null).put("phone", phone))).blockingFirst();
        RequestParams login = ApiServices.INSTANCE.getService().login(RequestBodyBuilder.build(
                new RequestParams(null).put("phone", phone).put("smsCode", server.lastSmsCode(phone)))).blockingFirst();
        UserLoginStore.INSTANCE.saveUserInfo(login.outPojoWhole());
    }

    /** A request to the server stand-in made outside the app (a precondition of a test). */
    static JsonObject post(ApiServer server, String path, String json) {
        Request request = new Request.Builder().url(server.baseUrl() + path)
                .post(RequestBody.create(MediaType.get("application/json"), json)).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Unit [unitId] learnt with the first word wrong and the others right. */
    static void unitLearnt(ApiServer server, String token, String unitId, String... wordIds) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < wordIds.length; i++)
            list.append(i == 0 ? "" : ",").append("{\"wordId\":\"").append(wordIds[i]).append("\",\"rightIden\":").append(i == 0 ? 1 : 0).append("}");
        post(server, "word/saveUnitStudyResult", "{\"token\":\"" + token + "\",\"unitId\":\"" + unitId + "\",\"studyModel\":1,\"list\":[" + list + "]}");
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The activity [from] started last, started in its turn. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(cls.getName()));
        return start(cls, intent);
    }

    /** A tap as a user makes it: not within 800 ms of the last one (the app-wide click guard). */
    static void click(View view) {
        ClickGuard.INSTANCE.setLastClickTime(0L);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of [list] that shows [text] (or its child view [childId], when not 0). */
    static void clickRow(RecyclerView list, String text, int childId) {
        Ui.await(() -> row(list, text) != null);
        View row = row(list, text);
        click(childId == 0 ? row : row.findViewById(childId));
    }

    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (Ui.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        return null;
    }

    /** The right button of the two-button dialog shown under [tag]. */
    static void confirm(FragmentActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        click(dialog.requireView().findViewById(R.id.tv_ok));
    }

    /** The fragment shown last in [activity]. */
    static Fragment shown(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    static boolean showing(FragmentActivity activity, Class<? extends Fragment> cls) {
        Fragment f = shown(activity);
        return f != null && f.getClass() == cls && f.getView() != null;
    }

    /** The texts of the toasts shown so far (ToastUtils shows its text in its own view). */
    static List<String> toasts() {
        List<String> out = new ArrayList<>();
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) out.addAll(Ui.texts(t.getView()));
        return out;
    }

    static JsonObject last(ApiServer server, String path) {
        Ui.await(() -> !server.received(path).isEmpty());
        List<JsonObject> sent = server.received(path);
        return sent.get(sent.size() - 1);
    }
}
