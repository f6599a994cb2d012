package testsupport;

import stubserver.ApiServer;

/**
 * One server stand-in for the whole test run, started on first use. It points the API base URL and
 * the media host at itself, so call it before anything builds ApiServices.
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
        return server;
    }
}
