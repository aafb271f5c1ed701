/*
 * Supplies the rows of the index list: each row shows an item's page number and title in black,
 * and the row that matches the list position saved under "pos" in the "my pref" preferences is
 * drawn in blue instead. The saved position is read again on every getView call, so calling
 * notifyDataSetChanged after a new tap moves the highlight.
 */
package com.ElvoLix.Pakistani_Urdu_Recipes;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ElvoLix.Pakistani_Urdu_Recipes.Model.IndexListModel;

import java.util.ArrayList;

public class IndexListAdapter extends ArrayAdapter<IndexListModel> {



    public Context context;
        ArrayList<IndexListModel> db_array;
        int  Resource ;
        LayoutInflater inflater;
    ViewHolder holder;
    int savedPos = 0;
    SharedPreferences pref;
    SharedPreferences.Editor editor;



    public IndexListAdapter(Context context, int resource, ArrayList<IndexListModel> objects) {
        super(context, resource,    objects);
        pref = context.getSharedPreferences("my pref", Context.MODE_PRIVATE);
        editor = pref.edit();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Resource = resource ;
        db_array=objects;





    }


    @Override
    public int getCount() {

        return db_array.size();
    }



    @Override
    public long getItemId(int position) {

        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View v = convertView;
        // Rows are recycled. A new row is inflated and its two TextViews are cached in a
        // ViewHolder stored as its tag, while a reused row gets its holder back from the tag.
        // Because of this, every field must be set on each call, which is why both colours are
        // reset to black before the highlight check.
        if(v==null){
            holder=new ViewHolder();
            v=inflater.inflate(Resource, null) ;
            holder.Id=v.findViewById(R.id.id);
            holder.ChapterName=v.findViewById(R.id.topic_name);

            v.setTag(holder);
        }

        else holder=(ViewHolder)v.getTag();
        holder.Id.setText(db_array.get(position).getPage_no());
        holder.ChapterName.setText(db_array.get(position).getTitle());
        holder.Id.setTextColor(Color.parseColor("#000000"));
        holder.ChapterName.setTextColor(Color.parseColor("#000000"));

        System.out.println("a=="+savedPos);

        savedPos = pref.getInt("pos", 0);

        // The saved value is a list position counted from 0, while this id is parsed from the
        // item's id text, so the match uses id minus one: a saved "pos" of 3 highlights the row
        // whose id is "4".
        int posi = Integer.parseInt(db_array.get(position).getId());

        System.out.println("newp==" + Integer.parseInt(db_array.get(position).getId()));

        if (savedPos == posi-1){

            holder.Id.setTextColor(Color.parseColor("#075e8e"));
            holder.ChapterName.setTextColor(Color.parseColor("#075e8e"));

        }



        return v;
    }


    static class ViewHolder{
        public TextView Id;
        public TextView ChapterName;

    }


}
