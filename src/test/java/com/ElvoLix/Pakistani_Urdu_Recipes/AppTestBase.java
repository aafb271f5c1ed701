/*
 * Gives each Robolectric test a fresh StandInServer that serves the files of a temporary
 * server-pages folder and is set as the proxy. It also gives a mounted external storage state and
 * the application, and it stops the server after each test. Before a test launches an activity,
 * helpers put the app into a chosen state. storePageList writes the server's files into
 * SqliteHelper as the page list, and downloadPages copies some of them into the external pages
 * folder. grantStorage, offline and setMode change the permissions, the connectivity and the
 * on/off preference. Other helpers drive the main looper and read back the latest dialog, toast
 * and started activity.
 */
package com.ElvoLix.Pakistani_Urdu_Recipes;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.ElvoLix.Pakistani_Urdu_Recipes.DataBase.SqliteHelper;
import com.ElvoLix.Pakistani_Urdu_Recipes.Model.Model;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stand-in server reached through the proxy setting, mounted
 * external storage, and ways to set up the stored page list and the downloaded pages.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * TemporaryFolder gives each test its own directory and deletes it afterwards, so server files
     * never carry over between tests.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    protected StandInServer server;
    protected File serverPages;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        serverPages = temp.newFolder("server-pages");
        server = new StandInServer(0, serverPages);
        server.useAsProxy();
        // The app keeps its page files on external storage, so the state must read as mounted
        // before any activity looks for them.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected SharedPreferences prefs() {
        // The file name and mode 0, which is MODE_PRIVATE, must match what the activities use,
        // because tests read and write keys such as on/off, pos and count directly.
        return app.getSharedPreferences("my pref", 0);
    }

    /** Stores the stand-in's page list as SplashScreen would, and marks the first run as done. */
    protected void storePageList() {
        ArrayList<Model> rows = new ArrayList<>();
        File[] files = serverPages.listFiles();
        // listFiles returns no fixed order, so sorting by name makes the ids follow the file
        // names; with eight files p01.jpg to p08.jpg, p01.jpg gets id 1 and p08.jpg gets id 8.
        java.util.Arrays.sort(files);
        for (int i = 0; i < files.length; i++) {
            Model model = new Model();
            model.setId(String.valueOf(i + 1));
            model.setFileName(files[i].getName());
            // The stored size is the server file's length in bytes; DownloadTest's
            // stalePagesAreFetchedAgain relies on it to spot a page file whose size differs.
            model.setFileSize(String.valueOf(files[i].length()));
            rows.add(model);
        }
        new SqliteHelper(app).AddBytesData(rows);
        // With firstrun false, MainActivity skips its first-run choice dialog; MainActivityTest
        // sets the flag back to true when it wants that dialog.
        app.getSharedPreferences("PREFERENCE", 0).edit().putBoolean("firstrun", false).apply();
    }

    protected File pagesFolder() {
        // Folder under external storage where downloaded pages are kept; the tests count and
        // compare the files here.
        return new File(Environment.getExternalStorageDirectory(), "/Android/data/com.ElvoLix.Pakistani_Urdu_Recipes/files/.data/");
    }

    /** Puts the first count pages on disk, as a finished download leaves them. */
    protected void downloadPages(int count) throws Exception {
        pagesFolder().mkdirs();
        File[] files = serverPages.listFiles();
        java.util.Arrays.sort(files);
        // count must not exceed the number of server files; the copied pages are the first ones by
        // sorted name, matching ids 1 to count from storePageList.
        for (int i = 0; i < count; i++) {
            Files.copy(files[i].toPath(), new File(pagesFolder(), files[i].getName()).toPath());
        }
    }

    protected void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    protected void offline() {
        // A null active network is what ServiceHandler.isOnline treats as offline.
        shadowOf((ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected void setMode(int onOff) {
        prefs().edit().putInt("on/off", onOff).apply();
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup runs the activity through create, start, resume and visible, then idle flushes
        // anything posted at launch, such as a dialog.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the background tasks run until the condition holds. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds, each advancing the looper clock 10 ms and sleeping 10 ms of real time,
        // which is about five seconds in all. This lets background threads finish while their
        // posted callbacks run; after that the assert fails with "timed out".
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected Intent nextStarted(Activity activity) {
        // Each call removes the next started intent from the shadow's queue, so a second call
        // returns null unless another start happened.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected Dialog dialog() {
        // The latest dialog shown at any point in the test, whether or not it is still showing.
        return ShadowDialog.getLatestDialog();
    }

    protected void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idling after the click runs whatever the click handler posted, such as a dialog or an
        // activity start.
        idle();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
