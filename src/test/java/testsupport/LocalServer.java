package testsupport;

import org.greenrobot.eventbus.EventBus;

import app.click.listener.ClickGuard;

import java.lang.reflect.Field;

import app.media.UserLoginStore;
import app.net.ApiServices;
import params.RequestParams;
import request.RequestBodyBuilder;
import stubserver.ApiServer;

/**
 * One server stand-in for the whole test run, started on first use. It points the API base URL and
 * the media host at itself, so call it before anything builds ApiServices. Each call (first thing in a
 * test) also starts a fresh default EventBus, so screens left open by earlier tests get no more events,
 * clears the app-wide 800 ms click guard, so an earlier test's last tap blocks none of this one's, and
 * forgets the requests the server received, so a test reads only its own.
 */
public final class LocalServer {
    private static ApiServer server;

    private LocalServer() {
    }

    public static synchronized ApiServer get() {
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty("word.api.base", server.baseUrl());
            System.setProperty("word.media.base", server.baseUrl() + "media");
        }
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ClickGuard.INSTANCE.setLastClickTime(0L);
        server.clearReceived();
        return server;
    }

    /** Logs the seed member (13800000000) in through the app's service and stores it as the app does; the reply. */
    public static RequestParams logInSeedMember() {
        RequestParams login = ApiServices.INSTANCE.getService().login(RequestBodyBuilder.build(
                new RequestParams(null).put("phone", "13800000000").put("password", "123456"))).blockingFirst();
        UserLoginStore.INSTANCE.saveUserInfo(login.outPojoWhole());
        return login;
    }
}
