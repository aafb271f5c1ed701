/*
 * Displays a sequence of page images in a ViewPager, one image per slide. The "on/off" int in the
 * "my pref" preferences picks the mode: 0 reads complete local files, and 1 loads remote URLs
 * through Glide. onCreate reads page rows from SqliteHelper, turns them into paths or URLs with
 * getImgFiles, gives that list to MyPagerAdapter, and opens at the "PageNo" intent extra. When the
 * "color" preference is "black", each page bitmap goes through createInvertedBitmap and the page
 * and banner backgrounds turn black. Banner and interstitial ads load alongside, and pressing back
 * stores the current page index under "key".
 */
package com.ElvoLix.Pakistani_Urdu_Recipes;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ElvoLix.Pakistani_Urdu_Recipes.DataBase.DataBase;
import com.ElvoLix.Pakistani_Urdu_Recipes.DataBase.SqliteHelper;
import com.ElvoLix.Pakistani_Urdu_Recipes.Model.IndexListModel;
import com.ElvoLix.Pakistani_Urdu_Recipes.Model.Model;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class View_pages extends AppCompatActivity {
    private ViewPager viewPager;
    MyPagerAdapter myPagerAdapter;
    /**
     * Page rows from db.GetBytesData(); each row supplies a file name and an expected byte count
     * as a string.
     */
    ArrayList<Model> Bytes_Array;
    /**
     * Filled only by DatabaseController.
     */
    ArrayList<IndexListModel> db_array;
    ArrayList<Integer> downloaded_pages;
    MainActivity mainActivity;
    private SqliteHelper db;
    ArrayList<String> ImgFiles;
    /**
     * Reassigned to the same "my pref" file by several methods; the page-change listener in
     * onCreate reads the shared preferences through this field.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private InterstitialAd myad;
    DataBase database;
    MemoryData memoryData;
    AdView adview;
    int ad=0;

    /**
     * Builds the adapter's list, one entry per page, from Bytes_Array and the mode flag; it needs
     * Bytes_Array and memoryData to be set first.
     */
    private ArrayList<String> getImgFiles() {
        ArrayList<String> images =new ArrayList<String>();
         // Pages are read from a hidden ".data" folder under the app's external files directory.
         String path = Environment.getExternalStorageDirectory().toString()+"/Android/data/com.ElvoLix.Pakistani_Urdu_Recipes/files/.data/"; // Path where files are saved
        Log.d("Files", "Path: " + path);

        Log.d("Files", "Size: " + Bytes_Array.size());
        // In online mode every entry becomes a URL. In offline mode an entry is kept only if its
        // file exists and is complete, and the list stops at the first page that is not, so list
        // positions stay equal to Bytes_Array indexes.
        for (int i = 0; i < Bytes_Array.size(); i++) {
            Log.d("Files", "FileName:" + Bytes_Array.get(i).getFileName());
            // The mode flag is re-read on every pass, so each entry uses the value stored at that
            // moment.
            pref = View_pages.this.getSharedPreferences("my pref", Context.MODE_PRIVATE);
            editor = pref.edit();
            int key=pref.getInt("on/off",0);
            System.out.println("key=="+key);
            if(key==1)
            {
                // Online entries are the static base url plus the page's file name, with no check
                // that the file exists.
                String temp=url+Bytes_Array.get(i).getFileName();
                System.out.println("dataurl=="+temp);
                images.add(temp);
                System.out.println("data=="+temp);

            }

            else{
                if (images.size() != i) break;
                String temp=path+Bytes_Array.get(i).getFileName();
                System.out.println("tempoo=="+temp);
                File imagefile = new File(temp);
                System.out.println("imageFile=="+imagefile);

                if (imagefile.exists()) {

                    byte[] bytes = memoryData.
                            readBytesFromFile(imagefile);
                    // A partial download is skipped. Example: getFileSize "20480" and 20480 bytes
                    // read keeps the page; 10000 bytes skips it, so at the next index
                    // images.size() falls behind i and the loop stops. Integer.parseInt throws
                    // NumberFormatException on a non-numeric size.
                    if (bytes.length == Integer.parseInt(Bytes_Array.get(i).getFileSize())) {
                        String new_temp=path+Bytes_Array.get(i).getFileName();
                        System.out.println("NewData1=="+new_temp);
                        images.add(new_temp);
                    }
                }
            }
        }
        return images;
    }
    /**
     * Returns a new bitmap of the same size in which each RGB channel c becomes 255 - c and alpha
     * is kept, so (30, 200, 255) becomes (225, 55, 0); src itself is not modified.
     */
    private Bitmap createInvertedBitmap(Bitmap src) {

        ColorMatrix colorMatrix_Inverted =
                new ColorMatrix(new float[] {
                        -1,      0,      0,      0, 255,
                        0,      -1,      0,      0, 255,
                        0,      0,      -1,      0, 255,
                        0,      0,      0,      1, 0
                });

        ColorFilter ColorFilter_Inverted = new ColorMatrixColorFilter(
                colorMatrix_Inverted);

        // ARGB_8888 keeps the alpha channel the matrix passes through unchanged.
        Bitmap bitmap = Bitmap.createBitmap(
                src.getWidth(),
                src.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColorFilter(ColorFilter_Inverted);
        // Drawing through the filtered Paint applies the colour matrix to every pixel while
        // copying.
        canvas.drawBitmap(src, 0, 0, paint);

        return bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pages);
        adview=findViewById(R.id.adView);
        db = new SqliteHelper(this);

        // Bytes_Array must be loaded before getImgFiles runs, since it drives the loop there.
        Bytes_Array=db.GetBytesData();
        mainActivity = new MainActivity();
        memoryData = new MemoryData(this);
        // downloaded_pages's size is the count of downloaded pages in the offline end-of-pages
        // toast.
        downloaded_pages=memoryData.AllDownloadedImages();
        viewPager = findViewById(R.id.myviewpager);
        // Called only after memoryData exists, because offline mode reads files through it.
        ImgFiles = getImgFiles();
        myPagerAdapter = new MyPagerAdapter(View_pages.this,ImgFiles);
        viewPager.setAdapter(myPagerAdapter);
        // With no "PageNo" extra the pager opens at page 0.
        int get_PageNo = getIntent().getIntExtra("PageNo", 0);
        System.out.println("get_Pageno=="+get_PageNo);
        viewPager.setCurrentItem(get_PageNo);
        AdRequest adrequest = new AdRequest.Builder().build();
        adview.loadAd(adrequest);
        // Rotating 180 degrees around the Y axis mirrors the pager horizontally, reversing the
        // swipe direction on screen.
        viewPager.setRotationY(180);
        // FLAG_SECURE stops screenshots and screen recording of this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        myad=new InterstitialAd(this);
        myad.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Closing an interstitial requests the next one, so a later onResume has an ad ready to
        // show.
        myad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                requestNewInterstitial();
            }
        });

        // First interstitial request; onResume shows it only once isLoaded() is true.
        requestNewInterstitial();




        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


                // Reads the field pref, so the mode comes from the preferences that getImgFiles or
                // the adapter last fetched.
                int off = pref.getInt("on/off",0);
                System.out.println("on/off=="+off);

                if(off==0){

                    System.out.println("aaarr=="+downloaded_pages.size());
                    System.out.println("aaarrpp=="+position);


                    // Offline end-of-downloads notice. Example: 40 pages downloaded out of 100,
                    // scrolling at position 39 shows "Total Downloaded Pages 40". It does not show
                    // when every page is downloaded, and it can repeat because onPageScrolled
                    // fires many times during one scroll.
                    if(position==(downloaded_pages.size()-1)&&downloaded_pages.size()!=Bytes_Array.size()){
                        Toast.makeText(getApplicationContext(),"Total Downloaded Pages "+downloaded_pages.size() ,Toast.LENGTH_SHORT).show();
                    }
                }
            }


            @Override
            public void onPageScrollStateChanged(int state) {


                int off = pref.getInt("on/off",0);

                System.out.println("on/off=="+off);
                // In online mode every change in scroll state checks connectivity and warns if the
                // network is down.
                if(off==1){

                    if(!mainActivity.isNetworkAvailable(View_pages.this)){
                        Toast.makeText(getApplicationContext(),"Connection Error",Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onPageSelected(int position) {


            }
        });


    }

    /**
     * Creates or copies the database through DataBase, opens it and loads every row into db_array.
     * An IOException from createDatabase becomes an Error that ends the call, and an SQLException
     * is rethrown unchanged.
     */
    public void DatabaseController() {

        database = new DataBase(this);

        try {

            database.createDatabase();

        } catch (IOException e) {

            throw new Error("Unable to create database");

        }

        try {

            database.openDatabase();
            db_array = database.getCompleteArray();
            System.out.println("db_size=="+db_array.size());
            System.out.println("db=="+db_array);
        }catch(SQLException sqle){

            throw sqle;

        }

    }

    /**
     * Base address that online entries are formed from in getImgFiles.
     */
    private static String url="https://books.example/admin/urdu_graphical_books/URP_data/";


    /**
     * An IllegalArgumentException thrown by the superclass touch handling is caught and logged,
     * and the event then reports false as not handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flag = false;
        try {
            flag = super.onTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return flag;
    }

    /**
     * Inner class, so it uses the activity's adview, mainActivity, pref and createInvertedBitmap
     * directly.
     */
    public class MyPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;
        /**
         * This initial value is replaced by the constructor argument, so data is the list passed
         * in.
         */
        ArrayList<String> data=ImgFiles;
        private Context ctx;
        public MyPagerAdapter(Context ctx, ArrayList<String> array)
        {
            this.ctx = ctx;
            this.data = array;

        }


        @Override
        public int getCount() {
            return  data.size();
        }


        @Override
        public boolean isViewFromObject( View view,  Object object) {
            // instantiateItem returns the inflated page view itself as the key, so identity
            // comparison is enough.
            return view == object;
        }


        @Override
        public  Object instantiateItem( ViewGroup container, int position) {
            // Each page inflates a fresh swipe_layout holding a loader image, a zoomable image
            // view, a PhotoView and a page-number label.
            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.swipe_layout, container, false);
            final ImageView img=v.findViewById(R.id.image2);
            SubsamplingScaleImageView img3=v.findViewById(R.id.image3);
            final PhotoView photoView=v.findViewById(R.id.image);
            TextView tv=v.findViewById(R.id.textView3);
            pref =  View_pages.this.getSharedPreferences("my pref", Context.MODE_PRIVATE);
            String color = pref.getString("color", "");
            int off = pref.getInt("on/off",0);
            System.out.println("on/off=="+off);
            // Offline: the file path is decoded synchronously into a bitmap and shown in the
            // subsampling view, with zoom limited to 6x.
            if(off==0){

                if (color.equals("black")) {
                    // The whole file is decoded into memory before it is inverted, so black mode
                    // briefly holds both the original and the inverted bitmap.
                    Bitmap bm = BitmapFactory.decodeFile(data.get(position));
                    img3.setImage(ImageSource.bitmap(createInvertedBitmap(bm)));
                    img3.setMaxScale(6f);
                    v.setBackgroundColor(Color.BLACK);
                    // The shared banner's background turns black on every black-mode page that is
                    // created.
                    adview.setBackgroundColor(Color.BLACK);
                }

                else{
                    System.out.println("OfflineData=="+data.get(position));
                    Bitmap bm = BitmapFactory.decodeFile(data.get(position));
                    img3.setImage(ImageSource.bitmap(bm));
                    img3.setMaxScale(6f);
                }

            }
            else{
                // Online: the animated loader shows in img until Glide reports success or failure.
                // With no network nothing loads and only the page number appears.
                if (mainActivity.isNetworkAvailable(View_pages.this)) {
                    photoView.setVisibility(View.VISIBLE);
                    img.setVisibility(View.VISIBLE);
                    Glide.with(View_pages.this).asGif()
                            .load(R.drawable.loader)
                            .into(img);

                    if (color.equals("black")) {

                        // The listener returns false, so Glide still passes the bitmap to the
                        // SimpleTarget, and the image is set from both callbacks.
                        Glide.with(View_pages.this)
                                .asBitmap()
                                .load(data.get(position))
                                .listener(new RequestListener<Bitmap>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                        // On failure the loader is hidden and a toast reports the
                                        // error; the PhotoView stays empty.
                                        img.setVisibility(View.GONE);
                                        Toast.makeText(getApplicationContext(), "Connection Error", Toast.LENGTH_SHORT).show();
                                        return false;
                                    }
                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                        img.setVisibility(View.GONE);
                                        photoView.setImageBitmap(createInvertedBitmap(resource));
                                        return false;
                                    }
                                })
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady( Bitmap resource,  Transition<? super Bitmap> transition) {

                                        img.setVisibility(View.GONE);
                                        photoView.setImageBitmap(createInvertedBitmap(resource));
                                    }
                                });
                        // Unlike offline mode, the black backgrounds are set right away, before
                        // the image arrives.
                        v.setBackgroundColor(Color.BLACK);
                        adview.setBackgroundColor(Color.BLACK);
                    }
                    else{
                        photoView.setVisibility(View.VISIBLE);

                        System.out.println("In the else");
                        System.out.println("data=="+data.get(position));
                        // Same load path as the black branch, but the bitmap is shown without
                        // inversion.
                        Glide.with(View_pages.this)
                                .asBitmap()
                                .load(data.get(position))
                                .listener(new RequestListener<Bitmap>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                        img.setVisibility(View.GONE);

                                        Toast.makeText(getApplicationContext(),"Connection Error",Toast.LENGTH_SHORT).show();
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                                        img.setVisibility(View.GONE);
                                        photoView.setImageBitmap(resource);
                                        return false;
                                    }
                                })
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady( Bitmap resource, Transition<? super Bitmap> transition) {
                                        img.setVisibility(View.GONE);
                                        photoView.setImageBitmap(resource);
                                    }
                                });
                    }

                }

            }

            // The label shows a 1-based page number, so position 0 reads "1".
            tv.setText(""+(position+1));
            // The view has to be added to the container before being returned, because
            // isViewFromObject compares against this same object.
            container.addView(v);
            // Attaching PhotoViewAttacher enables pinch zoom on the PhotoView; update() refreshes
            // it for the current drawable.
            PhotoViewAttacher photoView2 = new PhotoViewAttacher(photoView);
            photoView2.update();

            return v;
        }
        @Override
        public void destroyItem( ViewGroup container, int position,  Object object) {
                // Removes the view that instantiateItem returned as this page's key object.
                container.removeView((View) object);
                container.invalidate();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume shows an interstitial if one has finished loading, including returns from
        // another activity.
        if(myad.isLoaded()) {
            myad.show();
        }
    }

    private void requestNewInterstitial() {
        // Requests are built with a test-device entry before loading into the interstitial.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        myad.loadAd(adRequest);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The page index is saved under "key" in "my pref". commit() writes synchronously, so the
        // value is stored before finish() returns.
        pref = View_pages.this.getSharedPreferences("my pref", Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putInt("key", viewPager.getCurrentItem());
        editor.commit();
        finish();
    }
}
