/*
 * Keeps app-wide configuration in static fields, filled from three sources: the built-in defaults,
 * a comma-separated config string from the server (parseConfig), and the "Tupper_Offers" shared
 * preferences (initSettings and setLangCountry). main_offers and countries are shared static
 * vectors read elsewhere, for example by main_offer_view. parseConfig is an instance method only
 * because of the per-instance append_capub flag. initLanguage always forces an en-US locale,
 * whatever the english field holds.
 */
package com.velvetia.beauty.processing;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessaging;
import com.velvetia.beauty.structure.Country;
import com.velvetia.beauty.structure.Offer;

import java.util.Locale;
import java.util.Vector;

public class Settings {

    /**
     * These values hold until initSettings or parseConfig overwrite them.
     */
    public static String curVersion = "1";
    public static String latestVersion = "1";
    public static boolean isValidVersion = true;
    public static String admobExitCode = "";
    public static String admobBackCode = "";
    public static String admobBanner1 = "";
    public static String countryCode = "14";
    public static String countryName = "USA";
    public static boolean enableAdMob = true;
    public static boolean enableAdMob_banner = true;
    public static boolean enableAdmobExit = true;
    public static boolean enableBanners = true;
    public static int english = 0;
    /**
     * Vector synchronizes each call, but a get at an index that is not yet filled still throws.
     */
    public static Vector<Offer> main_offers = new Vector<Offer>();
    public static Vector<Country> countries = new Vector<Country>();
    public static boolean firstRun = true;
    /**
     * Starts true for each new instance, so the ad codes get the prefix unless field 6 of the
     * config is "0".
     */
    private boolean append_capub = true;

    boolean parseConfig(String settings_str) {
        try {
            // The fields are positional: 0 AdMob, 1 exit ad, 2 banner ad, 3 valid version, 4
            // banners, 5 latest version, 6 prefix flag, 7 to 9 ad codes. A flag changes only when
            // its trimmed text is exactly "0" or "1"; for example "1,0, 1" sets AdMob on, exit
            // off, banner on and leaves the rest as they were. split drops trailing empty fields,
            // so "1,0,," has length 2.
            String[] vals = settings_str.split(",");
            // A null string throws here and the method returns false with nothing changed.
            if (vals.length > 0 && vals[0] != null && vals[0].trim().equals("0"))
                Settings.enableAdMob = false;
            else if (vals.length > 0 && vals[0] != null && vals[0].trim().equals("1"))
                Settings.enableAdMob = true;

            if (vals.length > 1 && vals[1] != null && vals[1].trim().equals("0"))
                Settings.enableAdmobExit = false;
            else if (vals.length > 1 && vals[1] != null && vals[1].trim().equals("1"))
                Settings.enableAdmobExit = true;

            if (vals.length > 2 && vals[2] != null && vals[2].trim().equals("0"))
                Settings.enableAdMob_banner = false;
            else if (vals.length > 2 && vals[2] != null && vals[2].trim().equals("1"))
                Settings.enableAdMob_banner = true;


            if (vals.length > 3 && vals[3] != null && vals[3].trim().equals("0"))
                Settings.isValidVersion = false;
            else if (vals.length > 3 && vals[3] != null && vals[3].trim().equals("1"))
                Settings.isValidVersion = true;


            if (vals.length > 4 && vals[4] != null && vals[4].trim().equals("0"))
                Settings.enableBanners = false;
            else if (vals.length > 4 && vals[4] != null && vals[4].trim().equals("1"))
                Settings.enableBanners = true;


            if (vals.length > 5 && vals[5] != null)
                Settings.latestVersion = vals[5].trim();

            if (vals.length > 6 && vals[6] != null && vals[6].trim().equals("0"))
                append_capub = false;
            else if (vals.length > 6 && vals[6] != null && vals[6].trim().equals("1"))
                append_capub = true;

            // Unlike the other fields, the ad codes are not trimmed, so surrounding spaces are
            // kept.
            if (vals.length > 7 && vals[7] != null)
                admobBanner1 = vals[7];

            if (vals.length > 8 && vals[8] != null)
                admobBackCode = vals[8];

            if (vals.length > 9 && vals[9] != null)
                admobExitCode = vals[9];

            // The prefix is added to whatever each code holds, even when its field is missing:
            // "1,1,1,1,1,2,1,abc" gives admobBanner1 "ca-app-pub-abc", and admobBackCode becomes
            // the bare prefix on its "" default. A later call adds the prefix again to codes it
            // does not replace.
            if (append_capub) {
                admobBanner1 = "ca-app-pub-" + admobBanner1;
                admobBackCode = "ca-app-pub-" + admobBackCode;
                admobExitCode = "ca-app-pub-" + admobExitCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static void initSettings(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences("Tupper_Offers", Context.MODE_PRIVATE);
        // On the first run only the stored defaults are written; the static fields keep their
        // initial values and firstRun stays true.
        if (settings.getBoolean("firstRun", true)) {
            SharedPreferences.Editor mEditor = settings.edit();
            mEditor.putBoolean("firstRun", false);
            mEditor.putBoolean("notification", true);
            mEditor.putInt("english", 0);
            mEditor.putString("country", "14");
            mEditor.putString("countryName", "USA");
            mEditor.apply();
        } else {
            try {
                // Defaults to 1 here while the first run stores 0. If the key holds another type,
                // getInt throws and 0 is stored, but english keeps its current value.
                english = settings.getInt("english", 1);
            } catch (Exception ex) {
                SharedPreferences.Editor mEditor = settings.edit();
                mEditor.putInt("english", 0);
                mEditor.apply();
            }
            // The defaults match the values written on the first run.
            countryCode = settings.getString("country", "14");
            countryName = settings.getString("countryName", "USA");

            firstRun = false;
        }
    }

    public static void initLanguage(Context con)
    {
        // Always en-US, so the english value has no effect on the locale.
        Locale locale = new Locale("en", "US");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            config.setLocale(locale);
        else
            config.locale = locale;
        // Passing null metrics keeps the current display metrics and changes only the locale.
        con.getApplicationContext().getResources().updateConfiguration(config, null);
    }

    /**
     * Only the country is written to preferences; lang stays in memory and countryName is left
     * unchanged. The device subscribes to an FCM topic named by the country code, and no earlier
     * topic is unsubscribed.
     */
    public static void setLangCountry(int lang, String location, Context ctx){
        english = lang;
        countryCode = location;
        SharedPreferences sp = ctx.getSharedPreferences("Tupper_Offers", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString("country", countryCode);
        e.apply();
        FirebaseMessaging.getInstance().subscribeToTopic(countryCode);
        initLanguage(ctx);
    }
}
