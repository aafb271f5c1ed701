/*
 * Checks Index_Activity's chapter list, built from the packaged index. It covers the row contents,
 * which page a tapped chapter opens in View_pages, how online and offline mode gate that tap, and
 * the highlighting of the last tapped chapter. row makes the ListView build its item views and
 * returns the one for an adapter position. clickChapter taps that row and returns the started
 * intent, or null when nothing started.
 */
package com.ElvoLix.Pakistani_Urdu_Recipes;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class IndexTest extends AppTestBase {

    private View row(ListView list, int position) {
        shadowOf(list).populateItems();
        // getChildAt counts from the first visible row, so the adapter position is shifted by it.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private Intent clickChapter(Index_Activity index, int position) {
        ListView list = index.findViewById(R.id.listView);
        list.performItemClick(row(list, position), position, position);
        idle();
        return nextStarted(index);
    }

    @Test
    public void indexListsTheShippedChaptersAndOpensOneOnline() {
        storePageList();
        setMode(1);
        Index_Activity index = launch(Index_Activity.class, null);
        ListView list = index.findViewById(R.id.listView);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("4", ((TextView) row(list, 2).findViewById(R.id.id)).getText().toString());
        Intent pages = clickChapter(index, 2);
        assertEquals(View_pages.class.getName(), pages.getComponent().getClassName());
        // PageNo counts from zero, as go-to-page in MainActivityTest shows (page 8 opens PageNo
        // 7); pos keeps the tapped position for the highlight.
        assertEquals(3, pages.getIntExtra("PageNo", -1));
        assertEquals(2, prefs().getInt("pos", -1));

        offline();
        // Mode is still online, but the connection is checked on each tap, so the same chapter now
        // starts nothing and shows a toast instead.
        assertNull(clickChapter(index, 2));
        assertEquals("Internet Connection Error!", toast());
    }

    @Test
    public void offlineChapterNeedsThatManyDownloadedPages() throws Exception {
        storePageList();
        setMode(0);
        downloadPages(3);
        Index_Activity index = launch(Index_Activity.class, null);
        // The chapter at position 2 needs more than the three downloaded pages, so it is refused,
        // and the toast gives the downloaded count.
        assertNull(clickChapter(index, 2));
        assertEquals("Total Downloaded Pages 3", toast());
        assertEquals(1, clickChapter(index, 1).getIntExtra("PageNo", -1));

        // Page 2 opens only while page 1 is there too.
        new java.io.File(pagesFolder(), "p01.jpg").delete();
        assertNull(clickChapter(launch(Index_Activity.class, null), 1));
        assertEquals("Total Downloaded Pages 2", toast());
    }

    @Test
    public void lastClickedChapterIsHighlightedAndScrolledTo() {
        storePageList();
        // Seeds pos as if position 3 had been tapped earlier; the activity reads it at launch.
        prefs().edit().putInt("pos", 3).apply();
        Index_Activity index = launch(Index_Activity.class, null);
        ListView list = index.findViewById(R.id.listView);
        assertEquals(3, list.getSelectedItemPosition());
        assertEquals(Color.parseColor("#075e8e"), ((TextView) row(list, 3).findViewById(R.id.topic_name)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) row(list, 4).findViewById(R.id.topic_name)).getCurrentTextColor());
    }
}
