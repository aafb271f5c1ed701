package com.ElvoLix.Pakistani_Urdu_Recipes.Model;

/**
 * One row of the book's page list: the page file's id, name and size in bytes, as the server
 * lists them.
 */
public class Model {
    private String id, fileName, fileSize;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }
}
