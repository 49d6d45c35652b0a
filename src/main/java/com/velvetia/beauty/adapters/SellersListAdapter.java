/*
 * Shows sellers in a RecyclerView. Each holder is an empty full-width FrameLayout, and each bind
 * puts a newly built Seller_view for sellers[position] into it. The Vector passed in is held as
 * the same object.
 */
package com.velvetia.beauty.adapters;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.velvetia.beauty.cusviews.Seller_view;
import com.velvetia.beauty.structure.Seller;

import java.util.Vector;

/**
 * One Seller_view row per seller.
 */
public class SellersListAdapter extends RecyclerView.Adapter<SellersListAdapter.RowHolder> {

	private Vector<Seller> sellers;

	public SellersListAdapter(Vector<Seller> sellers) {
		this.sellers = sellers;
	}

	static class RowHolder extends RecyclerView.ViewHolder {
		/**
		 * Outlives binds, and its single child is swapped on every bind.
		 */
		FrameLayout row;

		RowHolder(FrameLayout row) {
			super(row);
			this.row = row;
		}
	}

	@Override
	public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		FrameLayout row = new FrameLayout(parent.getContext());
		// WRAP_CONTENT lets each row take the height of the Seller_view it holds.
		row.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
				RecyclerView.LayoutParams.WRAP_CONTENT));
		return new RowHolder(row);
	}

	@Override
	public void onBindViewHolder(RowHolder holder, int position) {
		// Seller_view shows its seller from the start, so a row gets a new one for each bind.
		holder.row.removeAllViews();
		// Clearing the row first keeps one child per row, so a recycled row does not stack an old
		// seller above the new one.
		holder.row.addView(new Seller_view(holder.row.getContext(), sellers.get(position)));
	}

	@Override
	public int getItemCount() {
		return sellers.size();
	}
}
