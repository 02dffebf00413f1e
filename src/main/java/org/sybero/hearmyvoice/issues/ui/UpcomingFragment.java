/*
 * Lists the dated updates for the proponent or opponent side of an issue and lets the user add
 * event updates to a calendar. withIssueAndSide stores the issue and side directly on a new
 * instance. onCreateView binds the views, checks that side's update list, and then either shows
 * the empty-state text or attaches an adapter. The adapter, the click handler and saveEvent each
 * pick the side again from isFor and index the same update list by position, so they agree as long
 * as issue and isFor do not change.
 */
package org.sybero.hearmyvoice.issues.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.Date;

import org.joda.time.DateTime;
import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.api.hmv.response.Issue.IssueResponse;

public class UpcomingFragment extends Fragment {

    @Bind(R.id.upcoming_list)
    RecyclerView upcomingRecyclerView;
    @Bind(R.id.no_upcoming)
    TextView noUpcoming;

    private IssueResponse.IssueDetails issue;
    /**
     * Boxed so that null can mean no side was chosen; onCreateView then returns the bare layout
     * without list or empty-state handling.
     */
    private Boolean isFor;

    /**
     * The fragment must be created here, since nothing else sets issue or isFor.
     */
    public static UpcomingFragment withIssueAndSide(IssueResponse.IssueDetails issue, Boolean isFor) {
        UpcomingFragment fragment = new UpcomingFragment();
        fragment.issue = issue;
        fragment.isFor = isFor;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upcoming, container, false);

        ButterKnife.bind(this, view);

        // Returning before the side checks skips both displayNoUpdates and displayUpdates, so the
        // list keeps its layout defaults.
        if (isFor == null) {
            return view;
        }

        // A null list and an empty list both lead to the empty-state text. The adapter is attached
        // only when the list has items, so getItemCount never reads a null list.
        if (isFor) {
            if (issue.getProponentSide().getUpdates() == null) {
                displayNoUpdates();
            } else if (issue.getProponentSide().getUpdates().size() == 0) {
                displayNoUpdates();
            } else {
                displayUpdates();
            }
        } else {
            if (issue.getOpponentSide().getUpdates() == null) {
                displayNoUpdates();
            } else if (issue.getOpponentSide().getUpdates().size() == 0) {
                displayNoUpdates();
            } else {
                displayUpdates();
            }
        }

        return view;
    }

    /**
     * Creates a new adapter on each call; the adapter holds no list of its own and reads the issue
     * on every bind.
     */
    private void displayUpdates() {
        upcomingRecyclerView.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        upcomingRecyclerView.setLayoutManager(linearLayoutManager);
        upcomingRecyclerView.setAdapter(new UpcomingAdapter());
    }

    private void displayNoUpdates() {
        upcomingRecyclerView.setVisibility(View.GONE);
        noUpcoming.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a label from the month abbreviation, day and year in the device's default time zone;
     * month 3, day 7 gives "Mar 7, " followed by the year. Joda months run from 1 to 12, so the
     * default branch adds no prefix.
     */
    private String formatDate(Date date) {
        String formattedDate = "";
        DateTime dateTime = new DateTime(date);

        switch (dateTime.getMonthOfYear()) {
            case 1:
                formattedDate += "Jan ";
                break;
            case 2:
                formattedDate += "Feb ";
                break;
            case 3:
                formattedDate += "Mar ";
                break;
            case 4:
                formattedDate += "Apr ";
                break;
            case 5:
                formattedDate += "May ";
                break;
            case 6:
                formattedDate += "Jun ";
                break;
            case 7:
                formattedDate += "Jul ";
                break;
            case 8:
                formattedDate += "Aug ";
                break;
            case 9:
                formattedDate += "Sep ";
                break;
            case 10:
                formattedDate += "Oct ";
                break;
            case 11:
                formattedDate += "Nov ";
                break;
            case 12:
                formattedDate += "Dec ";
                break;
            default:
                break;
        }

        formattedDate += dateTime.getDayOfMonth() + ", " + dateTime.getYear();

        return formattedDate;
    }

    /**
     * Opens the device's calendar editor prefilled with the update's title as an all-day event
     * that starts at the update's date in milliseconds; the user confirms the save there.
     */
    private void saveEvent(int position) {
        IssueResponse.Update update;
        if (isFor) {
            update = issue.getProponentSide().getUpdates().get(position);
        } else {
            update = issue.getOpponentSide().getUpdates().get(position);
        }
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setData(CalendarContract.Events.CONTENT_URI);
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, update.getDate().getTime());
        intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true);
        intent.putExtra(CalendarContract.Events.TITLE, update.getTitle());
        startActivity(intent);
    }

    private class UpcomingAdapter extends RecyclerView.Adapter<UpcomingHolder> {

        @Override
        public UpcomingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.row_upcoming, parent, false);
            return new UpcomingHolder(view);
        }

        @Override
        public void onBindViewHolder(UpcomingHolder holder, int position) {
            IssueResponse.Update update;
            if (isFor) {
                update = issue.getProponentSide().getUpdates().get(position);
            } else {
                update = issue.getOpponentSide().getUpdates().get(position);
            }

            holder.title.setText(update.getTitle());
            holder.description.setText(update.getDescription());
            holder.date.setText(formatDate(update.getDate()));
            // The calendar icon marks rows that can be saved as events; it is set both ways
            // because holders are recycled between rows.
            if (!update.getIsEvent()) {
                holder.calendarIcon.setVisibility(View.GONE);
            } else {
                holder.calendarIcon.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Only reached after onCreateView found this side's list non-null and non-empty.
         */
        @Override
        public int getItemCount() {
            if (isFor) {
                return issue.getProponentSide().getUpdates().size();
            }
            return issue.getOpponentSide().getUpdates().size();
        }

    }

    /**
     * Acts as its own click listener so that the tap can look up the holder's current adapter
     * position.
     */
    private class UpcomingHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title;
        TextView description;
        TextView date;
        ImageView calendarIcon;

        public UpcomingHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.title);
            date = (TextView) itemView.findViewById(R.id.date);
            description = (TextView) itemView.findViewById(R.id.description);
            calendarIcon = (ImageView) itemView.findViewById(R.id.calendar_icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION is returned while the row is being removed or is not yet laid out, and
            // indexing the list with it would fail.
            if (position == RecyclerView.NO_POSITION) return;

            if (isFor) {
                IssueResponse.Update update = issue.getProponentSide().getUpdates().get(position);
                boolean updateIsEvent = update.getIsEvent();
                // Only rows marked as events react to a tap; other rows do nothing.
                if (updateIsEvent) {
                    saveEvent(position);
                }
            } else {
                IssueResponse.Update update = issue.getOpponentSide().getUpdates().get(position);
                boolean updateIsEvent = update.getIsEvent();
                if (updateIsEvent) {
                    saveEvent(position);
                }
            }
        }

    }

}
