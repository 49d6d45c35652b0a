/*
 * Receives ConnectionHandler messages on a given Looper and sends each result to a method of the
 * owning activity, chosen by con_tag. Each tag fixes which activity class parent must be, because
 * parent is cast without a check: for example "Settings" and "Countries" expect SplashActivity,
 * "Areas" and "CountriesList" expect BuyActivity, and tags starting with "share" expect
 * CatalogActivity with a Bitmap result. Start messages update a status text only for "Settings";
 * every failure is printed.
 */
package com.velvetia.beauty.processing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velvetia.beauty.BuyActivity;
import com.velvetia.beauty.CatalogActivity;
import com.velvetia.beauty.FlyersActivity;
import com.velvetia.beauty.SellersActivity;
import com.velvetia.beauty.SettingsActivity;
import com.velvetia.beauty.SplashActivity;

public class ResponseHandler extends Handler {
    
    Activity parent;
    String con_tag = "";
    
    /**
     * Leaves parent null and con_tag empty, so no tag matches; successes are ignored and failures
     * are only printed.
     */
    public ResponseHandler(Looper looper) {
        super(looper);
    }
    
    public ResponseHandler(Activity parent, String con_tag, Looper looper) {
    	super(looper);
    	this.parent = parent;
        this.con_tag = con_tag;    	
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        	case ConnectionHandler.DID_START:
        		// "Settings" is the only tag that shows progress when a request starts.
        		if(con_tag.equals("Settings")){
        			((SplashActivity)parent).updateConnectionStatus("Connecting ...");
        		}
        		break;
            case ConnectionHandler.DID_ERROR:
            	onFail(msg);
                break;
            case ConnectionHandler.DID_SUCCEED:
            	onSuccess(msg); 
                break;
        }
    }
    
    /**
     * Casts msg.obj to String for every tag except the "share" prefix, so the tag must match the
     * kind of request that produced the message.
     */
    public void onSuccess(Message msg) { 
    	
    	if(con_tag.equals("Settings")){
    		// The config is parsed into Settings' static fields before the countries request
    		// starts, and the result of parseConfig is not checked.
    		Settings s = new Settings();
        	s.parseConfig((String)msg.obj);
        	((SplashActivity)parent).readCountries();
    	}
    	else if(con_tag.equals("Countries")){
    		((SplashActivity)parent).loadFinished_Countries((String)msg.obj);
    		((SplashActivity)parent).loadMainActivity();
    	}
    	else if (con_tag.equals("country_flyers")){
    		((FlyersActivity)parent).loadFinished((String)msg.obj);    		
    	}
    	else if (con_tag.equals("Areas")){
    		((BuyActivity)parent).fillAreaSpinner((String)msg.obj);
    	}
    	else if (con_tag.equals("CountriesList")) {
    		((BuyActivity)parent).fillCountriesSpinner((String)msg.obj);			
    	}
    	else if (con_tag.equals("settings_countries")){
    		((SettingsActivity)parent).fillCountriesSpinner((String)msg.obj);
    	}
    	else if (con_tag.equals("sellers")){
    		((SellersActivity)parent).buildSellersLayouts((String)msg.obj);
    	}
    	else if (con_tag != null && con_tag.startsWith("share")){
    		((CatalogActivity)parent).getImage((Bitmap) msg.obj, con_tag);
    	}
    }
    
    public void onFail(Message msg) {
    	// A null obj would make the printStackTrace call below throw; ConnectionHandler always
    	// sends the exception.
    	Exception e = (Exception) msg.obj;
    	// "Settings" shows a retry message; "MainTab" and all other tags only print the stack
    	// trace.
    	if(con_tag.equals("Settings")){
    		((SplashActivity)parent).updateConnectionStatus("Connection Problem , Please Try Again.");	
    	}
    	else if(con_tag.equals("MainTab")){
    		
    	}
    	e.printStackTrace();
    }
}
