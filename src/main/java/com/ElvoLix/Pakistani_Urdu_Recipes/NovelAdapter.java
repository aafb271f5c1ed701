/*
 * Lists other apps in a RecyclerView, showing each one's title and a Picasso-loaded icon, and
 * opens its market page on a tap. onCreateViewHolder inflates a row and the ViewHolder caches its
 * two views; onBindViewHolder fills them, starts a slide-in animation and attaches the click
 * handler. When ServiceHandler reports a connection, a click also starts a NovelsAdsTracking task.
 * That task posts the clicked package and this app's package to the tracking URL in the
 * background.
 */
package com.ElvoLix.Pakistani_Urdu_Recipes;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ElvoLix.Pakistani_Urdu_Recipes.Internet.ServiceHandler;
import com.ElvoLix.Pakistani_Urdu_Recipes.Model.Novel_Model;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NovelAdapter extends RecyclerView.Adapter<NovelAdapter.ViewHolder>{
    ArrayList<Novel_Model> novel_data;
    private Context context;
    /**
     * title and url are overwritten on every bind and hold only the last bound row's values.
     * pkg_name is set on each click and read by NovelsAdsTracking.
     */
    public String title,url;
    public String pkg_name;
    private ServiceHandler service_handler;
    private static String tracking_url="https://www.appmaker.example/admin/our_other_apps/our_other_apps_process.php";

    public NovelAdapter(Context context,ArrayList<Novel_Model> novel_data ){
        this.novel_data=novel_data;
        this.context=context;
        service_handler= new ServiceHandler(context);

    }
    @Override
    public NovelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent so it gets layout params, but not attached, because
        // RecyclerView attaches rows itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.novel_list_row, parent, false);
        NovelAdapter.ViewHolder viewHolder = new NovelAdapter.ViewHolder(itemView);
        return viewHolder;
    }

    public  static class ViewHolder extends RecyclerView.ViewHolder  {

        public TextView novel_name;
        public ImageView imgViewIcon;


                public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            novel_name=itemLayoutView.findViewById(R.id.novel_name);
            imgViewIcon=itemLayoutView.findViewById(R.id.img);



                    }
            }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        title =novel_data.get(position).getTitle();
        System.out.println("title=="+title);
        holder.novel_name.setText(title);
        url=novel_data.get(position).getIcon();
        System.out.println("url=="+url);
        // The placeholder drawable shows in the row until Picasso delivers the icon.
        Picasso.with(context).load(url).placeholder(R.drawable.exit_ad_dummy_icon).into(holder.imgViewIcon);
        Animation slide_in_left = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
        Animation slide_in_right = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);

        // Even positions slide in from the left and odd ones from the right, so rows 0, 2, 4 enter
        // from one side and 1, 3, 5 from the other. The animation runs on every bind, including
        // when a row scrolls back into view.
        if (position %2 == 0) {
            holder.itemView.startAnimation(slide_in_left);
        } else {
            holder.itemView.startAnimation(slide_in_right);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tracking task takes pkg_name when it is created here, so each click reports
                // its own package.
                pkg_name=novel_data.get(position).getPkg_name();
                System.out.println("pkg_name=="+pkg_name);
                // Tracking is skipped when offline, but the market page is still requested below.
                if (service_handler.isOnline()){
                    new NovelsAdsTracking().execute();
                    notifyDataSetChanged();
                }

                Intent rateintent = new Intent(Intent.ACTION_VIEW);
                // The market scheme needs an installed app that handles it. Without one, the click
                // does nothing.
                rateintent.setData(Uri.parse("market://details?id=" + pkg_name));
                try {
                    context.startActivity(rateintent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

    }



    @Override
    public int getItemCount() {

        return novel_data.size();
    }
    /**
     * doInBackground runs off the main thread, so the network call does not block the list. Its
     * response is only printed, and nothing is passed back to the adapter.
     */
    private class NovelsAdsTracking extends AsyncTask<Void, Void, Void> {

        List<NameValuePair> ads_params= new ArrayList<>();
        String clicked_pkg_name = pkg_name;
        @Override
        protected void onPreExecute() {


        }

        @Override
        protected Void doInBackground(Void... params) {

            System.out.println("Package_Name=="+clicked_pkg_name);
            System.out.println("Package_Name_Source=="+context.getPackageName());
            // The posted form carries three fields: action set to adsTracking, source set to this
            // app's package, and click set to the tapped app's package.
            ads_params.add(new BasicNameValuePair("action","adsTracking"));
            ads_params.add(new BasicNameValuePair("source",context.getPackageName()));
            ads_params.add(new BasicNameValuePair("click",clicked_pkg_name));

            String json_string =service_handler.makeServiceCall(tracking_url,2, ads_params);
            System.out.println("json string in thread=="+json_string);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


        }

}}
