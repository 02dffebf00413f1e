/*
 * Tests the user cache stored through the application context, the API layer's error text, and
 * account creation and sign-in made against the backend server the test base starts. The two
 * network calls go through call, which hands a recording Callback to the request and waits with
 * await until a response has been recorded. The error helper builds 422 responses locally, so
 * getError is tested without any request being made.
 */
package org.sybero.hearmyvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.sybero.hearmyvoice.api.hmv.HmvApi;
import org.sybero.hearmyvoice.api.hmv.HmvApiImpl;
import org.sybero.hearmyvoice.api.hmv.response.user.UserResponse;
import org.sybero.hearmyvoice.cache.UserCache;
import org.sybero.hearmyvoice.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The user cache, the API layer's error text, and accounts at the stand-in through the API layer. */
public class DataLayerTest extends AppTestBase {

    /**
     * The Robolectric application is passed to every UserCache call here, so each read sees what
     * earlier writes in the same test stored.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aCachedUserComesBackWhole() {
        // Both objects are serialized with Gson and the JSON compared, so the cached user must
        // match the signed-in one field by field, not only by reference.
        User user = signInAna();
        Gson gson = new Gson();
        assertEquals(gson.toJson(user), gson.toJson(UserCache.getUserIfExists(context)));
    }

    @Test
    public void aTempUserAndTheFirstLaunchAreToldApart() {
        // A fresh test starts with first launch set and no temp user; setting a temp user leaves
        // first launch and the stored user as they were, and clearing first launch leaves the temp
        // user.
        assertTrue(UserCache.getFirstLaunch(context));
        assertFalse(UserCache.hasTempUser(context));
        UserCache.setTempUser(context);
        assertTrue(UserCache.hasTempUser(context));
        assertTrue(UserCache.getFirstLaunch(context));
        assertNull(UserCache.getUserIfExists(context));
        UserCache.setFirstLaunch(context);
        assertFalse(UserCache.getFirstLaunch(context));
        assertTrue(UserCache.hasTempUser(context));
        // Signing in is the step that clears the temp user, while first launch stays cleared.
        signInAna();
        assertFalse(UserCache.hasTempUser(context));
        assertFalse(UserCache.getFirstLaunch(context));
    }

    @Test
    public void getErrorGivesTheFirstMessageOrTheDefaultText() {
        // The first message of the errors array is taken over later ones; a body without errors
        // and an empty body both give the default text.
        assertEquals("Email has already been taken",
                HmvApiImpl.getError(error("{\"errors\":[{\"message\":\"Email has already been taken\"},{\"message\":\"x\"}]}")));
        assertEquals("Something went wrong", HmvApiImpl.getError(error("{}")));
        assertEquals("Something went wrong", HmvApiImpl.getError(error("")));
    }

    @Test
    public void aCreatedAccountSignsInWithItsPasswordOnly() {
        // The sign-in must return the same id and token that creation answered with.
        Response<UserResponse> created = call(c -> HmvApiImpl.createUser("gil@example.com", "secret77", c));
        assertEquals(201, created.code());
        Response<UserResponse> signedIn = call(c -> HmvApiImpl.signIn("gil@example.com", "secret77", c));
        assertEquals(created.body().getUser().getId(), signedIn.body().getUser().getId());
        assertEquals(created.body().getUser().getToken(), signedIn.body().getUser().getToken());

        // A password one character off is refused, and getError turns the refusal body into its
        // message.
        Response<UserResponse> refused = call(c -> HmvApiImpl.signIn("gil@example.com", "secret78", c));
        assertFalse(refused.isSuccessful());
        assertEquals("Invalid email or password", HmvApiImpl.getError(refused));
    }

    @Test
    public void everyServerCallIsAValidRetrofitDeclaration() {
        // validateEagerly makes create check every method of HmvApi at once, so a bad annotation
        // or return type throws here instead of at first use.
        new Retrofit.Builder().baseUrl(backend.baseUrl()).addConverterFactory(GsonConverterFactory.create())
                .validateEagerly(true).build().create(HmvApi.class);
    }

    private static Response<UserResponse> error(String body) {
        return Response.error(422, ResponseBody.create(MediaType.get("application/json"), body));
    }

    /**
     * The list only carries the response out of the anonymous callback; get(0) reads it once await
     * has seen the list non-empty.
     */
    private static Response<UserResponse> call(Consumer<Callback<UserResponse>> request) {
        final List<Response<UserResponse>> result = new ArrayList<>();
        request.accept(new Callback<UserResponse>() {
            @Override public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                result.add(response);
            }

            @Override public void onFailure(Call<UserResponse> call, Throwable t) {
                // A transport failure is turned into an AssertionError carrying its cause.
                throw new AssertionError(t);
            }
        });
        await(() -> !result.isEmpty());
        return result.get(0);
    }
}
