/*
 * Holds one navigation entry's title, subtitle, int icon value, id and font color.
 */
package com.velvetia.beauty.structure;

import android.graphics.Color;

public class NavItem {
    public     int id;
    public     String mTitle;
    public   String mSubtitle;
    public    int mIcon;
    /**
     * Black unless the five-argument constructor overrides it.
     */
    public    int fontColor =Color.BLACK;
    /**
     * Leaves fontColor at its black default.
     */
    public NavItem(String mTitle, String mSubtitle, int mIcon,int id){
        this.mTitle = mTitle;
        this.mSubtitle = mSubtitle;
        this.mIcon = mIcon;
        this.id=id;
    }
    public NavItem(String mTitle, String mSubtitle, int mIcon,int id,int fontColor){
        this.mTitle = mTitle;
        this.mSubtitle = mSubtitle;
        this.mIcon = mIcon;
        this.id=id;
        this.fontColor=fontColor;
    }
}
