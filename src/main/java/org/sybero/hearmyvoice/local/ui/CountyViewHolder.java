/*
 * Holds one county row's name text and image view, looked up once when the holder is created so
 * binding does no view searches. setData fills both from a county, loading the full-size image
 * with Picasso, and attaches the row's click listener.
 */
package org.sybero.hearmyvoice.local.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.api.hmv.response.county.County;

public class CountyViewHolder extends RecyclerView.ViewHolder {
  private View itemView;
  private TextView countyName;
  private ImageView countyImage;

  CountyViewHolder(View itemView) {
    super(itemView);
    this.countyName = (TextView) itemView.findViewById(R.id.name);
    this.countyImage = (ImageView) itemView.findViewById(R.id.image);
    this.itemView = itemView;
  }

  public void setData(County county,
                      View.OnClickListener clickListener) {
    countyName.setText(county.getCountyName());
    Picasso.with(itemView.getContext()).load(county.getImage().getFull()).into(countyImage);

    // The listener is replaced on every bind, so a recycled row drops the previous county's click.
    itemView.setOnClickListener(clickListener);
  }

  public View getItemView() {
    return this.itemView;
  }
}
