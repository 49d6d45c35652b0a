/*
 * Shows one offer taken from Settings.main_offers by the index in the intent. It sends a request
 * carrying the offer id through ConnectionHandler and loads the offer thumbnail with the image
 * loader that SplashActivity keeps in a static field. The loader callbacks below hide the progress
 * view when loading ends, and show the zoom icon only when loading succeeds. Tapping the thumbnail
 * or the watch area opens CatalogActivity at this offer's index. The other tap areas open the
 * flyer's offers list, the buy screen or a share chooser. onResume retries the thumbnail only
 * while its view is still empty.
 */
package com.velvetia.beauty;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.velvetia.beauty.processing.ConnectionHandler;
import com.velvetia.beauty.processing.ResponseHandler;
import com.velvetia.beauty.processing.Settings;
import com.velvetia.beauty.structure.Offer;

public class OfferActivity extends Activity implements ImageLoadingListener, OnClickListener {
	/**
	 * Built when the activity object is constructed, with this activity, a tag and the main
	 * looper, so replies handed to it are processed on the UI thread.
	 */
	ResponseHandler handler = new ResponseHandler(this,"OfferViews", Looper.getMainLooper());
	private int offer_index;
	private Offer curOffer;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer);
        
    	// Falls back to 0 when the intent has no "offer_index". The value is passed on to
    	// CatalogActivity as "page_index".
    	offer_index=getIntent().getIntExtra("offer_index", 0);
    	// The index must lie within Settings.main_offers, so that list has to be filled before
    	// this screen opens.
    	curOffer=Settings.main_offers.get(offer_index);
    	
    	ConnectionHandler cp=new ConnectionHandler(handler);
		String url=getResources().getString(R.string.url)+
				"/andr/offviews.php?app=beauty&d="+curOffer.id;
		
    	// cp is not kept, so after this call the handler is the only link between the reply and
    	// this screen.
    	cp.get(url);
        
        // Must be built before loadImgs runs, because loadImgs passes this field to the loader.
        // Memory caching is on and disk caching is off, so a thumbnail dropped from memory is
        // downloaded again.
        options = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_error)
		.cacheInMemory(true)
		.cacheOnDisk(false)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(20))
		.build();
		
		loadImgs();
	        
	    // A single try covers every lookup, so if one fails, the labels after it keep their
	    // default font and the exception is only printed.
	    try{
		    TextView txt;
		    txt=findViewById(R.id.txt_comp_offers);
		    txt.setTypeface(FlyersActivity.custom_font);
		    txt=findViewById(R.id.txt_watch);
		    txt.setTypeface(FlyersActivity.custom_font);
		    txt=findViewById(R.id.txt_share);
		    txt.setTypeface(FlyersActivity.custom_font);
		    txt=findViewById(R.id.txt_title);
		    txt.setTypeface(FlyersActivity.custom_font);
		    txt=findViewById(R.id.txt_off_buy);
		    txt.setTypeface(FlyersActivity.custom_font);
		    txt=findViewById(R.id.txt_comp_name);
		    txt.setTypeface(FlyersActivity.custom_font);
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
	    
		// This lookup sits outside the try block above, so an exception here is not caught.
		TextView txt;
		txt=findViewById(R.id.txt_comp_name);
		txt.setText(curOffer.market_name);
	    
	    // All five tap targets share this activity as their listener, and onClick tells them apart
	    // by view id.
	    findViewById(R.id.img_offerd_thumb).setOnClickListener(this);
	    findViewById(R.id.watch_layout).setOnClickListener(this);
	    findViewById(R.id.layout_offers).setOnClickListener(this);
	    findViewById(R.id.share_layout).setOnClickListener(this);
	    findViewById(R.id.layout_off_order).setOnClickListener(this);
	}

	
	/**
	 * The image URL is the thumbs_url resource followed by the offer's thumb_name. Passing this
	 * activity as the listener is what drives the progress view through the callbacks below. If
	 * SplashActivity.imageLoader is still null, the exception is caught and printed, and the
	 * thumbnail stays empty for onResume to retry.
	 */
	private void loadImgs() {
		String imgURL=getResources().getString(R.string.thumbs_url)+curOffer.thumb_name;
		ImageView imageView=findViewById(R.id.img_offerd_thumb);
		try {
			SplashActivity.imageLoader.displayImage(imgURL,imageView,options, this);
		} catch(Exception e){
			e.printStackTrace();
		}
		
	}


	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		// Cancel, failure and completion all hide the progress view, so it never stays visible
		// after a load ends.
		findViewById(R.id.progress_offer_details).setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		findViewById(R.id.progress_offer_details).setVisibility(View.GONE);
		// The zoom icon is shown only on success, never after a failure or a cancel.
		findViewById(R.id.img_offer_zoom).setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		findViewById(R.id.progress_offer_details).setVisibility(View.GONE);
	}


	/**
	 * Intentionally empty, so the progress view keeps whatever visibility the layout gives it
	 * while loading.
	 */
	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	
	DisplayImageOptions options;
	
	@Override
	public void onClick(View v) {
		// Any id not listed below is ignored.
		switch(v.getId()){
			case R.id.img_offerd_thumb:
			// The thumbnail and the watch area share this branch. offer_index goes in as
			// page_index, so the catalog opens at this offer's position.
			case R.id.watch_layout:
					Intent i=new Intent(this, CatalogActivity.class);
					i.putExtra("page_index", offer_index);
					i.putExtra("selected_flyer", FlyersActivity.selectedFlyer);
					startActivity(i);
				break;
			case R.id.layout_offers:
				   	// Reuses the variable i declared in the branch above, because every case of a
				   	// switch shares one scope.
				   	i=new Intent(this, SelectedFlyerActivity.class);
					i.putExtra("selected_flyer", FlyersActivity.selectedFlyer);
					startActivity(i);
				break;
			case R.id.layout_off_order:
				startActivity(new Intent(this,BuyActivity.class));
				break;
			case R.id.share_layout:
				share();
				break;
		}
	}
	
	
	/**
	 * Builds a plain-text share with a fixed subject, and a body made of the caption and the store
	 * link joined by three spaces.
	 */
	public void share(){
		String captionSubject="\u0628\u0631\u0646\u0627\u0645\u062c \u062a\u0627\u0628\u0631\u0648\u064a\u0631 \u0644\u0644\u0623\u0646\u062f\u0631\u0648\u064a\u062f";	
		String caption="\u062a\u0627\u0628\u0639 \u0643\u062a\u0627\u0644\u0648\u062c \u0648 \u0639\u0631\u0648\u0636 \u062a\u0627\u0628\u0631\u0648\u064a\u0631 \u0639\u0644\u0649 \u0645\u0648\u0628\u0627\u064a\u0644\u0643"
				+" , \u062d\u0645\u0644 \u0628\u0631\u0646\u0627\u0645\u062c \u062a\u0627\u0628\u0631\u0648\u064a\u0631 \u0645\u062c\u0627\u0646\u0627 \u0639\u0644\u0649 \u0645\u0648\u0628\u0627\u064a\u0644\u0643";
		
		// The store link is built from this app's package name, e.g.
		// ...details?id=com.velvetia.beauty.
		String appPckgName=this.getPackageName();
		String appURL="https://play.google.com/store/apps/details?id="+appPckgName;
		
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
	    sharingIntent.setType("text/plain");
	    
	    // Add data to the intent, the receiving app will decide what to do with it.
	    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, captionSubject);
	    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, caption+"   "+appURL);
	    
	    // The chooser makes the user pick a target app on every share.
	    startActivity(Intent.createChooser(sharingIntent, "\u0634\u0627\u0631\u0643"));
	}
	
	@Override
	public void onResume(){
		super.onResume();
		ImageView imageTeaser=findViewById(R.id.img_offerd_thumb);
		// With the fail and empty-URI drawables set, a failed load still leaves a drawable here,
		// so it is not retried. A reload happens only when nothing was displayed, for example when
		// loadImgs caught an exception.
		if (imageTeaser.getDrawable()==null)
			loadImgs();
	}
	
}
