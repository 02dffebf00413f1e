/*
 * Shows an issue's description and its comments for the presenter built in withUser, and lets a
 * signed-in user vote on or flag each comment. onCreateView binds the views, fills in the
 * description, installs an empty CommentAdapter and asks the presenter for comments. Results come
 * back through the IssueNeutralView methods and an authorization failure through notAuthorized. A
 * scroll listener on the outer NestedScrollView passes paging counts to the presenter near the
 * bottom. The presenter is set only by withUser, so an instance created any other way skips all
 * setup and shows the bare layout.
 */
package org.sybero.hearmyvoice.issues.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.api.hmv.error.Authorizer;
import org.sybero.hearmyvoice.api.hmv.response.Issue.IssueResponse;
import org.sybero.hearmyvoice.cache.UserCache;
import org.sybero.hearmyvoice.dialogs.IssueDescriptionDialog;
import org.sybero.hearmyvoice.issues.impls.IssueNeutralPresenterImpl;
import org.sybero.hearmyvoice.issues.presenters.IssueNeutralPresenter;
import org.sybero.hearmyvoice.issues.views.IssueNeutralView;
import org.sybero.hearmyvoice.launch.ui.LaunchActivity;
import org.sybero.hearmyvoice.main.ui.MainActivity;
import org.sybero.hearmyvoice.model.Comment;
import org.sybero.hearmyvoice.model.User;
import org.sybero.hearmyvoice.utility.LinearLayoutManager;

public class IssueNeutralFragment extends Fragment implements IssueNeutralView, Authorizer {
    private IssueNeutralPresenter issueNeutralPresenter;
    private CommentAdapter commentsAdapter;

    @Bind(R.id.description)
    TextView description;

    @Bind(R.id.comments)
    RecyclerView commentsRecyclerView;

    @Bind(R.id.nested_scroller)
    NestedScrollView nestedScroller;

    @Bind(R.id.snack_bar)
    CoordinatorLayout snackBar;

    @Bind(R.id.description_container)
    View descriptionContainer;



    /**
     * The presenter receives this fragment as its view, so its callbacks reach this instance. The
     * presenter lives only in the field and is not put in the arguments bundle.
     */
    public static IssueNeutralFragment withUser(User user, IssueResponse.IssueDetails issueDetails) {
        IssueNeutralFragment fragment = new IssueNeutralFragment();
        fragment.issueNeutralPresenter = new IssueNeutralPresenterImpl(user, issueDetails, fragment);
        return fragment;
    }


