/*
 * Tests EfunDownLoader, and MainActivity's download button, against a local server that serves 96
 * KiB of random bytes at the download URL's path. setUp writes the file into the server's
 * directory and sends plain HTTP through the server by setting the proxy system properties. The
 * listener built by loader() turns each callback into a string in events. waitFor idles the main
 * looper until an event with the given prefix appears, so tests check both which callbacks came
 * and their order.
 */
package com.talnora.download;

import android.app.Activity;
import android.os.Looper;
import android.widget.ProgressBar;

import com.talnora.MainActivity;
import com.talnora.download.listener.EfunDownLoadListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import standin.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EfunDownLoaderTest {
    private static final String URL = "http://app.download.game.example/app/SprirtBlast.apk";

    private StandInServer server;
    private Activity activity;
    private byte[] apk;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(Files.createTempDirectory("files").toFile());
        server.start();
        // With these properties, HTTP requests to the example host go to the local server's port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // 96 * 1024 = 98304 bytes, and seed 7 gives the same content on every run.
        apk = new byte[96 * 1024];
        new Random(7).nextBytes(apk);
        // Placed at the URL's path, app/SprirtBlast.apk, under the directory the server serves.
        File file = new File(server.files(), "app/SprirtBlast.apk");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), apk);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadButtonFillsTheBarAndSavesTheFile() throws Exception {
        activity.findViewById(com.talnora.downloader.R.id.download).performClick();
        ProgressBar bar = (ProgressBar) activity.findViewById(com.talnora.downloader.R.id.progressBar);
        File saved = savedFile();
        // Up to 2000 rounds of at least 10 ms each, so roughly 20 s, until the bar is full and the
        // file exists.
        for (int i = 0; i < 2000 && !(bar.getProgress() == apk.length && saved.exists()); i++) {
            idle();
        }
        // The bar's max is set to the file size, so progress and max both end at 98304.
        assertEquals(apk.length, bar.getMax());
        assertEquals(apk.length, bar.getProgress());
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        assertTrue(ShadowLog.getLogsForTag("efun").toString().contains("finish download"));
    }

    @Test
    public void pauseThenStartAgainResumesFromTheSavedBytes() throws Exception {
        // Slows the server so the download is still running when the pause arrives.
        server.throttle(64 * 1024);
        EfunDownLoader loader = loader(URL);
        loader.startDownLoad(activity);
        waitFor("update");
        loader.pauseDownLoad(activity);
        waitFor("unFinish");
        // Bytes received before the pause stay in a .part file next to the target. There must be
        // some, but not the whole file.
        long saved = new File(savedFile().getPath() + ".part").length();
        assertTrue(saved > 0 && saved < apk.length);

        // Throttle 0 lets the resumed download run at full speed.
        server.throttle(0);
        events.clear();
        loader.startDownLoad(activity);
        waitFor("finish");
        // After the restart, the first event reports the full file size, not what is left to
        // download.
        assertEquals("reachFile " + apk.length, events.get(0));
        // the first progress after the resume already counts the bytes saved before the pause
        assertTrue(Integer.parseInt(events.get(1).split(" ")[2]) > saved);
        assertArrayEquals(apk, Files.readAllBytes(savedFile().toPath()));
    }

    @Test
    public void startWhileRunningReportsFileInDownloading() throws Exception {
        server.throttle(64 * 1024);
        EfunDownLoader loader = loader(URL);
        loader.startDownLoad(activity);
        // A second start while the first is running reports fileInDownloading at once, with no
        // other event.
        loader.startDownLoad(activity);
        assertEquals(Arrays.asList("fileInDownloading"), events);
        // Pausing stops the running download before the test ends.
        loader.pauseDownLoad(activity);
        waitFor("unFinish");
    }

    @Test
    public void missingRemoteFileReportsRemoteFileNotFind() throws Exception {
        EfunDownLoader loader = loader("http://app.download.game.example/app/Missing.apk");
        loader.startDownLoad(activity);
        waitFor("remoteFileNotFind");
        // A missing file produces only that one event.
        assertEquals(Arrays.asList("remoteFileNotFind"), events);
    }

    private EfunDownLoader loader(String url) {
        EfunDownLoader loader = new EfunDownLoader();
        loader.setDownUrl(url);
        loader.setDownLoadListener(new EfunDownLoadListener() {
            public void update(int fileSize, int downLoadedSize) {
                events.add("update " + fileSize + " " + downLoadedSize);
            }

            public void unFinish() {
                events.add("unFinish");
            }

            public void reachFile(int fileSize) {
                events.add("reachFile " + fileSize);
            }

            public void lackStorageSpace() {
                events.add("lackStorageSpace");
            }

            public void remoteFileNotFind() {
                events.add("remoteFileNotFind");
            }

            public void fileInDownloading() {
                events.add("fileInDownloading");
            }

            public void finish(String downUrl, String saveFilePath) {
                events.add("finish");
            }
        });
        return loader;
    }

    private File savedFile() {
        // The target is the URL's file name inside the external files directory efundown.
        return new File(activity.getExternalFilesDir("efundown"), "SprirtBlast.apk");
    }

    /**
     * Matches by prefix, because update and reachFile events carry numbers. After 2000 rounds it
     * fails and lists what did arrive.
     */
    private void waitFor(String event) throws InterruptedException {
        for (int i = 0; i < 2000; i++) {
            idle();
            for (String e : events) {
                if (e.startsWith(event)) {
                    return;
                }
            }
        }
        throw new AssertionError("no " + event + " in " + events);
    }

    private static void idle() throws InterruptedException {
        // The sleep gives other threads time to work before idle runs whatever is queued on the
        // main looper.
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
