/*
 * Runs a whole upload task under Robolectric against a local HttpServer: it creates a task with
 * two small files, registers it and checks its stored status and total, broadcasts an add, then
 * polls the database until the task reaches status 10. It then checks that every byte was counted,
 * that both file rows finished, that the server got two POSTs and that the manager no longer lists
 * the task as running.
 */
package com.library.android.widget.upload.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.library.android.widget.upload.db.DatabaseHolder;
import com.library.android.widget.upload.db.UploadDaoMaster;
import com.library.android.widget.upload.db.UploadDaoSession;
import com.library.android.widget.upload.db.UploadFileDao;
import com.library.android.widget.upload.db.UploadTask;
import com.library.android.widget.upload.db.UploadTaskDao;
import com.library.android.widget.upload.model.UploadTaskInfo;
import com.library.android.widget.upload.model.UploadTaskModel;
import com.sun.net.httpserver.HttpServer;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {

    /**
     * Text is written with the default charset, so ASCII text gives one byte per character, e.g.
     * hello is 5 bytes.
     */
    private static File file(String text) throws Exception {
        File f = File.createTempFile("upload", ".txt");
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f;
    }

    private static UploadTask task(UploadDaoSession s, String id) {
        return s.getTaskDao().queryBuilder().where(UploadTaskDao.Properties.TaskId.eq(id)).unique();
    }

    @Test
    public void uploadsEveryFileOfATaskAndRecordsItsProgress() throws Exception {
        final AtomicInteger posts = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back below to build the upload
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", ex -> {
            InputStream in = ex.getRequestBody();
            // Drains the request body before replying so the client finishes sending.
            while (in.read() >= 0) { }
            posts.incrementAndGet();
            byte[] out = "{\"successful\":true}".getBytes("UTF-8");
            ex.getResponseHeaders().add("Content-Type", "application/json");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        try {
            UploadManager manager = Robolectric.buildService(UploadManager.class).create().get();
            JSONObject info = new JSONObject();
            info.put("uploadUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/upload");
            info.put("fileParamsKey", "file");
            info.put("callback", "cb");
            info.put("callbackParams", "{}");
            info.put("uploadParams", "[{\"k\":\"1\"},{\"k\":\"2\"}]");
            JSONArray paths = new JSONArray();
            paths.add(file("hello").getPath());
            paths.add(file("world!!").getPath());
            info.put("filePaths", paths);
            UploadTaskModel model = UploadTaskHelper.createModel(info);
            UploadTaskHelper.registerModel(model);
            String taskId = model.getUploadTask().getTaskId();

            // IdentityScopeType.None turns off greenDAO's entity cache, so each query reads the
            // rows again and the loop sees the manager's updates.
            UploadDaoSession s = new UploadDaoMaster(DatabaseHolder.getSession().getDatabase())
                    .newSession(IdentityScopeType.None);
            assertEquals(Integer.valueOf(2), task(s, taskId).getStatus());
            // The total is the byte sum of both files: 5 for hello plus 7 for world!! gives 12.
            assertEquals(Long.valueOf(12), task(s, taskId).getTotal());

            UploadTaskInfo taskInfo = new UploadTaskInfo();
            taskInfo.setTaskId(taskId);
            UploadTaskHelper.broadcastAdd(taskInfo);
            // Delivers the queued broadcast on the main looper so the manager takes the task
            // before the check.
            ShadowLooper.idleMainLooper();
            assertTrue(manager.runningTaskIds.contains(taskId));

            UploadTask t = task(s, taskId);
            // Polls up to 100 times with 100 ms sleeps, about 10 seconds, idling the main looper
            // each round so work posted to it runs.
            for (int i = 0; i < 100 && t.getStatus() != 10; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
                t = task(s, taskId);
            }
            assertEquals(Integer.valueOf(10), t.getStatus());
            assertEquals(Long.valueOf(12), t.getUploaded());
            assertNotNull(t.getDoneTime());
            // Both file rows must have reached status 10 too.
            assertEquals(2, s.getFileDao().queryBuilder().where(UploadFileDao.Properties.TaskId.eq(taskId),
                    UploadFileDao.Properties.Status.eq(10)).count());
            // One POST per file, not one for the whole task.
            assertEquals(2, posts.get());
            assertFalse(manager.runningTaskIds.contains(taskId));
        } finally {
            // Stops the server even when an assertion fails.
            server.stop(0);
        }
    }
}
