/*
 * Holds one promoted app's text fields, each set and read through plain getters and setters with
 * no checks. Being Serializable lets a list of these travel in an Intent extra, as
 * MainActivityTest does with the Array2 extra. The package name is what ends up in the market link
 * opened when that app's row is tapped.
 */
package com.ElvoLix.Pakistani_Urdu_Recipes.Model;

import java.io.Serializable;

/**
 * One promoted app. Serializable, because SplashScreen hands a list of them to MainActivity in an
 * Intent extra.
 */
public class Novel_Model implements Serializable {
    /**
     * All six fields are strings and stay null until set.
     */
    private String id, title, pkg_name, icon, type, language;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPkg_name() {
        return pkg_name;
    }

    public void setPkg_name(String pkg_name) {
        this.pkg_name = pkg_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
