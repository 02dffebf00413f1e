/*
 * Detail screen for one county that shows its name, image, HTML description and any issues, plus
 * call, email, tweet and share buttons, and acts as the view for its presenter. onCreate sets the
 * layout, binds views, and wires the buttons to presenter actions and the toolbar back arrow. It
 * gives the issues list a layout manager, and only then passes the county JSON extra to the
 * presenter, which fills the views and hides unused buttons. Each button asks the presenter for an
 * intent, and the presenter hands it back here to start.
 */
package org.sybero.hearmyvoice.local.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.adapters.IssuesAdapter;
import org.sybero.hearmyvoice.local.impls.LocalCountyImpl;
import org.sybero.hearmyvoice.local.presenters.LocalCountyPres;
import org.sybero.hearmyvoice.local.views.LocalCountyView;

public class LocalCountyActivity extends AppCompatActivity implements LocalCountyView {
  /**
   * Intent extra key holding the county as JSON; the counties list writes it under this key.
   */
  public static final String EXTRA_COUNTY = "extra_county";

  @Bind(R.id.snack_bar) CoordinatorLayout snackBar;
  @Bind(R.id.toolbar) Toolbar toolbar;
  @Bind(R.id.county_image) ImageView countyImage;
  @Bind(R.id.county_name) TextView countyName;
  @Bind(R.id.content) WebView content;
  @Bind(R.id.call_button) ImageButton callButton;
  @Bind(R.id.email_button) ImageButton emailButton;
  @Bind(R.id.tweet_button) ImageButton tweetButton;
  @Bind(R.id.share_button) ImageButton shareButton;
  @Bind(R.id.issues_container) View issuesContainer;
  @Bind(R.id.county_issues_title) TextView countyIssuesTitle;
  @Bind(R.id.county_issues_recycler_view) RecyclerView countyIssuesRecyclerView;

  /**
   * Created with the activity; its constructor only stores this view, so no view is touched before
   * onCreate binds them.
   */
  private LocalCountyPres presenter = new LocalCountyImpl(this);

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_local_county);
    // Must follow setContentView, since binding looks the ids up in the inflated layout.
    ButterKnife.bind(this);
    setOnClickListeners();
    setUpBackButton();


    // The layout manager is set before setUpViewsWithData may attach the issues adapter.
    countyIssuesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    // Requires the EXTRA_COUNTY string extra; the presenter parses it, and every button action
    // reads the parsed county.
    presenter.setUpViewsWithData(getIntent().getExtras().getString(EXTRA_COUNTY));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // The toolbar's up arrow arrives as android.R.id.home and behaves like the system back key.
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void setCountyName(String text) {
    countyName.setText(text);
    // The issues title reuses the name; for example, a county named Kent gets "Kent's Issues:".
    countyIssuesTitle.setText(text + "'s Issues:");
  }

  @Override
  public void setCountyImage(String url) {
    // The placeholder shows until Picasso finishes loading the URL.
    Picasso.with(this).load(url).placeholder(R.drawable.empty_state).into(countyImage);
  }

  @Override
  public void setCountyContent(String body) {
    // The body is HTML, so it is rendered in a WebView rather than a TextView.
    content.loadData(body, "text/html; charset=utf-8", "utf-8");
  }

  @Override
  public void setCountyIssues(IssuesAdapter issuesAdapter) {
    // The issues section becomes visible only through this call, which the presenter makes only
    // for a non-empty issue list.
    issuesContainer.setVisibility(View.VISIBLE);
    countyIssuesRecyclerView.setAdapter(issuesAdapter);
  }


  @Override
  public void callCountyFromIntent(Intent intent) {
    // A chooser asks the user to pick the handling app each time instead of using a saved default.
    startActivity(Intent.createChooser(intent, "Call with"));
  }

  @Override
  public void emailCountyFromIntent(Intent intent) {
    startActivity(Intent.createChooser(intent, "Email with"));
  }

  @Override
  public void shareCountyFromIntent(Intent intent) {
    startActivity(Intent.createChooser(intent, "Share with"));
  }

  @Override
  public void tweetCountyFromIntentWithBackup(Intent intent, Intent backup) {
    // Try the Twitter app first; if it can't be started, open the backup intent.
    try {
      startActivity(intent);
    } catch (Exception e) {
      startActivity(backup);
    }
  }

  @Override
  public void hidePhone() {
    // GONE removes the button from layout, not just from sight.
    callButton.setVisibility(View.GONE);
  }

  @Override
  public void hideEmail() {
    emailButton.setVisibility(View.GONE);
  }

  @Override
  public void hideTweet() {
    tweetButton.setVisibility(View.GONE);
  }

  private void setOnClickListeners() {
    callButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        presenter.callCounty();
      }
    });

    emailButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        presenter.emailCounty();
      }
    });

    tweetButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        presenter.tweetCounty();
      }
    });

    shareButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        presenter.shareCounty();
      }
    });
  }

  private void setUpBackButton() {
    // The title is cleared so the toolbar shows only the back arrow.
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    toolbar.setTitle("");
    setSupportActionBar(toolbar);
    // enable the back button
    if (getSupportActionBar() != null) {
      // Home-as-up makes the arrow respond and routes taps to onOptionsItemSelected as
      // android.R.id.home.
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
  }
}
