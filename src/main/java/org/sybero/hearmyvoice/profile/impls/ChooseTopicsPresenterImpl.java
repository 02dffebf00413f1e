/*
 * Loads every topic for a user and saves the followed ones in a single bulk request, passing each
 * outcome to the view. A successful load hands the list to the view. A successful save either
 * launches the main screen or, when the presenter was built with fromProfile true, broadcasts a
 * feed update and returns to the profile. A 401 on either call casts the view to Authorizer and
 * calls notAuthorized, so the view must also implement that interface. Other errors show a
 * snackbar, and a failed save re-enables Done.
 */
package org.sybero.hearmyvoice.profile.impls;

import java.util.ArrayList;
import java.util.List;

import org.sybero.hearmyvoice.api.hmv.HmvApiImpl;
import org.sybero.hearmyvoice.api.hmv.error.Authorizer;
import org.sybero.hearmyvoice.api.hmv.response.topic.TopicsResponse;
import org.sybero.hearmyvoice.model.Topic;
import org.sybero.hearmyvoice.model.User;
import org.sybero.hearmyvoice.profile.presenters.ChooseTopicsPresenter;
import org.sybero.hearmyvoice.profile.views.ChooseTopicsView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseTopicsPresenterImpl implements ChooseTopicsPresenter {

    private ChooseTopicsView chooseTopicsView;
    private User user;
    /**
     * The two-argument constructor sets this to false; only the three-argument constructor can
     * make it true.
     */
    private Boolean fromProfile;

    public ChooseTopicsPresenterImpl(ChooseTopicsView chooseTopicsView, User user) {
        this.chooseTopicsView = chooseTopicsView;
        this.user = user;
        fromProfile = false;
    }

    public ChooseTopicsPresenterImpl(ChooseTopicsView chooseTopicsView, User user, Boolean fromProfile) {
        this.chooseTopicsView = chooseTopicsView;
        this.user = user;
        this.fromProfile = fromProfile;
    }

    @Override
    public void addTopics(List<Topic> topics) {
        final List<Topic> followingTopics = new ArrayList<>();

        // only get topics the user is currently following
        for(Topic topic : topics) {
            // Topics not marked as following are left out. If none are marked, an empty list is
            // still posted.
            if(topic.getFollowing()) {
                followingTopics.add(topic);
            }
        }

        // post all followed topics in a single request
        HmvApiImpl.bulkFollowTopics(followingTopics, user, new Callback<TopicsResponse>() {
            @Override
            public void onResponse(Call<TopicsResponse> call, Response<TopicsResponse> response) {
                if(response.isSuccessful()) {

                    // send the user to the mainactivity unless coming from the profile

                    if (fromProfile) {
                        // On this path the feed broadcast is sent before donePressedFromProfile is
                        // called.
                        chooseTopicsView.sendFeedUpdateBroadcast();
                        chooseTopicsView.donePressedFromProfile();
                    } else {
                        chooseTopicsView.launchMainActivity();
                    }
                } else if(response.code() == 401) {
                    ((Authorizer)chooseTopicsView).notAuthorized();
                } else {
                    // Server errors other than 401, and network failures, both unlock Done so the
                    // user can try again. The 401 path leaves that to notAuthorized.
                    chooseTopicsView.displaySnackBar("Could not save the topics");
                    chooseTopicsView.unlockDone();
                }
            }

            @Override
            public void onFailure(Call<TopicsResponse> call, Throwable t) {
                t.printStackTrace();
                chooseTopicsView.displaySnackBar("Could not save the topics");
                chooseTopicsView.unlockDone();
            }
        });
    }

    @Override
    public void getTopics() {
        HmvApiImpl.getAllTopics(user, new Callback<TopicsResponse>() {
            @Override
            public void onResponse(Call<TopicsResponse> call, Response<TopicsResponse> response) {
                if(response.isSuccessful()) {
                    // The view receives the full list from the server; addTopics later filters it
                    // by getFollowing.
                    chooseTopicsView.setTopics(response.body().getResources());
                } else if(response.code() == 401) {
                    ((Authorizer)chooseTopicsView).notAuthorized();
                } else {
                    // This path shows the server's error text from HmvApiImpl.getError, unlike
                    // addTopics, which shows a fixed message.
                    String errorMessage = HmvApiImpl.getError(response);
                    chooseTopicsView.displaySnackBar(errorMessage);
                }
            }

            @Override
            public void onFailure(Call<TopicsResponse> call, Throwable t) {
                t.printStackTrace();
                chooseTopicsView.displaySnackBar("Could not connect at this time");
            }
        });
    }
}
