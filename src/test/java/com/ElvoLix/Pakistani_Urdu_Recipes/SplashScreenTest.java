/*
 * Drives SplashScreen through each way a launch can go. A first launch downloads and stores the
 * page list behind a progress dialog, then opens MainActivity. A failed download or an offline
 * first launch shows an alert instead. A launch with a stored list opens MainActivity after two
 * seconds. Tests move time by idling the main looper for set durations and wait on background work
 * with waitFor. They then read the next started intent.
 */
package com.ElvoLix.Pakistani_Urdu_Recipes;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.ElvoLix.Pakistani_Urdu_Recipes.DataBase.SqliteHelper;
import com.ElvoLix.Pakistani_Urdu_Recipes.Model.Model;
import com.ElvoLix.Pakistani_Urdu_Recipes.Model.Novel_Model;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashScreenTest extends AppTestBase {

    @Test
    public void firstLaunchStoresThePageListAndOpensMain() throws Exception {
        SplashScreen splash = launch(SplashScreen.class, null);
        // Idling 3000 ms runs what the splash posts in that time. By then the first dialog shown
        // must be a ProgressDialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof ProgressDialog);
        waitFor(() -> splash.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        ArrayList<Model> rows = new SqliteHelper(app).GetBytesData();
        // DEFAULT_PAGES is the server's default page count of 8, so every served page gets a row.
        assertEquals(standin.StandInServer.DEFAULT_PAGES, rows.size());
        assertEquals("p01.jpg", rows.get(0).getFileName());
        // fileSize is stored as the decimal string of the served file's byte length, checked here
        // on the eighth row, p08.jpg.
        assertEquals(String.valueOf(new java.io.File(serverPages, "p08.jpg").length()), rows.get(7).getFileSize());
    }

    @Test
    public void failedPageListShowsTheNetworkDialog() throws Exception {
        // With the server stopped before launch, the page list request fails.
        server.stop();
        SplashScreen splash = launch(SplashScreen.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // ProgressDialog is itself an AlertDialog, so the wait passes only once a different alert
        // is showing.
        waitFor(() -> dialog() instanceof AlertDialog && !(dialog() instanceof ProgressDialog));
        assertTrue(new SqliteHelper(app).GetBytesData().isEmpty());
        assertNull(nextStarted(splash));
    }

    @Test
    public void offlineLaunchWithNothingStoredOffersWifiSettingsOrExit() {
        offline();
        SplashScreen splash = launch(SplashScreen.class, null);
        AlertDialog dialog = (AlertDialog) dialog();
        assertTrue(dialog.isShowing());
        // The positive button opens Wi-Fi settings and finishes the splash.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted(splash).getAction());
        assertTrue(splash.isFinishing());

        // A second offline launch shows the same alert. Its negative button only finishes,
        // starting nothing.
        SplashScreen second = launch(SplashScreen.class, null);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(second.isFinishing());
        assertNull(nextStarted(second));
    }

    @Test
    public void laterLaunchOpensMainAfterTwoSecondsWithoutDownload() {
        storePageList();
        offline();
        SplashScreen splash = launch(SplashScreen.class, null);
        // No activity has started at 1900 ms, but one has at 2000 ms, so the delay lies in that
        // last 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(nextStarted(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // With a stored list, no dialog appears and the list still has DEFAULT_PAGES rows.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(standin.StandInServer.DEFAULT_PAGES, new SqliteHelper(app).GetBytesData().size());
    }

    @Test
    public void promotedAppsReachMainAsExtras() throws Exception {
        storePageList();
        SplashScreen splash = launch(SplashScreen.class, null);
        // Waiting for novel_data_2 before the 2000 ms passes makes sure the promoted apps are in
        // the intent when MainActivity starts.
        waitFor(() -> splash.novel_data_2 != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent main = nextStarted(splash);
        assertEquals("More apps for you", main.getStringExtra("Title"));
        ArrayList<Novel_Model> apps = (ArrayList<Novel_Model>) main.getSerializableExtra("Array2");
        assertEquals(2, apps.size());
        for (Novel_Model model : apps) {
            // None of the promoted apps may carry this app's own package.
            assertFalse(model.getPkg_name().equals(app.getPackageName()));
        }
        assertEquals("Urdu Novels", apps.get(0).getTitle());
    }

    @Test
    public void splashTapOpensTheFacebookPageOnce() {
        storePageList();
        SplashScreen splash = launch(SplashScreen.class, null);
        splash.findViewById(R.id.splash_screen).performClick();
        Intent page = nextStarted(splash);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().startsWith("https://www.facebook.com/"));
        // After the tap the view is no longer clickable, so a second tap opens nothing.
        assertFalse(splash.findViewById(R.id.splash_screen).isClickable());
    }
}
