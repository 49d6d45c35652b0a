/*
 * Lets the user choose a language and a country. onCreate applies the font, checks the radio
 * button that matches Settings.english, and requests a country list in that language.
 * fillCountriesSpinner parses the comma-separated reply, preselects the country stored in the
 * "country" preference, and records later choices in selectedCountryID. Tapping the save area
 * calls saveSettings, which stores the language code, persists the country, moves the Firebase
 * topic subscription to that country and hands the country to FlyersActivity before closing.
 */
package com.velvetia.beauty;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.velvetia.beauty.processing.ConnectionHandler;
import com.velvetia.beauty.processing.ResponseHandler;
import com.velvetia.beauty.processing.Settings;
import com.velvetia.beauty.structure.StringWithTag;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends Activity implements OnClickListener {
	/**
	 * SplashActivity sets this to true on the first run.
	 */
	public static boolean hideNotification=false;

	public List<StringWithTag> countriesList;

	private Spinner countries_spinner;


	SharedPreferences pref;
	/**
	 * Null until the spinner listener reports a choice. If it is still null at save time, the
	 * country part of the save is skipped.
	 */
	String selectedCountryID;

	

	ResponseHandler handler = new ResponseHandler(this,"settings_countries", Looper.getMainLooper());
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_settings);
		
		
		countries_spinner=findViewById(R.id.spinner_set_countries);
		
		TextView txt;
		txt=findViewById(R.id.txt_settings_notif);
		txt.setTypeface(FlyersActivity.custom_font);
		txt=findViewById(R.id.txt_settings_title);
		txt.setTypeface(FlyersActivity.custom_font);
		txt=findViewById(R.id.txt_settings_lang);
		txt.setTypeface(FlyersActivity.custom_font);
		RadioButton rb;
		rb=findViewById(R.id.radioB_settings_ar);
		rb.setTypeface(FlyersActivity.custom_font);
		rb=findViewById(R.id.radioB_settings_en);
		rb.setTypeface(FlyersActivity.custom_font);
		txt=findViewById(R.id.txt_settings_save);
		txt.setTypeface(FlyersActivity.custom_font);
		
		findViewById(R.id.setting_save_layout).setOnClickListener(this);
		
		// The preferences are opened before the country request is sent, so fillCountriesSpinner
		// can read the stored country.
		pref= this.getSharedPreferences("Tupper_Offers", Context.MODE_PRIVATE);
		
		// Any value other than 0, 1 or 2 leaves every button unchecked.
		if(Settings.english==0)
			((RadioButton)findViewById(R.id.radioB_settings_en)).setChecked(true);
		else if(Settings.english==1)
			((RadioButton)findViewById(R.id.radioB_settings_po)).setChecked(true);
		else if(Settings.english==2)
			((RadioButton)findViewById(R.id.radioB_settings_ar)).setChecked(true);
		
		
		ConnectionHandler cp=new ConnectionHandler(handler);
		String url=getResources().getString(R.string.url)+
				"/andr/countries.php?app=beauty&all=1&en="+Settings.english;
		cp.get(url);

		
	}
	


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		saveSettings();
	}

	/**
	 * The first token is skipped and the rest are read as id, name pairs. Each StringWithTag keeps
	 * the name as its text and the id as its tag. For example, with "h,3,A,7,B" and stored country
	 * "7", the match comes at i=3, so selectedIndex=(3-1)/2=1. With no stored value the default is
	 * "1", and if nothing matches, the first entry is selected. The tokens after the first must
	 * come in pairs, or tokens[i+1] runs past the end.
	 */
	public void fillCountriesSpinner(String res){

		String selCountryID=pref.getString("country","1");
		String[] tokens=res.split(",");
        countriesList = new ArrayList<StringWithTag>();
		int selectedIndex=0;
		for(int i=1;i<tokens.length;i+=2){
			countriesList.add(new StringWithTag(tokens[i+1],tokens[i]));
			if (tokens[i].equals(selCountryID))
				selectedIndex=(i-1)/2;//get selected index.
		}
						
        ArrayAdapter<StringWithTag> adapter = new ArrayAdapter<StringWithTag>(this, android.R.layout.simple_spinner_item, countriesList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countries_spinner.setAdapter(adapter);
		countries_spinner.setSelection(selectedIndex);//select current country
		// selectedCountryID is set only through this listener, never directly from the preference.
		countries_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StringWithTag stringWithTag = countriesList.get(position);
				selectedCountryID=(String)stringWithTag.tag;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
		// The progress bar is swapped for the spinner only after the spinner has its adapter, its
		// selection and its listener.
		findViewById(R.id.settings_progressBar).setVisibility(View.GONE);
		countries_spinner.setVisibility(View.VISIBLE);
			
	}

	public void saveSettings(){
		RadioGroup rg = findViewById(R.id.radioG_settings_lang);
		// The buttons stand in the order of the codes: en 0, po 1, ar 2.
		Settings.english=rg.indexOfChild(findViewById(rg.getCheckedRadioButtonId()));
		
		SharedPreferences.Editor editor;
		editor=pref.edit();
		
		if(selectedCountryID!=null)
		{
			editor.putString("country", selectedCountryID);
			editor.apply();
			Settings.countryCode=selectedCountryID;
			// Subscribes to the chosen id and unsubscribes from every id from 1 to 44 except that
			// one. For example, choosing "5" keeps topic 5 and drops 1 to 4 and 6 to 44. Topic
			// names are plain numbers, which is why the comparison uses ""+i.
			FirebaseMessaging.getInstance().subscribeToTopic(selectedCountryID);
			for(int i=1;i<45;i++){
				if(!selectedCountryID.equals(""+i))
					FirebaseMessaging.getInstance().unsubscribeFromTopic(""+i);
			}
		}
		
		// onBackPressed only starts closing the screen, so the country hand-off and the toast
		// below still run.
		onBackPressed();
		if(selectedCountryID!=null)
			FlyersActivity.country_id=selectedCountryID;
		
		Toast.makeText(this, getResources().getString(R.string.settings_saved), Toast.LENGTH_LONG).show();
		finish();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Activity start and stop are reported to analytics in matching onStart and onStop calls.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

}
