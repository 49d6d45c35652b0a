/*
 * Requests the sellers for the city id given in the intent and sets up an empty vertical list.
 * When the reply arrives, buildSellersLayouts splits it on '#' into Seller records, attaches a
 * SellersListAdapter to the RecyclerView and hides the progress view.
 */
package com.velvetia.beauty;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvetia.beauty.adapters.SellersListAdapter;
import com.velvetia.beauty.processing.ConnectionHandler;
import com.velvetia.beauty.processing.ResponseHandler;
import com.velvetia.beauty.structure.Seller;

import java.util.Vector;

public class SellersActivity extends Activity {
	
	
	RecyclerView recyclerView;
	SellersListAdapter adapter;
	private String city_id;
	
	 ResponseHandler handler = new ResponseHandler(this,"sellers", Looper.getMainLooper());
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sellers);
		
		city_id=getIntent().getStringExtra("city_id");
		
		ConnectionHandler cp=new ConnectionHandler(handler);
		String url=getResources().getString(R.string.url)+
				"/andr/sellers.php?cid="+city_id;
		cp.get(url);
		
		 // The layout manager is set here, but an adapter is attached only once the reply is
		 // parsed, so the list stays empty until then.
		 recyclerView = findViewById(R.id.recyclerView);
		 LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
         linearLayoutManager.scrollToPosition(0);
         recyclerView.setLayoutManager(linearLayoutManager);
         
	};

	

	/**
	 * The first token is skipped and the rest are read as name, mobile, whats triples. For
	 * example, "x#A#1#2#B#3#4" yields sellers A and B. The tokens after the first must come in
	 * multiples of three, or tokens[i++] runs past the end of the array. An empty reply gives one
	 * token and an empty list.
	 */
	public void buildSellersLayouts(String response){
		String[] tokens=response.split("#");
		Vector<Seller> sellers= new Vector<Seller>();
		Seller curSeller;
		
		for(int i=1;i<tokens.length;){
			curSeller=new Seller();
			curSeller.name=tokens[i++];
			curSeller.mobile=tokens[i++];
			curSeller.whats=tokens[i++];
			
			sellers.add(curSeller);
		}
		
		adapter = new SellersListAdapter(sellers);
		recyclerView.setAdapter(adapter);

		findViewById(R.id.progress_sellers).setVisibility(View.GONE);
	}
}
