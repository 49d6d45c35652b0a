/*
 * Startup screen. It initializes the image loader that other screens share through a static field,
 * initializes Settings, then requests a config URL that says whether this is the first run.
 * readCountries and loadFinished_Countries fetch the country list and parse it into
 * Settings.countries. loadMainActivity opens LauncherActivity on the first run, or otherwise
 * FlyersActivity with the stored country code, and finishes the splash in both cases.
 * updateConnectionStatus writes progress text into the status view.
 */
package com.velvetia.beauty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.velvetia.beauty.processing.ConnectionHandler;
import com.velvetia.beauty.processing.ResponseHandler;
import com.velvetia.beauty.processing.Settings;
import com.velvetia.beauty.structure.Country;

public class SplashActivity extends Activity {
	 
	/**
	 * Set in onCreate so that other code can reach the running splash screen.
	 */
	public static SplashActivity instance;
	TextView statusTextView;
	ResponseHandler handler = new ResponseHandler(this,"Settings", Looper.getMainLooper());
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_splash);
			instance=this;
			// Runs first so that SplashActivity.imageLoader is assigned before any later screen
			// displays images.
			intializeImageLoader();
			Settings.initSettings(this);
			
			 statusTextView=findViewById(R.id.textView1);
			 // Has to follow Settings.initSettings, because readSettings reads Settings.firstRun.
			 readSettings();//start loading chain.
		};

		public void loadMainActivity(){
			if(Settings.firstRun){
				SettingsActivity.hideNotification=true;
				Intent i=new Intent(this, LauncherActivity.class);
				startActivity(i);
				finish();
			}
			else{
				// Create an explicit intent for an Activity in your app
				Intent intent = new Intent(this, FlyersActivity.class);
				FlyersActivity.country_id=Settings.countryCode;
				startActivity(intent);
				finish();
			}
			
		}

		
		public void readCountries(){
			// This local handler, with its own tag, hides the field of the same name, so country
			// replies are handled apart from the config reply.
			ResponseHandler handler = new ResponseHandler(this,"Countries", Looper.getMainLooper());	
			ConnectionHandler cp=new ConnectionHandler(handler);
			String url=getResources().getString(R.string.url)+
					"/andr/countries2.php?all=2&en="+Settings.english;
			cp.get(url);
		}
		
		private void readSettings(){		
			// The first-run flag is sent as n=1 or n=0.
			int runVal=Settings.firstRun?1:0;
			ConnectionHandler cp=new ConnectionHandler(handler);
			String url=getResources().getString(R.string.url)+"/andr/config/config_taj.php?n="+runVal;
			cp.get(url);		
		}
		
		/**
		 * The list is cleared first, so repeated calls do not duplicate entries. The first token
		 * is skipped and the rest are read as id, name, cover_thumb triples. For example,
		 * "h,1,A,a.jpg,2,B,b.jpg" gives two countries. The tokens after the first must come in
		 * multiples of three.
		 */
		public void loadFinished_Countries(String response){
			Settings.countries.clear();
			String[] tokens=response.split(",");
			for(int i=1;i<tokens.length;){
				Country curCountry=new Country();
				curCountry.id=tokens[i++];
				curCountry.name=tokens[i++];
				curCountry.cover_thumb=tokens[i++];
				Settings.countries.add(curCountry);
			}
		}

		public void updateConnectionStatus(String status){
			// Guards calls that arrive before statusTextView is assigned in onCreate.
			if(statusTextView!=null)
				statusTextView.setText(status);
		}

		

		public static ImageLoader imageLoader;
		private void intializeImageLoader(){
			// If building or initializing the configuration throws, the exception is printed and
			// imageLoader is left unassigned.
			try{
			    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
			            getApplicationContext()).build();
			    
			    ImageLoader.getInstance().init(config);
				imageLoader=ImageLoader.getInstance();

			}catch(Exception e){e.printStackTrace();}

		}
		

		@Override
		public void onResume(){
			super.onResume();
		}
}
