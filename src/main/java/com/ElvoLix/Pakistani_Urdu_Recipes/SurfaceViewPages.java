/*
 * Shows the pages layout and, when started with an int "PageNo" extra, briefly toasts that number;
 * -1 marks a missing extra, so a page number of -1 is never shown.
 */
package com.ElvoLix.Pakistani_Urdu_Recipes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class SurfaceViewPages extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surface_view_pages);
        Intent intent = getIntent();
        if (intent!=null)
        {
            int pageno = intent.getIntExtra("PageNo",-1);
                if (pageno !=-1)
                {
                    Toast.makeText(getApplicationContext(),pageno+"",Toast.LENGTH_SHORT).show();
                }
        }
    }



}
