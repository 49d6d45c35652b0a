/*
 * Walks the catalog of flyer 42 from the main screen of country 14. It covers paging with the
 * arrow buttons and the page indicator, and sharing with and without the storage permission. It
 * also covers the page-thumbnail grid and the offer screen with its links. Every test starts from
 * a tile tap, which opens CatalogActivity on that tile's page.
 */
package com.velvetia.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velvetia.beauty.structure.Flyer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CatalogTest extends AppHelper {

	/** The main screen of country 14 (a flyer of five offers) and a tap on one of its tiles. */
	static CatalogActivity openFromTile(int index) throws Exception {
		// The tile index is the 0-based page the catalog opens on, so it is shown as index + 1 of
		// 5.
		FlyersActivity main = mainScreen("14");
		tiles(main).getChildAt(index).performClick();
		return next(main, CatalogActivity.class);
	}

	static void assertOpens(Intent intent, Class<?> type) {
		// Only the target class name of the intent is compared.
		assertEquals(type.getName(), intent.getComponent().getClassName());
	}

	static void waitForIndicator(CatalogActivity catalog, String text) throws Exception {
		TextView indicator = (TextView) catalog.findViewById(R.id.txt_indicator);
		// The text is polled while the looper runs, since it may only update after the pager
		// settles.
		waitFor(() -> indicator.getText().toString().equals(text));
	}

	@Test
	public void catalogPagesSharesAndOpensItsScreens() throws Exception {
		CatalogActivity catalog = openFromTile(1);
		// Tile 1 opens index 1, shown as "2 of 5", and the left arrow shows because this is not
		// the first page.
		waitForIndicator(catalog, "2 of 5");
		assertEquals(View.VISIBLE, catalog.findViewById(R.id.img_cat_left).getVisibility());
		// Three taps move from index 1 to 4, the last of five pages, where the right arrow hides.
		for (int i = 0; i < 3; i++)
			catalog.findViewById(R.id.img_cat_right).performClick();
		assertEquals(4, ((ViewPager) catalog.findViewById(R.id.myfivepanelpager)).getCurrentItem());
		assertEquals(View.GONE, catalog.findViewById(R.id.img_cat_right).getVisibility());

		// Without the storage permission the menu's share offers text.
		shadowOf(catalog).clickMenuItem(R.id.menu_share);
		// The permission result is fed in by hand with request code 1000 and DENIED, which makes
		// sharing fall back to a text/plain chooser.
		catalog.onRequestPermissionsResult(1000, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				new int[] { PackageManager.PERMISSION_DENIED });
		Intent chooser = nextIntent(catalog);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("text/plain", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

		// The thumbs menu passes the whole Flyer as a Serializable extra.
		shadowOf(catalog).clickMenuItem(R.id.menu_thumbs);
		Intent thumbs = nextIntent(catalog);
		assertOpens(thumbs, SelectedFlyerActivity.class);
		assertEquals("42", ((Flyer) thumbs.getSerializableExtra("selected_flyer")).id);

		// The order layout opens BuyActivity.
		catalog.findViewById(R.id.layout_cat_order).performClick();
		assertOpens(nextIntent(catalog), BuyActivity.class);
	}

	@Test
	public void imageShareSendsThePageFromTheServer() throws Exception {
		// Granting the permission first sends sharing down the image path.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		CatalogActivity catalog = openFromTile(2);
		// The img_offshare_whats button sends the current page as a JPEG stream inside a chooser.
		catalog.findViewById(R.id.img_offshare_whats).performClick();
		Intent share = nextIntent(catalog).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", share.getType());
		assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
		// The width of 480 shows that shareImg holds the page fetched from the server.
		assertEquals(480, catalog.shareImg.getWidth());
	}

	@Test
	public void pageGridReopensTheCatalogAtThatPage() throws Exception {
		CatalogActivity catalog = openFromTile(0);
		shadowOf(catalog).clickMenuItem(R.id.menu_thumbs);
		SelectedFlyerActivity grid = next(catalog, SelectedFlyerActivity.class);
		GridView pages = (GridView) grid.findViewById(R.id.gridView_catalog);
		// One cell per page of the five-page flyer.
		assertEquals(5, pages.getAdapter().getCount());

		// Tapping cell 3 finishes both the grid and the old catalog and starts a new catalog at
		// index 3.
		pages.performItemClick(null, 3, 3);
		assertTrue(grid.isFinishing() && catalog.isFinishing());
		CatalogActivity again = next(grid, CatalogActivity.class);
		assertEquals(3, ((ViewPager) again.findViewById(R.id.myfivepanelpager)).getCurrentItem());
		waitForIndicator(again, "4 of 5");
	}

	@Test
	public void offerDetailsShowTheMarketAndOpenTheirScreens() throws Exception {
		CatalogActivity catalog = openFromTile(1);
		ViewPager pager = (ViewPager) catalog.findViewById(R.id.myfivepanelpager);
		// The pager creates pages as needed, and the page tagged 1 exists only once it has been
		// instantiated.
		waitFor(() -> pager.findViewWithTag(1) != null);
		// A page tap opens OfferActivity with offer_index equal to the tag, and that offer's
		// market is shown by name.
		pager.findViewWithTag(1).performClick();
		OfferActivity offer = next(catalog, OfferActivity.class);
		assertEquals("Pearl Store", ((TextView) offer.findViewById(R.id.txt_comp_name)).getText().toString());

		// watch_layout goes back to the catalog at this offer's page, for the same flyer.
		offer.findViewById(R.id.watch_layout).performClick();
		Intent watch = nextIntent(offer);
		assertOpens(watch, CatalogActivity.class);
		assertEquals(1, watch.getIntExtra("page_index", -1));
		assertEquals("42", ((Flyer) watch.getSerializableExtra("selected_flyer")).id);

		// layout_offers opens the page grid of the same five pages.
		offer.findViewById(R.id.layout_offers).performClick();
		GridView pages = (GridView) next(offer, SelectedFlyerActivity.class).findViewById(R.id.gridView_catalog);
		assertEquals(5, pages.getAdapter().getCount());

		// Order and share open BuyActivity and a chooser.
		offer.findViewById(R.id.layout_off_order).performClick();
		assertOpens(nextIntent(offer), BuyActivity.class);
		offer.findViewById(R.id.share_layout).performClick();
		assertEquals(Intent.ACTION_CHOOSER, nextIntent(offer).getAction());
	}
}
