/*
 * Wraps the app's HTTP access. isOnline reports whether the device has an active network that is
 * connected, and makeServiceCall sends one request and returns the response body as text.
 * makeServiceCall does not check isOnline itself; it turns any failure into null instead.
 */
package com.ElvoLix.Pakistani_Urdu_Recipes.Internet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Network access for the app's server calls.
 */
public class ServiceHandler {
    private final Context context;

    public ServiceHandler(Context context) {
        this.context = context;
    }

    public boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline, and so does a network that is
        // present but not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Method 2 posts params as a form. Returns the response body, or null when the call fails, so
     * that each caller takes its own error path.
     */
    public String makeServiceCall(String url, int method, List<NameValuePair> params) {
        try {
            // Pairs are joined as name=value with & between them, each part URL-encoded as UTF-8;
            // for example, a with value "b c" and d with value e give a=b+c&d=e.
            StringBuilder form = new StringBuilder();
            for (NameValuePair param : params) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Fifteen seconds to connect and fifteen for each read; a timeout throws, so the call
            // returns null.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Setting doOutput makes HttpURLConnection send a POST; any other method value writes
            // no body and keeps the default GET.
            if (method == 2) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream os = conn.getOutputStream();
                os.write(form.toString().getBytes("UTF-8"));
                os.close();
            }
            // A response code of 400 or above makes getInputStream throw, so an error response
            // also yields null.
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            Utils.CopyStream(is, body);
            is.close();
            conn.disconnect();
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
