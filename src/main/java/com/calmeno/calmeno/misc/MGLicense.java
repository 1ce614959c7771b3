package com.calmeno.calmeno.misc;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 授权类: the licence state, kept in the SharedPreferences file "MGLicense".
 */
public class MGLicense {

    private static final String PrefsName = "MGLicense";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PrefsName, Context.MODE_PRIVATE);
    }

    /**
     * True until the licence server has accepted a barcode.
     */
    public static boolean shouldShowUpgrade(Context context) {
        return !prefs(context).getBoolean("AppLicensed", false);
    }

    public static void setAppBarcode(Context context, String barcode) {
        prefs(context).edit().putString("AppBarcode", barcode).apply();
    }

    public static void markAppLicensed(Context context) {
        prefs(context).edit().putBoolean("AppLicensed", true).apply();
    }

    /**
     * The licence server's base address; runs and tests may point it elsewhere.
     */
    public static String getServerAddress(Context context) {
        return prefs(context).getString("LicenseServerAddress", "http://203.0.113.10:7879");
    }
}
