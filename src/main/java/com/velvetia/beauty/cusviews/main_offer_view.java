/*
 * Shows the thumbnail of one entry of Settings.main_offers, chosen by offer_index, as a clickable
 * tile that opens CatalogActivity. The (Context, int, int) constructor stores the ids, inflates
 * the layout, registers the click listener and picks the offer. The image is not loaded there:
 * each onDraw calls intializeImgs, which asks the shared SplashActivity.imageLoader for it, with
 * this view as the loading listener that hides the progress bar once loading ends. A tap passes
 * offer_index as the catalog page together with the flyer held in FlyersActivity.selectedFlyer.
 */
package com.velvetia.beauty.cusviews;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.velvetia.beauty.CatalogActivity;
import com.velvetia.beauty.FlyersActivity;
import com.velvetia.beauty.R;
import com.velvetia.beauty.SplashActivity;
import com.velvetia.beauty.processing.Settings;
import com.velvetia.beauty.structure.Offer;

public class main_offer_view extends LinearLayout implements ImageLoadingListener ,View.OnClickListener
{
	/**
	 * Starts at 2; the attribute constructor overwrites it with the first styleable attribute, or
	 * 0 when that is absent.
	 */
	public int offer_id = 2;
	/**
	 * Index into Settings.main_offers and the page_index extra sent on a tap; only the
	 * three-argument constructor sets it, otherwise it stays 0.
	 */
	public int offer_index = 0;
	ImageView offerImg;
	private DisplayImageOptions options;
	/**
	 * Set only in init, which only the three-argument constructor calls; intializeImgs reads
	 * thumb_name from it.
	 */
	private Offer cur_offer;
	
	public main_offer_view(Context context ,int offer_id, int offer_index) {
		super(context);
		
	this.offer_id  = offer_id;
	this.offer_index = offer_index;
	init();
	
	}
	
		public main_offer_view(Context context, AttributeSet attrs) 
	{
		super(context,attrs);
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.main_offer_view, 0, 0);
		try 
		{
		 			// Index 0 of the styleable array, with 0 as the value when the attribute is
		 			// not given.
		 			offer_id = a.getInt(0, 0);					
		} 
		finally 
		{
       
		// Inside finally so the TypedArray is recycled even when getInt throws.
		a.recycle();	
		}
	}
		
		public main_offer_view(Context context) {
			super(context);			
		}

	private void init() {
		// onDraw is where the image load starts, so drawing has to stay enabled.
		setWillNotDraw(false);
		inflate(getContext(), R.layout.main_offer_view, this);
		setOnClickListener(this);
		
		// No memory or disk cache, so each new view fetches its thumbnail over the network again;
		// empty URIs and failures show placeholder drawables, and corners are rounded with a 20
		// pixel radius.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_error)
		.cacheInMemory(false)
		.cacheOnDisk(false)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(20))
		.build();	

		// offer_index must be a valid index into Settings.main_offers, or Vector.get throws.
		cur_offer = Settings.main_offers.get(offer_index);
	}

	private void intializeImgs()
	{		
       	 offerImg = findViewById(R.id.img_mainoffer);
	     // Once the loader has set any drawable, including the empty or error placeholder, later
	     // draws do not request the image again. Until the offer's thumbnail name is available,
	     // draws request nothing.
	     if(offerImg.getDrawable()==null && cur_offer.thumb_name!=null)
	     {
		      // Plain concatenation of the thumbs_url string resource and the name, so the
		      // resource has to end with whatever separator the name needs.
		      String imgUrl = getResources().getString(R.string.thumbs_url) + cur_offer.thumb_name;	
		   try
		   {
		      // Anything this call throws is only printed; no listener callback then fires, and
		      // the progress bar stays visible.
		      SplashActivity.imageLoader.displayImage(imgUrl, offerImg, options, this);
		   }
		   catch (Exception e)
		   {
   				e.printStackTrace();
		   }
	     }	   
        
	}
	
	@Override
	public void onLoadingCancelled(String imageUri, View view)
	{
		// Cancel, complete and fail all hide the progress bar in the same way; onLoadingStarted
		// leaves it as it is.
		findViewById(R.id.progressBar1).setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
	{
		findViewById(R.id.progressBar1).setVisibility(View.GONE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason)
	{
		findViewById(R.id.progressBar1).setVisibility(View.GONE);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{		
		// Runs before the layout draws, so the first draw after inflation requests the thumbnail.
		intializeImgs();	 
		super.onDraw(canvas);	

	}

	@Override
	public void onClick(View v) {

		      // The Intent is built from FlyersActivity.instance but started from this view's own
		      // context.
		      Intent intent = new Intent(FlyersActivity.instance , CatalogActivity.class);
			  // The catalog receives the offer index as its page, the flyer selected in
			  // FlyersActivity, and a flag marking the request as coming from a flyer.
			  intent.putExtra("page_index", offer_index);
			  intent.putExtra("selected_flyer", FlyersActivity.selectedFlyer);
			  intent.putExtra("flyer", true);
			  getContext().startActivity(intent);
		
	}


}
