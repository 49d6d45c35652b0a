package com.velvetia.beauty.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.velvetia.beauty.OfferActivity;
import com.velvetia.beauty.R;
import com.velvetia.beauty.SplashActivity;
import com.velvetia.beauty.processing.Settings;
import com.velvetia.beauty.structure.Flyer;

/**
 * The catalog's pages: page n (from 1) of the flyer is offers_url + flyer id + "/" + n + ".jpg".
 * A tap on a page opens OfferActivity for the offer at that index.
 */
public class ViewPagerAdapter extends PagerAdapter implements View.OnClickListener {

	private Context context;
	private Flyer flyer;
	private int noOfPics;

	/**
	 * pageIndex is the page the catalog shows first; CatalogActivity moves the pager there itself.
	 */
	public ViewPagerAdapter(Context context, int pageIndex, boolean isFlyer, Flyer selectedFlyer) {
		this.context = context;
		this.flyer = selectedFlyer;
		// Counted as CatalogActivity counts the pages.
		noOfPics = isFlyer ? Settings.main_offers.size() : Integer.parseInt(selectedFlyer.pics_no);
	}

	@Override
	public int getCount() {
		return noOfPics;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView page = new ImageView(context);
		page.setTag(position);
		page.setOnClickListener(this);
		String imgUrl = context.getResources().getString(R.string.offers_url) + flyer.id + "/"
				+ (position + 1) + ".jpg";
		SplashActivity.imageLoader.displayImage(imgUrl, page);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, OfferActivity.class);
		intent.putExtra("offer_index", (Integer) v.getTag());
		context.startActivity(intent);
	}
}
