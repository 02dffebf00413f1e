/*
 * Shows a list of issues in a RecyclerView, each row filled through LocalIssuesViewHolder, and
 * opens IssueActivity with the tapped issue's id. The list starts empty and is replaced whole
 * through setLocalIssues, which redraws every row.
 */
package org.sybero.hearmyvoice.local.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.issues.presenters.IssuePresenter;
import org.sybero.hearmyvoice.issues.ui.IssueActivity;
import org.sybero.hearmyvoice.model.Issue;

public class LocalIssuesAdapter extends RecyclerView.Adapter<LocalIssuesViewHolder> {

    /**
     * Starts as an empty list so getItemCount returns 0 before any data arrives.
     */
    private List<Issue> localIssues = new ArrayList<>();

    @Override
    public LocalIssuesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LocalIssuesViewHolder(
                LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.issues_tab_issues_row, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(final LocalIssuesViewHolder holder, int position) {
        holder.setData(localIssues.get(position), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read again at click time instead of captured at bind time, since
                // rows can move after binding. NO_POSITION means the row is being removed or the
                // data is changing, so the click is dropped.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                final int issueId = localIssues.get(position).getId();
                Context context = holder.getItemView().getContext();
                Intent intent = new Intent(context, IssueActivity.class);
                intent.putExtra(IssuePresenter.ISSUE_ID, issueId);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return localIssues.size();
    }

    public void setLocalIssues(List<Issue> localIssues) {
        // The caller's list is kept as the backing list, so later edits to it show only after
        // another notify call. It must not be null, or getItemCount fails.
        this.localIssues = localIssues;
        notifyDataSetChanged();
    }
}
