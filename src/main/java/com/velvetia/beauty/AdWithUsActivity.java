package com.velvetia.beauty;

import android.app.Activity;
import android.os.Bundle;

/**
 * Tells a company how to advertise in the app.
 */
public class AdWithUsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_with_us);
	}
}
