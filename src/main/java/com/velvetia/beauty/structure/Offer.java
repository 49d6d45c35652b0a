/*
 * Serializable offer record with mostly String fields, an int picture count and two bitmaps.
 */
package com.velvetia.beauty.structure;

import android.graphics.Bitmap;

import java.io.Serializable;

public class Offer implements Serializable {
    public String id;
    public String views ;
    /**
     * Transient fields are skipped by Java serialization, so thumb_pic and market_icon come back
     * null after deserializing.
     */
    public transient Bitmap thumb_pic ;
    public int no_of_pics;
    public String title ;
    public String market_name ;
    public transient Bitmap market_icon ;
    public String market_id;
    public String link;
    public String date;
    public String thumb_name;
}
