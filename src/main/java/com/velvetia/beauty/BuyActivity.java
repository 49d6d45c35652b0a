/*
 * Lets the user pick a country and then an area from two spinners filled from server text, then
 * opens the sellers screen for the chosen area. onCreate requests the country list, and
 * fillCountriesSpinner parses a comma-separated reply into the first spinner. Choosing a country
 * requests that country's areas through the shared area handler. fillAreaSpinner parses a
 * '#'-separated reply into the second spinner and reveals the next button, whose click passes
 * selectedAreaID on as the city_id extra.
 */
package com.velvetia.beauty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.velvetia.beauty.processing.ConnectionHandler;
import com.velvetia.beauty.processing.ResponseHandler;
import com.velvetia.beauty.processing.Settings;
import com.velvetia.beauty.structure.StringWithTag;

import java.util.ArrayList;
import java.util.List;

public class BuyActivity extends Activity implements View.OnClickListener {

	private Spinner countries_spinner, area_spinner;
	public List<StringWithTag> countriesList, areasList;
	/**
	 * One handler tagged "Areas" is reused for every area request made when the country selection
	 * changes.
	 */
	ResponseHandler handler = new ResponseHandler(this,"Areas",
			Looper.getMainLooper());
	/**
	 * Both hold the tag (ID) half of the chosen StringWithTag; selectedAreaID stays null until an
	 * area reply has been parsed.
	 */
	String selectedCountryID, selectedAreaID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy);

		
		
		findViewById(R.id.layout_shipping_next).setOnClickListener(this);
		findViewById(R.id.layout_shipping_join).setOnClickListener(this);
		
		
		area_spinner = findViewById(R.id.spinner_areas);
		// --- Country spinner
		countries_spinner = findViewById(R.id.spinner_countries);
		new ConnectionHandler(new ResponseHandler(this, "CountriesList",
				Looper.getMainLooper()))
				.get(getResources().getString(R.string.url)
						+ "/andr/countries.php?all=1&en=" + Settings.english);
	}

	public void fillCountriesSpinner(String response) {

		String[] lines = response.split(",");

		countriesList = new ArrayList<StringWithTag>();

		// Element 0 is skipped and the rest are read as ID, name pairs. Example:
		// "x,5,France,7,Spain" gives France tagged 5 and Spain tagged 7.
		for (int l = 1; l < lines.length; l += 2) {
			countriesList.add(new StringWithTag(lines[l + 1], lines[l]));
		}

		ArrayAdapter<StringWithTag> country_adapter = new ArrayAdapter<StringWithTag>(
				this, android.R.layout.simple_spinner_item, countriesList);

		country_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		countries_spinner.setAdapter(country_adapter);
		countries_spinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						StringWithTag stringWithTag = countriesList
								.get(position);
						selectedCountryID = (String) stringWithTag.tag;
						// The progress bar stays visible until fillAreaSpinner hides it after the
						// new area reply is parsed.
						findViewById(R.id.progress_buy).setVisibility(View.VISIBLE);
						new ConnectionHandler(handler)
						.get(getResources().getString(R.string.url)
								+ "/andr/areas.php?app=beauty&c="
								+ selectedCountryID);
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		// The country block stays hidden and the progress bar stays up unless the reply split into
		// at least two pieces.
		if (lines.length >= 2) {
			findViewById(R.id.layout_buy_countries).setVisibility(View.VISIBLE);
			findViewById(R.id.progress_buy).setVisibility(View.GONE);
		}
	}
 
	public void fillAreaSpinner(String response) {

		// Same layout as the country reply but split on '#': pieces 1, 3, 5 and so on are area
		// IDs, and the piece after each is its name.
		String[] lines = response.split("#");

		areasList = new ArrayList<StringWithTag>();

		for (int l = 1; l < lines.length; l += 2) {
			areasList.add(new StringWithTag(lines[l + 1], lines[l]));
			// Leaves selectedAreaID at the last area's ID until the user picks one.
			selectedAreaID=lines[l];
		}

		ArrayAdapter<StringWithTag> city_adapter = new ArrayAdapter<StringWithTag>(
				this, android.R.layout.simple_spinner_item, areasList);

		city_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		area_spinner.setAdapter(city_adapter);
		area_spinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						StringWithTag stringWithTag = areasList
								.get(position);
						selectedAreaID = (String) stringWithTag.tag;
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		// The sellers block is shown only when the reply has at least four pieces; otherwise it is
		// hidden again, since an earlier country may have shown it.
		if ( lines.length >= 4) {
			findViewById(R.id.layout_buy_serllers).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.layout_buy_serllers).setVisibility(View.GONE);
		}
		
		findViewById(R.id.progress_buy).setVisibility(View.GONE);
		findViewById(R.id.layout_shipping_next).setVisibility(View.VISIBLE);
	}
 

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.layout_shipping_join:
			startActivity(new Intent(this, AdWithUsActivity.class));
			break;
			
		case R.id.layout_shipping_next:
			Intent intent = new Intent(BuyActivity.this, SellersActivity.class);
			// This is the picked area, the last parsed area if none was picked, or null if no area
			// reply has arrived yet.
			intent.putExtra("city_id", selectedAreaID);
			startActivity(intent);

			break;
		}
	}
	
}
