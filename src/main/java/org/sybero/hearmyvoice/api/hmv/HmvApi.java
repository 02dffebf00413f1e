/*
 * Declares the app's REST calls as a Retrofit interface: each method pairs an HTTP verb and a
 * relative path with an optional Authorization header, query or path values and an optional body,
 * and returns a Call that sends nothing until it is executed or enqueued. Several endpoints come
 * in pairs on the same path, one without a token for anonymous use and one carrying it.
 */
package org.sybero.hearmyvoice.api.hmv;

import java.util.List;

import org.sybero.hearmyvoice.api.hmv.body.comment.CommentBody;
import org.sybero.hearmyvoice.api.hmv.body.comment.FlagBody;
import org.sybero.hearmyvoice.api.hmv.body.device.DeviceBody;
import org.sybero.hearmyvoice.api.hmv.body.legislature.EmailLegislatureBody;
import org.sybero.hearmyvoice.api.hmv.body.takeAction.EmailCongressBody;
import org.sybero.hearmyvoice.api.hmv.body.topic.BulkFollowBody;
import org.sybero.hearmyvoice.api.hmv.body.user.CreateUserBody;
import org.sybero.hearmyvoice.api.hmv.body.user.ResetPasswordBody;
import org.sybero.hearmyvoice.api.hmv.body.user.SignInFacebookBody;
import org.sybero.hearmyvoice.api.hmv.body.user.UpdatePasswordBody;
import org.sybero.hearmyvoice.api.hmv.body.user.UpdateUserBody;
import org.sybero.hearmyvoice.api.hmv.response.Issue.IssueResponse;
import org.sybero.hearmyvoice.api.hmv.response.Issue.IssuesResponse;
import org.sybero.hearmyvoice.api.hmv.response.comment.CommentResponse;
import org.sybero.hearmyvoice.api.hmv.response.comment.CommentsResponse;
import org.sybero.hearmyvoice.api.hmv.response.county.CountyResponse;
import org.sybero.hearmyvoice.api.hmv.response.device.DeviceResponse;
import org.sybero.hearmyvoice.api.hmv.response.notification.NotificationResponse;
import org.sybero.hearmyvoice.api.hmv.response.notification.ReadUpdateResponse;
import org.sybero.hearmyvoice.api.hmv.response.takeAction.EmailCongressResponse;
import org.sybero.hearmyvoice.api.hmv.response.topic.TopicsResponse;
import org.sybero.hearmyvoice.api.hmv.response.user.UserResponse;
import org.sybero.hearmyvoice.model.Representative;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface HmvApi {

    /**
     * This overload sends no Authorization header, so the request reaches the server anonymously.
     */
    @GET("topics")
    Call<TopicsResponse> getAllTopics();

    @GET("topics")
    Call<TopicsResponse> getAllTopics(@Header("Authorization") String authToken);

    @GET("topics/following")
    Call<TopicsResponse> getTopicsFollowing(@Header("Authorization") String authToken);

    /**
     * Shares the topics/following path with the GET above; the verb and the BulkFollowBody body
     * tell the two requests apart.
     */
    @POST("topics/following")
    Call<TopicsResponse> bulkFollowTopics(@Header("Authorization") String authToken, @Body BulkFollowBody following);

    /**
     * The credentials string goes out as the Authorization header exactly as given, so the caller
     * must format it beforehand.
     */
    @GET("user")
    Call<UserResponse> signIn(@Header("Authorization") String credentials);

    /**
     * signInWithFacebook and createUser both POST to user and differ only in the body they
     * serialize.
     */
    @POST("user")
    Call<UserResponse> signInWithFacebook(@Body SignInFacebookBody signIn);

    @POST("user")
    Call<UserResponse> createUser(@Body CreateUserBody user);

    /**
     * Profile updates use PUT on the same user path that the sign-in GET reads.
     */
    @PUT("user")
    Call<UserResponse> updateUser(@Header("Authorization") String authToken, @Body UpdateUserBody user);

    @POST("user/update_password")
    Call<UserResponse> updatePassword(@Header("Authorization") String authToken, @Body UpdatePasswordBody pwChange);

    /**
     * Call<Void> makes Retrofit discard the response body, so success can only be judged from the
     * HTTP status.
     */
    @POST("user/reset_password")
    Call<Void> sendEmailResetRequest(@Body ResetPasswordBody pwReset);

    /**
     * Both ints are always added to the query; for example, page 2 and per_page 20 give
     * issues/trending?page=2&per_page=20.
     */
    @GET("issues/trending")
    Call<IssuesResponse> getAllTrendingIssues(@Query("page") int page, @Query("per_page") int per_page);

    @GET("issues/trending")
    Call<IssuesResponse> getAllTrendingIssues(
        @Header("Authorization") String authToken,
        @Query("page") int page,
        @Query("per_page") int per_page
    );

    /**
     * Retrofit expands the list into one repeated parameter per element, so IDs [3, 7] become
     * topic_ids[]=3&topic_ids[]=7, and an empty list adds none.
     */
    @GET("issues/trending")
    Call<IssuesResponse> getAllTrendingIssuesFromTopics(
        @Query("page") int page,
        @Query("per_page") int per_page,
        @Query("topic_ids[]") List<Integer> topicIDs);

    @GET("issues/trending")
    Call<IssuesResponse> getAllTrendingIssuesFromTopics(
        @Header("Authorization") String authToken,
        @Query("page") int page,
        @Query("per_page") int per_page,
        @Query("topic_ids[]") List<Integer> topicIDs
    );

    /**
     * Sends only the token, with no paging or location values.
     */
    @GET("issues/nearby")
    Call<IssuesResponse> getLocalIssues(@Header("Authorization") String authToken);

    /**
     * Uses the same page, per_page and topic_ids[] scheme as the trending calls, on the plain
     * issues collection, and is only offered with a token.
     */
    @GET("issues")
    Call<IssuesResponse> getRecentIssues(
            @Header("Authorization") String authToken,
            @Query("page") int page,
            @Query("per_page") int per_page,
            @Query("topic_ids[]") List<Integer> topicIDs
    );

    @GET("issues/following")
    Call<IssuesResponse> getIssuesFollowing(
            @Header("Authorization") String authToken,
            @Query("page") int page,
            @Query("per_page") int per_page
    );

    /**
     * {id} is replaced with the number passed, so 42 requests issues/42.
     */
    @GET("issues/{id}")
    Call<IssueResponse> getIssueFromId(@Path("id") int issueId);

    @GET("issues/{id}")
    Call<IssueResponse> getIssueFromId(@Header("Authorization") String authToken, @Path("id") int issueId);

    /**
     * Follow and unfollow are separate bodiless POST sub-paths, and both decode an IssueResponse.
     */
    @POST("issues/{id}/follow")
    Call<IssueResponse> followIssueFromId(@Header("Authorization") String authToken, @Path("id") int issueId);

    @POST("issues/{id}/unfollow")
    Call<IssueResponse> unfollowIssueFromId(@Header("Authorization") String authToken, @Path("id") int issueId);

    /**
     * The path id here belongs to the issue, not to a comment, and paging works as it does for
     * issues.
     */
    @GET("issues/{id}/comments")
    Call<CommentsResponse> getCommentsForIssue(@Path("id") int issueId, @Query("page") int page, @Query("per_page") int per_page );

    @GET("issues/{id}/comments")
    Call<CommentsResponse> getCommentsForIssue(@Header("Authorization") String authToken,
        @Path("id") int id,
        @Query("page") int page,
        @Query("per_page") int per_page
    );

    /**
     * Posting a comment targets the issue path, while flagging and voting below use comments/{id}
     * with the comment's own id.
     */
    @POST("issues/{id}/comments")
    Call<CommentResponse> commentIssueWithId(@Header("Authorization") String authToken, @Path("id") int id, @Body CommentBody body);

    @POST("comments/{id}/flag")
    Call<CommentResponse> flagComment(@Header("Authorization") String authToken, @Path("id") int id, @Body FlagBody flag);

    /**
     * Unflag, vote and unvote send no body; the sub-path alone selects the action.
     */
    @POST("comments/{id}/unflag")
    Call<CommentResponse> deflagComment(@Header("Authorization") String authToken, @Path("id") int id);

    @POST("comments/{id}/vote")
    Call<CommentResponse> upvoteComment(@Header("Authorization") String authToken, @Path("id") int id);

    @POST("comments/{id}/unvote")
    Call<CommentResponse> downvoteComment(@Header("Authorization") String authToken, @Path("id") int id);

    @POST("user/devices")
    Call<DeviceResponse> saveDeviceToken(@Header("Authorization") String authToken, @Body DeviceBody device);

    /**
     * Decodes straight into a list of Representative instead of a wrapper response, and is keyed
     * by an issue side id rather than an issue id.
     */
    @GET("issue_sides/{id}/representatives")
    Call<List<Representative>> getRepresentatives(@Header("Authorization") String authToken, @Path("id") int issueSideID);

    /**
     * Takes the same issue side id as getRepresentatives, with the recipient details in the body.
     */
    @POST("issue_sides/{id}/write_letter")
    Call<EmailCongressResponse> sendEmailToCongress(@Header("Authorization") String authToken, @Path("id") int issueSideID, @Body EmailCongressBody recipientInfo);

    /**
     * Returns Call<Void> as well, so only the status code shows whether the request succeeded.
     */
    @POST("legislature_profiles/{id}/email")
    Call<Void> emailLegislature(@Header("Authorization") String authToken, @Path("id") int id, @Body EmailLegislatureBody message);

    @GET("user/notifications")
    Call<NotificationResponse> getUpdates(@Header("Authorization") String authToken);

    /**
     * Marks one notification at a time, using an id taken from the getUpdates result.
     */
    @POST("user/notifications/{id}/mark_read")
    Call<ReadUpdateResponse> markUpdateAsRead(@Header("Authorization") String authToken, @Path("id") int notificationID);

    /**
     * Like getLocalIssues, this call sends only the token.
     */
    @GET("legislature_profiles/nearby")
    public Call<CountyResponse> getLocalLegislators(@Header("Authorization") String authToken);
}
