/*
 * Decides at launch whether the page list is already stored locally: if the database returns
 * entries, MainActivity opens after a two-second delay. Otherwise, when online, the list is
 * fetched from the server after three seconds, saved to the database, and MainActivity opens only
 * if the stored count matches what the server sent. In parallel, a background task loads a
 * promoted-apps list; its title and ad list are passed to MainActivity as the "Title" and "Array2"
 * extras, carrying whatever that task has stored when MainActivity starts. Being offline or a
 * failed check ends in a dialog that opens Wi-Fi settings or closes the screen.
 */
package com.ElvoLix.Pakistani_Urdu_Recipes;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;

import com.ElvoLix.Pakistani_Urdu_Recipes.DataBase.SqliteHelper;
import com.ElvoLix.Pakistani_Urdu_Recipes.Internet.ServiceHandler;
import com.ElvoLix.Pakistani_Urdu_Recipes.Model.Model;
import com.ElvoLix.Pakistani_Urdu_Recipes.Model.Novel_Model;
import com.ElvoLix.Pakistani_Urdu_Recipes.Model.Novel_Model_Main;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SplashScreen extends AppCompatActivity implements View.OnClickListener{
    /**
     * Each background task rebuilds its own request parameter list every time it runs.
     */
    private ArrayList<NameValuePair> basicnamesArray, bytes_array_params;
    /**
     * urlsetting serves the promoted-apps list and url serves the page list; both are requested
     * through makeServiceCall with method code 2.
     */
    private static String urlsetting = "https://www.apps-vendor.example/admin/our_other_apps/our_other_apps_process.php",
                          url = "https://www.apps-vendor.example/admin/urdu_graphical_books/urdu_gaphic_books_process.php";
    private Handler mHandler;
    /**
     * Holds the locally stored rows, then the freshly parsed server list, and is reloaded from the
     * database in onPostExecute; it is set to null when the server reply contains "!Error!".
     */
    public ArrayList<Model> Bytes_Array;
    private ProgressDialog pDialog;
    /**
     * Kept so onDestroy can cancel a fetch that is still running.
     */
    private ByteArrayData myNewTAsk = null;
    private ServiceHandler service_handler;
    private View Click_Facebook;
    private SqliteHelper db;
    /**
     * These three fields are written by the promoted-apps task on its background thread; each pass
     * of its outer loop overwrites novel_Title and novel_data_2, so they end up holding only the
     * last entry's values.
     */
    ArrayList<Novel_Model_Main> novel_data;
    ArrayList<Novel_Model> novel_data_2;
    String novel_Title;

    long Delay = 2000;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * JsonArraySize is the number of entries in the last parsed page list and stays 0 until a
     * fetch parses; onPostExecute compares it with the database count.
     */
    int versionNumber = 0, counter = 0, JsonArraySize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps this window out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_splash_screen);
        Click_Facebook = findViewById(R.id.splash_screen);
        Click_Facebook.setOnClickListener(this);
        db = new SqliteHelper(SplashScreen.this);
        mHandler = new Handler();
        service_handler = new ServiceHandler(SplashScreen.this);

        //---------------------Launch counter------------------------

        pref = getSharedPreferences("my pref", MODE_PRIVATE);
        editor = pref.edit();
        // The count is increased only while the "dialog" flag is true, which is its default; for
        // example, a stored count of 4 becomes 5.
        boolean ShowDialog = pref.getBoolean("dialog", true);
        if (ShowDialog) {
            System.out.println("counter==" + counter);
            counter = pref.getInt("count", 0);
            counter = counter + 1;
            editor.putInt("count", counter);
            editor.apply();
        }

            // Runs independently of the page-list logic below, and nothing waits for its result.
            new Loading_promoted_Apps_splash().execute();

        //Byte_Arry Display from database

        Bytes_Array = db.GetBytesData();
        GetVersionCode();

        System.out.println("Bytes_Array=="+ Bytes_Array);
        // A non-empty database means the list was saved on an earlier launch, so no request is
        // made for it.
        if (!Bytes_Array.isEmpty()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent movetomain = new Intent(SplashScreen.this, MainActivity.class);
                    movetomain.putExtra("Title",novel_Title);
                    movetomain.putExtra("Array2",novel_data_2);
                    startActivity(movetomain);
                    finish();
                }
            }, Delay);
        } else {
            if (service_handler.isOnline()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A fresh task is created for each run because an AsyncTask instance can
                        // execute only once.
                        myNewTAsk = new ByteArrayData();
                        myNewTAsk.execute();
                    }
                },3000);
            } else {
                NetworkConnectionDialog();
            }
        }
    }

    //versioncode
    public void GetVersionCode() {
        // Stores the installed versionCode under "lastRunVersionCode" only when it is larger than
        // the saved value: with 3 saved and 5 installed, 5 is written, while a lower installed
        // code leaves the saved value unchanged. A lookup failure only prints the stack trace.
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            pref = getSharedPreferences("my pref", MODE_PRIVATE);
            editor = pref.edit();
            versionNumber = pinfo.versionCode;
            System.out.println("v_code_main==" + versionNumber);
            if (pref.getLong("lastRunVersionCode", 0) < pinfo.versionCode) {
                editor.putLong("lastRunVersionCode", pinfo.versionCode);
                editor.apply();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }


    //Progress Dialog
    @Override
    protected void onDestroy() {
        // Dismissing the dialog here keeps it from outliving the activity window.
        dismissProgressDialog();
        // Leaving the splash screen drops the delayed start and the page-list result, so neither
        // opens MainActivity afterwards.
        mHandler.removeCallbacksAndMessages(null);
        if (myNewTAsk != null) {
            // cancel(false) lets a running request finish, but AsyncTask then calls onCancelled
            // instead of onPostExecute, so no navigation or dialog follows.
            myNewTAsk.cancel(false);
        }
        super.onDestroy();
    }

    private void dismissProgressDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();

        }
    }

    /**
     * A single non-cancelable ProgressDialog is reused, so the user cannot dismiss it while the
     * fetch runs.
     */
    public void dialog() {
        if (pDialog == null) {
            pDialog = new ProgressDialog(SplashScreen.this);
            pDialog.setMessage(getResources().getString(R.string.waits_message));
            pDialog.setCancelable(false);
        }

        pDialog.show();
    }
    @Override
    public void onClick(View v) {

        if (v == Click_Facebook) {
            // Disabling the view means later taps on the splash do nothing, so at most one browser
            // intent is sent per screen instance.
            Click_Facebook.setClickable(false);
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExamplePage/"));
            startActivity(browserIntent);
        }
    }

    //network connection
    private void NetworkConnectionDialog() {

        // The themed wrapper gives the dialog the Holo light dialog style regardless of the
        // activity theme.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                new ContextThemeWrapper(SplashScreen.this, android.R.style.Theme_Holo_Light_Dialog));


        alertDialogBuilder.setTitle(R.string.network_connection_check);
        alertDialogBuilder
                .setMessage(R.string.please_check_yournetwork_connection)
                .setCancelable(false)
                .setPositiveButton(R.string.try_again,
                        new DialogInterface.OnClickListener() {
                            // This button opens Wi-Fi settings and finishes the splash without
                            // retrying, so the fetch happens only on the next launch.
                            public void onClick(DialogInterface dialog, int id) {
                                Intent connectionintent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                startActivity(connectionintent);
                                finish();


                            }
                        })
                .setNegativeButton(R.string.exit,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                dialog.cancel();
                                finish();
                            }
                        });

        // Showing a dialog for an activity that is finishing can fail, so the dialog is skipped
        // then.
        if (!this.isFinishing()) {
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }

    }

    private class Loading_promoted_Apps_splash extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // Posts the action, type and this app's package name to urlsetting.
            basicnamesArray = new ArrayList<NameValuePair>();
            basicnamesArray.add(new BasicNameValuePair("action", "exit_ads"));
            basicnamesArray.add(new BasicNameValuePair("type", "urdu novel"));
            basicnamesArray.add(new BasicNameValuePair("pkg", getPackageName()));
            System.out.println("package==" + getPackageName());
            System.out.println("in background");

            try {
                System.out.println("url is in background=="+ urlsetting);
                String json_string = service_handler.makeServiceCall(urlsetting, 2, basicnamesArray);
                System.out.println("json string in thread=="+json_string);
                novel_data = new ArrayList<Novel_Model_Main>();
                // Expects a JSON array of objects, each with a "Title" and an "Ads" field. For
                // example, two entries with three ads each leave novel_data with two entries, and
                // novel_data_2 with the second entry's three ads.
                JSONArray jsonArray = new JSONArray(json_string);
                System.out.println("Data=="+jsonArray);
                System.out.println("json array size=" + jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonobject = jsonArray.getJSONObject(i);
                    Novel_Model_Main novel_model_main = new Novel_Model_Main();
                    novel_Title = jsonobject.getString("Title");
                    System.out.println("Main_Title==" + novel_Title);

                        // getString returns the array's text whether "Ads" holds an array or a
                        // string of one, and that text is parsed again here.
                        JSONArray SubJobj = new JSONArray(jsonobject.getString("Ads"));
                        novel_data_2 = new ArrayList<Novel_Model>();
                        for (int j = 0; j < SubJobj.length(); j++) {
                            JSONObject SubJasonOBJ = SubJobj.getJSONObject(j);
                            // This local name shadows the field list only inside the inner loop;
                            // the add after the loop refers to the field again.
                            Novel_Model novel_data = new Novel_Model();
                            novel_data.setId(SubJasonOBJ.getString("id"));
                            novel_data.setTitle(SubJasonOBJ.getString("title"));
                            novel_data.setPkg_name(SubJasonOBJ.getString("pkg_name"));
                            novel_data.setIcon(SubJasonOBJ.getString("icon"));
                            novel_data.setType(SubJasonOBJ.getString("type"));
                            novel_data.setLanguage(SubJasonOBJ.getString("language"));
                            novel_data_2.add(novel_data);
                            System.out.println("Novel_Data" + novel_data_2);
                            System.out.println("Novel_Data_id==" + novel_data_2.get(j).getId());
                            System.out.println("Novel_Data_title==" + novel_data_2.get(j).getTitle());
                            System.out.println("Novel_Data_pkg==" + novel_data_2.get(j).getPkg_name());
                            System.out.println("Novel_Data_Icon==" + novel_data_2.get(j).getIcon());
                            System.out.println("Novel_Data_Type==" + novel_data_2.get(j).getType());
                            System.out.println("Novel_Data_language==" + novel_data_2.get(j).getLanguage());

                        }


                        novel_model_main.setAds(novel_data_2);
                        novel_data.add(novel_model_main);
                        System.out.println("Novel_Data_Main=="+novel_data);
                    }
            }
              catch (Exception ignored) { }
                return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

    }



