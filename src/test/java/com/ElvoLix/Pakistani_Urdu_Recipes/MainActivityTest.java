/*
 * Checks MainActivity's screens and dialogs through the shared preferences they read and write. It
 * covers the rating prompt, the first-run online or offline choice, the start, last-read and
 * go-to-page buttons, the settings switches, the market links and the exit overlay with promoted
 * apps. Each test first stores the page list, which also keeps the first-run dialog away unless a
 * test wants it. It then seeds the preference keys it needs, launches a fresh activity and checks
 * the next started intent, the latest dialog or toast, and the stored values.
 */
package com.ElvoLix.Pakistani_Urdu_Recipes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ElvoLix.Pakistani_Urdu_Recipes.Model.Novel_Model;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    private MainActivity main() {
        return launch(MainActivity.class, null);
    }

    @Test
    public void ratePromptFromTheThirdLaunchStoresEachAnswer() {
        storePageList();
        String[] answers = {"Rate App", "Later", "Never"};
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
        for (int i = 0; i < 3; i++) {
            // count 3 with dialog true makes the prompt appear at launch, so each round re-seeds
            // both before launching.
            prefs().edit().putInt("count", 3).putBoolean("dialog", true).apply();
            MainActivity main = main();
            AlertDialog dialog = (AlertDialog) dialog();
            assertEquals(answers[i], dialog.getButton(buttons[i]).getText().toString());
            dialog.getButton(buttons[i]).performClick();
            idle();
            assertEquals(0, prefs().getInt("count", -1));
            // Only Later (i == 1) leaves dialog true, so the prompt can come back; Rate App and
            // Never turn it off.
            assertEquals(i == 1, prefs().getBoolean("dialog", true));
            Intent market = nextStarted(main);
            // Only Rate App starts an intent, which is the market details page for this package.
            assertEquals(i == 0 ? "market://details?id=" + app.getPackageName() : null, market == null ? null : market.getDataString());
        }
        // With count 2 no new prompt shows, so the latest dialog is still the one answered above.
        prefs().edit().putInt("count", 2).putBoolean("dialog", true).apply();
        Dialog answered = dialog();
        main();
        assertEquals(answered, dialog());
    }

    @Test
    public void firstRunChoiceStartsOnlineOrOfflineReading() {
        storePageList();
        app.getSharedPreferences("PREFERENCE", 0).edit().putBoolean("firstrun", true).apply();
        MainActivity main = main();
        AlertDialog dialog = (AlertDialog) dialog();
        ShadowAlertDialog choice = shadowOf(dialog);
        // Item 1 is the online choice; picking it writes on/off 1 and state2 true at once, before
        // OK is pressed.
        choice.clickOnItem(1);
        assertEquals(1, prefs().getInt("on/off", -1));
        assertTrue(prefs().getBoolean("state2", false));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Index_Activity.class.getName(), nextStarted(main).getComponent().getClassName());
        // OK also clears firstrun, so the choice is not offered again.
        assertFalse(app.getSharedPreferences("PREFERENCE", 0).getBoolean("firstrun", true));

        choice.clickOnItem(0);
        assertEquals(0, prefs().getInt("on/off", -1));
        assertFalse(prefs().getBoolean("state2", true));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The offline choice followed by OK asks for storage permission instead of opening the
        // index.
        assertEquals(MainActivity.PERMISSIONS, shadowOf(main).getLastRequestedPermission().requestCode);
    }

    @Test
    public void startReadingOnlineOpensTheIndexOrTheNoNetworkDialog() {
        storePageList();
        setMode(1);
        MainActivity main = main();
        click(main.getWindow().getDecorView(), R.id.start_btn);
        assertEquals(Index_Activity.class.getName(), nextStarted(main).getComponent().getClassName());

        // With mode still online, a lost connection shows the no-network dialog and starts
        // nothing.
        offline();
        click(main.getWindow().getDecorView(), R.id.start_btn);
        assertNull(nextStarted(main));
        Dialog dialog = dialog();
        assertTrue(dialog.isShowing());
        click(dialog.getWindow().getDecorView(), R.id.ok_btn);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void lastReadOpensTheStoredPageInTheStoredMode() throws Exception {
        storePageList();
        setMode(1);
        // key holds the last-read page, which is passed on as PageNo unchanged.
        prefs().edit().putInt("key", 5).apply();
        MainActivity main = main();
        click(main.getWindow().getDecorView(), R.id.end_btn);
        Intent pages = nextStarted(main);
        assertEquals(View_pages.class.getName(), pages.getComponent().getClassName());
        assertEquals(5, pages.getIntExtra("PageNo", -1));

        setMode(0);
        MainActivity offline = main();
        click(offline.getWindow().getDecorView(), R.id.end_btn);
        // Offline with no pages on disk, the tap is refused and the toast points to the index.
        assertNull(nextStarted(offline));
        assertEquals("Click book index button", toast());

        // Once pages are on disk, the offline last-read tap starts View_pages with the stored
        // page.
        downloadPages(3);
        offline = main();
        click(offline.getWindow().getDecorView(), R.id.end_btn);
        assertEquals(5, nextStarted(offline).getIntExtra("PageNo", -1));
    }

    /**
     * Types the page text into the go-to dialog and presses its go button; the idle inside click
     * records the toast or start.
     */
    private void goTo(MainActivity main, Dialog dialog, String page) {
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(page);
        click(dialog.getWindow().getDecorView(), R.id.go_btn);
    }

    @Test
    public void goToPageChecksTheNumberAgainstTheBook() throws Exception {
        storePageList();
        setMode(1);
        MainActivity main = main();
        click(main.getWindow().getDecorView(), R.id.go_btn);
        Dialog dialog = dialog();
        goTo(main, dialog, "");
        assertEquals("Give the page number", toast());
        goTo(main, dialog, "0");
        assertEquals("Page 0 not Exist", toast());
        // The book has 8 pages, so page 9 is rejected with the total.
        goTo(main, dialog, "9");
        assertEquals("Total Pages 8", toast());
        // A valid page n opens PageNo n - 1, so page 8 gives PageNo 7.
        goTo(main, dialog, "8");
        assertEquals(7, nextStarted(main).getIntExtra("PageNo", -1));

        setMode(0);
        downloadPages(3);
        main = main();
        click(main.getWindow().getDecorView(), R.id.go_btn);
        dialog = dialog();
        // Offline, page numbers are also checked against the 3 downloaded pages; page 3 opens
        // PageNo 2.
        goTo(main, dialog, "5");
        assertEquals("Total Downloaded Pages 3", toast());
        goTo(main, dialog, "8");
        assertEquals("Total Pages 8", toast());
        assertNull(nextStarted(main));
        goTo(main, dialog, "3");
        assertEquals(2, nextStarted(main).getIntExtra("PageNo", -1));
    }

    @Test
    public void settingsStoreEachSwitchAndShowItAgain() {
        storePageList();
        MainActivity main = main();
        click(main.getWindow().getDecorView(), R.id.color_invert);
        Dialog dialog = dialog();
        assertEquals("Read Offline", ((TextView) dialog.findViewById(R.id.textView1)).getText().toString());
        assertEquals("Day Theme", ((TextView) dialog.findViewById(R.id.textView2)).getText().toString());
        // Switch taps are stored at once, with no confirm button, and reopening the dialog shows
        // both switches checked and both labels changed.
        click(dialog.getWindow().getDecorView(), R.id.on_off_line);
        click(dialog.getWindow().getDecorView(), R.id.day_night_theme);
        assertEquals(1, prefs().getInt("on/off", -1));
        assertEquals("black", prefs().getString("color", ""));
        assertTrue(prefs().getBoolean("state", false));

        click(main.getWindow().getDecorView(), R.id.color_invert);
        dialog = dialog();
        assertEquals("Read Online", ((TextView) dialog.findViewById(R.id.textView1)).getText().toString());
        assertEquals("Night Theme", ((TextView) dialog.findViewById(R.id.textView2)).getText().toString());
        assertTrue(((SwitchCompat) dialog.findViewById(R.id.on_off_line)).isChecked());
        assertTrue(((SwitchCompat) dialog.findViewById(R.id.day_night_theme)).isChecked());
        // Tapping both switches again reverses the stored values.
        click(dialog.getWindow().getDecorView(), R.id.on_off_line);
        click(dialog.getWindow().getDecorView(), R.id.day_night_theme);
        assertEquals(0, prefs().getInt("on/off", -1));
        assertEquals("white", prefs().getString("color", ""));
    }

    @Test
    public void moreAppsAndRateUsOpenTheMarket() {
        storePageList();
        MainActivity main = main();
        click(main.getWindow().getDecorView(), R.id.moreapp_btn);
        assertTrue(nextStarted(main).getDataString().startsWith("market://search?id="));
        click(main.getWindow().getDecorView(), R.id.rateus_btn);
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted(main).getDataString());

        // A device without an app store: the taps do nothing.
        shadowOf(app).checkActivities(true);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // nothing resolves, so these taps pass only if MainActivity handles that.
        click(main.getWindow().getDecorView(), R.id.moreapp_btn);
        click(main.getWindow().getDecorView(), R.id.rateus_btn);
        assertNull(nextStarted(main));
    }

    @Test
    public void exitOverlayListsPromotedAppsAndTracksATap() throws Exception {
        storePageList();
        ArrayList<Novel_Model> apps = new ArrayList<>();
        Novel_Model novel = new Novel_Model();
        novel.setTitle("Urdu Novels");
        novel.setPkg_name("com.example.urdu_novels");
        novel.setIcon("https://www.apps-vendor.example/admin/our_other_apps/icons/com.example.urdu_novels.png");
        apps.add(novel);
        // Title and Array2 are the extras MainActivity reads for the overlay's heading and its
        // promoted list.
        Intent intent = new Intent(app, MainActivity.class).putExtra("Title", "More apps for you").putExtra("Array2", apps);
        MainActivity main = launch(MainActivity.class, intent);
        View overlay = main.findViewById(R.id.backpress_linear);
        main.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("More apps for you", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = main.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        // RecyclerView creates no child views until it has been measured and laid out, so
        // getChildAt(0) needs these calls.
        list.measure(0, 0);
        list.layout(0, 0, 480, 400);
        View row = list.getChildAt(0);
        assertEquals("Urdu Novels", ((TextView) row.findViewById(R.id.novel_name)).getText().toString());
        row.performClick();
        assertEquals("market://details?id=com.example.urdu_novels", nextStarted(main).getDataString());
        // Each tap also reports a click for the package to the server off the main thread, hence
        // the waitFor. The second tap is reported even though no market activity resolves.
        waitFor(() -> server.clicks("com.example.urdu_novels") == 1);
        shadowOf(app).checkActivities(true);
        row.performClick();
        assertNull(nextStarted(main));
        waitFor(() -> server.clicks("com.example.urdu_novels") == 2);

        // Back while the overlay shows hides it; another back shows it again, and cancel_btn hides
        // it too, while exit_btn finishes the activity.
        main.onBackPressed();
        assertEquals(View.GONE, overlay.getVisibility());
        main.onBackPressed();
        click(main.getWindow().getDecorView(), R.id.cancel_btn);
        assertEquals(View.GONE, overlay.getVisibility());
        main.onBackPressed();
        click(main.getWindow().getDecorView(), R.id.exit_btn);
        assertTrue(main.isFinishing());
    }

    @Test
    public void exitOverlayWithoutPromotedAppsHidesTheList() {
        storePageList();
        MainActivity main = main();
        main.onBackPressed();
        // With no Array2 extra the promoted-app box is hidden, but the overlay itself still shows.
        assertEquals(View.GONE, main.findViewById(R.id.novel_list_box).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.backpress_linear).getVisibility());
    }

    @Test
    public void oldExitDialogShowsItsTextAndButtons() {
        storePageList();
        MainActivity main = main();
        // MainExitDialog is called directly and shows a separate dialog with its own text and
        // buttons.
        main.MainExitDialog();
        Dialog dialog = dialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.exit_text).getVisibility());
        click(dialog.getWindow().getDecorView(), R.id.more_app_btn);
        assertTrue(nextStarted(main).getDataString().startsWith("market://search?id="));
        click(dialog.getWindow().getDecorView(), R.id.return_btn);
        assertFalse(dialog.isShowing());
        main.MainExitDialog();
        click(dialog().getWindow().getDecorView(), R.id.exit_btn);
        assertTrue(main.isFinishing());
    }

    @Test
    public void adsStandInServesNoAdOnEachScreen() {
        storePageList();
        // pause and resume put MainActivity through those lifecycle callbacks once more before its
        // AdView is checked; the other two screens launch without extras.
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().pause().resume().get();
        assertTrue(main.findViewById(R.id.adView) instanceof AdView);
        assertTrue(launch(Index_Activity.class, null).findViewById(R.id.adView) instanceof AdView);
        assertTrue(launch(View_pages.class, null).findViewById(R.id.adView) instanceof AdView);
    }
}
