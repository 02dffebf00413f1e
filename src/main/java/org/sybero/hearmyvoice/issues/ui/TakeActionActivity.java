/*
 * Screen offering actions on one issue: email, call or tweet a representative, add a vote reminder
 * to a calendar, donate, or share. onCreate reads the issue as JSON from the starting intent along
 * with flags, a side id, a vote date and a donation URL, and each check method sets an icon and
 * enables or disables its button from those extras. The click handlers then read the fields the
 * checks stored, gate contact actions on canContact, and start other activities, passing the issue
 * on as JSON together with the side id.
 */
package org.sybero.hearmyvoice.issues.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.api.hmv.response.Issue.IssueResponse;
import org.sybero.hearmyvoice.main.ui.MainActivity;
import org.sybero.hearmyvoice.utility.SegmentAnalytics;

public class TakeActionActivity extends AppCompatActivity {
    private static final String TAG = TakeActionActivity.class.getSimpleName();
    /**
     * Intent extra keys read from the starting intent; ISSUE and SIDE_ID are also written into the
     * intents this activity starts.
     */
    public static final String CAN_EMAIL = "CanEmail";
    public static final String CAN_CALL = "CanCall";
    public static final String VOTE_DATE = "VoteDate";
    public static final String CAN_DONATE = "CanDonate";
    public static final String DONATE_URL = "DonateUrl";
    public static final String ISSUE = "Issue";
    public static final String ISSUE_NAME = "IssueName";
    public static final String ISSUE_ID = "IssueId";
    public static final String CAN_CONTACT = "CanContact";
    public static final String SIDE_ID = "SideId";
    public static final String EMAIL_SCRIPT = "EmailScript";

    /**
     * Request code for the email screen; onActivityResult matches it to show the sent dialog.
     */
    static final int EMAIL_SENT_REQUEST = 0;
    static final String EMAIL_FINAL_RESULT = "email result";

    @Bind(R.id.snack_bar)
    CoordinatorLayout snackbar;

    @Bind(R.id.email_icon)
    ImageView emailIcon;
    @Bind(R.id.call_icon)
    ImageView callIcon;
    @Bind(R.id.remind_icon)
    ImageView remindIcon;
    @Bind(R.id.donate_icon)
    ImageView donateIcon;
    @Bind(R.id.email_congress_button)
    Button emailButton;
    @Bind(R.id.call_button)
    Button callButton;
    @Bind(R.id.remind_button)
    Button remindButton;
    @Bind(R.id.donate_button)
    Button donateButton;
    @Bind(R.id.share_button)
    Button shareButton;
    @Bind(R.id.tweet_icon)
    ImageView tweetIcon;
    @Bind(R.id.tweet_button)
    Button tweetButton;

