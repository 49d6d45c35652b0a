package com.velvetia.beauty;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.velvetia.beauty.cusviews.main_offer_view;
import com.velvetia.beauty.processing.ConnectionHandler;
import com.velvetia.beauty.processing.ResponseHandler;
import com.velvetia.beauty.processing.Settings;
import com.velvetia.beauty.structure.Flyer;
import com.velvetia.beauty.structure.Offer;

/**
 * Main screen: the current flyer of country_id, one main_offer_view tile per offer. The flyer is
 * kept in selectedFlyer, page i of it being Settings.main_offers' entry i.
 */
public class FlyersActivity extends AppCompatActivity {

	public static FlyersActivity instance;
	public static Typeface custom_font;
	/**
	 * Set by the screen that starts this one, and by SettingsActivity on save.
	 */
	public static String country_id;
	public static Flyer selectedFlyer;
	/**
	 * The flyers.php request of the flyer shown (its country and language), null until one is loaded.
	 */
	private String shownRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		custom_font = Typeface.createFromAsset(getAssets(), "fonts/DroidSansArabic.ttf");
		setContentView(R.layout.activity_flyers);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loads again only when another country or language was chosen since the last load.
		String request = getResources().getString(R.string.url) + "/andr/flyers.php?app=beauty&c="
				+ country_id + "&en=" + Settings.english;
		if (country_id != null && !request.equals(shownRequest)) {
			shownRequest = request;
			new ConnectionHandler(new ResponseHandler(this, "country_flyers", Looper.getMainLooper()))
					.get(request);
		}
	}

	/**
	 * The reply is split on '#': token 0 is skipped, then the flyer's id and title, then each offer
	 * as id, thumb_name, market id, market name.
	 */
	public void loadFinished(String reply) {
		String[] tokens = reply.split("#");
		Flyer flyer = new Flyer();
		flyer.id = tokens[1];
		flyer.title = tokens[2];
		Settings.main_offers.clear();
		for (int i = 3; i + 3 < tokens.length; ) {
			Offer offer = new Offer();
			offer.id = tokens[i++];
			offer.thumb_name = tokens[i++];
			offer.market_id = tokens[i++];
			offer.market_name = tokens[i++];
			Settings.main_offers.add(offer);
		}
		flyer.pics_no = "" + Settings.main_offers.size();
		selectedFlyer = flyer;
		setTitle(flyer.title);

		LinearLayout tiles = findViewById(R.id.layout_flyer_offers);
		tiles.removeAllViews();
		for (int i = 0; i < Settings.main_offers.size(); i++)
			tiles.addView(new main_offer_view(this, Integer.parseInt(Settings.main_offers.get(i).id), i));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.flyers, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_settings) {
			startActivity(new Intent(this, SettingsActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
