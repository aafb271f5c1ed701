// Stand-in for the ads library's internal class whose log tag the app uses.
package com.google.android.gms.internal;

public class zzs {
    public static final String TAG = "Ads";
}