    private Context context;
    private Boolean emailSuccess;
    /**
     * Unboxed in the click handlers, so checkIfCanContact must set it before any click;
     * getBooleanExtra never returns null, so it always does.
     */
    private Boolean canContact;
    /**
     * Null when no vote date was passed or the string could not be parsed.
     */
    private Date voteDate;
    private String donationUrl;
    private IssueResponse.IssueDetails issue;
    private int issueId;
    private String issueName;
    /**
     * -1 when the starting intent had no SIDE_ID, which also keeps email disabled.
     */
    private int sideId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_action);
        context = this;
        // Binding must follow setContentView so the views exist, and must come before the check
        // methods, which use the bound views and whose setClickable calls would otherwise be
        // undone when the binder attaches click listeners.
        ButterKnife.bind(this);

        // The ISSUE extra is required: Gson returns null for a null string, and the next lines
        // dereference the result.
        String gsonIssueDetails = getIntent().getStringExtra(ISSUE);
        Gson gson = new Gson();
        this.issue = gson.fromJson(gsonIssueDetails, IssueResponse.IssueDetails.class);

        issueName = issue.getName();
        issueId = issue.getId();

        checkIfCanEmail();
        checkIfCanCall();
        checkIfCanBeReminded();
        checkIfCanDonate();
        checkIfCanContact();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.take_action);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.close_navbar));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with deactivateApp in onPause so the app events logger records when this screen
        // is in the foreground.
        AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
    }

    @Override
    protected void onPause() {
        super.onPause();

        AppEventsLogger.deactivateApp(this, "YOUR_FACEBOOK_APP_ID");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's close icon arrives as the home item and finishes the activity; the item is
        // still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void displayUpdates() {
        Intent updatesIntent = new Intent(this, MainActivity.class);
        updatesIntent.putExtra("start", 1);
        startActivity(updatesIntent);
    }

    private void checkIfCanEmail() {
        Boolean canEmail = getIntent().getBooleanExtra(CAN_EMAIL, false);

        // getExtras is non-null here because onCreate has already read the ISSUE extra from the
        // same intent.
        Bundle bundle = getIntent().getExtras();
        sideId = bundle.getInt(SIDE_ID, -1);

        // Email needs both the flag and a side id, since the email screen is sent sideId; for
        // example CanEmail true with no SideId gives the disabled icon and an unclickable button.
        if (canEmail && sideId != -1) {
            emailIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.email_action));
            emailButton.setClickable(true);
        } else {
            emailIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.email_action_disabled));
            emailButton.setClickable(false);
        }
    }

    private void checkIfCanCall() {
        Boolean canCall = getIntent().getBooleanExtra(CAN_CALL, false);

        // The call flag also picks which tweet icon is shown.
        if (canCall) {
            callIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.call_action));
            callButton.setClickable(true);
            tweetIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tweet_action));
        } else {
            callIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.call_action_disabled));
            callButton.setClickable(false);
            tweetIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tweet_action_disabled));
        }
    }

    private void checkIfCanBeReminded() {
        String voteDateStr = getIntent().getStringExtra(VOTE_DATE);
        // The reminder is offered whenever a vote date string is present; its parsed value is kept
        // for remindClicked.
        if (voteDateStr != null) {
            this.voteDate = getVoteDateFromVoteString(voteDateStr);
            remindIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.vote_action));
            remindButton.setClickable(true);
        } else {
            remindIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.vote_action_disabled));
            remindButton.setClickable(false);
        }
    }

    private void checkIfCanDonate() {
        Boolean canDonate = getIntent().getBooleanExtra(CAN_DONATE, false);
        donationUrl = getIntent().getStringExtra(DONATE_URL);
        // Donating needs both the flag and a URL, so donateClicked can rely on donationUrl being
        // non-null when the button is clickable.
        if (canDonate && donationUrl != null) {
            donateIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.donate_action));
            donateButton.setClickable(true);
        } else {
            donateIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.donate_action_disabled));
            donateButton.setClickable(false);
        }
    }

    private void checkIfCanContact() {
        // A missing extra means contact is not allowed, and the email, call and tweet handlers
        // then show a dialog instead.
        canContact = getIntent().getBooleanExtra(CAN_CONTACT, false);
    }

    /**
     * Parses a year-month-day string with the default locale and time zone, giving local midnight
     * of that day; on a ParseException the trace is printed and null is returned.
     */
    private Date getVoteDateFromVoteString(String voteDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = dateFormat.parse(voteDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedData) {
        // Only the email request is handled, and only a RESULT_OK result shows the success dialog;
        // a cancelled email shows nothing.
        if (requestCode == EMAIL_SENT_REQUEST) {
            if (resultCode == RESULT_OK) {
                returnedData.getStringExtra(EMAIL_FINAL_RESULT);
                new MaterialDialog.Builder(this)
                        .title("Success!")
                        .titleColor(ContextCompat.getColor(this, R.color.white))
                        .content("Your email was sent.")
                        .contentColor(ContextCompat.getColor(this, R.color.white))
                        .positiveText("Okay")
                        .positiveColor(ContextCompat.getColor(this, R.color.white))
                        .backgroundColor(ContextCompat.getColor(this, R.color.buttonColor4))
                        .show();
            }
        }
    }

    @OnClick(R.id.email_congress_button)
    void emailClicked() {
        // Contact actions check permission first; when it is refused the dialog is shown and no
        // screen is started.
        if (!canContact) {
            new MaterialDialog.Builder(this)
                    .content(R.string.contact_not_allowed)
                    .positiveText("Okay")
                    .show();
            return;
        }

        Intent emailIntent = new Intent(this, EmailRepActivity.class);
        // The issue goes out as JSON, the same form this activity received it in, together with
        // the side id read at start.
        emailIntent.putExtra(ISSUE, new Gson().toJson(issue));
        emailIntent.putExtra(SIDE_ID, sideId);
        // Started for a result so onActivityResult can confirm a sent email under
        // EMAIL_SENT_REQUEST.
        startActivityForResult(emailIntent, EMAIL_SENT_REQUEST);
    }

    @OnClick(R.id.call_button)
    void callClicked() {
        if (!canContact) {
            new MaterialDialog.Builder(this)
                    .content(R.string.contact_not_allowed)
                    .positiveText("Okay")
                    .show();
            return;
        }

        SegmentAnalytics.userTappedCallLegislator(this, issueId, issueName);

        Intent callIntent = new Intent(this, CallRepActivity.class);
        callIntent.putExtra(ISSUE, new Gson().toJson(issue));
        callIntent.putExtra(SIDE_ID, sideId);
        startActivity(callIntent);
    }

    @OnClick(R.id.remind_button)
    void remindClicked() {

        // voteDate must be non-null here; the event begins on that date and, being all-day, its
        // time part is not used.
        Calendar beginTime = Calendar.getInstance();
        beginTime.setTime(voteDate);

        SegmentAnalytics.userTappedRemindMeToVote(this, issue.getId(), issue.getName());

        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis())
                .putExtra(CalendarContract.Events.TITLE, "Remember to vote")
                .putExtra(CalendarContract.Events.DESCRIPTION, "Do not forget to vote today on the " +
                        "issue " + issueName + ". Check Hear My Voice to get information on where to vote!")
                .putExtra(CalendarContract.Events.ALL_DAY, true);
        // A chooser lets the user pick among the calendar apps that accept the insert intent.
        startActivity(Intent.createChooser(intent, "Choose a Calendar"));
    }

    @OnClick(R.id.donate_button)
    void donateClicked() {
        // The URL comes straight from the DONATE_URL extra and opens in whichever app handles it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(donationUrl)));
    }

    @OnClick(R.id.share_button)
    void shareClicked() {
        // The shared text is the issue name followed by a link ending in the issue id, so an issue
        // with id 42 yields a link ending in /issues/42.
        SegmentAnalytics.userTappedShare(this, issue.getId(), issue.getName());
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String shareBody = "Check out this issue from Hear My Voice! " + issueName + " https://civic-app.example/issues/" + issueId;
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(shareIntent, "Share with"));
    }

    @OnClick(R.id.tweet_button)
    void tweetClicked() {
        if (!canContact) {
            new MaterialDialog.Builder(this)
                    .content(R.string.contact_not_allowed)
                    .positiveText("Okay")
                    .show();
            return;
        }

        Intent tweetIntent = new Intent(this, TweetCongressActivity.class);
        // Only the side id is passed to the tweet screen, not the issue.
        tweetIntent.putExtra(SIDE_ID, sideId);

        startActivity(tweetIntent);
    }
}
