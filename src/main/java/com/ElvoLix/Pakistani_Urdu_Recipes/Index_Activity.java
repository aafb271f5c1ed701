/*
 * Shows the recipe index, remembers the last tapped row, and opens View_pages for the chosen page.
 * onCreate loads the index rows from DataBase into db_array, collects the indexes of fully
 * downloaded page files through MemoryData, and loads the page records through SqliteHelper. It
 * then wires the adapter and a click listener. A tap saves its list position under "pos" in "my
 * pref"; onResume scrolls back to that position and refreshes the rows so the adapter's highlight
 * follows it. Whether a page opens depends on the "on/off" preference and on network or storage
 * state.
 */
package com.ElvoLix.Pakistani_Urdu_Recipes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ElvoLix.Pakistani_Urdu_Recipes.DataBase.DataBase;
import com.ElvoLix.Pakistani_Urdu_Recipes.DataBase.SqliteHelper;
import com.ElvoLix.Pakistani_Urdu_Recipes.Model.IndexListModel;
import com.ElvoLix.Pakistani_Urdu_Recipes.Model.Model;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;

public class Index_Activity extends AppCompatActivity {

    ListView list;
    private SqliteHelper db;
    ArrayList<Integer> downloaded_pages;
    public ArrayList<Model> Bytes_Array;
    MemoryData memoryData;
    AdView adView;
    IndexListAdapter adapter;
    ArrayList<IndexListModel> db_array;
    MainActivity mainActivity;
    int pos;
    DataBase database;

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    int saved_pos = 0 ;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // The title bar must be dropped before setContentView, because that call fixes the window
        // features.
        requestWindowFeature( Window.FEATURE_NO_TITLE);
        setContentView(R.layout.index_activity);
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);


        adView=findViewById(R.id.adView);

        memoryData=new MemoryData(this);
        mainActivity=new MainActivity();

        // AdMob
        AdRequest adrequest = new AdRequest.Builder().build();
        adView.loadAd(adrequest);




        //Database Controller
        DatabaseController();


        // Gives an ascending list of Bytes_Array indexes whose file on storage has its full
        // recorded size. It is taken once here, so downloads that finish later are not seen until
        // the activity is created again.
        downloaded_pages=memoryData.AllDownloadedImages();
        System.out.println("arr=="+downloaded_pages.size());

        db = new SqliteHelper(this);



        Bytes_Array = db.GetBytesData();



        list = findViewById(R.id.listView);

        // db_array was filled by DatabaseController above, so that call has to come before the
        // adapter is built.
        adapter = new IndexListAdapter(getApplicationContext(),R.layout.index_list_item_view,db_array);


        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

               // The raw list position is stored, not the page number; IndexListAdapter compares
               // it with each row's id minus one.
               saved_pos = position ;

                System.out.println("poss=="+saved_pos);

                pref = getSharedPreferences("my pref", Context.MODE_PRIVATE);

                editor = pref.edit();
                editor.putInt("pos",saved_pos);
                System.out.println("poss==" + saved_pos);

                editor.apply();

                if (position < db_array.size()) {
                    // Page numbers count from 1, while View_pages is given a 0-based index: a row
                    // with page number "7" sends PageNo 6.
                    pos = Integer.parseInt(db_array.get(position).getPage_no());
                    System.out.println("i==" + pos);


                    pref = getSharedPreferences("my pref", Context.MODE_PRIVATE);

                    editor = pref.edit();

                    // An "on/off" value of 1 selects online reading, which only needs a network
                    // connection. Any other value, including the default 0 when the key is absent,
                    // requires the page file to be on storage.
                    int i = pref.getInt("on/off", 0);

                    if (i == 1) {

                        if (mainActivity.isNetworkAvailable( Index_Activity.this)) {

                            Intent moveIntent = new Intent(Index_Activity.this, View_pages.class);
                            moveIntent.putExtra("PageNo",pos-1);
                            System.out.println("page_no==" + pos);
                            startActivity(moveIntent);

                        } else {

                            Toast.makeText(getApplicationContext(), "Internet Connection Error!", Toast.LENGTH_SHORT).show();

                        }
                    } else {

                        System.out.println("pos111==" + pos);
                        // downloaded_pages is in ascending order, so page 5 opens only when pages
                        // 1 to 5 are all complete, as View_pages lists pages up to the first
                        // missing one.
                        if (downloaded_pages.size() >= pos && downloaded_pages.get(pos - 1) == pos - 1) {

                            Intent moveIntent = new Intent(Index_Activity.this, View_pages.class);
                            moveIntent.putExtra("PageNo",pos-1);
                            System.out.println("page_no==" + (pos-1));
                            startActivity(moveIntent);

                        } else {

                            // When the page is not available, the toast appears only while some
                            // pages are still undownloaded; once the two counts match, the tap
                            // does nothing.
                            if (downloaded_pages.size() != Bytes_Array.size()) {
                                Toast.makeText(getApplicationContext(), "Total Downloaded Pages " + downloaded_pages.size(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }

            }
        });
}
    //Database Controller

    public void DatabaseController() {

        database = new DataBase(this);

        try {

            database.createDatabase();

        } catch (IOException ioe) {

            // A failure to create the database is turned into an Error, which ends onCreate before
            // the list is set up.
            throw new Error("Unable to create database");

        }

        try {

            database.openDatabase();

            // Supplies the rows the adapter shows. A SQLException from opening or reading is
            // rethrown unchanged.
            db_array = database.getCompleteArray();

            System.out.println("db_size=="+db_array.size());
            System.out.println("db=="+db_array);



        } catch (SQLException sqle) {

            throw sqle;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        list.setOnScrollListener(new AbsListView.OnScrollListener() {

            int mPosition = 0;

            int mOffset = 0;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

                int position = list.getFirstVisiblePosition();

                View v = list.getChildAt(0);

                int offset = (v == null) ? 0 : v.getTop();

                if (mPosition <  position) {

                } else if(mPosition ==  position) {

                    if(mOffset <  offset) {

                    } else {

                    }
                } else {

                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });


        // Posting to the list's queue delays the selection until after onResume returns, when the
        // list is ready. It then scrolls back to the position saved by the last tap, or to 0 if
        // none was saved.
        list.post(new Runnable() {
            @Override
            public void run() {

                pref = getSharedPreferences("my pref", Context.MODE_PRIVATE);

                editor = pref.edit();
                int pos = pref.getInt("pos", 0);
                list.setSelection(pos);
                System.out.println("pos_resume==" + pos);
            }
        });


            // Redraws the rows so each one rereads "pos" and the highlight matches the latest tap
            // when the activity comes back to the front.
            adapter.notifyDataSetChanged();


    }

}
