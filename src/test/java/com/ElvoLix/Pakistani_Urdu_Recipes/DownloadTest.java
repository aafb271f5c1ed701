/*
 * Checks the offline download flow that MainActivity's start button begins. It covers the storage
 * permission request, the dialog that counts pages, and the progress dialog that fetches each
 * missing page from the server, along with its cancel button. Each test stores the server's page
 * list, picks offline mode and places some pages on disk, then launches and compares the pages
 * folder with the server files.
 */
package com.ElvoLix.Pakistani_Urdu_Recipes;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadTest extends AppTestBase {

    /**
     * Mode 0 is offline reading, so the start button leads to the download path rather than to the
     * index.
     */
    private MainActivity offlineMain() {
        storePageList();
        setMode(0);
        return launch(MainActivity.class, null);
    }

    private int onDisk() {
        String[] names = pagesFolder().list();
        // list returns null while the folder doesn't exist yet, which counts as zero pages.
        return names == null ? 0 : names.length;
    }

    @Test
    public void downloadAsksForStorageThenFetchesEveryMissingPage() throws Exception {
        MainActivity main = offlineMain();
        click(main.getWindow().getDecorView(), R.id.start_btn);
        assertEquals(MainActivity.PERMISSIONS, shadowOf(main).getLastRequestedPermission().requestCode);
        assertNull(ShadowDialog.getLatestDialog());

        grantStorage();
        // Robolectric doesn't deliver the result by itself, so the test passes it in with the same
        // request code; each 0 is PERMISSION_GRANTED for one of the two permissions.
        main.onRequestPermissionsResult(MainActivity.PERMISSIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions, new int[] {0, 0});
        Dialog dialog = dialog();
        assertTrue(dialog.isShowing());
        click(dialog.getWindow().getDecorView(), R.id.ok_btn_first);
        // After a full download MainActivity starts a new copy of itself and finishes.
        waitFor(() -> main.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals(8, onDisk());
        for (File page : serverPages.listFiles()) {
            assertArrayEquals(Files.readAllBytes(page.toPath()), Files.readAllBytes(new File(pagesFolder(), page.getName()).toPath()));
        }
        assertTrue(MainActivity.DownloadComplete);

        // A fresh MainActivity with all pages present goes straight to the index.
        MainActivity after = launch(MainActivity.class, null);
        click(after.getWindow().getDecorView(), R.id.start_btn);
        assertEquals(Index_Activity.class.getName(), nextStarted(after).getComponent().getClassName());
    }

    @Test
    public void downloadDialogCountsThePagesAndItsCancelOpensTheIndex() throws Exception {
        grantStorage();
        downloadPages(3);
        MainActivity main = offlineMain();
        click(main.getWindow().getDecorView(), R.id.start_btn);
        Dialog dialog = dialog();
        String text = ((TextView) dialog.findViewById(R.id.textView_first)).getText().toString();
        // With 3 of 8 pages already on disk, the text starts with the total and includes the
        // downloaded count.
        assertTrue(text, text.startsWith("8 ") && text.contains(" 3 "));
        click(dialog.getWindow().getDecorView(), R.id.cancel_btn_first);
        assertFalse(dialog.isShowing());
        assertEquals(Index_Activity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void cancellingTheProgressStopsTheChainAndRestarts() throws Exception {
        grantStorage();
        MainActivity main = offlineMain();
        click(main.getWindow().getDecorView(), R.id.start_btn);
        dialog().findViewById(R.id.ok_btn_first).performClick();
        ProgressDialog progress = (ProgressDialog) dialog();
        assertEquals(8, progress.getMax());
        // The chain moves on only through the main looper, which is held here.
        for (int i = 0; i < 500 && onDisk() == 0; i++) {
            Thread.sleep(10);
        }
        progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
        assertFalse(progress.isShowing());
        assertEquals(MainActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // The sleep and idle give any fetch still in flight time to finish, so the count checked
        // below is final.
        Thread.sleep(300);
        idle();
        // The page in flight when Cancel is handled may still land; no further one does.
        assertTrue(onDisk() <= 2);
    }

    @Test
    public void stalePagesAreFetchedAgain() throws Exception {
        grantStorage();
        downloadPages(8);
        File stale = new File(pagesFolder(), "p04.jpg");
        // Overwriting p04.jpg with 10 bytes makes its size differ from the stored one, so it is
        // treated as missing.
        Files.write(stale.toPath(), new byte[10]);
        storePageList();
        // With a short page on disk, the launch itself shows the progress dialog, with no start
        // button tap.
        MainActivity main = launch(MainActivity.class, null);
        assertTrue(dialog() instanceof ProgressDialog);
        waitFor(() -> main.isFinishing());
        assertArrayEquals(Files.readAllBytes(new File(serverPages, "p04.jpg").toPath()), Files.readAllBytes(stale.toPath()));
        assertEquals(MainActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
