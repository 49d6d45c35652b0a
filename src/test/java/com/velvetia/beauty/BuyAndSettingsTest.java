/*
 * Drives the buying and settings screens against the test server. It covers BuyActivity's country
 * and area spinners and its two buttons, and SellersActivity's list. It also checks
 * SettingsActivity's save through the saved preference, Settings, FlyersActivity.country_id, the
 * Firebase topic and the main screen's next reload. Each test starts from AppHelper's reset state.
 */
package com.velvetia.beauty;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.velvetia.beauty.processing.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

public class BuyAndSettingsTest extends AppHelper {

	@Test
	public void whereToBuyFindsAreasByCountry() throws Exception {
		// Built without extras, and the countries and areas come from the server, so each check
		// below waits while the looper runs.
		BuyActivity buy = Robolectric.buildActivity(BuyActivity.class).setup().get();
		Spinner areas = (Spinner) buy.findViewById(R.id.spinner_areas);
		// The first country, USA, has two areas: their spinner shows.
		waitFor(() -> buy.findViewById(R.id.layout_buy_serllers).getVisibility() == View.VISIBLE);
		// Item 1 is the second area of the first country.
		assertEquals("Chicago", areas.getAdapter().getItem(1).toString());

		// Brazil has one area: no choice to show, and Next takes it.
		((Spinner) buy.findViewById(R.id.spinner_countries)).setSelection(1);
		// Picking the second country reloads the areas, and waiting for the new first item shows
		// that the reply has been applied.
		waitFor(() -> areas.getAdapter().getItem(0).toString().equals("São Paulo"));
		// With a single area the area row stays GONE.
		assertEquals(View.GONE, buy.findViewById(R.id.layout_buy_serllers).getVisibility());
		// Next sends the only area's id as city_id, though no area was picked by hand.
		buy.findViewById(R.id.layout_shipping_next).performClick();
		Intent sellers = nextIntent(buy);
		assertEquals(SellersActivity.class.getName(), sellers.getComponent().getClassName());
		assertEquals("301", sellers.getStringExtra("city_id"));

		// The join layout leads to AdWithUsActivity.
		buy.findViewById(R.id.layout_shipping_join).performClick();
		next(buy, AdWithUsActivity.class);
	}

	@Test
	public void sellersListsTheAreasSellers() throws Exception {
		// The same city_id that the one-area country sent in the test above.
		Intent intent = new Intent().putExtra("city_id", "301");
		SellersActivity sellers = Robolectric.buildActivity(SellersActivity.class, intent).setup().get();
		RecyclerView list = (RecyclerView) sellers.findViewById(R.id.recyclerView);
		// Two children means both sellers of the area are bound, and by then the progress view is
		// hidden.
		waitFor(() -> list.getChildCount() == 2);
		assertEquals(View.GONE, sellers.findViewById(R.id.progress_sellers).getVisibility());
		// The second row shows name, mobile and the txt_seller_whats number in separate text
		// views.
		View second = list.getChildAt(1);
		assertEquals("Beatriz Lima", ((TextView) second.findViewById(R.id.txt_seller_name)).getText().toString());
		assertEquals("+5511955550141", ((TextView) second.findViewById(R.id.txt_seller_mob)).getText().toString());
		assertEquals("+5511955550142", ((TextView) second.findViewById(R.id.txt_seller_whats)).getText().toString());
	}

	@Test
	public void settingsSaveCountryAndLanguageForTheMainScreen() throws Exception {
		// The main screen of country 14, which the settings spinner shows as USA.
		FlyersActivity main = mainScreen("14");
		org.robolectric.Shadows.shadowOf(main).clickMenuItem(R.id.menu_settings);
		SettingsActivity settings = next(main, SettingsActivity.class);
		Spinner countries = (Spinner) settings.findViewById(R.id.spinner_set_countries);
		// The spinner stays hidden until the countries arrive.
		waitFor(() -> countries.getVisibility() == View.VISIBLE);
		assertEquals("USA", countries.getSelectedItem().toString());

		// Index 2 holds country id 5, and selectedCountryID is set only once the selection is
		// handled, hence the wait.
		countries.setSelection(2);
		waitFor(() -> "5".equals(settings.selectedCountryID));
		((RadioButton) settings.findViewById(R.id.radioB_settings_ar)).setChecked(true);
		// One save writes the preference, Settings.countryCode, FlyersActivity.country_id and the
		// single subscribed topic, then toasts and finishes.
		settings.findViewById(R.id.setting_save_layout).performClick();

		assertEquals("5", settings.getSharedPreferences("Tupper_Offers", 0).getString("country", null));
		assertEquals("5", Settings.countryCode);
		assertEquals("5", FlyersActivity.country_id);
		assertEquals(Set.of("5"), FirebaseMessaging.getInstance().getSubscribedTopics());
		// The Arabic radio button maps to english value 2.
		assertEquals(2, Settings.english);
		assertEquals("Settings saved", ShadowToast.getTextOfLatestToast());
		assertTrue(settings.isFinishing());

		// Resuming the main screen by hand acts as the return to it, and country 5's flyer has two
		// offers.
		getInstrumentation().callActivityOnResume(main);
		waitFor(() -> tiles(main).getChildCount() == 2);
		// The market name comes back in Arabic because english is now 2.
		assertEquals("جمال النيل", Settings.main_offers.get(0).market_name);

		// Only the language changed: the same country's flyer comes back in it.
		org.robolectric.Shadows.shadowOf(main).clickMenuItem(R.id.menu_settings);
		SettingsActivity again = next(main, SettingsActivity.class);
		// The wait ensures the screen has taken country 5 before the Portuguese button is checked.
		waitFor(() -> "5".equals(again.selectedCountryID));
		((RadioButton) again.findViewById(R.id.radioB_settings_po)).setChecked(true);
		again.findViewById(R.id.setting_save_layout).performClick();
		getInstrumentation().callActivityOnResume(main);
		waitFor(() -> "Beleza do Nilo".equals(Settings.main_offers.get(0).market_name));
		// onResume compares the whole request, en included, so a change of language alone loads
		// again, and the title follows in the new language.
		assertEquals("Beleza do Eid", main.getTitle().toString());

		// Saved before the countries came (here they never do): the country stays, the language changes.
		stopServer();
		// With the server stopped the countries never load, so save runs with no country chosen on
		// this screen.
		org.robolectric.Shadows.shadowOf(main).clickMenuItem(R.id.menu_settings);
		SettingsActivity early = next(main, SettingsActivity.class);
		((RadioButton) early.findViewById(R.id.radioB_settings_en)).setChecked(true);
		early.findViewById(R.id.setting_save_layout).performClick();
		// country_id keeps 5 because this screen selected none.
		assertEquals("5", FlyersActivity.country_id);
		// Once the server is back, the resumed main screen sees a new en value and reloads in
		// English.
		startServer();
		getInstrumentation().callActivityOnResume(main);
		waitFor(() -> "Nile Beauty".equals(Settings.main_offers.get(0).market_name));
	}
}
