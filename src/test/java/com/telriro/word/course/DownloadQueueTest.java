/*
 * Logs in against a local API server, fetches course 1's video list, and uses it to drive the
 * singleton download DAO through a queue lifecycle: every video is inserted as waiting, one is
 * moved to downloading, then all tasks are paused and started again. MMKV is initialized before
 * either request, and the login token is passed into the course-videos request.
 */
package com.telriro.word.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.telriro.word.ui.course.model.DownLoadInfoDao;
import com.telriro.word.ui.course.model.Video;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.course.ui.VideoListTypeToken;
import app.net.ApiServices;
import params.RequestParams;
import request.RequestBodyBuilder;
import testsupport.LocalServer;

/** The download queue of download.db, filled with the videos the server lists for a course. */
@RunWith(RobolectricTestRunner.class)
public class DownloadQueueTest {
    @Test
    public void videosQueueOneAtATimeAndPauseOrStartTogether() {
        LocalServer.get();
        MMKV.initialize(RuntimeEnvironment.getApplication());
        RequestParams login = new RequestParams(null).put("phone", "13800000000").put("password", "123456");
        String token = ApiServices.INSTANCE.getService().login(RequestBodyBuilder.build(login)).blockingFirst().outPojoWithDef("token", "");
        RequestParams params = new RequestParams(null).put("courseId", "1").put("token", token);
        RequestParams reply = ApiServices.INSTANCE.getService().getCourseVideos(RequestBodyBuilder.build(params)).blockingFirst();
        Gson gson = new Gson();
        // Gson serializes the reply's untyped list and reads it back with the token's type, which
        // turns the generic maps into Video objects.
        ArrayList<Video> videos = gson.fromJson(gson.toJson(reply.list()), new VideoListTypeToken().getType());
        assertEquals("INIT", videos.get(0).getState());

        DownLoadInfoDao dao = DownLoadInfoDao.getInstance(RuntimeEnvironment.getApplication());
        // Each row is inserted as WAIT, not with the INIT state the server reports, so every video
        // starts out queued.
        for (Video v : videos) dao.insert(v.getCourse(), v.getVideoId(), v.getVideoName(), v.getVideoPath(), "WAIT", v.getPriority());
        Video next = dao.getWaitDownloadTask();
        // The first waiting task handed out is the first video the server listed.
        assertEquals(videos.get(0).getVideoId(), next.getVideoId());
        assertEquals("零基础日语入门", next.getCourse());

        ContentValues values = new ContentValues();
        values.put("state", "DOWNLOADING");
        dao.updataDownLoadInfo(values, "course_id=?", new String[]{next.getVideoId()});
        assertEquals(next.getVideoId(), dao.getOneLoadingTask().getVideoId());
        // Once video 0 is DOWNLOADING, the next waiting task is video 1, so a downloading row is
        // not offered again.
        assertEquals(videos.get(1).getVideoId(), dao.getWaitDownloadTask().getVideoId());

        dao.allTaskPause();
        // After a pause, neither waiting nor downloading rows remain, so nothing is handed out.
        assertEquals(0, dao.getWaitAndLoadingTaskCount());
        assertNull(dao.getWaitDownloadTask());
        dao.allTaskStart();
        // Starting again counts every inserted video, so the count equals the size of the server's
        // list.
        assertEquals(videos.size(), dao.getWaitAndLoadingTaskCount());
    }
}
