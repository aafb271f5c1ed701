/*
 * Checks the book reader View_pages and the page number screen SurfaceViewPages. Offline, the
 * reader shows downloaded files right to left and darkens pages under the night theme. It stops at
 * the first missing page and reports the count on the last page. Online, it loads pages from the
 * server into a PhotoView. Mode is set with setMode, 0 for offline and 1 for online. Pages are
 * found through the number label each page view shows.
 */
package com.ElvoLix.Pakistani_Urdu_Recipes;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.Test;

import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ViewPagesTest extends AppTestBase {

    /**
     * The reader opens at the page given by the PageNo extra.
     */
    private View_pages open(int page) {
        return launch(View_pages.class, new Intent(app, View_pages.class).putExtra("PageNo", page));
    }

    /** The page view that the pager shows at position. */
    private View page(ViewPager pager, int position) {
        // Pager children are in creation order, not position order. So a page is matched by
        // textView3, which shows position + 1. It returns null when that page is not currently
        // built.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (((TextView) child.findViewById(R.id.textView3)).getText().toString().equals(String.valueOf(position + 1))) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void offlinePagesComeFromTheFilesRightToLeft() throws Exception {
        storePageList();
        setMode(0);
        downloadPages(8);
        View_pages viewer = open(2);
        ViewPager pager = viewer.findViewById(R.id.myviewpager);
        assertEquals(8, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        // RotationY of 180 mirrors the pager so the book reads right to left.
        assertEquals(180f, pager.getRotationY(), 0);
        View page = page(pager, 2);
        assertTrue(((SubsamplingScaleImageView) page.findViewById(R.id.image3)).hasImage());
        // Paging through the book keeps only the pages around the current one.
        for (int i = 0; i < 8; i++) {
            pager.setCurrentItem(i, false);
        }
        // After paging through all eight, only the current page and its neighbours stay built, at
        // most three children.
        assertTrue(pager.getChildCount() <= 3);
        // Going back to page 2 means the back press must save 2 under "key".
        pager.setCurrentItem(2, false);

        viewer.onBackPressed();
        assertEquals(2, prefs().getInt("key", -1));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void nightThemeDarkensTheOfflinePage() throws Exception {
        storePageList();
        downloadPages(8);
        prefs().edit().putString("color", "black").apply();
        View page = page((ViewPager) open(0).findViewById(R.id.myviewpager), 0);
        assertTrue(((SubsamplingScaleImageView) page.findViewById(R.id.image3)).hasImage());
        // The night theme, "black", sets an opaque black background, 0xFF000000, behind the
        // offline page.
        assertEquals(0xFF000000, ((ColorDrawable) page.getBackground()).getColor());
    }

    @Test
    public void lastDownloadedPageSaysHowManyThereAre() throws Exception {
        storePageList();
        downloadPages(3);
        View_pages viewer = open(0);
        ViewPager pager = viewer.findViewById(R.id.myviewpager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        // Reaching the last page, index 2 of 3, toasts the downloaded total.
        assertEquals("Total Downloaded Pages 3", toast());

        // The pages stop before a missing one, so each keeps its own number.
        new java.io.File(pagesFolder(), "p02.jpg").delete();
        // With p02.jpg gone, only p01 remains, so the count drops to 1.
        assertEquals(1, ((ViewPager) open(0).findViewById(R.id.myviewpager)).getAdapter().getCount());
    }

    @Test
    public void onlinePagesComeFromTheServer() throws Exception {
        storePageList();
        setMode(1);
        View_pages viewer = open(1);
        View page = page((ViewPager) viewer.findViewById(R.id.myviewpager), 1);
        PhotoView photo = page.findViewById(R.id.image);
        assertEquals(View.VISIBLE, photo.getVisibility());
        waitFor(() -> photo.getDrawable() != null);
        // Online, the PhotoView shows the page and image2 is hidden. The drawable appears only
        // once the download finishes, hence the wait.
        assertEquals(View.GONE, page.findViewById(R.id.image2).getVisibility());
    }

    @Test
    public void pageNumberScreenToastsTheExtraOnly() {
        launch(SurfaceViewPages.class, new Intent(app, SurfaceViewPages.class).putExtra("PageNo", 4));
        assertEquals("4", toast());
        org.robolectric.shadows.ShadowToast.reset();
        // Without a PageNo extra the screen shows no toast.
        launch(SurfaceViewPages.class, null);
        assertNull(toast());
    }
}
