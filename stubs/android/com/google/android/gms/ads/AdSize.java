// Stand-in for Google Mobile Ads' banner size; no ad ever loads here.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
}
