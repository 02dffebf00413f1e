/*
 * Feeds Issue objects to a RecyclerView: each row is inflated from row_issue into an IssueHolder,
 * and binding hands that holder the issue at the position plus its topic. The list is held by
 * reference, so it is shared with whoever passed it in.
 */
package org.sybero.hearmyvoice.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.model.Issue;
import org.sybero.hearmyvoice.view_holders.IssueHolder;

public class IssuesAdapter extends RecyclerView.Adapter<IssueHolder> {

  private List<Issue> issues;

  //////////////////////////////// Constructors /////////////////////////////////////////////////////
  public IssuesAdapter() {
    issues = new ArrayList<Issue>();
  }

  public IssuesAdapter(List<Issue> issueList) {
    issues = issueList;
  }


  ///////////////////////////// RecyclerView methods ///////////////////////////////////////////////
  @Override
  public IssueHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View issueView = inflater.inflate(R.layout.row_issue, parent, false);
    IssueHolder holder = new IssueHolder(issueView);
    return holder;
  }

  @Override
  public void onBindViewHolder(IssueHolder holder, int position) {
    Issue issue = issues.get(position);
    holder.setData(issue, issue.getTopic());
  }

  @Override
  public int getItemCount() {
    return issues.size();
  }


  /////////////////////// Publics /////////////////////////////////////////////////////////////////

  public void setIssues(List<Issue> issueList) {
    issues = issueList;
    notifyItemInserted(issueList.size());
  }

  /**
   * Appends in place, so the current list must be mutable; the no-argument constructor supplies an
   * ArrayList. notifyDataSetChanged then rebinds every visible row.
   */
  public void addNewIssues(List<Issue> issueList) {
    issues.addAll(issueList);
    notifyDataSetChanged();
  }

}
