/*
 * Shows the signed-in user's issue update notifications in a pull-to-refresh list, or a sign-up
 * overlay when no user is cached. The fragment builds an UpdatesPresenterImpl with the cached user
 * and itself as the view. The presenter fetches updates and calls back resetRefreshUi,
 * notifyUpdatesReturned or displaySnackbar, while the adapter reads rows straight from the
 * presenter's list. Tapping a row asks the server to mark that update read and, without waiting
 * for the reply, opens the issue screen with the issue id and a starting slider position.
 */
package org.sybero.hearmyvoice.updates.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.Minutes;
import org.joda.time.Months;
import org.joda.time.Years;
import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.api.hmv.HmvApiImpl;
import org.sybero.hearmyvoice.api.hmv.response.notification.NotificationResponse;
import org.sybero.hearmyvoice.api.hmv.response.notification.ReadUpdateResponse;
import org.sybero.hearmyvoice.cache.UserCache;
import org.sybero.hearmyvoice.issues.presenters.IssuePresenter;
import org.sybero.hearmyvoice.issues.ui.IssueActivity;
import org.sybero.hearmyvoice.launch.ui.LaunchActivity;
import org.sybero.hearmyvoice.updates.impls.UpdatesPresenterImpl;
import org.sybero.hearmyvoice.updates.presenters.UpdatesPresenter;
import org.sybero.hearmyvoice.updates.views.UpdatesView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdatesFragment extends Fragment implements UpdatesView, SwipeRefreshLayout.OnRefreshListener {
    /**
     * These fields are filled by ButterKnife.bind in onCreateView through the view binder, so they
     * are null before that call.
     */
    @Bind(R.id.updates_list)
    RecyclerView updatesList;
    @Bind(R.id.no_updates)
    TextView noUpdatesText;
    @Bind(R.id.snack_bar)
    CoordinatorLayout snackbar;
    @Bind(R.id.overlay)
    ViewGroup overlay;
    @Bind(R.id.screen_description)
    TextView screenDescription;
    @Bind(R.id.sign_up_button)
    Button signUpButton;
    @Bind(R.id.swipe_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Extra keys placed on the intent that opens the issue screen; the receiving screen has to
     * read the same keys.
     */
    private static final String ISSUE_ID = "ISSUE_ID";
    private static final String SLIDER_POS = "SLIDER_POS";
    private UpdatesAdapter updatesAdapter;
    private UpdatesPresenter updatesPresenter;
    /**
     * Set true just before the first pull so that onCreateView turns on the refresh spinner.
     */
    private boolean updatesAreLoading;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the cache has no user, the presenter's getUser returns null, and onCreateView then
        // shows the sign-up overlay instead of the list.
        updatesPresenter = new UpdatesPresenterImpl(UserCache.getUserIfExists(getContext()), this);
        // The adapter is created once per fragment, not per view, and reads its rows from the
        // presenter each time it binds.
        updatesAdapter = new UpdatesAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_updates, container, false);
        // Must run before any use of the bound fields, such as swipeRefreshLayout on the next
        // line.
        ButterKnife.bind(this, v);
        swipeRefreshLayout.setOnRefreshListener(this);

        // For a guest, the list and the refresh layout are hidden so no pull can start; only the
        // overlay with its description and sign-up button is shown.
        if (updatesPresenter.getUser() == null) {
            overlay.setVisibility(View.VISIBLE);
            updatesList.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.GONE);
            screenDescription.setText(R.string.updates_description);
        } else {
            // false tells the RecyclerView that adapter changes may change its own size, so it
            // re-measures when the data changes.
            updatesList.setHasFixedSize(false);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            updatesList.setLayoutManager(linearLayoutManager);

            updatesList.setAdapter(updatesAdapter);
            // The pull returns before its response arrives, so the flag is still true at the check
            // below and the spinner is turned on.
            updatesAreLoading = true;
            updatesPresenter.pullUpdates();

            if (updatesAreLoading) {
                // setRefreshing is posted so it runs after the layout is attached; called directly
                // during onCreateView, the spinner may not appear.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
            }
        }

        return v;
    }

    @Override
    public void resetRefreshUi() {
        // Called from both the success and the failure callback; it turns the spinner off only if
        // it is showing.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void notifyUpdatesReturned(boolean areUpdates) {
        // Every row is redrawn from the presenter's new list; the empty-state text is toggled
        // separately because an empty list shows nothing by itself.
        updatesAdapter.notifyDataSetChanged();

        if (areUpdates) {
            noUpdatesText.setVisibility(View.GONE);
        } else {
            noUpdatesText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void displaySnackbar(String error) {
        Snackbar.make(snackbar, error, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Swipe gesture: the layout shows its own spinner, and the presenter's response turns it off
     * through resetRefreshUi.
     */
    @Override
    public void onRefresh() {
        updatesPresenter.pullUpdates();
    }

    @OnClick(R.id.sign_up_button)
    public void signUpClicked() {
        // Clears any cached temporary user first, so the launch flow starts without it.
        UserCache.clearTempUser(getContext());
        startActivity(new Intent(getContext(), LaunchActivity.class));
    }

    /**
     * Row holder: it finds the row's child views once, and a tap anywhere on the row opens that
     * update's issue.
     */
    private class UpdatesHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView issueImage;
        TextView issueName, time, updateType;

        public UpdatesHolder(View itemView) {
            super(itemView);
            updateType = (TextView) itemView.findViewById(R.id.update_type);
            issueName = (TextView) itemView.findViewById(R.id.issue_name);
            time = (TextView) itemView.findViewById(R.id.time);
            issueImage = (ImageView) itemView.findViewById(R.id.issue_image);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Open the full issue information screen.
            int clickPosition = getAdapterPosition();
            // NO_POSITION means the row was removed or not yet laid out after a data change; the
            // tap is ignored instead of indexing with -1.
            if (clickPosition == RecyclerView.NO_POSITION) return;
            final NotificationResponse.UpdateNotification update = updatesPresenter.getUpdates().get(clickPosition);

            // Navigation does not wait for this request; the issue screen opens at once, and a
            // successful reply only flips the update's in-memory read flag.
            HmvApiImpl.markUpdateAsRead(
                    UserCache.getUserIfExists(getContext()),
                    update.getId(),
                    new Callback<ReadUpdateResponse>() {
                        @Override
                        public void onResponse(Call<ReadUpdateResponse> call, Response<ReadUpdateResponse> response) {
                            if (response.isSuccessful()) {
                                // onBindViewHolder uses this flag the next time the row is bound,
                                // switching it from bold to normal text.
                                update.setIsRead(true);
                            } else {
                                String error = HmvApiImpl.getError(response);
                                displaySnackbar(error);
                            }
                        }

                        @Override
                        public void onFailure(Call<ReadUpdateResponse> call, Throwable t) {
                            t.printStackTrace();
                            displaySnackbar("Could not connect at this time");
                        }
                    }
            );

            Intent intent = new Intent(getContext(), IssueActivity.class);
            // The issue id comes from the update's nested issue, not from the update's own id,
            // which is sent only to the read request.
            intent.putExtra(ISSUE_ID, update.getIssue().getId());

            // Slider position for the issue screen: for when the user's side is for the issue,
            // against for the other side, neutral when no side is recorded.
            if (update.getIssueSide() != null) {
                // getForIssue is true when the user's recorded side supports the issue, so the
                // slider starts on the "for" side.
                if (update.getIssueSide().getForIssue()) {
                    intent.putExtra(SLIDER_POS, IssuePresenter.START_SLIDER_FOR);
                } else {
                    intent.putExtra(SLIDER_POS, IssuePresenter.START_SLIDER_AGAINST);
                }
            } else {
                intent.putExtra(SLIDER_POS, IssuePresenter.START_SLIDER_NEUTRAL);
            }

            startActivity(intent);
        }
    }

    /**
     * Adapter for managing elements in the RecyclerView updates list.
     */
    private class UpdatesAdapter extends RecyclerView.Adapter<UpdatesHolder> {

        @Override
        public UpdatesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated with attachToRoot false because the RecyclerView attaches it
            // itself.
            View view = (LayoutInflater.from(getContext())).inflate(R.layout.row_update, parent, false);
            return new UpdatesHolder(view);
        }

        @Override
        public void onBindViewHolder(UpdatesHolder holder, int position) {
            // position indexes the same presenter list that getItemCount sizes, so both change
            // together when notifyDataSetChanged follows a replaced list.
            NotificationResponse.UpdateNotification update = updatesPresenter.getUpdates().get(position);
            // Picasso loads the thumbnail asynchronously and cancels any earlier load into the
            // same recycled ImageView.
            Picasso.with(getContext())
                    .load(update.getIssue().getImage().getThumb())
                    .into(holder.issueImage);
            holder.issueName.setText(update.getDescription());

            // A null update field means a newly created issue. The label then names the issue's
            // topic, for example a topic named Energy yields the new-issue text plus " Energy!",
            // or it falls back to "a followed topic" when the issue has no topic. Otherwise the
            // label reports an update to the named issue.
            if (update.getUpdate() == null) {
                if (update.getIssue().getTopic() == null) {
                    holder.updateType.setText(getString(R.string.new_issue_update) + " a followed topic!");
                } else {
                    holder.updateType.setText(getString(R.string.new_issue_update) + " " + update.getIssue().getTopic().getName() + "!");
                }
            } else {
                holder.updateType.setText(getString(R.string.updated_issue_update) + " " + update.getIssue().getName());
            }

            setElapsedTime(holder.time, update.getCreatedAt());
            // Every branch sets all three typefaces, because recycled holders keep the style of
            // the row they last showed.
            if (!update.getIsRead()) {
                holder.issueName.setTypeface(null, Typeface.BOLD);
                holder.updateType.setTypeface(null, Typeface.BOLD);
                holder.time.setTypeface(null, Typeface.BOLD);
            } else {
                holder.issueName.setTypeface(null, Typeface.NORMAL);
                holder.updateType.setTypeface(null, Typeface.NORMAL);
                holder.time.setTypeface(null, Typeface.NORMAL);
            }
        }

        @Override
        public int getItemCount() {
            // Reads the presenter's list on every call, so a replaced list is counted as soon as
            // the adapter is notified.
            return updatesPresenter.getUpdates().size();
        }

        /**
         * Picks the largest unit with a whole count of at least 1. For example, 40 days ago gives
         * 0 years and 1 month, so "1 month ago"; 50 minutes ago gives 0 hours and 50 minutes, so
         * "50 minutes ago".
         */
        private void setElapsedTime(TextView time, Date createdAt) {
            DateTime createdDateTime = new DateTime(createdAt);
            DateTime nowDateTime = new DateTime();

            int yearsAgo = Years.yearsBetween(createdDateTime, nowDateTime).getYears();
            int monthsAgo = Months.monthsBetween(createdDateTime, nowDateTime).getMonths();
            int daysAgo = Days.daysBetween(createdDateTime, nowDateTime).getDays();
            int hoursAgo = Hours.hoursBetween(createdDateTime, nowDateTime).getHours();
            int minutesAgo = Minutes.minutesBetween(createdDateTime, nowDateTime).getMinutes();

            // Counts are truncated whole units, so 23 hours 59 minutes reads "23 hours ago". A
            // creation time under a minute old, or in the future (which gives negative counts),
            // falls through to "Just now".
            if (yearsAgo > 1) {
                time.setText(yearsAgo + " years ago");
            } else if (yearsAgo == 1) {
                time.setText("1 year ago");
            } else if (monthsAgo > 1) {
                time.setText(monthsAgo + " months ago");
            } else if (monthsAgo == 1) {
                time.setText("1 month ago");
            } else if (daysAgo > 1) {
                time.setText(daysAgo + " days ago");
            } else if (daysAgo == 1) {
                time.setText("1 day ago");
            } else if (hoursAgo > 1) {
                time.setText(hoursAgo + " hours ago");
            } else if (hoursAgo == 1) {
                time.setText("1 hour ago");
            } else if (minutesAgo > 1) {
                time.setText(minutesAgo + " minutes ago");
            } else if (minutesAgo == 1) {
                time.setText("1 minute ago");
            } else {
                time.setText("Just now");
            }
        }
    }

}