    //On view create, bind to butterknife and set up recycler view
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.issue_details_neutral, container, false);
        // Must run before any @Bind field is read below.
        ButterKnife.bind(this, view);

        // With no presenter there is no data, so the views stay unpopulated and no listeners are
        // attached.
        if(issueNeutralPresenter == null) return view;

        // Captured once, so the dialog shows the text from view creation even after onResume
        // refreshes the TextView.
        final String issueDescription = issueNeutralPresenter.getIssueDescription();

        description.setText(issueDescription);

        descriptionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IssueDescriptionDialog.withDescription(issueDescription)
                        .show(getFragmentManager(), "");
            }
        });

        commentsRecyclerView.setHasFixedSize(false);
        // The list scrolls with the enclosing NestedScrollView rather than on its own, which is
        // why paging is driven by nestedScroller's listener.
        commentsRecyclerView.setNestedScrollingEnabled(false);

        // This is the project's own LinearLayoutManager. getNestedScrollListener accepts it typed
        // as the support-library class, so it must be a subclass of that class.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        commentsRecyclerView.setLayoutManager(layoutManager);
        // Starts with an empty list, so the RecyclerView has a valid adapter before the presenter
        // responds and addComments has a list to append to.
        commentsAdapter = new CommentAdapter(
                getContext(), new ArrayList<Comment>());

        commentsRecyclerView.setAdapter(commentsAdapter);
        // Runs only after the adapter and RecyclerView are in place, because setComments and
        // addComments both use them.
        issueNeutralPresenter.getComments();



        nestedScroller.setOnScrollChangeListener(getNestedScrollListener(layoutManager));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(issueNeutralPresenter == null) return;
        // A null description sends the user to MainActivity with NEW_TASK and CLEAR_TOP and
        // finishes the host activity instead of showing an empty issue.
        if (issueNeutralPresenter.getIssueDescription() == null) {
            Intent myIntent = new Intent(getContext(), MainActivity.class);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(myIntent);

            getActivity().finish();

        } else {
            description.setText(issueNeutralPresenter.getIssueDescription());
        }

    }

    @Override
    public void setComments(List<Comment> comments) {
        // Replaces the adapter rather than its list, so every row is rebuilt. The passed list
        // becomes the adapter's backing list, and addComment and addComments later modify it in
        // place.
        commentsAdapter = new CommentAdapter(getContext(), comments);
        commentsRecyclerView.setAdapter(commentsAdapter);

    }

    @Override
    public void addComments(List<Comment> comments) {
        // getComments returns the adapter's own list, so addAll already changes what it holds.
        // setComments hands back the same reference, and notifyDataSetChanged rebinds all rows.
        List<Comment> currentComments = commentsAdapter.getComments();
        currentComments.addAll(comments);
        commentsAdapter.setComments(currentComments);
        commentsAdapter.notifyDataSetChanged();

    }

    @Override
    public void displaySnackbar(String message) {
        // Anchored to the CoordinatorLayout, which positions the Snackbar inside this screen.
        Snackbar.make(snackBar, message, Snackbar.LENGTH_LONG).show();
    }

    private NestedScrollView.OnScrollChangeListener getNestedScrollListener(final android.support.v7.widget.LinearLayoutManager layoutManager) {
        return new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Only downward scrolls, where scrollY grew, can trigger loading.
                if (scrollY - oldScrollY > 0) {
                    // Child height minus viewport height is the largest possible scrollY. For
                    // example, with 5000 px of content in an 1800 px viewport, heightDiff is 3200,
                    // and the check below passes for scrollY from 2201 to 4199, which is within
                    // 1000 px of the bottom.
                    int heightDiff = v.getChildAt(0)
                            .getMeasuredHeight() - v.getMeasuredHeight();

                    if ((scrollY < heightDiff + 1000)
                            && (
                            scrollY > heightDiff - 1000
                    )
                            ) {
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();

                        int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                        // Hands the layout manager's visible count, total count and first visible
                        // position to the presenter, which decides whether to fetch more.
                        issueNeutralPresenter.loadCommentsIfNeeded(visibleItemCount, totalItemCount, pastVisibleItems);
                    }
                }
            }
        };
    }

    @Override
    public void notAuthorized() {
        // Drops the cached user, then opens LaunchActivity with CLEAR_TASK as well as NEW_TASK and
        // CLEAR_TOP, so the activities of the current task are cleared before the host is
        // finished.
        UserCache.clearUserCache(getContext());
        Intent myIntent = new Intent(getContext(), LaunchActivity.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(myIntent);
        getActivity().finish();
    }

    /**
     * Inserts at the top of the list through the adapter, which redraws every row.
     */
    public void addComment(Comment comment) {
        commentsAdapter.addComment(comment);
    }

    /**
     * An inner class, so it can read issueNeutralPresenter and call getContext from the enclosing
     * fragment.
     */
    private class CommentAdapter extends RecyclerView.Adapter<CommentHolder> {
        List<Comment> comments;
        Context context;

        public CommentAdapter(Context context, List<Comment> comments){
            this.comments = comments;
            this.context = context;
        }

        @Override
        public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.comment_row, parent, false);
            return new CommentHolder(view);
        }

        @Override
        public void onBindViewHolder(CommentHolder holder, int position) {
            Comment comment = comments.get(position);
            Comment.Commenter commenter = comment.getCommenter();

            String firstName = commenter.getFirstName();
            String lastName = commenter.getLastName();

            // Null names are replaced, so a null first name with a null last name gives "Deleted
            // 's comment FOR:" for a supporting comment.
            if (firstName == null) {
                firstName = "Deleted";
            }

            if (lastName == null) {
                lastName = "";
            }


            String findForAgainst;

            if (comment.getForIssue()) {
                findForAgainst = "FOR";
            } else {
                findForAgainst = "AGAINST";
            }

            holder.comment.setText(comment.getBody());
            String commenterDetails;

            // This check is case-sensitive. A lowercase trailing "s" gets only an apostrophe, as
            // in "... Evans' comment AGAINST:", while any other ending gets "'s".
            if (lastName.endsWith("s")) {
                commenterDetails = firstName + " " + lastName + "' comment " + findForAgainst + ":";
            } else {
                commenterDetails = firstName + " " + lastName + "'s comment " + findForAgainst + ":";
            }
            holder.commenter.setText(commenterDetails);

            // Guests, meaning a null user, see a spacer in place of the like count, flag and
            // thumb. Both branches set all four visibilities because rows are recycled.
            if(issueNeutralPresenter.getUser() == null) {
                holder.likes.setVisibility(View.GONE);
                holder.flag.setVisibility(View.GONE);
                holder.thumb.setVisibility(View.GONE);
                holder.spacer.setVisibility(View.VISIBLE);
            } else{
                holder.likes.setVisibility(View.VISIBLE);
                holder.flag.setVisibility(View.VISIBLE);
                holder.thumb.setVisibility(View.VISIBLE);
                holder.spacer.setVisibility(View.GONE);
                // Converted to a String, because passing a number to setText would be read as a
                // string resource id.
                holder.likes.setText(comment.getVotesCount().toString());

                // The thumb and flag icons mirror the comment's voted and flagged state each time
                // the row is bound.
                if (comment.getVotedFor()) {
                    holder.thumb.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.thumb_active));
                } else {
                    holder.thumb.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.thumb));
                }

                if (comment.getFlagged()) {
                    holder.flag.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.flag));
                } else {
                    holder.flag.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.flag_gray));
                }
            }

        }

        public List<Comment> getComments() {
            return comments;
        }

        public void setComments(List<Comment> comments) {
            this.comments = comments;
        }

        @Override
        public int getItemCount() {
            return comments.size();
        }

        public void addComment(Comment comment) {
            comments.add(0, comment);
            notifyDataSetChanged();
        }
    }

    /**
     * Handles taps on a row's flag and thumb icons, and reads the row's comment from the adapter
     * at tap time.
     */
    private class CommentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView commenter;
        TextView comment;
        TextView likes;
        ImageView flag;
        ImageView thumb;
        ImageView spacer;
        View viewTrigger;

        public CommentHolder(View itemView) {
            super(itemView);
            commenter = (TextView)itemView.findViewById(R.id.commenter);
            comment = (TextView)itemView.findViewById(R.id.comment);
            likes = (TextView)itemView.findViewById(R.id.likes);
            flag = (ImageView)itemView.findViewById(R.id.flag);
            thumb = (ImageView)itemView.findViewById(R.id.thumb);
            spacer = (ImageView)itemView.findViewById(R.id.spacer);
            viewTrigger = itemView.findViewById(R.id.view_trigger);

            flag.setOnClickListener(this);
            thumb.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            int position = getAdapterPosition();
            // A row that is being removed or rebound has no adapter position, so its tap is
            // ignored.
            if (position == RecyclerView.NO_POSITION) return;
            final Comment comment = commentsAdapter.getComments().get(position);

            // A final one-element holder list, so the anonymous dialog callbacks can record the
            // chosen reason.
            final List<Integer> selectedReason = new ArrayList<>();
            // The icon stops taking clicks here. On the deflag and vote paths the view is handed
            // to the presenter, and only the flag-dialog path below turns it back on within this
            // method.
            v.setClickable(false);

            if (v.getId() == R.id.flag) {
                // Unflagging switches the icon to gray before the presenter call, so the screen
                // changes without waiting for a reply.
                if (comment.getFlagged()) {
                    ((ImageView) v).setImageDrawable(ContextCompat.getDrawable(getContext(),
                            R.drawable.flag_gray));

                    issueNeutralPresenter.deflagComment(getContext(), comment, v);
                } else {

                    // Passing -1 opens the dialog with no reason preselected.
                    // alwaysCallSingleChoiceCallback makes onSelection run on every tap, so
                    // selectedReason always holds the latest choice, and returning true accepts
                    // that choice.
                    new MaterialDialog.Builder(getContext())
                            .title("Flag this comment as...")
                            .items("Inappropriate", "Abusive", "Spam", "Other")
                            .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    selectedReason.clear();
                                    selectedReason.add(which);
                                    return true;
                                }
                            })
                            .positiveText("Submit")
                            .neutralText("Cancel")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {

                                    // Stays -1 if Submit is pressed with nothing chosen. Otherwise
                                    // it is the item index, from 0 for Inappropriate to 3 for
                                    // Other.
                                    int chosenReason = -1;
                                    if (selectedReason.size() > 0) {
                                        chosenReason = selectedReason.get(0);
                                    }

                                    ((ImageView) v).setImageDrawable(ContextCompat.getDrawable(getContext(),
                                            R.drawable.flag));

                                    issueNeutralPresenter.flagComment(getContext(), comment, v, chosenReason);
                                }
                            })
                            .alwaysCallSingleChoiceCallback()
                            .show();

                    // show() returns at once, so the flag icon becomes clickable again while the
                    // dialog is still open. Cancel closes the dialog without changing anything.
                    v.setClickable(true);
                }
            } else if (v.getId() == R.id.thumb) {

                // Votes toggle locally before the presenter call. For example, 4 votes not yet
                // voted for become 5 with the active thumb, and 4 votes already voted for become 3
                // with the plain thumb.
                int newLikesCount = comment.getVotesCount();
                    if (comment.getVotedFor()) {
                        ((ImageView) v).setImageDrawable(ContextCompat.getDrawable(getContext(),
                                R.drawable.thumb));
                        newLikesCount -= 1;
                        comment.setVotesCount(newLikesCount);

                        // Passes this row's likes TextView as well as the clicked icon to the
                        // presenter.
                        issueNeutralPresenter.downvoteComment(getContext(), comment, v, likes);

                    } else {
                        ((ImageView) v).setImageDrawable(ContextCompat.getDrawable(getContext(),
                                R.drawable.thumb_active));
                        newLikesCount += 1;
                        comment.setVotesCount(newLikesCount);

                        issueNeutralPresenter.upvoteComment(getContext(), comment, v, likes);
                    }
                    likes.setText(comment.getVotesCount().toString());
                }

            }
        }

    }
