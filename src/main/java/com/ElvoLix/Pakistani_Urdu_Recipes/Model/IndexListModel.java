package com.ElvoLix.Pakistani_Urdu_Recipes.Model;

/**
 * One chapter of the book's index: its id, the 1-based page it starts on, and its title.
 */
public class IndexListModel {
    private String id, page_no, title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPage_no() {
        return page_no;
    }

    public void setPage_no(String page_no) {
        this.page_no = page_no;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
