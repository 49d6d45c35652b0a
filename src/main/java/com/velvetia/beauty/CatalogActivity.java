/*
 * Shows the pages of one flyer, or of the main offers, in a ViewPager with arrows and a page
 * counter, and shares the current page. Most share buttons first ask for external-storage write
 * permission. Once it is granted, a progress dialog appears and the page image downloads; getImage
 * then receives the bitmap, dismisses the dialog, writes the image to the media store and opens a
 * share chooser. If permission is still needed, the requesting tag is kept in callerTag so
 * onRequestPermissionsResult can resume the same download. Leaving through back or up tries to
 * show an interstitial ad, and a banner is added when enabled.
 */
package com.velvetia.beauty;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.velvetia.beauty.adapters.ViewPagerAdapter;
import com.velvetia.beauty.processing.ConnectionHandler;
import com.velvetia.beauty.processing.ResponseHandler;
import com.velvetia.beauty.processing.Settings;
import com.velvetia.beauty.structure.Flyer;

import java.io.OutputStream;
import java.util.List;

public class CatalogActivity extends AppCompatActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	ViewPager myPager;
	Flyer selectedFlyer;
	private int noOfPics;
	private InterstitialAd interstitial;
	AdRequest adRequest;
	private AdView adView;
	/**
	 * Tag of the share request waiting on the permission dialog; onRequestPermissionsResult reuses
	 * it.
	 */
	String callerTag="";
    /**
     * Static reference to the most recently created catalog screen, set in onCreate.
     */
    public static CatalogActivity instance;
	/**
	 * Last downloaded page image. initShareIntent sends it as an image when it is set, and
	 * shareImg writes it out.
	 */
	public Bitmap shareImg;
	/**
	 * Created by the share paths just before a download and dismissed in getImage, so getImage
	 * must only follow one of those paths.
	 */
	private ProgressDialog dialog;
    Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_catalog); 
		
		toolbar = findViewById(R.id.toolbar_catalog);
        toolbar.setBackgroundColor(getResources().getColor(R.color.pressing));
		setSupportActionBar(toolbar);

        instance =this; 
		// getSupportActionBar can return null; the exception is caught so the screen still opens
		// without the up arrow.
		try { 
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);	 
		} catch (Exception e) { 
			e.printStackTrace();
		}
		// Initialize the interstitial ad
		if (Settings.enableAdMob)
			try {
				// Create the interstitial.
				interstitial = new InterstitialAd(this);
				interstitial.setAdUnitId(Settings.admobBackCode);
				adRequest = new AdRequest.Builder().build();
				interstitial.loadAd(adRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}

		Intent intent = getIntent();
		int pageIndex = intent.getIntExtra("page_index", 0);
		selectedFlyer = (Flyer) intent.getSerializableExtra("selected_flyer");
		boolean isFlyer = intent.getBooleanExtra("flyer", true);
		// The page count comes from the shared main offers list by default (flyer extra absent or
		// true). Otherwise it comes from the flyer's pics_no text: "12" gives 12, and non-numeric
		// text gives 0.
		if (isFlyer)
			noOfPics = Settings.main_offers.size();
		else
			try {
				noOfPics = Integer.parseInt(selectedFlyer.pics_no);
			} catch (NumberFormatException nfe) {
				noOfPics=0;
			}


		
		findViewById(R.id.img_cat_left).setOnClickListener(this);
		findViewById(R.id.img_cat_right).setOnClickListener(this);
		findViewById(R.id.img_offshare_all).setOnClickListener(this);
		findViewById(R.id.img_offshare_face).setOnClickListener(this);
		findViewById(R.id.img_offshare_whats).setOnClickListener(this);
		findViewById(R.id.img_offshare_twit).setOnClickListener(this);
		findViewById(R.id.img_offshare_gplus).setOnClickListener(this);
		findViewById(R.id.layout_cat_order).setOnClickListener(this);
		
		
		TextView txt_indicator = findViewById(R.id.txt_indicator);
		txt_indicator.setTypeface(FlyersActivity.custom_font);

		ViewPagerAdapter adapter = new ViewPagerAdapter(this, pageIndex,
				isFlyer, selectedFlyer);

		myPager = findViewById(R.id.myfivepanelpager);
		myPager.addOnPageChangeListener(this);
		myPager.setAdapter(adapter);
		// The adapter also receives pageIndex, and the pager is moved to that page so it opens on
		// the requested page rather than the first.
		myPager.setCurrentItem(pageIndex);
		
		if (Settings.enableBanners) {
			initAndLoadMobAd();
		}
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.catalogs_toolbar, menu);
		return true;
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
        case android.R.id.home:
            onBackPressed();
            return true;	
            
	       case R.id.menu_share:
	    	   checkWritePermission("share"); 
	    	   return true;
	       case R.id.menu_thumbs:
	    	   Intent intent = new Intent(this, SelectedFlyerActivity.class);
				intent.putExtra("selected_flyer", selectedFlyer);
				startActivity(intent);
				
				return true;		  
            default:
                return super.onOptionsItemSelected(item);
    }
    }

	/** method for click on next button **/
	public void nextPage(View view) {
		if (myPager.getCurrentItem() < noOfPics) {
			myPager.setCurrentItem(myPager.getCurrentItem() + 1, true);
		}
	}

	/** method for click on previous button **/
	public void prevPage(View view) {
		if (myPager.getCurrentItem() > 0) {
			myPager.setCurrentItem(myPager.getCurrentItem() - 1, true);
		}
	}

	/** method to handle back key press functionality **/
	@Override
	public void onBackPressed() {
		// The ad call comes before super so it runs while the activity is still alive. If no ad is
		// loaded yet, displayInterstitial only queues one to show after loading.
		displayNextAd();
		super.onBackPressed();
	}

	private void displayNextAd() {
		// The try also absorbs a null interstitial when its creation failed in onCreate.
		try {
            if (Settings.enableAdMob) {
                displayInterstitial();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// This fires repeatedly during a swipe, so the arrows and counter follow the page being
		// dragged. For example, position 2 with 10 pages reads "3 <cata_of> 10".
		showHideArrows(position);
		TextView txt_indicator = findViewById(R.id.txt_indicator);
		txt_indicator.setText((position + 1) + " "+getResources().getString(R.string.cata_of)+" "
				+ noOfPics);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// NOP
	}

	@Override
	public void onPageSelected(int position) {
		showHideArrows(position);
	}
	
	private void showHideArrows(int position){
		// hide left arrow on the first page, right arrow on the last page
		if (position == 0) {

			findViewById(R.id.img_cat_left).setVisibility(View.GONE);
		} else {
			findViewById(R.id.img_cat_left).setVisibility(View.VISIBLE);
		}
		// With one page both arrows hide. With noOfPics 0 the right arrow stays visible, because
		// no position equals -1.
		if (position == noOfPics - 1) {

			findViewById(R.id.img_cat_right).setVisibility(View.GONE);
		} else {
			findViewById(R.id.img_cat_right).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		switch (requestCode) {
		// 1000 is the request code passed by checkWritePermission.
		case 1000: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				// Show Dilog

				dialog = ProgressDialog.show(this,
						"", "Please Wait..", true);
				dialog.setCancelable(true);
				dialog.show();
 
				// Page URLs are 1-based: flyer id 42 at pager index 2 gives offers_url +
				// "42/3.jpg".
				String imgUrl = getResources().getString(R.string.offers_url)
						+ selectedFlyer.id + "/" + (myPager.getCurrentItem() + 1)
						+ ".jpg";
				new ConnectionHandler(new ResponseHandler(this, callerTag,
						Looper.getMainLooper())).bitmap(imgUrl);

			} else {

				// Without the permission the image cannot be written to the media store, so a
				// plain text share is offered instead.
				Intent shareIntent = new Intent(
						android.content.Intent.ACTION_SEND);
				share(shareIntent);
			}
		}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.layout_cat_order:
		  
			
			Intent intent = new Intent(this, BuyActivity.class);
			startActivity(intent);

			break;  

		case R.id.img_cat_left:
			prevPage(v);

			break;
		case R.id.img_cat_right:
			nextPage(v);

			break;

		case R.id.img_offshare_all:
			// A plain text share needs no storage permission, so it skips the download.
			share(new Intent(android.content.Intent.ACTION_SEND));
			break;

		case R.id.img_offshare_face:
			// Looks for a share target whose package or activity name contains "face" and sends it
			// the text share; a toast explains when none is found.
			if (!initShareIntent("face")) { 
				Toast.makeText(this, getResources().getString(R.string.share_face_nf),Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.img_offshare_whats:
			// These buttons download the current page first, and the tag travels with the
			// download's response handler.
			checkWritePermission("share_whats");
			break;
		case R.id.img_offshare_twit:
			checkWritePermission("share_twi");
			break;
		case R.id.img_offshare_gplus:
			checkWritePermission("share_plus");
			break;
		}
	}

	/** shows the interstitial ad, or reloads it and shows it once loaded **/
	public void displayInterstitial() {
		// If Ads are loaded, show Interstitial
		if (interstitial.isLoaded()) {
			interstitial.show();
		} else {
			// Prepare the Interstitial Ad Again
			interstitial.loadAd(adRequest);
			// Show the ad as soon as it is loaded
			interstitial.setAdListener(new AdListener() {
				public void onAdLoaded() {
					interstitial.show();
				}
			});
		}
	}

	private void initAndLoadMobAd() {
		// Banners need both enableBanners, checked by the caller, and enableAdMob_banner.
		if (Settings.enableAdMob_banner) {
			LinearLayout linearLayout = findViewById(R.id.adMobViewContainer);

			// Create the adView
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(Settings.admobBanner1);
			linearLayout.addView(adView);

			// A local request is built here, separate from the adRequest field used by the
			// interstitial, and one device is registered as a test device.
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice("D463FE471DCAE875D4C3B808A2F8D633")
					.build();
 
			adView.loadAd(adRequest);

		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void checkWritePermission(String tag) {

		// With permission, the download starts at once under the caller's tag. Otherwise the tag
		// is parked in callerTag, and the answer to the system dialog arrives in
		// onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

			// Show Dilog

			dialog = ProgressDialog.show(this,
					"", "Please Wait..", true);
			dialog.setCancelable(true);
			dialog.show();


			  
			String	imgUrl = getResources().getString(R.string.offers_url)
						+ selectedFlyer.id + "/" + (myPager.getCurrentItem() + 1)
						+ ".jpg";
			
			
			new ConnectionHandler(
					new ResponseHandler(this, tag,
							Looper.getMainLooper())).bitmap(imgUrl);

		} else {
			callerTag=tag;
			ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
					1000);
		}
	}

	public void share(Intent shareIntent) {
		// The shared text is share_body followed by this app's store listing URL, built from the
		// package name.
		String URL = "https://play.google.com/store/apps/details?id=" + this.getPackageName();

		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT,
				getString(R.string.share_title));
		shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(
				R.string.share_body)
				+ " \n "
				+ URL);

		startActivity(Intent.createChooser(shareIntent,
				getString(R.string.share_title2)));

	}

	public void getImage(Bitmap b, String tag) {
		// dialog is non-null only when a share path created it before the download, so this must
		// follow one of those paths.
		dialog.dismiss();
		shareImg = b;
		shareImg(new Intent(android.content.Intent.ACTION_SEND));
	}

	public void shareImg(Intent shareIntent) {

		String URL = "http://play.google.com/store/apps/details?id=" + getPackageName();
		shareIntent.setType("image/jpeg");
		ContentValues values = new ContentValues();		
		values.put(MediaStore.Images.Media.TITLE, "");		
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// A new JPEG row with an empty title is inserted into external media so the image gets a
		// content URI other apps can read. On any write failure the error is printed and nothing
		// is shared.
		Uri uri = getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try {
			OutputStream outstream = getContentResolver().openOutputStream(uri);
			// Quality 100 keeps the page at full JPEG quality.
			shareImg.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
			outstream.close();
		} catch (Exception e) {
			System.err.println(e.toString());
			return;
		}
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT,
				getString(R.string.share_title));
		shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(
				R.string.share_body)
				+ " \n  " + URL);
		startActivity(Intent.createChooser(shareIntent,
				getString(R.string.share_title2)));

		 
	}

	private boolean initShareIntent(String type) {
		boolean found = false;
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("image/jpeg");

		// Find the full name of specified package
		List<ResolveInfo> resInfo = getPackageManager()
				.queryIntentActivities(share, 0);

		if (!resInfo.isEmpty()) {
			for (ResolveInfo info : resInfo) {

				Log.i("resInfo", info.activityInfo.name.toLowerCase() + "Pack= "
						+ info.activityInfo.packageName.toLowerCase());

				// The package and activity names are lowercased but type is not, so type must be
				// lowercase; the first match wins.
				if (info.activityInfo.packageName.toLowerCase()
						.contains(type)
						|| info.activityInfo.name.toLowerCase()
								.contains(type)) {
					System.out.print("Share :" + info.activityInfo.packageName
							+ " ** " + info.activityInfo.name);
					// For these types the downloaded image is sent when one is held, and the text
					// share otherwise; any other type, such as "face", always gets the text share.
					if (type.equals("what") || type.equals("twi")
							|| type.equals("mail") || type.equals("plus")
							|| type.equals("inst")) {
						share.setPackage(info.activityInfo.packageName);

						if (shareImg != null)
							shareImg(share);
						else
							share(share);
					} else {
						share.setPackage(info.activityInfo.packageName);
						share(share);
					}
					found = true;
					break;
				}
			}

		}

		// false means no installed activity matched, which the caller reports with a toast.
		return found;
	}

}
