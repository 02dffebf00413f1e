package org.sybero.hearmyvoice.profile.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.misc.SetTitle;
import org.sybero.hearmyvoice.profile.impls.RegisterPresenterImpl;
import org.sybero.hearmyvoice.profile.presenters.RegisterPresenter;
import org.sybero.hearmyvoice.profile.views.RegisterView;

/**
 * Sign-up sequence for a user whose profile is incomplete: Create Profile, then Choose Topics,
 * which starts MainActivity when done.
 */
public class RegisterActivity extends AppCompatActivity implements RegisterView, SetTitle {
    private RegisterPresenter registerPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        registerPresenter = new RegisterPresenterImpl(this);
        if (savedInstanceState == null) {
            displayCreateProfile();
        }
    }

    @Override
    public void displayCreateProfile() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new CreateProfileFragment())
                .commit();
    }

    @Override
    public void displayChooseTopics() {
        // On the back stack, so Back and the up arrow return to Create Profile.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new ChooseTopicsFragment())
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void setTitle(String title) {
        // Through the action bar, so the window title set after onCreate does not replace it.
        getSupportActionBar().setTitle(title);
    }
}
