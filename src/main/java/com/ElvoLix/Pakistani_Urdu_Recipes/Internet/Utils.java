package com.ElvoLix.Pakistani_Urdu_Recipes.Internet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

    /**
     * Copies every byte of is into os. Neither stream is closed.
     */
    public static void CopyStream(InputStream is, OutputStream os) throws IOException {
        byte[] bytes = new byte[8192];
        int count;
        while ((count = is.read(bytes)) != -1) {
            os.write(bytes, 0, count);
        }
    }
}
