/*
 * Exercises the app's network clients on Robolectric against the ApiServer from LocalServer.get().
 * The tests cover the login service call, the messages and page codes ErrorMapper gives for real
 * socket failures, resumed downloads through RequestDispatcher and FileDownloadCallback, and the
 * HttpRequests.sendJson path, which answers through a Handler. The login and sendJson tests also
 * read back the JSON body the server recorded for the path through received(path). The
 * asynchronous paths are driven by idling the Robolectric main looper until a value set from a
 * callback turns non-null. setUp initializes MMKV with the Robolectric application before each
 * test.
 */
package app.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.dispatch2.RequestDataFactory;
import app.download.FileDownloadCallback;
import app.exception.ErrorMapper;
import app.media.HttpRequests;
import net.zalvilix.OkCallback;
import net.zalvilix.RequestDispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import params.RequestParams;
import request.RequestBodyBuilder;
import stubserver.ApiServer;
import testsupport.LocalServer;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    /**
     * received(path) gives the bodies recorded for a path, and the tests read its final element as
     * the request just sent.
     */
    private final ApiServer server = LocalServer.get();

    @Before
    public void setUp() {
        // Runs before every test, so MMKV is ready before any request is built.
        MMKV.initialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loginReturnsTheEnvelopeAndSendsTheCommonParams() {
        // Only phone and password are put here, so the platform, token, androidVersion and
        // currentTime fields checked below have to be added on the way from these params to the
        // sent body.
        RequestParams params = RequestDataFactory.create(null).put("phone", "13800000000").put("password", "123456");
        // blockingFirst blocks until the first reply is emitted, so the test runs in a straight
        // line.
        RequestParams reply = ApiServices.INSTANCE.getService().login(RequestBodyBuilder.build(params)).blockingFirst();

        // "0000" is the success code, and a successful reply must carry a non-empty token.
        assertEquals("0000", reply.getCode());
        assertFalse(reply.outPojoWithDef("token", "").isEmpty());
        List<JsonObject> sent = server.received("member/login");
        JsonObject last = sent.get(sent.size() - 1);
        // platform goes out as 0, and currentTime must be a positive timestamp.
        assertEquals(0, last.get("platform").getAsInt());
        assertTrue(last.has("token") && last.has("androidVersion") && last.get("currentTime").getAsLong() > 0);

        // The same params with the password replaced by "x" must fail with code "0001" and the
        // server's error text.
        RequestParams wrong = ApiServices.INSTANCE.getService().login(RequestBodyBuilder.build(params.put("password", "x"))).blockingFirst();
        assertEquals("0001", wrong.code());
        assertEquals("手机号或密码错误", wrong.getMessage());
    }

    @Test
    public void failuresMapToTheirMessageAndPageCode() throws IOException {
        // Binding port 0 lets the system choose a free port, and closing the socket straight away
        // leaves that port without a listener, so the later connect is refused.
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        // A refused connection maps to the first message, and ErrorMapper then reports page code
        // 1004.
        assertEquals("网络连接不可用", ErrorMapper.toMessage(failure(new OkHttpClient(), closedPort)));
        assertEquals(1004, ErrorMapper.getErrorCode());

        // This socket stays open but nothing reads from it or answers. The client's 200 ms read
        // timeout therefore fires, and the resulting exception maps to the timeout message.
        try (ServerSocket silent = new ServerSocket(0)) {
            OkHttpClient client = new OkHttpClient.Builder().readTimeout(200, TimeUnit.MILLISECONDS).build();
            assertEquals("请求超时，请重新请求！", ErrorMapper.toMessage(failure(client, silent.getLocalPort())));
        }
        // An exception that does not come from the socket, here IllegalStateException, maps to the
        // generic failure text with code 1002.
        assertEquals("请求失败", ErrorMapper.toMessage(new IllegalStateException("bad reply")));
        assertEquals(1002, ErrorMapper.getErrorCode());
    }

    @Test
    public void downloadResumesFromThePartialFile() throws IOException {
        // The file is first fetched directly with OkHttp so the test has the reference bytes.
        String url = Hosts.getMEDIA() + "/video/lesson1.mp4";
        byte[] full = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl");
        File file = new File(dir, "lesson1.mp4");
        // A first download without a Range header must write the complete file.
        download(url, dir, null);
        assertArrayEquals(full, Files.readAllBytes(file.toPath()));

        // The file is cut to half its length, for example 1000 of 2000 bytes, and the request asks
        // for bytes=1000-. Progress must end at 1 with the full content, which holds only if the
        // tail is written after the kept half.
        Files.write(file.toPath(), Arrays.copyOf(full, full.length / 2));
        float[] progress = download(url, dir, "bytes=" + full.length / 2 + "-");
        assertEquals(1f, progress[0], 0f);
        assertArrayEquals(full, Files.readAllBytes(file.toPath()));
    }

    /** A resumed download of a new file whose reply gives no length (chunked) still writes the body. */
    @Test
    public void resumedDownloadWithoutALengthWritesTheBody() throws IOException {
        FileDownloadCallback callback = new FileDownloadCallback(new File(RuntimeEnvironment.getApplication().getCacheDir(), "chunked").getPath(), "part.bin");
        callback.setResumed(true);
        // A content length of -1 tells OkHttp the length is unknown, as with a chunked reply. The
        // body holds the three bytes of "abc", so the file parseResponse returns must be 3 bytes
        // long.
        Response reply = new Response.Builder().request(new Request.Builder().url(Hosts.getMEDIA() + "/part.bin").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(null, -1L, new Buffer().writeUtf8("abc"))).build();
        assertEquals(3, callback.parseResponse(reply, 0).length());
    }

    /** The legacy client: the JSON goes out encrypted in a multipart form, the reply comes back as a Handler message. */
    @Test
    public void legacySendJsonRepliesAsAHandlerMessage() {
        // Array slots let the anonymous Handler pass back the message's what (slot 0) and obj
        // (slot 1).
        Object[] reply = {null, null};
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = msg.what;
                reply[1] = msg.obj;
            }
        };
        String json = new RequestParams(null).put("sceneId", "1").toJson();
        // The request goes out with message what 1 and tag 7L, so the reply must come back through
        // the handler with what 1 and the server's text in obj.
        HttpRequests.sendJson(json, Hosts.INSTANCE.getAPI() + "tongue/selectTopicsBySceneId", handler, 1, true, 7L);
        // Ui.await polls until handleMessage has stored a reply.
        Ui.await(() -> reply[0] != null);
        assertEquals(1, reply[0]);
        assertTrue(String.valueOf(reply[1]).contains("topicName"));
        List<JsonObject> sent = server.received("tongue/selectTopicsBySceneId");
        // The server recovered sceneId "1" from what the client sent.
        assertEquals("1", sent.get(sent.size() - 1).get("sceneId").getAsString());
    }

    private static Throwable failure(OkHttpClient client, int port) {
        try {
            client.newCall(new Request.Builder().url("http://127.0.0.1:" + port + "/").build()).execute();
            return null;
        } catch (IOException e) {
            return e;
        }
    }

    /** Fetches url through the legacy dispatcher into dir/lesson1.mp4; returns the last progress reported. */
    private static float[] download(String url, File dir, String range) {
        // progress starts at -1, so a value that was never overwritten shows that no progress was
        // reported.
        float[] progress = {-1f};
        File[] ready = {null};
        FileDownloadCallback callback = new FileDownloadCallback(dir.getPath(), "lesson1.mp4") {
            @Override
            public void onProgress(float p, long transferred, long total, int index) {
                progress[0] = p;
            }

            @Override
            public void onFileReady(File file, int index) {
                ready[0] = file;
            }
        };
        // Resume mode is on exactly when a Range header is sent.
        callback.setResumed(range != null);
        Request.Builder request = new Request.Builder().url(url).tag(7L);
        if (range != null) request.addHeader("range", range);
        RequestDispatcher dispatcher = RequestDispatcher.InstanceHolder.getInstance();
        // The call is enqueued on the dispatcher's own client, and OkCallback passes the reply on
        // to the FileDownloadCallback.
        dispatcher.getClient().newCall(request.build()).enqueue(new OkCallback(dispatcher, callback, 3));
        // Polls for up to 10 seconds, idling the main looper every 20 ms so that posted callbacks
        // run. If onFileReady never fires, the loop simply ends and the caller's assertions fail.
        long end = System.currentTimeMillis() + 10_000;
        while (ready[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle runs anything still posted to the main looper after onFileReady.
        shadowOf(Looper.getMainLooper()).idle();
        return progress;
    }
}
