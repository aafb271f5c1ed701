/*
 * Compares the page files listed in the SqliteHelper byte-data records with what is on local
 * storage. The constructor loads those records once and chooses the storage folder. Each query
 * method then walks the records in order, builds each path as folder plus file name, and reports
 * either the indexes of complete files, the missing files, or the download URLs for the missing
 * ones. The imagefile field is overwritten by every check, so it only holds the last path tested.
 */
package com.ElvoLix.Pakistani_Urdu_Recipes;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.ElvoLix.Pakistani_Urdu_Recipes.DataBase.SqliteHelper;
import com.ElvoLix.Pakistani_Urdu_Recipes.Model.Model;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MemoryData {

    /**
     * Read once in the constructor, so later changes to the table are not seen by this instance.
     */
    private ArrayList<Model> Bytes_Array;


    private  SqliteHelper db;


    public  File imagesfolder;
    File imagefile;
    public static String url="https://www.appmaker.example/admin/urdu_graphical_books/URP_data/";
    boolean isFound=false;






    public MemoryData(Context context){
        db = new SqliteHelper(context);
        Bytes_Array = db.GetBytesData();
        // creating the folder to save downloaded  file

        String state = Environment.getExternalStorageState();
        // With external storage mounted, files go under the app's data path there; otherwise the
        // app cache directory is used, so the folder differs between the two states.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            imagesfolder = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.ElvoLix.Pakistani_Urdu_Recipes/files/.data/");

        } else {
            imagesfolder = context.getCacheDir();
        }

        // mkdirs also creates any missing parent folders; its result is not checked.
        if (!imagesfolder.exists()) {

            imagesfolder.mkdirs();

        }
    }






    /**
     * Adds one false entry per record whose file does not exist, so only the list size carries
     * information: the number of missing files.
     */
    public ArrayList<Boolean> AllUnDownloadedImages(){

        ArrayList<Boolean> images=new ArrayList<Boolean>();

        Log.d("Files", "Path: " + imagesfolder);

        Log.d("Files", "Size: " + Bytes_Array.size());

        for (int i = 0; i < Bytes_Array.size(); i++) {

            Log.d("Files", "FileName:" + Bytes_Array.get(i).getFileName()); //Getting file names

            //Creating file path
            String temp = imagesfolder + "/" + Bytes_Array.get(i).getFileName();
            imagefile = new File(temp);

            System.out.println("fff=="+imagefile);

            //Checking if file exists in memory card
            if (!imagefile.exists()){

                isFound = false;
                images.add(isFound);
            }
        }

        return images;
    }


    //Getting downloaded files
    public ArrayList<Integer> AllDownloadedImages(){

        ArrayList<Integer> images=new ArrayList<Integer>();

        Log.d("Files", "Path: " + imagesfolder);

        Log.d("Files", "Size: " + Bytes_Array.size());

        int i=0;

        for ( i=0;i<Bytes_Array.size();i++){

            Log.d("Files", "FileName:" + Bytes_Array.get(i).getFileName()); //Getting files Names

            //Creating file path
            String temp = imagesfolder + "/" +   Bytes_Array.get(i).getFileName();
            imagefile = new File(temp);

            System.out.println("fff=="+imagefile);

            //Reading file contents
            if (imagefile.exists()) {

                // An existing file counts as downloaded only when its byte count equals the size
                // parsed from the record. A partly written file fails this test, and because it
                // exists, the missing-file methods do not list it either.
                byte[] fileContent = readBytesFromFile(imagefile);

                //Checking Downloaded File Size is equal or not to Database Size
                if (fileContent.length == Integer.parseInt(Bytes_Array.get(i).getFileSize())) {

                    String new_temp = temp+Bytes_Array.get(i).getFileName(); // concatenate file Path and file name
                    System.out.println("NewData1=="+new_temp);

                    // The record index is added, not the file, so a complete first file, a missing
                    // second and a complete third give [0, 2], in ascending order.
                    images.add(i);


                }

            }

        }
        System.out.println("aaa-->" + images);

        return images;

    }


    //Creating files path and compare that file is exists in memory card
    public ArrayList<String> getImgesFileFormUrlMemoryData() {

        ArrayList<String> images;

        images = new ArrayList<String>();

        Log.d("Files", "Path: " + url);

        Log.d("Files", "Size: " + Bytes_Array.size());

        for (int j = 0; j < Bytes_Array.size(); j++) {

            Log.d("Files", "FileName:" + Bytes_Array.get(j).getFileName()); // Getting file names

            //Creating file Path
            String temp = imagesfolder + "/" + Bytes_Array.get(j).getFileName();
            System.out.println("tempp==" + temp);
            imagefile = new File(temp);
            System.out.println("imagefile=="+imagefile);

            if (!imagefile.exists()){

                // Each missing file is mapped to the static base url plus its file name, in record
                // order.
                String new_temp = url + Bytes_Array.get(j).getFileName();

                System.out.println("new_temp=="+new_temp);

                images.add(new_temp);

            }
        }

        return images;
    }


    //Creating file Path for unDwonloaded Files

    public ArrayList<File> AllUnDownloadedFiles(){

        ArrayList<File> Files=new ArrayList<File>();

        Log.d("Files", "Path: " + imagesfolder);

        Log.d("Files", "Size: " + Bytes_Array.size());

        for (int k = 0; k < Bytes_Array.size(); k++) {

            Log.d("Files", "FileName:" + Bytes_Array.get(k).getFileName()); //Getting files names

            //Creating file Path
            String temp = imagesfolder + "/" + Bytes_Array.get(k).getFileName();
            System.out.println("temp=="+temp);
            imagefile = new File(temp);

            if (!imagefile.exists()){

                System.out.println("new_file=="+imagefile);
                // Each File points where a missing file should be saved. These come in the same
                // order as the URLs from getImgesFileFormUrlMemoryData when nothing on storage
                // changes between the two calls.
                Files.add(imagefile);



            }
        }
        System.out.println("Filesss=="+Files);
        return Files;
    }


    //Reading file Contents
    public byte[] readBytesFromFile(File filePath) {

        FileInputStream fileInputStream = null;
        byte[] bytesArray = null;

        try {

            // The buffer size comes from File.length() cast to int, and a single read call is
            // made. An IOException is printed, and the buffer is still returned, with zeros
            // wherever nothing was read.
            bytesArray = new byte[(int) filePath.length()];

            //read file into bytes[]
            fileInputStream = new FileInputStream(filePath);
            fileInputStream.read(bytesArray);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bytesArray;
    }
}
