/*
 * Shows one seller as a row of name, mobile number and WhatsApp number next to fixed icons, taking
 * the texts from the Seller given to the two-argument constructor. Only that constructor calls
 * init, which inflates the seller_view layout and fills it, so a view built by the other
 * constructors has no children. The click and window-focus callbacks do nothing.
 */
package com.velvetia.beauty.cusviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvetia.beauty.R;
import com.velvetia.beauty.structure.Seller;

public class Seller_view extends LinearLayout implements View.OnClickListener
{

	/**
	 * Set only by the (Context, Seller) constructor; init reads its name, mobile and whats fields,
	 * so it must not be null by then.
	 */
	Seller s;
	public Seller_view(Context context ,Seller s) {
		super(context);
		
		// Must be assigned before init, which reads it.
		this.s = s;
		init();
	
	}
	
		public Seller_view(Context context, AttributeSet attrs) 
	{
		super(context,attrs);
		// The attributes are obtained and recycled without any value being read, so XML attributes
		// have no effect on this view.
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.main_offer_view, 0, 0);
       
		a.recycle();	
	
	}
		
		public Seller_view(Context context) {
			super(context);			
		}

	private void init() {
		// A LinearLayout skips onDraw by default; this turns drawing back on.
		setWillNotDraw(false);
		inflate(getContext(), R.layout.seller_view, this);
		 ((TextView) findViewById(R.id.txt_seller_name)).setText(s.name);
		 ((TextView) findViewById(R.id.txt_seller_mob)).setText(s.mobile);
		 ((TextView) findViewById(R.id.txt_seller_whats)).setText(s.whats);
		 ((ImageView) findViewById(R.id.img_seller_who)).setBackgroundResource(R.drawable.who);
		 ((ImageView) findViewById(R.id.img_seller_mob)).setBackgroundResource(R.drawable.phone);
		 ((ImageView) findViewById(R.id.img_seller_whats)).setBackgroundResource(R.drawable.whatsapp);

	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) 
	{
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
				 
		super.onDraw(canvas);
	
	}


	
	@Override
	public void onClick(View v) {

		
	}


}
