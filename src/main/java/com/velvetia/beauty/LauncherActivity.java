/*
 * Collects a language and a country before entering the flyers screen. Both are chosen in separate
 * screens that call back through the static instance into setLanguage and setCountry, which store
 * the code and relabel the matching button. The go button saves both through Settings, passes the
 * country to FlyersActivity through a static field and finishes this screen.
 */
package com.velvetia.beauty;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvetia.beauty.processing.ResponseHandler;
import com.velvetia.beauty.processing.Settings;

import java.io.Serializable;

public class LauncherActivity extends Activity implements View.OnClickListener,
		Serializable {

	public static LauncherActivity instance;
	/**
	 * Defaults used if the user presses go without picking: language code 0 and country code "14".
	 */
	int langCode = 0;
	String countryCode = "14";

	Typeface custom_font;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launcher);

		new ResponseHandler(this, "Countries", Looper.getMainLooper());

		instance = this;
		custom_font = Typeface.createFromAsset(getAssets(),
				"fonts/DroidSansArabic.ttf");

		((TextView) findViewById(R.id.txt_lbl_cntry)).setTypeface(custom_font);
		((TextView) findViewById(R.id.txt_lbl_lang)).setTypeface(custom_font);
		((TextView) findViewById(R.id.btn_countries)).setTypeface(custom_font);
		((TextView) findViewById(R.id.btn_go)).setTypeface(custom_font);
		((TextView) findViewById(R.id.btn_lang)).setTypeface(custom_font);

		findViewById(R.id.btn_countries).setOnClickListener(this);
		findViewById(R.id.btn_lang).setOnClickListener(this);
		findViewById(R.id.btn_go).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_countries:
			Intent intent = new Intent(this, CountriesActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_lang:
			intent = new Intent(this, LangActivity.class);
			startActivity(intent);
			break;

		case R.id.btn_go:
			Settings.setLangCountry(langCode, "" + countryCode, this);

			intent = new Intent(this, FlyersActivity.class);
			// country_id is set before startActivity so it is in place when the flyers screen is
			// created; finish removes the launcher from the back stack.
			FlyersActivity.country_id = countryCode;

			startActivity(intent);
			finish();
			break;

		}

	}

	/**
	 * Codes other than 0, 1 and 2 are stored but leave the button label unchanged.
	 */
	public void setLanguage(int code) {
		langCode = code;
		switch (code) {

		case 0:
			((Button) findViewById(R.id.btn_lang)).setText("English");
			break;
		case 1:
			((Button) findViewById(R.id.btn_lang)).setText("Português");
			break;
		case 2:
			((Button) findViewById(R.id.btn_lang)).setText("العربيه");
			break;
		}
	}

	/**
	 * position must be a valid index into Settings.countries; the label comes from that entry and
	 * the code from the caller.
	 */
	public void setCountry(String code, int position) {
		countryCode = code;
		((Button) findViewById(R.id.btn_countries)).setText(Settings.countries
				.get(position).name);
	}
}