//----------------------------------------------Byte Array Data -----------------------------------------------------------------------------
    @SuppressLint("StaticFieldLeak")
    private class ByteArrayData extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isFinishing()) {
                dialog();
            }

        }

        @Override
        protected Void doInBackground(Void... params)
        {

            try {

                bytes_array_params = new ArrayList<NameValuePair>();
                bytes_array_params.add(new BasicNameValuePair("action", "checking"));
                bytes_array_params.add(new BasicNameValuePair("bn", "URP"));
                bytes_array_params.add(new BasicNameValuePair("type", "urdubook"));
                String jsonStr1 = service_handler.makeServiceCall(url, 2, bytes_array_params);
                System.out.println("url is in background==" + url);

                // A reply containing "!Error!" is treated as a server error, and nothing is parsed
                // or stored.
                if (!jsonStr1.contains("!Error!")) {

                    Bytes_Array = new ArrayList<Model>();
                    System.out.println("json string in thread==" + jsonStr1);
                    JSONArray jsonArray = new JSONArray(jsonStr1);
                    // Stored in a field so onPostExecute can compare it with the number of rows
                    // the database returns.
                    JsonArraySize = jsonArray.length();
                    System.out.println("Bytes_new_array_size==" + JsonArraySize);
                    for (int i = 0; i < JsonArraySize; i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Model array_model = new Model();
                        array_model.setId(jsonObject.getString("id"));
                        array_model.setFileName(jsonObject.getString("fileName"));
                        array_model.setFileSize(jsonObject.getString("fileSize"));
                        Bytes_Array.add(array_model);
                        System.out.println("array_model==" +array_model);
                        System.out.println("arrayb==" + Bytes_Array);
                        System.out.println("arraySizeb==" + Bytes_Array.size());

                    }
                    // The insert runs on the background thread, before onPostExecute reads the
                    // rows back.
                    db.AddBytesData(Bytes_Array);
                    System.out.println("Bytes_Arraydb==" + Bytes_Array);
                }
                else
                {
                    Bytes_Array = null;
                }
            } catch (Exception ignored){}
            // After a failure, JsonArraySize keeps its last value, which is 0 if parsing never
            // completed; that sends onPostExecute to the network dialog.
            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (!SplashScreen.this.isFinishing()) {
                if (pDialog != null) {
                    pDialog.dismiss();
                    pDialog.cancel();
                }
            }

            try {

                // Reloads from the database instead of trusting the in-memory list, so the check
                // reflects what was actually stored.
                Bytes_Array = db.GetBytesData();
                System.out.println("aabb=" +Bytes_Array);
                System.out.println("aabbb=" +Bytes_Array.size());
                System.out.println("aabbb=" +JsonArraySize);
                // Opens MainActivity only when the server sent at least one entry and the database
                // holds exactly that many. For example, 120 parsed and 120 stored proceeds, while
                // 0 parsed or 118 stored shows the network dialog.
                if ((JsonArraySize!=0) && (JsonArraySize ==  Bytes_Array.size())) {
                            Intent movetonext = new Intent(SplashScreen.this, MainActivity.class);
                            movetonext.putExtra("Title",novel_Title);
                            movetonext.putExtra("Array2",novel_data_2);
                            startActivity(movetonext);
                            finish();
                }
                else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NetworkConnectionDialog();
                        }
                    });
                }
            }
            catch (Exception ex)
            {
                // Any exception during the check, such as a null list, also ends in the network
                // dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NetworkConnectionDialog();
                    }
                });}
        }
    }
//------------------------------------------------------------------------------------------------------------------------------------------------

}
