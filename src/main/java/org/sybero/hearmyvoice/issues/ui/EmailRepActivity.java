/*
 * Reads the side id and the issue JSON from the intent, finds the matching side, and preloads its
 * email script into the editor. Tapping send trims the text and rejects an empty letter. Otherwise
 * it posts the letter for the cached user and the side id through HmvApiImpl. The send button
 * stays disabled until that request ends. A failed response or a connection failure enables the
 * button again and shows a snackbar.
 */
package org.sybero.hearmyvoice.issues.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.api.hmv.HmvApiImpl;
import org.sybero.hearmyvoice.api.hmv.body.takeAction.EmailCongressBody;
import org.sybero.hearmyvoice.api.hmv.response.Issue.IssueResponse;
import org.sybero.hearmyvoice.api.hmv.response.takeAction.EmailCongressResponse;
import org.sybero.hearmyvoice.cache.UserCache;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lets the user edit the chosen side's email script and send it to their representatives.
 * Expects the issue as JSON under TakeActionActivity.ISSUE and the side id under SIDE_ID. On
 * success it returns RESULT_OK with the server's return code under EMAIL_FINAL_RESULT.
 */
public class EmailRepActivity extends AppCompatActivity {
    /**
     * The coordinator layout that snackbars attach to, not a Snackbar itself.
     */
    private CoordinatorLayout snackbar;
    private EditText letter;
    private Button sendButton;
    /**
     * -1 when the intent has no SIDE_ID. findSide then returns null unless a side's id is -1.
     */
    private int sideId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_rep);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Email Congress");
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_white_24dp));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        snackbar = (CoordinatorLayout) findViewById(R.id.snack_bar);
        letter = (EditText) findViewById(R.id.letter);
        sendButton = (Button) findViewById(R.id.send_button);

        sideId = getIntent().getIntExtra(TakeActionActivity.SIDE_ID, -1);
        // Gson returns null for a null string, so a missing ISSUE extra leaves the issue name and
        // the letter as the layout sets them.
        IssueResponse.IssueDetails issue = new Gson().fromJson(
                getIntent().getStringExtra(TakeActionActivity.ISSUE), IssueResponse.IssueDetails.class);
        if (issue != null) {
            ((TextView) findViewById(R.id.issue_name)).setText(issue.getName());
            IssueResponse.Side side = findSide(issue);
            // A side without a script leaves the editor as the layout defines it.
            if (side != null && side.getEmailScript() != null) {
                letter.setText(side.getEmailScript());
            }
        }

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmail();
            }
        });
    }

    /**
     * Checks the proponent side first, so if both sides had the same id the proponent would win.
     * Returns null when neither side matches, e.g. a sideId of -1 from a missing extra.
     */
    private IssueResponse.Side findSide(IssueResponse.IssueDetails issue) {
        IssueResponse.Side proponent = issue.getProponentSide();
        IssueResponse.Side opponent = issue.getOpponentSide();
        if (proponent != null && proponent.getId() == sideId) {
            return proponent;
        }
        if (opponent != null && opponent.getId() == sideId) {
            return opponent;
        }
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow arrives as android.R.id.home. It closes the screen without
        // setting a result, so the caller receives RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void sendEmail() {
        // Trimmed, so a letter of only spaces counts as empty. It shows the field error instead of
        // sending a request.
        String text = letter.getText().toString().trim();
        if (text.isEmpty()) {
            letter.setError("Please write your letter");
            return;
        }
        // Disabled while the request runs so a second tap cannot send the letter twice.
        sendButton.setEnabled(false);
        // Sends the trimmed text, not the raw field content, for the side chosen in the intent.
        HmvApiImpl.sendEmailToCongress(UserCache.getUserIfExists(this), sideId, EmailCongressBody.withLetter(text),
                new Callback<EmailCongressResponse>() {
                    @Override
                    public void onResponse(Call<EmailCongressResponse> call, Response<EmailCongressResponse> response) {
                        // On success the button is not enabled again, because the screen finishes
                        // right after handing back the return code.
                        if (response.isSuccessful()) {
                            setResult(RESULT_OK, new Intent().putExtra(TakeActionActivity.EMAIL_FINAL_RESULT,
                                    response.body().getReturnCode()));
                            finish();
                        } else {
                            // The letter stays in the editor, so the user can send again once the
                            // button is enabled.
                            sendButton.setEnabled(true);
                            Snackbar.make(snackbar, HmvApiImpl.getEmailCongressError(response), Snackbar.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<EmailCongressResponse> call, Throwable t) {
                        // Retrofit calls this when no usable response arrives, such as a network
                        // error. The button comes back so the user can retry.
                        t.printStackTrace();
                        sendButton.setEnabled(true);
                        Snackbar.make(snackbar, "Could not connect at this time", Snackbar.LENGTH_LONG).show();
                    }
                });
    }
}
