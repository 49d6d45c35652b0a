/*
 * Feeds a grid with one thumbnail per flyer page. getCount is the page count parsed from pics_no,
 * and each cell loads its image by URL through SplashActivity.imageLoader with the given display
 * options.
 */
package com.velvetia.beauty.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.velvetia.beauty.R;
import com.velvetia.beauty.SplashActivity;

/**
 * Thumbnails of a flyer's pages for a grid: page n (from 1) is thumbs_url + id + "/" + n + ".jpg".
 */
public class ImgAdapter_OffersTabList extends BaseAdapter {

	private Context context;
	private String id;
	private int noOfPics;
	private DisplayImageOptions options;

	public ImgAdapter_OffersTabList(Context context, String id, String pics_no, DisplayImageOptions options) {
		this.context = context;
		this.id = id;
		// pics_no must be a decimal string: any other text throws NumberFormatException here, and
		// no adapter is built.
		this.noOfPics = Integer.parseInt(pics_no);
		this.options = options;
	}

	@Override
	public int getCount() {
		return noOfPics;
	}

	@Override
	public Object getItem(int position) {
		// Items carry no data of their own, so the position serves as both item and id.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is kept as it is, and only its image is replaced below.
		ImageView thumb = (ImageView) convertView;
		if (thumb == null) {
			thumb = new ImageView(context);
			// 160 dp in pixels: at density 2.0 a cell is 320 px high and full width.
			int height = (int) (160 * context.getResources().getDisplayMetrics().density);
			thumb.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
		}
		// Positions start at 0 and page files at 1, so position 2 loads thumbs_url + id +
		// "/3.jpg".
		String imgUrl = context.getResources().getString(R.string.thumbs_url) + id + "/" + (position + 1) + ".jpg";
		SplashActivity.imageLoader.displayImage(imgUrl, thumb, options);
		return thumb;
	}
}
