/*
 * Recycler adapter that shows one row per county; tapping a row opens the county detail activity
 * with that county serialized to JSON as an intent extra. The list starts empty, so getItemCount
 * is zero before the first load. setLocalLegislators replaces the whole list by reference and
 * redraws every row.
 */
package org.sybero.hearmyvoice.local.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.api.hmv.response.county.County;

public class CountiesAdapter extends RecyclerView.Adapter<CountyViewHolder> {
  private List<County> counties = new ArrayList<>();

  @Override
  public CountyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because the RecyclerView adds the row itself.
    return new CountyViewHolder(
        LayoutInflater.from(parent.getContext()).inflate(
            R.layout.view_county_row,
            parent,
            false));
  }

  @Override
  public void onBindViewHolder(final CountyViewHolder holder, final int currentPosition) {
    holder.setData(
        counties.get(currentPosition),
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // The context comes from the row's view, so the adapter stores none.
            Context context = holder.getItemView().getContext();
            Intent intent = new Intent(context, LocalCountyActivity.class);
            // The detail screen reads this JSON back under the same key and parses it into a
            // County.
            intent.putExtra(LocalCountyActivity.EXTRA_COUNTY,
                            new Gson().toJson(counties.get(currentPosition)));
            context.startActivity(intent);
          }
        });
  }

  @Override
  public int getItemCount() {
    return counties.size();
  }


  public void setLocalLegislators(List<County> counties) {
    this.counties = counties;
    notifyDataSetChanged();
  }
}
