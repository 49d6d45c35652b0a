/*
 * Lists the entries of Settings.countries by name. A tap passes the chosen country's id and row
 * position to LauncherActivity.instance.setCountry and then leaves the screen. Row positions match
 * list indexes because names is filled in the same order as Settings.countries.
 */
package com.velvetia.beauty;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velvetia.beauty.processing.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists Settings.countries by name. A pick is handed to LauncherActivity.instance, and back then
 * returns there, as LangActivity does.
 */
public class CountriesActivity extends Activity implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_countries);

		List<String> names = new ArrayList<String>();
		for (int i = 0; i < Settings.countries.size(); i++)
			names.add(Settings.countries.get(i).name);

		ListView list = findViewById(R.id.list_countries);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes Settings.countries directly, so the list must not change between
		// onCreate and the tap, or the launcher would get another country.
		LauncherActivity.instance.setCountry(Settings.countries.get(position).id, position);
		// Closes this screen as Back would, so the launcher shows again with the choice.
		onBackPressed();
	}
}
