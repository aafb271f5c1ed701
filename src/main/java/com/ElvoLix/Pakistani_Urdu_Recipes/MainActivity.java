/*
 * Runs the home screen of a reader whose pages are images: it opens the index online, opens pages
 * stored in the app's external data folder, jumps to a typed page, resumes the last page and
 * changes settings. onCreate loads the page records from SqliteHelper and the download lists from
 * MemoryData, and starts the UpdatePages chain when stored files differ in size from their
 * records. The start button picks StartOnline or StartOffline from the "on/off" preference, and
 * the offline path leads through the permission check and DownloadDialog to the DownloadSinglePage
 * chain. Both chains handle one page per task along index-aligned lists, then restart the activity
 * so onCreate rebuilds those lists.
 */
package com.ElvoLix.Pakistani_Urdu_Recipes;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ElvoLix.Pakistani_Urdu_Recipes.DataBase.SqliteHelper;
import com.ElvoLix.Pakistani_Urdu_Recipes.Internet.ServiceHandler;
import com.ElvoLix.Pakistani_Urdu_Recipes.Internet.Utils;
import com.ElvoLix.Pakistani_Urdu_Recipes.Model.Model;
import com.ElvoLix.Pakistani_Urdu_Recipes.Model.Novel_Model;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.internal.zzs;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements  View.OnClickListener {


    /**
     * Supplies the download lists read in onCreate and imagesfolder, the local folder that the
     * update checks compare against; StartOffline replaces it with a fresh instance before listing
     * the folder.
     */
    MemoryData memoryData;
    Button start_btn,end_btn,moreapp_btn,rateus_btn,go_btn,color_invert;
    /**
     * Page records from the database, one per page. Its size is the total page count used as the
     * progress maximum, as the Goto limit and in the completeness check against the number of
     * stored files.
     */
    public ArrayList<Model> Bytes_Array;
    /**
     * Snapshot of the data folder's files, refreshed by onClick, StartOffline, LastRead and Goto;
     * its length is the number of pages actually on disk, and the DownloadDialog cancel buttons
     * read it.
     */
    File[] listFile;
    Dialog alert_builder,alert_builder1,alert_builder3,alert_builder4,alert_builder2;
    private SqliteHelper db;
    public ImageView imageload;
    public HttpURLConnection conn;
    public HttpURLConnection conn2;
    /**
     * Night theme flag, mirrored in the "state" preference; Setting flips it and both exit buttons
     * write it back.
     */
    boolean state;
    Dialog goto_dialog;
    int MAX2;
    TextView tv;
    /**
     * Reading mode: 1 is online and 0 is offline, stored as "on/off" in "my pref" and read again
     * from there before most decisions. If the first-run OK is pressed without tapping an item,
     * key keeps its initial 0, which matches the preselected offline item.
     */
    int key=0;
    /**
     * Launch counter read from "count"; at 3 or more the rate prompt is offered in onCreate.
     */
    int counter;
    public ImageView img;
    /**
     * Online switch flag mirrored in the "state2" preference: true means the switch shows online
     * reading.
     */
    boolean state2=false;
    private DownloadSinglePage MyTask = null;
    private UpdatePages newTask = null;
    private ProgressDialog pDialog,pDialog2;
    public String ad_link;
    public String imagepaths;
    /**
     * Url_String holds the download URLs for the first chain; Urls2 holds the URLs of pages whose
     * stored file has the wrong size.
     */
    ArrayList<String> Url_String,Urls2;
    /**
     * Read at index progress1; a false entry makes that task fetch its page, a true entry skips
     * it.
     */
    ArrayList<Boolean> missing_pages;
    /**
     * file holds the target files for the first chain and filebytes the existing files that the
     * update chain overwrites; each lines up with its URL list by index.
     */
    ArrayList<File> file,filebytes;
    /**
     * Only its size is used here, as the count of pages already stored.
     */
    ArrayList<Integer> downloaded_pages;
    /**
     * Holds one true entry per page that needs an update, so it lines up with Urls2 and filebytes.
     */
    ArrayList<Boolean> images;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int PERMISSIONS=45;
    /**
     * Cursor into Url_String, missing_pages and file for the first download chain.
     */
    int progress1;
    /**
     * Cursor into images, Urls2 and filebytes for the update chain; onCreate resets it to 0 before
     * the first UpdatePages task.
     */
    int progress2=0;
    boolean firstrun= true;
    boolean ShowDialog= true;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private ServiceHandler service_handler;
    private Handler mHandler;
    /**
     * Static, so its value survives the finish-and-restart cycles. It is set when the first chain
     * reaches its last page and cleared by the progress dialog's Cancel button; while it is true,
     * the "Download All Images" toast stays hidden when there is nothing left to fetch.
     */
    public static boolean DownloadComplete=false;
    public ArrayList<Novel_Model> Novel_Array_2;
    String Title;
    private InterstitialAd myad;

    AdView adview;

    /**
     * Builds full paths by appending each table name and ".jpg" to the app's external .data
     * folder, in table order. Nothing is checked on disk, so the list holds paths whether or not
     * the files exist.
     */
    private ArrayList<String> getImgFiles() {
        ArrayList<String> images = new ArrayList<>();
        String path2 = Environment.getExternalStorageDirectory().toString()+"/Android/data/com.ElvoLix.Pakistani_Urdu_Recipes/files/.data/";
        String[] ImagesPath=new String[]{"ppa","ppb","ppc","ppx","ppy","ppz","ppm","ppn","ppo"
                ,"pap","paa","pab","pac","pax","pay","paz","pam","pan","pao"
                ,"pbp","pba","pbb","pbc","pbx","pby","pbz","pbm","pbn","pbo"
                ,"pcp","pca","pcb","pcc","pcx","pcy","pcz","pcm","pcn","pco"
                ,"pxp","pxa","pxb","pxc","pxx","pxy","pxz","pxm","pxn","pxo"
                ,"pyp","pya","pyb","pyc","pyx","pyy","pyz","pym","pyn","pyo"
                ,"pzp","pza","pzb","pzc","pzx","pzy","pzz","pzm","pzn","pzo"
                ,"pmp","pma","pmb","pmc","pmx","pmy","pmz","pmm","pmn","pmo"
                ,"pnp","pna","pnb","pnc","pnx","pny","pnz","pnm","pnn","pno"
                ,"pop","poa","pob","poc","pox","poy","poz","pom","pon","poo"
                ,"app","apa","apb","apc","apx","apy","apz","apm","apn","apo"
                ,"aap","aaa","aab","aac","aax","aay","aaz","aam","aan","aao"
                ,"abp","aba","abb","abc","abx","aby","abz","abm","abn","abo"
                ,"acp","aca","acb","acc","acx","acy","acz","acm","acn","aco"
                ,"axp","axa","axb","axc","axx","axy","axz","axm","axn","axo"
                ,"ayp","aya","ayb","ayc","ayx","ayy","ayz","aym","ayn","ayo"
                ,"azp","aza","azb","azc","azx","azy","azz","azm","azn","azo"
                ,"amp","ama","amb","amc","amx","amy","amz","amm","amn","amo"
                ,"anp","ana","anb","anc","anx","any","anz","anm","ann","ano"
                ,"aop","aoa","aob","aoc","aox","aoy","aoz","aom","aon","aoo"
                ,"bpp","bpa","bpb","bpc","bpx","bpy","bpz","bpm","bpn","bpo"
                ,"bap","baa","bab","bac","bax","bay","baz","bam","ban","bao"
                ,"bbp","bba","bbb","bbc","bbx","bby","bbz","bbm","bbn","bbo"
                ,"bcp","bca","bcb","bcc","bcx","bcy","bcz","bcm","bcn","bco"
                ,"bxp","bxa","bxb","bxc","bxx","bxy","bxz","bxm","bxn","bxo"
                ,"byp","bya","byb","byc","byx","byy","byz","bym","byn","byo"
                ,"bzp","bza","bzb","bzc","bzx","bzy","bzz","bzm","bzn","bzo"
                ,"bmp","bma","bmb","bmc","bmx","bmy","bmz","bmm","bmn","bmo"
                ,"bnp","bna","bnb","bnc","bnx","bny","bnz","bnm","bnn","bno"
                ,"bop","boa","bob","boc","box","boy","boz","bom","bon","boo"
                ,"cpp","cpa","cpb","cpc","cpx","cpy","cpz","cpm"};
        Log.d("Files", "Path: " + path2);
        Log.d("Files", "Size: "+ ImagesPath.length);
        for(int i=0;i<ImagesPath.length;i++)
        {
            //image path list
            Log.d("Files", "FileName:" +ImagesPath[i]);
            String temp=path2+ImagesPath[i]+".jpg";
            images.add(temp);
            System.out.println("data=="+temp);
        }
        return images;
    }





    /**
     * On API 23 and later, DownloadDialog is reached only when both storage permissions are
     * already granted; otherwise they are requested and onRequestPermissionsResult carries the
     * flow on. Below API 23 permissions are granted at install, so the dialog opens directly.
     */
    public void checkRunTimePermissions()
    {
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.M)
        {
            //Runtime Permission
            if(ActivityCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED){
                //Show the download dialog
                DownloadDialog();
            }
            else{
                //Request Permission
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},PERMISSIONS);
            }
        }
        else{
            //Show the download dialog
            DownloadDialog();
        }



    }
    /**
     * A result counts only when it carries this request code and exactly two grants; if either
     * permission is denied, the flow ends with no dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once both storage permissions are granted, the offline start goes on as a new tap would.
        if (requestCode == PERMISSIONS && grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            StartOffline();
        }
    }
    /**
     * Sets up helpers, preferences, buttons, ads and the download lists, and then decides whether
     * an update chain must run. The order matters: Bytes_Array and the MemoryData lists must exist
     * before the size check at the end reads them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        // The database provides Bytes_Array, and MemoryData provides the lists built further down,
        // so both are created first.
        db = new SqliteHelper(this);
        service_handler = new ServiceHandler(this);
        mHandler = new Handler();
        memoryData = new MemoryData(this);

        Bytes_Array =  db.GetBytesData();
        pref=getSharedPreferences("my pref", MODE_PRIVATE);
        editor=pref.edit();
        // Rate prompt: after 3 or more counted launches it appears unless the "dialog" flag was
        // turned off by Rate App or Never.
        counter=pref.getInt("count",0);
        System.out.println("counter2=="+counter);
        if(counter>=3) {
            ShowDialog= pref.getBoolean("dialog",true);
            if(ShowDialog){
                RateAppDialog();
            }
        }
        System.out.println("Array==" + Bytes_Array);
        System.out.println("Arrays==" + Bytes_Array.size());
        // Title and Array2 come from the launching intent. When they are absent both stay null,
        // and ExitDialog2 then hides the list box.
        try{
            Title = getIntent().getStringExtra("Title");
            Novel_Array_2 =  (ArrayList<Novel_Model>)getIntent().getSerializableExtra("Array2");
            System.out.println("Title==" + Title);
            System.out.println("Novel_Array_2==" + Novel_Array_2);
        }
        catch (NullPointerException ex)
        {
            ex.printStackTrace();
        }

        //Block screenshots of this screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        start_btn= findViewById(R.id.start_btn);
        end_btn=findViewById(R.id.end_btn);
        moreapp_btn=findViewById(R.id.moreapp_btn);
        rateus_btn=findViewById(R.id.rateus_btn);
        go_btn=findViewById(R.id.go_btn);
        color_invert=findViewById(R.id.color_invert);
        start_btn.setOnClickListener(this);
        end_btn.setOnClickListener(this);
        moreapp_btn.setOnClickListener(this);
        rateus_btn.setOnClickListener(this);
        go_btn.setOnClickListener(this);
        color_invert.setOnClickListener(this);

        // pref now points at the "PREFERENCE" file for the first-run flag, while editor still
        // edits "my pref", which the rate dialog's buttons rely on.
        pref = this.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
        firstrun= pref.getBoolean("firstrun", true);
        System.out.println("firstrun=="+firstrun);
        // First run only: the option dialog sets the reading mode, and the flag is written at
        // once, so a later launch skips the dialog even if it was never answered.
        if(firstrun)
        {
            DialogOnStart();
            //mark the first run as done
            getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit().putBoolean("firstrun", false).apply();
        }

        //Display Ad
        adview = findViewById(R.id.adView);
        // The banner ad loads with a plain request; the interstitial below is a separate ad with
        // its own request.
        AdRequest adrequest=new AdRequest.Builder().build();
        adview.loadAd(adrequest);
        //New Ad
        myad=new InterstitialAd(MainActivity.this);
        myad.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Loading a new ad after each close keeps an interstitial ready for the next onResume.
        myad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

        // These lists are built fresh on each start, which is why both download chains restart the
        // activity when they finish.
        Url_String =memoryData.getImgesFileFormUrlMemoryData();
        missing_pages=memoryData.AllUnDownloadedImages();
        downloaded_pages=memoryData.AllDownloadedImages();
        file=memoryData.AllUnDownloadedFiles();
        System.out.println("array2=="+ downloaded_pages);
        System.out.println("array2_Size=="+downloaded_pages.size());
        System.out.println("array=="+ missing_pages);
        System.out.println("array_Size=="+missing_pages.size());
        System.out.println("Url_String_array=="+ Url_String);
        System.out.println("Url_String_array_Size=="+Url_String.size());
        System.out.println("file_array=="+ file);
        System.out.println("file_array_Size=="+file.size());

        // Download
        if(Bytes_Array.size()!=downloaded_pages.size())
        {
            images= RequireToUpdateImages();
            System.out.println("img=="+images);
            System.out.println("img_size=="+images.size());
            Urls2= getImgesFileFormUrlUpdate();
            System.out.println("Urls2=="+ Urls2);
            System.out.println("Urls2_size=="+Urls2.size());
            filebytes=FilesBytes();
            System.out.println("filebytes=="+ filebytes);
            System.out.println("filebytes_size=="+filebytes.size());
            if(service_handler.isOnline())
            {
                // An empty Urls2 means every existing file already has its recorded size, so no
                // update task starts.
                if(Urls2.size()>0) {
                    MAX2 = Urls2.size();
                    progress2 = 0;
                    // dialog2 must run before setMax because it creates pDialog2 on first use.
                    dialog2();
                    pDialog2.setMax(MAX2);
                    newTask = new UpdatePages();
                    newTask.execute();
                }
            }
        }
    }



    /**
     * Rate App and Never both clear "dialog", so the prompt stops for good, while Later only
     * resets the counter and lets the prompt return once the count reaches 3 again. All three
     * reset "count" to 0. If no app can open the store link, the exception is only logged.
     */
    public void RateAppDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Rate App");
        builder.setCancelable(false);
        builder.setMessage("\u0627\u06af\u0631 \u0622\u067e \u06a9\u0648 \u06c1\u0645\u0627\u0631\u06cc \u06cc\u06c1 \u06a9\u0627\u0648\u0634 \u067e\u0633\u0646\u062f \u0622\u0626\u06d2 \u062a\u0648 \u067e\u0644\u06d2 \u0633\u0679\u0648\u0631 \u067e\u0631 \u0627\u0633 \u0627\u06cc\u067e \u06a9\u0648 \u0631\u06cc\u0679 \u06a9\u0631 \u06a9\u06d2 \u0627\u067e\u0646\u06cc \u0631\u0627\u0626\u06d2 \u06a9\u0627 \u0627\u0638\u06c1\u0627\u0631 \u06a9\u0631\u06cc\u06ba\u060c \u0634\u06a9\u0631\u06cc\u06c1");
        builder.setPositiveButton("Rate App", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                editor.putBoolean("dialog",false).apply();
                editor.putInt("count", 0);
                editor.apply();
                Intent rateintent = new Intent(Intent.ACTION_VIEW);
                rateintent.setData(Uri.parse("market://details?id="+getPackageName()));
                try {
                    startActivity(rateintent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                editor.putInt("count", 0);
                editor.apply();
            }
        });
        builder.setNeutralButton("Never", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                editor.putBoolean("dialog",false).apply();
                editor.putInt("count", 0);
                editor.apply();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * The dialog cannot be cancelled, so a mode must be confirmed. Each tap on an item writes the
     * chosen mode to "on/off" and "state2" at once, and OK then acts on the in-memory key: 1 opens
     * online, 0 goes through StartOffline.
     */
    public void DialogOnStart() {
        final String[] items = {"Download for offline use (18MB)", "Read Online"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("               Select Option");
        builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int pos) {
                //setSingleChoice indicates that only one item shall be selected at a time
                if (items[pos] == "Read Online") {
                    pref = getSharedPreferences("my pref", MODE_PRIVATE);
                    editor = pref.edit();
                    //saving state of switch
                    editor.putBoolean("state2", true);
                    editor.commit();
                    key=1;
                    editor.putInt("on/off",key);
                    editor.commit();
                } else if (items[pos] == "Download for offline use (18MB)") {
                    pref = getSharedPreferences("my pref", MODE_PRIVATE);
                    editor = pref.edit();
                    //saving state of switch
                    editor.putBoolean("state2", false);
                    editor.apply();
                    key=0;
                    editor.putInt("on/off", key);
                    editor.apply();
                }
            }
        });
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int pos) {
                if(key==1) {
                    StartOnline();
                }
                else if(key==0) {
                    StartOffline();
                }
            }
        });
        builder.create();
        builder.show();

    }


    /**
     * Replays the slide-in animations each time the screen comes back and shows an interstitial
     * only if one has finished loading; its close listener then loads the next one.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        System.out.println("Activity Resume");
        //Loading Animations
        Animation slide_in_left = AnimationUtils.loadAnimation(this,
                R.anim.slide_in_left);
        Animation slide_in_right = AnimationUtils.loadAnimation(this,
                R.anim.slide_in_right);
        //Setting Animations
        start_btn.startAnimation(slide_in_left);
        end_btn.startAnimation(slide_in_right);
        go_btn.startAnimation(slide_in_left);
        rateus_btn.startAnimation(slide_in_right);
        moreapp_btn.startAnimation(slide_in_left);
        color_invert.startAnimation(slide_in_right);

        if(myad.isLoaded()) {
            myad.show();
        }
    }
    //Interstitial Ad
    private void requestNewInterstitial() {
        // Builds the interstitial request; it is called once at start and again after each close.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        myad.loadAd(adRequest);
    }
    /**
     * Opens Index_Activity only when there is an active connection. Otherwise it shows the
     * savepagebuilder dialog, whose OK just closes it, unlike NetworkConnectionDialog, which
     * restarts the activity.
     */
    public void StartOnline() {
        if(isNetworkAvailable(this)) {
            Intent intent = new Intent(MainActivity.this, Index_Activity.class);
            startActivity(intent);
        }
        else
        {
            alert_builder1=new Dialog(this);
            alert_builder1.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            alert_builder1.setContentView(R.layout.savepagebuilder);
            alert_builder1.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));

            Button ok_btn = alert_builder1.findViewById(R.id.ok_btn);
            ok_btn.setClickable(true);
            alert_builder1.setCancelable(false);
            alert_builder1.show();

            ok_btn.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    alert_builder1.dismiss();
                    alert_builder1.cancel();
                }
            });
        }


    }
    // download dialog--------------------------------------------------------------------------------------------

    public void DownloadDialog() {
        // Branches on connectivity and on whether any page is stored. Online, OK starts the
        // DownloadSinglePage chain when Url_String is not empty. Offline in online mode, the
        // network dialog appears. Offline in offline mode the download is still offered, and in
        // the partial case OK checks the connection again first. The two message variants differ
        // in that the partial one embeds the page counts.
        if(isNetworkAvailable(this)) {

            System.out.println("Size_First==" + downloaded_pages.size());
            if (downloaded_pages.size() == 0) {
                alert_builder4=new Dialog(this);
                alert_builder4.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                alert_builder4.setContentView(R.layout.firstdownloaddialog);
                alert_builder4.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                TextView tv2 = alert_builder4.findViewById(R.id.textView_first);
                tv2.setText("\u0622\u0641 \u0644\u0627\u0626\u0646 \u0627\u0633\u062a\u0639\u0645\u0627\u0644 \u06a9\u06d2 \u0644\u0626\u06d2 \u0688\u0627\u0624\u0646 \u0644\u0648\u0688 \u06a9\u06cc \u0636\u0631\u0648\u0631\u062a \u06c1\u06d2\u060c \u06a9\u06cc\u0627 \u0622\u067e \u0627\u0628\u06be\u06cc \u0688\u0627\u0624\u0646 \u0644\u0648\u0688 \u06a9\u0631\u0648\u0627\u0646\u0627 \u0686\u0627\u06c1\u062a\u06d2 \u06c1\u06cc\u06ba\u061f");

                alert_builder4.show();
                alert_builder4.setCancelable(false);
                Button ok_btn = alert_builder4.findViewById(R.id.ok_btn_first);
                ok_btn.setClickable(true);
                Button cancel_btn = alert_builder4.findViewById(R.id.cancel_btn_first);

                ok_btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("PPP=" + progress1);
                        // An empty Url_String means nothing is left to fetch; the toast appears
                        // only while DownloadComplete is false.
                        if (Url_String.size() > 0) {
                            MyTask = new DownloadSinglePage();
                            MyTask.execute();
                        } else {
                            if (!DownloadComplete) {
                                Toast.makeText(getApplicationContext(), "Download All Images", Toast.LENGTH_SHORT).show();
                            }
                        }
                        alert_builder4.dismiss();
                        alert_builder4.cancel();
                    }
                });
                cancel_btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel opens the index when any file is stored, so pages already
                        // downloaded stay readable; with an empty folder it only closes. listFile
                        // was set by the caller before this dialog opened.
                        if (listFile.length == 0) {
                            alert_builder4.dismiss();
                            alert_builder4.cancel();
                        } else {
                            alert_builder4.dismiss();
                            alert_builder4.cancel();
                            Intent intent = new Intent(MainActivity.this, Index_Activity.class);
                            startActivity(intent);
                        }
                    }
                });

            } else {
                alert_builder4=new Dialog(this);
                alert_builder4.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                alert_builder4.setContentView(R.layout.firstdownloaddialog);
                alert_builder4.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                TextView tv = alert_builder4.findViewById(R.id.textView_first);
                // The message embeds the total page count first and the downloaded count second,
                // for example 120 and 40.
                tv.setText(Bytes_Array.size() + " \u0645\u064a\u06ba \u0633\u06d2 " + downloaded_pages.size() + " \u0635\u0641\u062d\u0627\u062a \u0688\u0627\u0624\u0646 \u0644\u0648\u0688 \u06c1\u06cc\u06ba\u060c \u0645\u06a9\u0645\u0644 \u0635\u0641\u062d\u0627\u062a \u0688\u0627\u0624\u0646 \u0644\u0648\u0688 \u06a9\u0631\u0646\u06d2 \u06a9\u06d2 \u0644\u0626\u06d2 \u0688\u0627\u0624\u0646 \u0644\u0648\u0688 \u06a9\u0627 \u0628\u0679\u0646 \u0688\u0628\u0627\u0626\u06cc\u06ba \u06cc\u0627 \u067e\u06c1\u0644\u06d2 \u0633\u06d2 \u0688\u0627\u0624\u0646 \u0644\u0648\u0688 \u0635\u0641\u062d\u0627\u062a \u06a9\u0648 \u067e\u0691\u06be\u0646\u06d2 \u06a9\u06d2\u0644\u0626\u06d2 \u0646\u06c1\u06cc\u06ba \u06a9\u0627 \u0628\u0679\u0646 \u062f\u0628\u0627\u0626\u06cc\u06ba");

                alert_builder4.show();
                alert_builder4.setCancelable(false);
                Button ok_btn = alert_builder4.findViewById(R.id.ok_btn_first);
                ok_btn.setClickable(true);
                Button cancel_btn = alert_builder4.findViewById(R.id.cancel_btn_first);

                ok_btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("PPP=" + progress1);
                        if (Url_String.size() > 0) {
                            MyTask = new DownloadSinglePage();
                            MyTask.execute();
                        } else {
                            if (!DownloadComplete) {
                                Toast.makeText(getApplicationContext(), "Download All Images", Toast.LENGTH_SHORT).show();
                            }
                        }
                        alert_builder4.dismiss();
                        alert_builder4.cancel();
                    }
                });
                cancel_btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listFile.length == 0) {
                            alert_builder4.dismiss();
                            alert_builder4.cancel();
                        } else {
                            alert_builder4.dismiss();
                            alert_builder4.cancel();
                            Intent intent = new Intent(MainActivity.this, Index_Activity.class);
                            startActivity(intent);
                        }
                    }
                });
            }

        }
        else
        {
            pref=getSharedPreferences("my pref", MODE_PRIVATE);
            editor=pref.edit();
            // The mode is read from preferences here because key may be out of date; in online
            // mode nothing can be read offline, so the network dialog appears.
            key=pref.getInt("on/off",0);
            if(key==1)
            {
                NetworkConnectionDialog();
            }
            else if(downloaded_pages.size()==0) {
                alert_builder4=new Dialog(this);
                alert_builder4.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                alert_builder4.setContentView(R.layout.firstdownloaddialog);
                alert_builder4.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                TextView tv = alert_builder4.findViewById(R.id.textView_first);
                tv.setText("\u0622\u0641 \u0644\u0627\u0626\u0646 \u0627\u0633\u062a\u0639\u0645\u0627\u0644 \u06a9\u06d2 \u0644\u0626\u06d2 \u0688\u0627\u0624\u0646 \u0644\u0648\u0688 \u06a9\u06cc \u0636\u0631\u0648\u0631\u062a \u06c1\u06d2\u060c \u06a9\u06cc\u0627 \u0622\u067e \u0627\u0628\u06be\u06cc \u0688\u0627\u0624\u0646 \u0644\u0648\u0688 \u06a9\u0631\u0648\u0627\u0646\u0627 \u0686\u0627\u06c1\u062a\u06d2 \u06c1\u06cc\u06ba\u061f");

                alert_builder4.show();
                alert_builder4.setCancelable(false);
                Button ok_btn = alert_builder4.findViewById(R.id.ok_btn_first);
                ok_btn.setClickable(true);
                Button cancel_btn = alert_builder4.findViewById(R.id.cancel_btn_first);

                ok_btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("PPP=" + progress1);
                        // No connection check here: the chain's onPostExecute checks isOnline
                        // before it queues the next page and shows the network dialog when that
                        // fails.
                        if (Url_String.size() > 0) {
                            //Start download task
                            MyTask = new DownloadSinglePage();
                            MyTask.execute();
                        }
                        alert_builder4.dismiss();
                        alert_builder4.cancel();
                    }
                });
                cancel_btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert_builder4.dismiss();
                        alert_builder4.cancel();
                    }
                });

            }
            else{
                alert_builder4=new Dialog(this);
                alert_builder4.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                alert_builder4.setContentView(R.layout.firstdownloaddialog);
                alert_builder4.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                TextView tv = alert_builder4.findViewById(R.id.textView_first);
                tv.setText(Bytes_Array.size() + " \u0645\u064a\u06ba \u0633\u06d2 " + downloaded_pages.size() + " \u0635\u0641\u062d\u0627\u062a \u0688\u0627\u0624\u0646 \u0644\u0648\u0688 \u06c1\u06cc\u06ba\u060c \u0645\u06a9\u0645\u0644 \u0635\u0641\u062d\u0627\u062a \u0688\u0627\u0624\u0646 \u0644\u0648\u0688 \u06a9\u0631\u0646\u06d2 \u06a9\u06d2 \u0644\u0626\u06d2 \u0688\u0627\u0624\u0646 \u0644\u0648\u0688 \u06a9\u0627 \u0628\u0679\u0646 \u0688\u0628\u0627\u0626\u06cc\u06ba \u06cc\u0627 \u067e\u06c1\u0644\u06d2 \u0633\u06d2 \u0688\u0627\u0624\u0646 \u0644\u0648\u0688 \u0635\u0641\u062d\u0627\u062a \u06a9\u0648 \u067e\u0691\u06be\u0646\u06d2 \u06a9\u06d2\u0644\u0626\u06d2 \u0646\u06c1\u06cc\u06ba \u06a9\u0627 \u0628\u0679\u0646 \u062f\u0628\u0627\u0626\u06cc\u06ba");

                alert_builder4.show();
                alert_builder4.setCancelable(false);
                Button ok_btn = alert_builder4.findViewById(R.id.ok_btn_first);
                ok_btn.setClickable(true);
                Button cancel_btn = alert_builder4.findViewById(R.id.cancel_btn_first);

                ok_btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("PPP=" + progress1);
                        // The connection may have come back since the dialog opened, so it is
                        // checked again at tap time.
                        if(isNetworkAvailable(MainActivity.this)) {
                            if (Url_String.size() > 0) {
                                //Start download task
                                MyTask = new DownloadSinglePage();
                                MyTask.execute();
                            } else {
                                if (!DownloadComplete) {
                                    Toast.makeText(getApplicationContext(), "Download All Images", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        else
                        {
                            NetworkConnectionDialog();
                        }

                        alert_builder4.dismiss();
                        alert_builder4.cancel();
                    }
                });
                cancel_btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listFile.length == 0) {
                            alert_builder4.dismiss();
                            alert_builder4.cancel();
                        } else {
                            alert_builder4.dismiss();
                            alert_builder4.cancel();
                            Intent intent = new Intent(MainActivity.this, Index_Activity.class);
                            startActivity(intent);
                        }
                    }
                });
            }
        }
    }


    /**
     * Compares the number of files in the data folder with the number of page records. When they
     * are equal every page is on disk and the index opens directly; when they differ,
     * checkRunTimePermissions leads to DownloadDialog.
     */
    public void StartOffline() {

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                checkRunTimePermissions();
            } else {
                memoryData = new MemoryData(this);
                File file = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.ElvoLix.Pakistani_Urdu_Recipes/files/.data/");
                System.out.println("filename==" + file);
                // listFile is kept in a field because the cancel buttons in DownloadDialog read it.
                listFile = file.listFiles();
                System.out.println("file111==" + listFile);
                System.out.println("fileLength==" + listFile.length);
                // Example: 120 records with 120 files opens Index_Activity; with 80 files the
                // download dialog is offered instead.
                if (listFile.length != Bytes_Array.size()) {
                    checkRunTimePermissions();
                } else {
                    Intent intent = new Intent(MainActivity.this, Index_Activity.class);
                    startActivity(intent);
                }
            }
    }
    /**
     * Opens View_pages at the page index saved under "key", default 0. Online mode needs a
     * connection. Offline mode needs the folder to exist and its file count to equal
     * downloaded_pages and not be zero; otherwise two toasts point the user to the index button.
     */
    public void  LastRead(){
        File file = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.ElvoLix.Pakistani_Urdu_Recipes/files/.data/");
        listFile = file.listFiles();
        pref=getSharedPreferences("my pref", MODE_PRIVATE);
        editor=pref.edit();
        // The mode is read fresh from preferences, as in Goto.
        key = pref.getInt("on/off", 0);
        if(key==1) {
            if (isNetworkAvailable(this)) {
                Intent intent = new Intent(MainActivity.this,View_pages.class);
                int a=pref.getInt("key",0);
                intent.putExtra("PageNo",a);
                startActivity(intent);

            }
            else{
                Toast.makeText(getApplicationContext(), "Check your internet connection", Toast.LENGTH_SHORT).show();
            }
        }else if(file.exists()){
            System.out.println("there");
            if(listFile.length==downloaded_pages.size() && listFile.length!=0) {
                System.out.println("there also");
                Intent intent = new Intent(MainActivity.this,View_pages.class);
                int a=pref.getInt("key",0);
                intent.putExtra("PageNo",a);
                startActivity(intent);
            }
            else{
                Toast.makeText(getApplicationContext(), "Required to download book graphics", Toast.LENGTH_SHORT).show();
                Toast.makeText(getApplicationContext(), "Click book index button", Toast.LENGTH_SHORT).show();
            }
        }
        else{
            Toast.makeText(getApplicationContext(), "Required to download book graphics", Toast.LENGTH_SHORT).show();
            Toast.makeText(getApplicationContext(), "Click book index button", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Shows a page-number dialog. The number is one-based and View_pages receives it minus one, so
     * entering 5 opens index 4. Online mode checks against the total page count, offline mode
     * against the downloaded count.
     */
    public void Goto(){
        File file = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.ElvoLix.Pakistani_Urdu_Recipes/files/.data/");
        listFile = file.listFiles();
        pref=getSharedPreferences("my pref", MODE_PRIVATE);
        editor=pref.edit();
        key = pref.getInt("on/off", 0);
        if (key == 1) {
            if (isNetworkAvailable(this)) {
                goto_dialog = new Dialog(this);
                goto_dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                goto_dialog.setContentView(R.layout.gotodialog);
                goto_dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                final Button go_btn = goto_dialog.findViewById(R.id.go_btn);
                final Button cancel_btn = goto_dialog.findViewById(R.id.cancel_btn);
                final EditText text = goto_dialog.findViewById(R.id.edit_text);
                goto_dialog.setCancelable(false);
                go_btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!text.getText().toString().equals("")) {
                            // Input "0" is rejected and the field is cleared; other input is
                            // parsed and checked against the record count. Example: with 120
                            // records, 5 opens index 4, and 130 shows "Total Pages 120" at the top
                            // and clears the field.
                            if (text.getText().toString().matches("0")) {
                                text.setText("");
                                Toast.makeText(getApplicationContext(), "Page 0 not Exist", Toast.LENGTH_SHORT).show();
                            } else {
                                int pageno = Integer.parseInt(text.getText().toString());
                                System.out.println("length==" + Bytes_Array.size());
                                if (pageno <= Bytes_Array.size()) {
                                    Intent intent = new Intent(MainActivity.this, View_pages.class);
                                    intent.putExtra("PageNo", pageno - 1);
                                    startActivity(intent);
                                    goto_dialog.dismiss();
                                } else {
                                    Toast t = Toast.makeText(getApplicationContext(), "Total Pages " + Bytes_Array.size(), Toast.LENGTH_SHORT);
                                    t.setGravity(Gravity.TOP, 0, 0);
                                    t.show();
                                    text.setText(null);
                                }
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Give the page number", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                cancel_btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goto_dialog.dismiss();
                        goto_dialog.cancel();
                    }
                });
                goto_dialog.show();
            }
            else
            {
                Toast.makeText(getApplicationContext(), "Check your internet connection", Toast.LENGTH_SHORT).show();
            }
        }
        else if(file.exists()){
            System.out.println("here==");
            System.out.println("data==" + downloaded_pages.size() + " " + listFile.length);
            // Offline jumps need at least one file and a file count equal to downloaded_pages;
            // otherwise the same two toasts as in LastRead appear.
            if(listFile.length==0 || listFile.length!=downloaded_pages.size()){
                System.out.println("nowhere1==");
                Toast.makeText(getApplicationContext(), "Required to download book graphics", Toast.LENGTH_SHORT).show();
                Toast.makeText(getApplicationContext(), "Click book index button", Toast.LENGTH_SHORT).show();
            }
            else {
                System.out.println("nowhere==");
                goto_dialog = new Dialog(this);
                goto_dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                goto_dialog.setContentView(R.layout.gotodialog);
                goto_dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                final Button go_btn = goto_dialog.findViewById(R.id.go_btn);
                final Button cancel_btn = goto_dialog.findViewById(R.id.cancel_btn);
                final EditText text = goto_dialog.findViewById(R.id.edit_text);
                goto_dialog.setCancelable(false);
                go_btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!text.getText().toString().equals("")) {
                            if (text.getText().toString().matches("0")) {
                                text.setText("");
                                Toast.makeText(getApplicationContext(), "Page 0 not Exist", Toast.LENGTH_SHORT).show();
                            } else {
                                int pageno = Integer.parseInt(text.getText().toString());
                                // A number up to the downloaded count opens the page. Above it,
                                // the message names the total when the number reaches the page
                                // count, otherwise the downloaded count. Example with 120 records
                                // and 40 downloaded: 40 opens index 39, 130 shows "Total Pages
                                // 120", and 60 shows "Total Downloaded Pages 40".
                                if (pageno <= downloaded_pages.size()) {
                                    Intent intent = new Intent(MainActivity.this, View_pages.class);
                                    intent.putExtra("PageNo", pageno - 1);
                                    startActivity(intent);
                                    goto_dialog.dismiss();
                                    goto_dialog.cancel();
                                } else if (pageno >= Bytes_Array.size()) {
                                    Toast t = Toast.makeText(getApplicationContext(), "Total Pages " + Bytes_Array.size(), Toast.LENGTH_SHORT);
                                    t.setGravity(Gravity.TOP, 0, 0);
                                    t.show();
                                    text.setText(null);
                                } else if (pageno >= downloaded_pages.size()) {
                                    Toast t = Toast.makeText(getApplicationContext(), "Total Downloaded Pages " + downloaded_pages.size(), Toast.LENGTH_SHORT);
                                    t.setGravity(Gravity.TOP, 0, 0);
                                    t.show();
                                    text.setText(null);
                                }
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Give the page number", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                cancel_btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goto_dialog.dismiss();
                        goto_dialog.cancel();
                    }
                });
                goto_dialog.show();
            }
        }
        else{
            System.out.println("nowhere2==");
            Toast.makeText(getApplicationContext(), "Required to download book graphics", Toast.LENGTH_SHORT).show();
            Toast.makeText(getApplicationContext(), "Click book index button", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The folder listing and preferences are refreshed on each tap, so the branches below see the
     * current stored count and mode.
     */
    @Override
    public void onClick(View v) {
        File file = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.ElvoLix.Pakistani_Urdu_Recipes/files/.data/");
        listFile = file.listFiles();
        pref=getSharedPreferences("my pref", MODE_PRIVATE);
        editor=pref.edit();

        switch (v.getId()){
            case R.id.start_btn:
            {
                // The start button follows the stored mode, so a change made in Setting takes
                // effect on the next tap.
                key = pref.getInt("on/off", 0);
                if(key==1){
                    StartOnline();
                }
                else{
                    StartOffline();
                }
                break;
            }
            case R.id.end_btn:
            {
                LastRead();
                break;
            }
            case R.id.moreapp_btn:
            {
                // If no installed app can open the store URI, the ActivityNotFoundException is
                // only logged.
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?id=ElvoLix+-+Pakistani,+Urdu+Apps"));
                //start activity by intent
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.rateus_btn:
            {
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+getPackageName()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.go_btn:
            {
                Goto();
                break;
            }
            case R.id.color_invert:{
                Setting();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Builds the settings dialog with two switches. Each switch's initial check state and label
     * come from "on/off" and "state". Each tap flips its in-memory flag, updates the label and
     * writes both the flag and its derived value ("on/off" as 0 or 1, "color" as white or black)
     * to "my pref".
     */
    public void Setting(){
        System.out.println("statenew=="+state);
        alert_builder3=new Dialog(this);
        alert_builder3.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        alert_builder3.setContentView(R.layout.setting_dialog);
        alert_builder3.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        final TextView on_off_line = alert_builder3.findViewById(R.id.textView1);
        final TextView day_night_theme = alert_builder3.findViewById(R.id.textView2);
        final SwitchCompat on_off_line_btn = alert_builder3.findViewById(R.id.on_off_line);
        final SwitchCompat day_night_theme_btn = alert_builder3.findViewById(R.id.day_night_theme);
        pref=getSharedPreferences("my pref", MODE_PRIVATE);
        editor=pref.edit();
        key=pref.getInt("on/off",0);
        System.out.println("keynew=="+  key);
        state=pref.getBoolean("state",state);
        System.out.println("statein=="+state);
        state2=pref.getBoolean("state2",state2);
        System.out.println("statein2=="+state2);
        // The default passed for "state2" follows the mode, so a missing value shows checked in
        // online mode and unchecked in offline mode.
        if(key==0){
            on_off_line_btn.setChecked(pref.getBoolean("state2", false));
            on_off_line.setText("Read Offline");
        }
        else{
            on_off_line_btn.setChecked(pref.getBoolean("state2", true));
            on_off_line.setText("Read Online");
        }
        if(!state){
            day_night_theme_btn.setChecked(pref.getBoolean("state", false));
            day_night_theme.setText("Day Theme");
        }
        else
        {
            day_night_theme_btn.setChecked(pref.getBoolean("state",true));
            day_night_theme.setText("Night Theme");
        }
        day_night_theme_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Label and colour follow the flag as it was before the flip: a true state writes
                // "white", becomes false and is stored as false.
                if(state){
                    day_night_theme.setText("Day Theme");
                    editor.putString("color","white");
                    editor.apply();
                }
                else
                {
                    day_night_theme.setText("Night Theme");
                    editor.putString("color","black");
                    editor.apply();
                }

                state=!state;
                pref=getSharedPreferences("my pref", MODE_PRIVATE);
                editor=pref.edit();
                editor.putBoolean("state",state);
                editor.apply();
            }
        });
        on_off_line_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true state2 means the mode is currently online, so the tap switches to offline
                // with key 0 and then flips the flag.
                if(state2){
                    System.out.println("off==");
                    on_off_line.setText("Read Offline");
                    key=0;
                    editor.putInt("on/off",key);
                    editor.apply();
                }
                else
                {
                    System.out.println("on==");
                    on_off_line.setText("Read Online");
                    key=1;
                    editor.putInt("on/off",key);
                    editor.apply();
                }
                state2=!state2;
                System.out.println("aa=="+state2);
                pref=getSharedPreferences("my pref", MODE_PRIVATE);
                editor=pref.edit();
                editor.putBoolean("state2", state2);
                editor.apply();
            }
        });
        alert_builder3.show();
    }

    /**
     * Reports connectivity from the active network only: no active network, or one not yet
     * connected, gives false. It reflects the system's view of the link, not whether any server
     * answers.
     */
    public boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();

    }
    /**
     * Back press toggles an exit panel inside the layout rather than opening a dialog; a second
     * press hides the panel again.
     */
    public void ExitDialog2(){
        final LinearLayout backpress_layout = findViewById(R.id.backpress_linear);
        if(backpress_layout.getVisibility()==View.GONE){
            backpress_layout.setVisibility(View.VISIBLE);
            backpress_layout.setClickable(true);
        }
        else{
            backpress_layout.setVisibility(View.GONE);
        }

        final LinearLayout exit = findViewById(R.id.layout_exit);
        TextView tv = findViewById(R.id.tv_title);
        final LinearLayout novel_list_box=findViewById(R.id.novel_list_box);
        System.out.println("Novel_Data=="+Novel_Array_2+Title);
        try {
            // With both intent extras present, the panel shows the title and lists Array2;
            // otherwise the list box is hidden and a 100-pixel bottom margin lifts the exit
            // layout.
            if( Novel_Array_2!=null && Title!=null)
            {
                novel_list_box.setVisibility(View.VISIBLE);
                tv.setText(Title);
                tv.setTextColor(Color.WHITE);
                novel_list_box.setClickable(true);

            }
            else{
                novel_list_box.setVisibility(View.GONE);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) exit.getLayoutParams();
                lp.setMargins(0, 0, 0, 100);
                exit.setLayoutParams(lp);
            }

            Animation slide_up = AnimationUtils.loadAnimation(this,
                    R.anim.slide_up);
            exit.startAnimation(slide_up);
            Button exit_btn = findViewById(R.id.exit_btn);
            Button cancel_btn = findViewById(R.id.cancel_btn);

            // Exiting saves the theme flag and sets "state2" to match the stored mode (0 gives
            // false, any other value true), so the settings switch opens consistently next time.
            // After that the activity finishes.
            exit_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pref = getSharedPreferences("my pref", MODE_PRIVATE);
                    editor = pref.edit();
                    editor.putBoolean("state", state);
                    System.out.println("value==" + state);
                    editor.apply();
                    key =  pref.getInt("on/off", 0);
                    if (key == 0) {
                        editor.putBoolean("state2", false);
                        System.out.println("value2==false");
                        editor.apply();
                    }else{
                        editor.putBoolean("state2", true);
                        System.out.println("value2==true");
                        editor.apply();
                    }
                    MainActivity.this.finish();
                    MainActivity.super.onBackPressed();
                }
            });

            cancel_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    backpress_layout.setVisibility(View.GONE);
                }
            });

            // The list is attached again on each toggle, with NovelAdapter fed from Array2 and
            // laid out vertically.
            RecyclerView recyclerView = findViewById(R.id.recycler_view);
            RecyclerView.Adapter novelAdapter = new NovelAdapter(this,Novel_Array_2);
            recyclerView.setAdapter(novelAdapter);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

        }catch (NullPointerException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Exit dialog with an optional image: when imagepaths is set Picasso loads it into the image
     * view, otherwise the fallback text is shown. Tapping the image opens ad_link in a browsable
     * activity.
     */
    public void MainExitDialog() {
        alert_builder=new Dialog(this);
        alert_builder.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        alert_builder.setContentView(R.layout.exitappbuilder);
        img=alert_builder.findViewById(R.id.imageView);
        if(imagepaths==null)
        {
            tv= alert_builder.findViewById(R.id.exit_text);
            tv.setVisibility(View.VISIBLE);
        }
        else {
            Picasso.with(this).load(imagepaths).into(img);
        }

        alert_builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final Button exit_btn = alert_builder.findViewById(R.id.exit_btn);
        exit_btn.setClickable(true);
        Button more_app_btn = alert_builder.findViewById(R.id.more_app_btn);
        more_app_btn.setClickable(true);
        Button return_btn = alert_builder.findViewById(R.id.return_btn);
        return_btn.setClickable(true);
        alert_builder.setCancelable(false);
        alert_builder.show();

        exit_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pref = getSharedPreferences("my pref", MODE_PRIVATE);
                editor = pref.edit();
                editor.putBoolean("state", state);
                System.out.println("value==" + state);
                editor.apply();
                MainActivity.this.finish();
                MainActivity.super.onBackPressed();
            }
        });

        return_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_builder.dismiss();
                alert_builder.cancel();
            }
        });

        more_app_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("market://search?id=ElvoLix+-+Pakistani,+Urdu+Apps"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(ad_link));
                startActivity(intent);
            }
        });

    }


    /**
     * Back never closes the activity directly; closing happens only through the exit panel's
     * button.
     */
    @Override
    public void onBackPressed() {
        ExitDialog2();
    }
    /**
     * Dismissing the progress dialogs first keeps them from outliving the window of a finished
     * activity, which matters because both chains finish and restart this activity.
     */
    @Override
    protected void onDestroy () {
        // Close any progress dialogs still showing
        dismissProgressDialog();
        super .onDestroy();
    }


    /**
     * Checks each dialog for null and for visibility, so it can run before either dialog has been
     * created.
     */
    private void dismissProgressDialog() {

        if (pDialog != null && pDialog.isShowing()){
            pDialog.dismiss();
        }
        if (pDialog2 != null && pDialog2.isShowing()){
            pDialog2.dismiss();
        }
    }

    /**
     * Creates pDialog on first use with the total page count as maximum, so the bar covers all
     * pages and not just those left. Cancel stops the current task, and because AsyncTask skips
     * onPostExecute for a cancelled task, no further page is queued. The activity then restarts
     * with DownloadComplete false.
     */
    public void dialog() {
        if (pDialog == null){
            int MAX = Bytes_Array.size();
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage("Downloading in progress");
            pDialog.setProgressStyle (ProgressDialog . STYLE_HORIZONTAL);
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            System.out. println ("MaxSizeNew==" + MAX);
            pDialog.setMax(MAX);
            // Cancel Dialog button
            pDialog.setButton( ProgressDialog . BUTTON_NEGATIVE, "              Cancel",new DialogInterface.OnClickListener() {

                public void onClick (DialogInterface dialog, int which){
                    if ( MyTask != null && MyTask.getStatus()!=AsyncTask.Status.FINISHED ){
                        MyTask.cancel(true);
                    }
                    // Clears any callbacks or messages posted to mHandler, so nothing posted
                    // earlier runs after the restart.
                    mHandler.removeCallbacksAndMessages(null);
                    dismissProgressDialog();
                    DownloadComplete = false ;
                    pDialog.dismiss();
                    pDialog.cancel();
                    MainActivity.this.finish();
                    startActivity(getIntent());
                }
            });
        }
        pDialog.show();
    }

    /**
     * One task per page. onPreExecute shows the progress dialog, doInBackground fetches the page
     * at progress1 when missing_pages marks it as not present, and onPostExecute moves progress1
     * forward and starts the next task.
     */
    private class DownloadSinglePage extends AsyncTask<Bitmap,Integer,Void> {

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            // During a restart the activity may already be finishing; skipping the dialog then
            // avoids opening a window on it.
            if(!MainActivity.this.isFinishing()) {
                dialog();
            }
        }
        @Override
        protected Void doInBackground(Bitmap... params) {

            System.out.println("Url_String==" + Url_String);
            System.out.println("Url_String_size==" + Url_String.size());
            System.out.println("arr_new==" + missing_pages);
            System.out.println("arr_Size_new==" + missing_pages.size());
            // Each task downloads at most one page, the one at index progress1. onPostExecute
            // loops over the pages by starting a fresh task. Url_String, missing_pages and file are
            // all read at that same index, so the three lists must have the same length and the
            // same order.
            if (!missing_pages.get(progress1)) {
                Bitmap bm = getBitmap(Url_String.get(progress1));
                System.out.println("bitmap==" + bm);
                publishProgress(progress1);
                System.out.println("BytesProgressOfI==" + progress1);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            Log.d(zzs.TAG, "in onProgressUpdate: "+progress[0]) ;
            pDialog.setProgress(progress[0]);
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if(!MainActivity.this.isFinishing()) {
                if(pDialog!=null) {

                    System.out.println("newMaxSize==" + Url_String.size());
                    // The completion test uses the index of the page just handled. Example with 3
                    // URLs: tasks run for 0, 1 and 2, and after the task for 2 DownloadComplete is
                    // set and the activity restarts so the lists reload.
                    if (progress1 == Url_String.size() - 1) {
                        System.out.println("Here");
                        DownloadComplete = true;
                        pDialog.dismiss();
                        pDialog.cancel();
                        MainActivity.this.finish();
                        startActivity(getIntent());
                    }
                }
            }
            try {

                // A null URL list is treated as a network failure: the progress dialog closes and
                // the restart dialog appears.
                if (Url_String == null) {
                    MainActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            System.out.println("NetworkFailedFirst");
                            if (!MainActivity.this.isFinishing() && pDialog !=null) {
                                pDialog.dismiss();
                                pDialog.cancel();
                            }
                            NetworkConnectionDialog();
                        }
                    });

                }
                else
                {
                    System.out.println("Url_String_1==" + Url_String);
                    System.out.println("Url_String_Size==" + Url_String.size());
                    System.out.println("Size==" + Url_String.size());
                    System.out.println("i==" + progress1);
                    // The chain goes on only below the last index and only while the service
                    // handler reports online; otherwise the dialog closes and the network dialog
                    // offers a restart.
                    if (progress1 < Url_String.size()-1) {
                        if(service_handler.isOnline()) {
                            progress1++;
                            System.out.println("i3==" + progress1);
                            System.out.println("New_URL==" + Url_String.get(progress1));
                            System.out.println("Size==" + Url_String.size());
                            MyTask = new DownloadSinglePage();
                            MyTask.execute();
                            // The published value adds the count already stored, so the bar
                            // measures against the total: 40 stored with progress1 at 5 shows 45
                            // out of the record count.
                            int a = progress1 + downloaded_pages.size();
                            publishProgress(a);
                            System.out.println("progress==" + a);
                        }
                        else{
                            pDialog.dismiss();
                            pDialog.cancel();
                            MainActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    NetworkConnectionDialog();
                                    System.out.println("NetworkFailed");
                                }
                            });
                        }
                    }

                }

            }
            catch (Exception e) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        NetworkConnectionDialog();
                        System.out.println("NetworkFailed");
                    }
                });
            }
        }

    }

    /**
     * Streams the URL's body straight into the file at index progress1 of file, so the page is
     * stored without being decoded. Connect and read each time out after 15 seconds, and redirects
     * are followed. Any Throwable is logged and swallowed, so a failed page does not stop the
     * chain. It runs on the background thread and reads progress1, which only onPostExecute
     * changes between tasks.
     */
    public Bitmap getBitmap(String url) {
        System.out.println("file_Size==" + file.size());
        System.out.println("files==" + file.get(progress1));
        Bitmap bitmap = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            URL imageUrl = new URL(url);
            System.out.println("ImageUrl==" + imageUrl);
            conn = (HttpURLConnection ) imageUrl.openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setInstanceFollowRedirects(true);
            is = conn.getInputStream();
            os = new FileOutputStream(file.get(progress1)) ;
            Utils. CopyStream (is, os);
            os.close();
            conn.disconnect();
        } catch (final Throwable ex) {
            ex.printStackTrace();
            bitmap = null;
        } finally {
            // On an error the streams and the connection are closed here.
            try {
                if (os != null) os.close();
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) conn.disconnect();
        }
        return bitmap;
    }
    /**
     * The dialog cannot be cancelled. OK restarts the activity with finish and
     * startActivity(getIntent()), which runs onCreate again and rebuilds the download lists so the
     * user can retry.
     */
    private void NetworkConnectionDialog() {
        alert_builder1=new Dialog(this);
        alert_builder1.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        alert_builder1.setContentView(R.layout.savepagebuilder);
        alert_builder1.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        Button ok_btn = alert_builder1.findViewById(R.id.ok_btn);
        ok_btn.setClickable(true);
        alert_builder1.setCancelable(false);
        alert_builder1.show();

        //Restart the activity
        ok_btn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v) {
                MainActivity.this.finish();
                startActivity(getIntent());
                alert_builder1.dismiss();
                alert_builder1.cancel();
            }
        });
    }

    /**
     * No maximum is set here; onCreate sets it right after this call to the number of pages to
     * update.
     */
    public void dialog2() {
        if (pDialog2 == null){
            pDialog2 = new ProgressDialog(MainActivity.this);
            pDialog2.setMessage("Updates Graphics...");
            pDialog2.setProgressStyle (ProgressDialog . STYLE_HORIZONTAL);
            pDialog2.setIndeterminate(false);
            pDialog2.setCancelable(false);

        }
        pDialog2.show();

    }

    /**
     * Same one-page-per-task chain as DownloadSinglePage, driven by progress2 over images, Urls2
     * and filebytes. Progress is published before the download, so the bar shows the index being
     * fetched.
     */
    private class UpdatePages extends AsyncTask<String, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // dialog2 already showed the dialog from onCreate, so this check avoids showing it
            // again for each chained task.
            if (!MainActivity.this.isFinishing() && !pDialog2.isShowing()) {
                pDialog2.show();
            }
        }

        @Override
        protected Void doInBackground(String... params) {
            System.out.println("Url_String==" + Urls2);
            System.out.println("Url_String_size==" + Urls2.size());
            System.out.println("arr_new==" + images);
            System.out.println("arr_Size_new==" + images.size());
            // Each entry of images is true, so every index in Urls2 is downloaded.
            if (images.get(progress2)) {
                publishProgress(progress2);
                System.out.println("BytesProgressOfI==" + progress2);
                Bitmap bm = getBitmapUpdate(Urls2.get(progress2));
                System.out.println("bitmap==" + bm);

            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            Log.d(zzs.TAG, "in onProgressUpdate2: " + progress[0]);
            pDialog2.setProgress(progress[0]);

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (!MainActivity.this.isFinishing()) {
                if (pDialog2 != null) {
                    System.out.println("newMaxSize==" + Urls2.size());
                    // Example with 2 pages to update: tasks run for 0 and 1, then the activity
                    // restarts and onCreate repeats the size check on the rewritten files.
                    if (progress2 == Urls2.size() - 1) {
                        System.out.println("Here");
                        pDialog2.dismiss();
                        pDialog2.cancel();
                        MainActivity.this.finish();
                        startActivity(getIntent());
                    }
                }
            }
            try {

                if (Urls2 == null) {
                    MainActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            System.out.println("NetworkFailedFirst");
                            if (!MainActivity.this.isFinishing() && pDialog2 != null) {
                                pDialog2.dismiss();
                                pDialog2.cancel();
                            }
                            NetworkConnectionDialog();
                        }
                    });

                }
                else
                    {
                        System.out.println("Url_String_1==" + Urls2);
                        System.out.println("Url_String_Size==" + Urls2.size());
                        System.out.println("Size==" + Urls2.size());
                        System.out.println("j==" + progress2);
                        // The index itself is published because the bar's maximum is the number of
                        // pages to update.
                        if (progress2 < Urls2.size() - 1) {
                            if (service_handler.isOnline()) {
                                progress2++;
                                System.out.println("i3==" + progress2);
                                System.out.println("New_URL==" + Urls2.get(progress2));
                                System.out.println("Size==" + Urls2.size());
                                newTask = new UpdatePages();
                                newTask.execute();
                                publishProgress(progress2);
                                System.out.println("progress==" + progress2);
                            } else {
                                MainActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        pDialog2.dismiss();
                                        pDialog2.cancel();
                                        NetworkConnectionDialog();
                                        System.out.println("NetworkFailedDialogDismiss");
                                    }
                                });

                            }
                        }

                    }

            } catch (Exception e) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        pDialog2.dismiss();
                        pDialog2.cancel();
                        NetworkConnectionDialog();
                        System.out.println("NetworkFailed");
                    }
                });
            }
        }
    }

    /**
     * Same streaming as getBitmap, but it overwrites the existing file at index progress2 of
     * filebytes and uses its own connection field, conn2, so the two chains do not share a
     * connection.
     */
    public Bitmap getBitmapUpdate(String url) {
        System.out.println("file_Size==" + filebytes.size());
        System.out.println("files==" + filebytes.get(progress2));
        Bitmap bitmap = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            URL imageUrl = new URL(url);
            System.out.println("ImageUrl==" + imageUrl);
            conn2 = (HttpURLConnection ) imageUrl.openConnection();
            conn2.setConnectTimeout(15000);
            conn2.setReadTimeout(15000);
            conn2.setInstanceFollowRedirects(true);
            is = conn2.getInputStream();
            os = new FileOutputStream(filebytes.get(progress2)) ;
            Utils. CopyStream (is, os);
            os.close();
            conn2.disconnect();
        } catch (final Throwable ex) {
            ex.printStackTrace();
            bitmap = null;
        } finally {
            // On an error the streams and the connection are closed here.
            try {
                if (os != null) os.close();
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn2 != null) conn2.disconnect();
        }
        return bitmap;
    }
    /**
     * Collects the files on disk whose byte length differs from the size recorded for their page.
     * Missing files are skipped, and so are records whose size text does not parse as an int. The
     * loop and test match RequireToUpdateImages and getImgesFileFormUrlUpdate, which keeps the
     * three lists aligned by index.
     */
    public ArrayList<File> FilesBytes() {
        ArrayList<File> Files = new ArrayList<File>();
        Log.d("Files", "Path: " + memoryData.imagesfolder);
        Log.d("Files", "Size: " + Bytes_Array.size());
        for (int k = 0; k < Bytes_Array.size(); k++) {

            //load file name
            Log.d("Files", "FileName:" + Bytes_Array.get(k).getFileName());
            String temp = memoryData.imagesfolder + "/" + Bytes_Array.get(k).getFileName();
            System.out.println("temp=="+temp);
            File imagefile= new File(temp);
            try {
                if(imagefile.exists())
                {
                    byte[] bytes = memoryData.readBytesFromFile(imagefile);
                    //bytes data of images
                    System.out.println("bytes==" + bytes.length);
                    System.out.println("ffileSize==" + downloaded_pages.size());
                    System.out.println("AllDownloadedImages==" + k);
                    // Example: a record with size "20480" and a stored file of 18000 bytes is
                    // added; a 20480-byte file is not.
                    if (bytes.length!=Integer.parseInt(Bytes_Array.get(k).getFileSize()))
                    {
                        System.out.println("new_file=="+imagefile);
                        Files.add(imagefile);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        System.out.println("Filesss=="+Files);
        return Files;
    }

    /**
     * Adds true only for a mismatched file and nothing otherwise, so the result holds one true per
     * page to update and UpdatePages downloads at each index.
     */
    public ArrayList<Boolean> RequireToUpdateImages() {
        ArrayList<Boolean> boolean_arr=new ArrayList<Boolean>();
        Log.d("Files", "Path: " +Bytes_Array );
        Log.d("Files", "Size: " + Bytes_Array.size());
        for (int m = 0; m < Bytes_Array.size(); m++) {

            //image path list
            Log.d("Files", "FileName:" + Bytes_Array.get(m).getFileName());
            String temp = memoryData.imagesfolder + "/" + Bytes_Array.get(m).getFileName();
            File imagefile = new File(temp);
            System.out.println("fff=="+imagefile);
            try {
                //compare stored file size with the expected size
                if (imagefile.exists()) {

                    byte[] bytes = memoryData.readBytesFromFile(imagefile);
                    //bytes data of images
                    System.out.println("bytes==" + bytes.length);
                    System.out.println("ffileSize==" + downloaded_pages.size());
                    System.out.println("AllDownloadedImages==" + m);
                    if (bytes.length!=Integer.parseInt(Bytes_Array.get(m).getFileSize())) {
                        boolean_arr.add(true);
                        System.out.println("b_img==" + boolean_arr);
                    }
                }
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return boolean_arr;
    }

    /**
     * Builds each download URL as MemoryData.url followed by the record's file name, but only for
     * pages whose stored file size differs from the record.
     */
    public ArrayList<String> getImgesFileFormUrlUpdate() {
        ArrayList<String> imagess=new ArrayList<String>();
        Log.d("Files", "Path: " +MemoryData.url );
        Log.d("Files", "Size: " + Bytes_Array.size());
        for (int n = 0; n < Bytes_Array.size(); n++) {
            //image path list
            Log.d("Files", "FileName:" + Bytes_Array.get(n).getFileName());
            String temp = memoryData.imagesfolder + "/" + Bytes_Array.get(n).getFileName();
            System.out.println("tempp=="+temp );
            System.out.println("Url_Size=="+downloaded_pages.size());

            File imagefile = new File(temp);
            System.out.println("imagefile=="+imagefile);
            try {
                //compare stored file size with the expected size
                if (imagefile.exists()) {
                    byte[] bytes = memoryData.readBytesFromFile(imagefile);
                    if(bytes.length!=Integer.parseInt(Bytes_Array.get(n).getFileSize()))
                    {
                        // The remote name is the same as the local file name, so a page's download
                        // overwrites the file that failed the size check.
                        String new_temp = MemoryData.url + Bytes_Array.get(n).getFileName();
                        System.out.println("NewData==" + new_temp);
                        imagess.add(new_temp);
                    }
                }
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }


        }
        return imagess;
    }
}
