/*
 * Holds one issue row's views, looked up once by id in the constructor, and fills them from an
 * Issue in setData. Images load asynchronously through Picasso, and the click listener comes from
 * the adapter.
 */
package org.sybero.hearmyvoice.local.ui;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.model.Issue;

class LocalIssuesViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keeps its own reference to the row view so getItemView can hand it to the adapter's click
     * handler for a Context.
     */
    private View itemView;
    private ImageView issueImage;
    private TextView issueName;
    private TextView topicName;
    private ImageView topicIcon;
    private TextView sponsored;

    LocalIssuesViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        issueImage = (ImageView) itemView.findViewById(R.id.issue_image);
        issueName = (TextView) itemView.findViewById(R.id.issue_name);
        topicName = (TextView) itemView.findViewById(R.id.topic_name);
        topicIcon = (ImageView) itemView.findViewById(R.id.topic_icon);
        sponsored = (TextView) itemView.findViewById(R.id.sponsored);
    }

    void setData(Issue issue, View.OnClickListener onClickListener) {
        // Loading into the same ImageView replaces any earlier pending Picasso request for it, so
        // a recycled row takes the new issue's image. Only this image gets a placeholder.
        Picasso.with(itemView.getContext()).load(issue.getImage().getFull()).placeholder(R.drawable.empty_state).into(issueImage);
        Picasso.with(itemView.getContext()).load(issue.getTopic().getImageIcon().getFull()).into(topicIcon);
        // The topic icon is tinted on every bind with one fixed opaque color: red 55, green 180,
        // blue 213.
        topicIcon.setColorFilter(Color.argb(255, 55, 180, 213));
        issueName.setText(issue.getName());
        topicName.setText(issue.getTopic().getName());
        itemView.setOnClickListener(onClickListener);
        // The sponsored label is hidden on every row, and nothing in this class makes it visible.
        sponsored.setVisibility(View.GONE);
    }

    View getItemView() {
        return itemView;
    }
}
