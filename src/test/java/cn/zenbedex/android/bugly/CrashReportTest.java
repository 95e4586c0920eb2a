/*
 * Robolectric tests of crash capture and error upload. DelegatingCrashHandler must write a log
 * file for throwables built by sdkError and pass them to the wrapped handler, ErrorFileStore must
 * list files newest first and keep ten, and ErrorUploader must post files to a stub server,
 * deleting them only after a successful post. setUp fixes the context, app info and error
 * directory every test reads, and tearDown stops any server a test started.
 */
package cn.zenbedex.android.bugly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import cn.zenbedex.android.bugly.appinfo.AppInfo;
import cn.zenbedex.android.bugly.report.ErrorFileStore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    private Context context;
    private String code;
    private File dir;
    private StubServer server;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        BuglyContextHolder.setContext(context);
        AppInfo.init(context, context.getPackageName(), "test");
        // Package name used both as the file-name prefix and as the class prefix in sdkError's
        // stack frame.
        code = AppInfo.getPackageName();
        dir = ErrorFileStore.getErrorDir(context);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * A throwable whose only frame is a class under code, the shape the handler writes to a file.
     */
    private Throwable sdkError(String message) {
        Throwable error = new IllegalStateException(message);
        error.setStackTrace(new StackTraceElement[]{
                new StackTraceElement(code + ".Game", "play", "Game.java", 1)});
        return error;
    }

    @Test
    public void sdkCrashIsWrittenAndHandedOn() throws Exception {
        List<Throwable> handedOn = new ArrayList<>();
        // The wrapped handler only records what it gets, so the test can check the very same
        // throwable is passed on.
        DelegatingCrashHandler handler = new DelegatingCrashHandler((t, e) -> handedOn.add(e));
        Throwable error = sdkError("boom");
        handler.uncaughtException(Thread.currentThread(), error);

        assertSame(error, handedOn.get(0));
        List<File> files = ErrorFileStore.listErrorFiles(dir, code);
        assertEquals(1, files.size());
        String text = new String(Files.readAllBytes(files.get(0).toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("boom"));
    }

    @Test
    public void foreignCrashIsNotWritten() {
        // A null wrapped handler is accepted, and a throwable not built by sdkError leaves the
        // directory empty.
        new DelegatingCrashHandler(null).uncaughtException(Thread.currentThread(), new RuntimeException("elsewhere"));
        assertTrue(ErrorFileStore.listErrorFiles(dir, code).isEmpty());
    }

    @Test
    public void filesComeNewestFirstAndOldOnesAreCleaned() throws Exception {
        // Creates the directory first; createNewFile throws if the parent is missing.
        ErrorFileStore.initErrorDir(context);
        for (int i = 0; i < 12; i++) {
            // Names end in 1000 to 1011, which parseFileTime reads as times, so 1011 counts as
            // newest.
            assertTrue(new File(dir, code + "_" + (1000 + i) + ".log").createNewFile());
        }
        List<File> files = ErrorFileStore.listErrorFiles(dir, code);
        assertEquals(code + "_1011.log", files.get(0).getName());
        assertEquals(code + "_1000.log", files.get(11).getName());

        // One new file trims the store to ten: 12 old plus 1 new is 13, so the three oldest, 1000
        // to 1002, are deleted and 1003 stays.
        new DelegatingCrashHandler(null).uncaughtException(Thread.currentThread(), sdkError("x"));
        files = ErrorFileStore.listErrorFiles(dir, code);
        assertEquals(10, files.size());
        assertFalse(new File(dir, code + "_1002.log").exists());
        assertTrue(new File(dir, code + "_1003.log").exists());
        assertTrue(ErrorFileStore.parseFileTime(files.get(0).getName()) > 1011);
    }

    /**
     * Polls up to 100 times every 50 ms, about five seconds, and returns without failing; the
     * assert after it reports a timeout.
     */
    private void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void uploadSendsFilesAndDeletesThemOnSuccessOnly() throws Exception {
        server = new StubServer(context.getCacheDir());
        ErrorUploader.baseUrl = server.url();
        new DelegatingCrashHandler(null).uncaughtException(Thread.currentThread(), sdkError("upload me"));
        File file = ErrorFileStore.listErrorFiles(dir, code).get(0);

        // A failed post must keep the file for a later try; the sleep gives any deletion time to
        // happen before the check.
        server.postStatus = 500;
        ErrorUploader.upload(context, code);
        server.awaitPosts(1, 5000);
        Thread.sleep(200);
        assertTrue(file.exists());

        server.postStatus = 200;
        ErrorUploader.upload(context, code);
        List<StubServer.Post> posts = server.awaitPosts(2, 5000);
        waitUntil(() -> !file.exists());
        assertFalse(file.exists());
        // Posts are counted across both uploads, so index 1 is the successful one.
        assertEquals("/bugly/errorupload/v1?type=error", posts.get(1).path);
        assertTrue(posts.get(1).body.contains("upload me"));
    }

    @Test
    public void crashDumpsNotFromTheSdkAreDropped() throws Exception {
        server = new StubServer(context.getCacheDir());
        ErrorUploader.baseUrl = server.url();
        ErrorFileStore.initErrorDir(context);
        // Two crash dumps: one whose stack names another package, one naming cn.zenbedex.
        File foreign = new File(dir, code + "_2000.dmp");
        Files.write(foreign.toPath(), "java stacktrace:\n  at com.other.Game".getBytes());
        File own = new File(dir, code + "_2001.dmp");
        Files.write(own.toPath(), "java stacktrace:\n  at cn.zenbedex.Sdk".getBytes());

        ErrorUploader.upload(context, code);
        List<StubServer.Post> posts = server.awaitPosts(1, 5000);
        waitUntil(() -> !foreign.exists() && !own.exists());
        assertFalse(foreign.exists());
        // Both dumps are deleted, but only the one naming cn.zenbedex is posted, as the count of
        // one and the body check show.
        assertFalse(own.exists());
        // Waits past the deletions so a late second post would still be counted.
        Thread.sleep(200);
        assertEquals(1, server.posts().size());
        // Dumps are posted with type=crash, while the written logs above go with type=error.
        assertEquals("/bugly/errorupload/v1?type=crash", posts.get(0).path);
        assertTrue(posts.get(0).body.contains("cn.zenbedex.Sdk"));
    }
}
