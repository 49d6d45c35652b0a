/*
 * Covers app start: a first run going from SplashActivity to LauncherActivity with the countries
 * loaded, and a later run opening the saved country's flyer. It also covers the connection error
 * text when the server is down, and the first-run choice of language and country leading to the
 * main screen and saved preferences.
 */
package com.velvetia.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velvetia.beauty.processing.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppHelper {

	@Test
	public void firstRunReachesLauncherWithTheCountries() throws Exception {
		// The reset sets Settings.firstRun to true, so the splash goes to LauncherActivity and
		// finishes.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		next(splash, LauncherActivity.class);
		assertTrue(splash.isFinishing());
		// Countries keep the server's order: index 1 is the second one, with its cover path as
		// sent.
		assertEquals("Brazil", Settings.countries.get(1).name);
		assertEquals("covers/3.jpg", Settings.countries.get(1).cover_thumb);
	}

	@Test
	public void savedCountryShowsItsCurrentFlyer() throws Exception {
		// Country 3's flyer has three offers, so there are three tiles, and pics_no is that count
		// as a string.
		FlyersActivity main = mainScreen("3");
		assertEquals("3", FlyersActivity.country_id);
		assertEquals(3, tiles(main).getChildCount());
		assertEquals("57", FlyersActivity.selectedFlyer.id);
		assertEquals("3", FlyersActivity.selectedFlyer.pics_no);
		assertEquals("Jasmine Mall", Settings.main_offers.get(1).market_name);
		// thumb_name is stored as sent, including the flyer id folder.
		assertEquals("57/2.jpg", Settings.main_offers.get(1).thumb_name);
	}

	@Test
	public void serverDownShowsConnectionProblem() throws Exception {
		// Stopped first, so the splash's request fails.
		stopServer();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		TextView status = (TextView) splash.findViewById(R.id.textView1);
		waitFor(() -> status.getText().toString().equals("Connection Problem , Please Try Again."));
	}

	@Test
	public void firstRunSetupSavesCountryAndOpensItsFlyer() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		LauncherActivity launcher = next(splash, LauncherActivity.class);

		launcher.findViewById(R.id.btn_lang).performClick();
		// The language picked on LangActivity shows on the launcher's button as soon as it is
		// tapped.
		next(launcher, LangActivity.class).findViewById(R.id.layout_lang_pr).performClick();
		assertEquals("Português", ((Button) launcher.findViewById(R.id.btn_lang)).getText().toString());

		launcher.findViewById(R.id.btn_countries).performClick();
		ListView list = (ListView) next(launcher, CountriesActivity.class).findViewById(R.id.list_countries);
		// Row 1 is the second country, and its name appears on the launcher's button.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("Brazil", ((Button) launcher.findViewById(R.id.btn_countries)).getText().toString());

		// Go saves country 3 and english 1 and opens the main screen, whose market names come in
		// Portuguese.
		launcher.findViewById(R.id.btn_go).performClick();
		FlyersActivity main = next(launcher, FlyersActivity.class);
		waitFor(() -> tiles(main).getChildCount() == 3);
		SharedPreferences prefs = launcher.getSharedPreferences("Tupper_Offers", 0);
		assertEquals("3", prefs.getString("country", null));
		assertEquals(1, Settings.english);
		assertEquals("Casa Orquídea", Settings.main_offers.get(0).market_name);
	}
}
