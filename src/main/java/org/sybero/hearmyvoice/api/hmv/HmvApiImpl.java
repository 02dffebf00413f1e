/*
 * Wraps backend endpoints of the HmvApi interface in static methods that build each request, add
 * the user's token header where needed, and enqueue the resulting Retrofit Call with the caller's
 * callback. Every request therefore runs asynchronously, and its outcome reaches only that
 * callback. No state is shared between calls: getHmvApiInstance builds a fresh Retrofit, Gson and
 * OkHttpClient each time through getRetrofitInstance. Several reads pick a tokenless or a
 * token-bearing overload depending on whether a user is given. getError and getEmailCongressError
 * turn a failed Response's error body into a display string, using a converter from the same
 * Retrofit setup.
 */
package org.sybero.hearmyvoice.api.hmv;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.nio.charset.Charset;
import java.util.List;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.sybero.hearmyvoice.api.hmv.body.comment.CommentBody;
import org.sybero.hearmyvoice.api.hmv.body.comment.FlagBody;
import org.sybero.hearmyvoice.api.hmv.body.device.DeviceBody;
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
import org.sybero.hearmyvoice.api.hmv.response.error.ErrorResponse;
import org.sybero.hearmyvoice.api.hmv.response.notification.NotificationResponse;
import org.sybero.hearmyvoice.api.hmv.response.notification.ReadUpdateResponse;
import org.sybero.hearmyvoice.api.hmv.response.takeAction.EmailCongressResponse;
import org.sybero.hearmyvoice.api.hmv.response.topic.TopicsResponse;
import org.sybero.hearmyvoice.api.hmv.response.user.UserResponse;
import org.sybero.hearmyvoice.model.Representative;
import org.sybero.hearmyvoice.model.Topic;
import org.sybero.hearmyvoice.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HmvApiImpl {

    /**
     * Default root for all endpoint paths, used only when the hmv.api.url system property is
     * unset; Retrofit rejects a base URL that does not end in a slash.
     */
    private static final String BASE_URL = "https://backend.example/api/";
    /**
     * Page size sent with every paged issue request; comment paging takes its size from the caller
     * instead.
     */
    private static final int PER_PAGE = 10;

    /**
     * Prepended to the stored token to form the authorization value, so a token of abc is sent as
     * Token token=abc.
     */
    private static final String TOKEN_PREFACE = "Token token=";

    /**
     * Registration needs no token; email and password travel in the JSON body built by
     * CreateUserBody.
     */
    public static void createUser(String email, String password, Callback<UserResponse> callback) {
        getHmvApiInstance()
                .createUser(CreateUserBody.fromData(email, password))
                .enqueue(callback);
    }

    /**
     * Signs in with an HTTP Basic credential instead of a body: OkHttp joins email and password
     * with a colon, encodes the result as UTF-8, base64-encodes it and prefixes Basic.
     */
    public static void signIn(String email, String password, Callback<UserResponse> callback) {
        getHmvApiInstance()
                .signIn(Credentials.basic(email, password, Charset.forName("UTF-8")))
                .enqueue(callback);
    }

    public static void signInWithFacebook(String facebookToken, Callback<UserResponse> callback) {
        getHmvApiInstance()
                .signInWithFacebook(SignInFacebookBody.withToken(facebookToken))
                .enqueue(callback);
    }

    /**
     * The token is read from user before anything is sent, so user must be non-null; the same
     * holds for every method here that calls user.getToken() without a null check.
     */
    public static void updateUser(User user, Callback<UserResponse> callback) {
        getHmvApiInstance()
                .updateUser(TOKEN_PREFACE + user.getToken(), UpdateUserBody.fromUser(user))
                .enqueue(callback);
    }

    /**
     * Void means Retrofit parses no response body, so the caller learns the outcome only from the
     * response status or from onFailure.
     */
    public static void sendEmailResetRequest(String email, Callback<Void> callback) {
        getHmvApiInstance().sendEmailResetRequest(new ResetPasswordBody(email)).enqueue(callback);
    }

    /**
     * The token header identifies the user, while the old and new passwords both go in the body.
     */
    public static void updateUserPassword(User user, String oldPassword, String newPassword, Callback<UserResponse> callback) {
        getHmvApiInstance()
                .updatePassword(TOKEN_PREFACE + user.getToken(), new UpdatePasswordBody(oldPassword, newPassword))
                .enqueue(callback);
    }

    public static void getAllTopics(User user, Callback<TopicsResponse> callback) {
        HmvApi hmvApiInstance = getHmvApiInstance();
        Call<TopicsResponse> topicsCall;
        // A null user fetches topics through the tokenless overload; otherwise the token-bearing
        // overload is used.
        if(user == null){
            topicsCall = hmvApiInstance.getAllTopics();
        }
        else{
            topicsCall = hmvApiInstance.getAllTopics(TOKEN_PREFACE + user.getToken());
        }
        topicsCall.enqueue(callback);
    }



    /**
     * Follows every given topic in one request; BulkFollowBody.fromTopics turns the list into the
     * request body.
     */
    public static void bulkFollowTopics(List<Topic> topics, User user, Callback<TopicsResponse> callback) {
        getHmvApiInstance()
                .bulkFollowTopics(TOKEN_PREFACE + user.getToken(), BulkFollowBody.fromTopics(topics))
                .enqueue(callback);
    }

    public static void getTopicsFollowing(User user, Callback<TopicsResponse> callback) {
        getHmvApiInstance()
                .getTopicsFollowing(TOKEN_PREFACE + user.getToken())
                .enqueue(callback);
    }


    /**
     * Picks one of four endpoint overloads from two independent checks: whether topicIds is null
     * and whether user is null. Here the callback comes before topicIds in the parameter list,
     * unlike getFeed.
     */
    public static void getAllTrendingIssues(User user,
                                            int page,
                                            Callback<IssuesResponse> callback,
                                            List<Integer> topicIds) {
        HmvApi hmvApiInstance = getHmvApiInstance();
        Call<IssuesResponse> issuesResponseCall;
        // Only null means no topic filter. An empty list still takes the FromTopics branch and is
        // sent as given; for example, a null user with an empty list calls
        // getAllTrendingIssuesFromTopics(page, 10, emptyList).
        if(topicIds == null){
            if(user == null){
                issuesResponseCall = hmvApiInstance.getAllTrendingIssues(page, PER_PAGE);
            }
            else{
                issuesResponseCall = hmvApiInstance.getAllTrendingIssues(TOKEN_PREFACE + user.getToken(), page, PER_PAGE);
            }
        }
        else{
            if(user == null){
                issuesResponseCall = hmvApiInstance.getAllTrendingIssuesFromTopics(page, PER_PAGE, topicIds);
            }
            else{
                issuesResponseCall = hmvApiInstance.getAllTrendingIssuesFromTopics(TOKEN_PREFACE + user.getToken(), page, PER_PAGE, topicIds);
            }
        }
        issuesResponseCall.enqueue(callback);
    }

    /**
     * Unlike getAllTrendingIssues, this always sends the token and passes topicIds straight
     * through, so user must be non-null and topicIds is not checked here.
     */
    public static void getFeed(List<Integer> topicIds,
                               int page,
                               User user,
                               Callback<IssuesResponse> callback) {
        getHmvApiInstance()
                .getRecentIssues(TOKEN_PREFACE + user.getToken(), page, PER_PAGE, topicIds)
                .enqueue(callback);
    }

    public static void getFollowingIssues(User user,
                                          int page,
                                          Callback<IssuesResponse> callback) {
        getHmvApiInstance()
                .getIssuesFollowing(TOKEN_PREFACE + user.getToken(), page, PER_PAGE)
                .enqueue(callback);
    }

    /**
     * Same anonymous-versus-token choice as getAllTopics, applied to a single issue looked up by
     * id.
     */
    public static void getIssueFromId(User user,
                                      int id,
                                      Callback<IssueResponse> callback) {
        HmvApi hmvApiInstance = getHmvApiInstance();
        Call<IssueResponse> issueResponseCall;
        if(user == null){
            issueResponseCall = hmvApiInstance.getIssueFromId(id);
        }
        else{
            issueResponseCall = hmvApiInstance.getIssueFromId(TOKEN_PREFACE + user.getToken() , id);
        }
        issueResponseCall.enqueue(callback);
    }

    /**
     * The only paged call whose page size comes from the caller rather than PER_PAGE; user may be
     * null for anonymous reading.
     */
    public static void getCommentsForIssue(User user,
                                           int issueId,
                                           int page,
                                           int perPage,
                                           Callback<CommentsResponse> callback) {

        HmvApi hmvApiInstance = getHmvApiInstance();
        Call<CommentsResponse> commentCall;
        if(user == null){
            commentCall = hmvApiInstance.getCommentsForIssue(issueId, page, perPage);
        }
        else{
            commentCall = hmvApiInstance.getCommentsForIssue(TOKEN_PREFACE + user.getToken(), issueId, page, perPage);
        }
        commentCall.enqueue(callback);
    }

    /**
     * Follow and unfollow both address the issue by id and return an IssueResponse rather than
     * Void.
     */
    public static void followIssue(User user,
                                   int issueId,
                                   Callback<IssueResponse> callback) {
        getHmvApiInstance()
                .followIssueFromId(TOKEN_PREFACE + user.getToken(), issueId)
                .enqueue(callback);
    }

    public static void unFollowIssue(User user,
                                     int issueId,
                                     Callback<IssueResponse> callback) {
        getHmvApiInstance()
                .unfollowIssueFromId(TOKEN_PREFACE + user.getToken(), issueId)
                .enqueue(callback);
    }


    public static void getLocalIssues(User user,
                                      Callback<IssuesResponse> callback) {
        getHmvApiInstance()
                .getLocalIssues(TOKEN_PREFACE + user.getToken())
                .enqueue(callback);
    }

    public static void getLocalLegislators(User user,
                                           Callback<CountyResponse> callback) {
        getHmvApiInstance()
                .getLocalLegislators(TOKEN_PREFACE + user.getToken())
                .enqueue(callback);
    }

    /**
     * Voting, flagging and deflagging each address the comment by id and return a CommentResponse;
     * among them only flagComment also sends a body, which the caller builds as a FlagBody.
     */
    public static void upvoteComment(User user,
                                     int commentId,
                                     Callback<CommentResponse> callback) {
        getHmvApiInstance()
                .upvoteComment(TOKEN_PREFACE + user.getToken(), commentId)
                .enqueue(callback);
    }

    public static void downvoteComment(User user,
                                       int commentId,
                                       Callback<CommentResponse> callback) {
        getHmvApiInstance()
                .downvoteComment(TOKEN_PREFACE + user.getToken(), commentId)
                .enqueue(callback);
    }

    public static void flagComment(User user,
                                   int commentId,
                                   FlagBody flagBody,
                                   Callback<CommentResponse> callback) {
        getHmvApiInstance()
                .flagComment(TOKEN_PREFACE + user.getToken(), commentId, flagBody)
                .enqueue(callback);
    }

    public static void deflagComment(User user,
                                     int commentId,
                                     Callback<CommentResponse> callback) {
        getHmvApiInstance()
                .deflagComment(TOKEN_PREFACE + user.getToken(), commentId)
                .enqueue(callback);
    }

    /**
     * Posts a new comment on the issue with this id; the caller supplies commentBody, for example
     * through CommentBody.withComment.
     */
    public static void commentIssue(User user,
                                    int id,
                                    CommentBody commentBody,
                                    Callback<CommentResponse> callback) {
        getHmvApiInstance()
                .commentIssueWithId(TOKEN_PREFACE + user.getToken(), id, commentBody)
                .enqueue(callback);
    }

    /**
     * Sends the device token to the server under the signed-in user, wrapped by
     * DeviceBody.withToken.
     */
    public static void saveDeviceToken(User user,
                                       String deviceToken,
                                       Callback<DeviceResponse> callback) {
        getHmvApiInstance()
                .saveDeviceToken(TOKEN_PREFACE + user.getToken(), DeviceBody.withToken(deviceToken))
                .enqueue(callback);
    }

    public static void getUpdates(User user,
                                  Callback<NotificationResponse> callback) {
        getHmvApiInstance()
                .getUpdates(TOKEN_PREFACE + user.getToken())
                .enqueue(callback);
    }

    /**
     * updateId identifies the single notification to mark; the server's answer arrives as a
     * ReadUpdateResponse.
     */
    public static void markUpdateAsRead(User user,
                                        int updateId,
                                        Callback<ReadUpdateResponse> callback) {
        getHmvApiInstance()
                .markUpdateAsRead(TOKEN_PREFACE + user.getToken(), updateId)
                .enqueue(callback);
    }

    /**
     * getEmailCongressError is the decoder that reads this endpoint's EmailCongressResponse shape
     * from an error body.
     */
    public static void sendEmailToCongress(User user,
                                           int issueId,
                                           EmailCongressBody emailCongressBody,
                                           Callback<EmailCongressResponse> callback) {
        getHmvApiInstance()
                .sendEmailToCongress(TOKEN_PREFACE + user.getToken(), issueId, emailCongressBody)
                .enqueue(callback);
    }

    /**
     * The callback receives a bare List of Representative, so the response JSON is deserialized
     * straight into a list rather than a wrapper object.
     */
    public static void getRepresentatives(User user,
                                          int issueId,
                                          Callback<List<Representative>> callback) {
        getHmvApiInstance()
                .getRepresentatives(TOKEN_PREFACE + user.getToken(), issueId)
                .enqueue(callback);
    }

    /**
     * Parses a failed response's error body as ErrorResponse and returns only the first error's
     * message. Falls back to "Something went wrong" when the error list is null or empty, or its
     * first entry is null, or when reading the body throws IOException.
     */
    public static String getError(Response<?> response){
        Retrofit retrofit = getRetrofitInstance();
        // Asks Retrofit for the same Gson converter used for successful bodies, passing no
        // annotations, so the error body is parsed with the same date pattern and rules.
        Converter<ResponseBody, ErrorResponse> errorConverter = retrofit.responseBodyConverter(ErrorResponse.class, new Annotation[0]);
        ErrorResponse errors;
        try {
            errors = errorConverter.convert(response.errorBody());
            if(errors.getErrors() != null && !errors.getErrors().isEmpty() && errors.getErrors().get(0) != null) {
                return errors.getErrors().get(0).getMessage();
            }
            else return "Something went wrong";
        } catch (IOException e) {
            return "Something went wrong";
        }
    }

    /**
     * Reads the error body as EmailCongressResponse and returns its return code string rather than
     * a message. Falls back to Something went wrong when that code is null or when reading throws
     * IOException.
     */
    public static String getEmailCongressError(Response<?> response){
        Retrofit retrofit = getRetrofitInstance();
        Converter<ResponseBody, EmailCongressResponse> errorConverter = retrofit.responseBodyConverter(EmailCongressResponse.class, new Annotation[0]);
        EmailCongressResponse errors;
        try {
            errors = errorConverter.convert(response.errorBody());
            if(errors.getReturnCode() != null) {
                return errors.getReturnCode();
            }
            else return "Something went wrong";
        } catch (IOException e) {
            return "Something went wrong";
        }
    }

    /**
     * Creates a new proxy for the HmvApi interface on every call; nothing is cached, so each
     * request gets its own client and converter setup.
     */
    private static HmvApi getHmvApiInstance() {
        return getRetrofitInstance().create(HmvApi.class);
    }

    private static Retrofit getRetrofitInstance() {

        // Pattern used for Date fields in both directions; it carries no time zone and no fraction
        // of a second.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();

        // basic level only, so tokens and passwords in headers and bodies stay out of the log
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // A new OkHttpClient is built for each Retrofit instance, and each one gets its own
        // default connection pool, so connections are not reused across requests.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);


        // When set, the hmv.api.url system property replaces BASE_URL for every request built
        // here.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("hmv.api.url", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient.build())
                .build();
        return retrofit;

    }
}
