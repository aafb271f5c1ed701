package com.ElvoLix.Pakistani_Urdu_Recipes.Model;

import java.util.ArrayList;

/**
 * One entry of the promoted-apps answer: its list of apps.
 */
public class Novel_Model_Main {
    private ArrayList<Novel_Model> Ads;

    public void setAds(ArrayList<Novel_Model> Ads) {
        this.Ads = Ads;
    }
}
