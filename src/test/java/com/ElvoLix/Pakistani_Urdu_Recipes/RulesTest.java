/*
 * Checks three rules of the app's data and network code. The stored page list must keep its order.
 * MemoryData must sort pages on disk into complete and missing against that list. ServiceHandler
 * must post a form and return null on any failure.
 */
package com.ElvoLix.Pakistani_Urdu_Recipes;

import com.ElvoLix.Pakistani_Urdu_Recipes.DataBase.SqliteHelper;
import com.ElvoLix.Pakistani_Urdu_Recipes.Internet.ServiceHandler;
import com.ElvoLix.Pakistani_Urdu_Recipes.Model.Model;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RulesTest extends AppTestBase {

    @Test
    public void pageListKeepsItsOrderAndIsEmptyBeforeTheFirstDownload() {
        SqliteHelper db = new SqliteHelper(app);
        // The list is empty before anything is stored. After storePageList it holds eight rows
        // with ids "1" to "8" and names p01.jpg to p08.jpg, in that order.
        assertTrue(db.GetBytesData().isEmpty());
        storePageList();
        ArrayList<Model> rows = db.GetBytesData();
        assertEquals(8, rows.size());
        for (int i = 0; i < 8; i++) {
            assertEquals(String.valueOf(i + 1), rows.get(i).getId());
            assertEquals(String.format("p%02d.jpg", i + 1), rows.get(i).getFileName());
        }
    }

    @Test
    public void memoryDataSortsPagesIntoCompleteAndMissing() throws Exception {
        storePageList();
        downloadPages(4);
        // Four pages are downloaded, then p02.jpg is overwritten with 3 bytes. Index 1 then drops
        // out of the downloaded list, leaving 0, 2 and 3. The missing lists hold four entries,
        // starting at p05.
        Files.write(new File(pagesFolder(), "p02.jpg").toPath(), new byte[3]);
        MemoryData memoryData = new MemoryData(app);
        assertEquals(Arrays.asList(0, 2, 3), memoryData.AllDownloadedImages());
        assertEquals(4, memoryData.AllUnDownloadedImages().size());
        // A missing page's URL is MemoryData.url followed by its file name.
        assertEquals(MemoryData.url + "p05.jpg", memoryData.getImgesFileFormUrlMemoryData().get(0));
        assertEquals(new File(pagesFolder(), "p05.jpg"), memoryData.AllUnDownloadedFiles().get(0));
        assertEquals(4, memoryData.getImgesFileFormUrlMemoryData().size());
    }

    @Test
    public void serviceCallPostsAFormAndFailsWithNull() {
        ServiceHandler handler = new ServiceHandler(app);
        String url = "https://www.appmaker.example/admin/our_other_apps/our_other_apps_process.php";
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("action", "adsTracking"));
        // The value holds a space, '&' and '='. The server's count for that exact string shows the
        // form is encoded and decoded intact.
        params.add(new BasicNameValuePair("click", "a b&c=d"));
        // The server answers adsTracking with the click count after this one, so "1" means one
        // recorded click.
        assertEquals("1", handler.makeServiceCall(url, 2, params));
        assertEquals(1, server.clicks("a b&c=d"));
        // An unknown path gets a 404, and a stopped server refuses the connection. makeServiceCall
        // returns null in both cases.
        assertNull(handler.makeServiceCall("https://www.appmaker.example/admin/missing.php", 2, params));
        server.stop();
        assertNull(handler.makeServiceCall(url, 2, params));
    }
}
