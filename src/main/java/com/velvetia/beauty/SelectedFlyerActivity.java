/*
 * Shows the pages of one flyer in a grid. The flyer arrives as a serializable intent extra, and
 * ImgAdapter_OffersTabList is given the flyer's id and page count. It also requests a server URL
 * carrying the flyer id and, when the settings flags allow it, adds a banner ad. Tapping a page
 * closes both this screen and the running CatalogActivity, then opens a new catalog at the tapped
 * position. The ad view is paused, resumed and destroyed along with the activity.
 */
package com.velvetia.beauty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.velvetia.beauty.adapters.ImgAdapter_OffersTabList;
import com.velvetia.beauty.processing.ConnectionHandler;
import com.velvetia.beauty.processing.ResponseHandler;
import com.velvetia.beauty.processing.Settings;
import com.velvetia.beauty.structure.Flyer;

public class SelectedFlyerActivity extends Activity implements OnItemClickListener{
	
	Flyer selectedFlyer;
	DisplayImageOptions options;
	GridView gridView;
	ResponseHandler handler = new ResponseHandler(this,"comp_offers", Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_comp_offers);
		
		// The flyer must be present in the intent, because its id and pics_no set up the grid and
		// its id goes into the request URL.
		selectedFlyer=(Flyer)getIntent().getSerializableExtra("selected_flyer");
		
		TextView txt;
		txt=findViewById(R.id.txt_title);
		txt.setTypeface(FlyersActivity.custom_font);
		
		gridView=findViewById(R.id.gridView_catalog);
		gridView.setOnItemClickListener(this);
		options = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_error)
		.cacheInMemory(true)
		.cacheOnDisk(false)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(20))
		.build();
		
		gridView.setAdapter(new ImgAdapter_OffersTabList(this,selectedFlyer.id,selectedFlyer.pics_no,options));
		
		
		// There are two gates: enableBanners decides whether initAndLoadMobAd runs at all, and
		// enableAdMob_banner inside it decides whether an AdView is created.
		if(Settings.enableBanners==true)
			initAndLoadMobAd();
		
		ConnectionHandler cp=new ConnectionHandler(handler);
		String url=getResources().getString(R.string.url)+
				"/andr/selected_flyer.php?app=beauty&fd="+selectedFlyer.id;
    	cp.get(url);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		finish();//finish this comp-offers activity and start catalog activity.
		// CatalogActivity.instance is dereferenced directly, so a catalog must already have been
		// created. Closing it leaves only the new catalog started below.
		CatalogActivity.instance.finish();
		
		Intent i=new Intent(this, CatalogActivity.class);
		i.putExtra("selected_flyer", selectedFlyer);
		// The grid position is used directly as the catalog page index, e.g. tapping the third
		// cell opens page 2.
		i.putExtra("page_index", position);//start from the clicked page.
		i.putExtra("flyer", false);
		startActivity(i);
	}
	
	
	/**
	 * Stays null when banners are off or when an exception is thrown before it is assigned, which
	 * is why every lifecycle method checks for null.
	 */
	private AdView adView;
	private void initAndLoadMobAd(){
		LinearLayout layout=findViewById(R.id.layout_comp_off_list);
		try{
			if(Settings.enableAdMob_banner==true){
				 adView = new AdView(this);
			    adView.setAdSize(AdSize.SMART_BANNER);
			    adView.setAdUnitId(Settings.admobBanner1);
			    // The view is added to the layout before the request is made, so the ad appears in
			    // place once it loads.
			    layout.addView(adView);
				AdRequest adRequest = new AdRequest.Builder().build();
		 
				// Start loading the ad in the background.
				adView.loadAd(adRequest);		
			}
		 
		}catch(Exception e){e.printStackTrace();}

	}
	
	@Override
	public void onResume(){
		super.onResume();
		if (adView != null)
			adView.resume();
	}

	@Override
	public void onPause(){
		// The ad is paused and destroyed before the super call, while the activity is still in its
		// current state.
		if (adView != null)
			adView.pause();
		super.onPause();
	}
	
	@Override
	public void onDestroy(){
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}
	
}
