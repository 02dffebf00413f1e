/*
 * Binds one issue and its topic into a RecyclerView row: the constructor looks up the row's child
 * views once, and setData fills them on each bind, loading both images through Picasso. Tapping
 * the row launches IssueActivity with the issue id and, for sponsored issues, a starting slider
 * position.
 */
package org.sybero.hearmyvoice.view_holders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.issues.presenters.IssuePresenter;
import org.sybero.hearmyvoice.issues.ui.IssueActivity;
import org.sybero.hearmyvoice.model.Issue;
import org.sybero.hearmyvoice.model.Topic;

public class IssueHolder extends RecyclerView.ViewHolder{

    private View itemView;
    private ImageView issueImage;
    private TextView issueTitle;
    private TextView topicName;
    private ImageView topicIcon;
    private TextView sponsored;

    public IssueHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        issueImage = (ImageView) itemView.findViewById(R.id.issue_image);
        issueTitle = (TextView) itemView.findViewById(R.id.issue_title);
        topicName = (TextView) itemView.findViewById(R.id.topic_name);
        topicIcon = (ImageView) itemView.findViewById(R.id.topic_icon);
        sponsored = (TextView) itemView.findViewById(R.id.sponsored);
    }

    /**
     * Called on every bind; because holders are reused across rows, each text, image, visibility
     * and click listener is set again here so nothing carries over from a previous issue.
     */
    public void setData(final Issue issue, final Topic topic) {
        Context context = itemView.getContext();

        Picasso.with(context)
                .load(issue.getImage().getThumb())
                .placeholder(R.drawable.empty_state)
                .into(issueImage);

        Picasso.with(context)
                .load(topic.getImageIcon().getFull())
                .into(topicIcon);

        // Tints the topic icon with one fixed opaque colour, whatever image was loaded.
        topicIcon.setColorFilter(Color.argb(255, 55, 180, 213));

        issueTitle.setText(issue.getName());
        topicName.setText(topic.getName());

        // GONE, not INVISIBLE, so rows without sponsorship leave no empty space for the label.
        if(issue.getSponsored()){
            sponsored.setVisibility(View.VISIBLE);
        }else{
            sponsored.setVisibility(View.GONE);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(itemView.getContext(), IssueActivity.class);
                // Sponsored issues open with the slider preset opposite to their default side
                if(issue.getSponsored()) {
                    // A default side of exactly "for" presets START_SLIDER_FOR; any other value
                    // presets START_SLIDER_AGAINST. Issues that are not sponsored send no slider
                    // extra at all.
                    if(issue.getDefaultSide().equals("for")){
                        intent.putExtra(IssuePresenter.SLIDER_POS, IssuePresenter.START_SLIDER_FOR);
                    }else{
                        intent.putExtra(IssuePresenter.SLIDER_POS, IssuePresenter.START_SLIDER_AGAINST);
                    }
                }
                intent.putExtra(IssuePresenter.ISSUE_ID, issue.getId());
                itemView.getContext().startActivity(intent);
            }
        });

    }
}
