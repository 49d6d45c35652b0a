/*
 * Offers three language choices, hands the chosen code (0, 1 or 2) to the launcher screen, then
 * closes. It relies on LauncherActivity.instance already being set, which that screen does in its
 * onCreate.
 */
package com.velvetia.beauty;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class LangActivity extends Activity implements View.OnClickListener {
	
	LauncherActivity parent;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// NO titles
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lang);
		
		
	 
		findViewById(R.id.layout_lang_en).setOnClickListener(this);
		findViewById(R.id.layout_lang_pr).setOnClickListener(this);
		findViewById(R.id.layout_lang_ar).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.layout_lang_en:
			// These codes match the cases in LauncherActivity.setLanguage.
			LauncherActivity.instance.setLanguage(0);
			onBackPressed();
			break;
		case R.id.layout_lang_pr:
			LauncherActivity.instance.setLanguage(1);
			onBackPressed();
			
			break;
			
		case R.id.layout_lang_ar:
			LauncherActivity.instance.setLanguage(2);
			onBackPressed();
			
			break;
		}
	}
}
