package org.sybero.hearmyvoice.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.login.LoginManager;

import org.sybero.hearmyvoice.model.Address;
import org.sybero.hearmyvoice.model.Image;
import org.sybero.hearmyvoice.model.User;

/**
 * Static methods and constants for interacting with cached user data
 *
 */
public class UserCache {

    private static final String USER = "User";

    private static final String BIRTH_YEAR = "BirthYear";
    private static final String EMAIL = "Email";
    private static final String FACEBOOK_ID = "FacebookId";
    private static final String FIRST_NAME = "FirstName";
    private static final String LAST_NAME = "LastName";
    private static final String ID = "Id";
    private static final String IMAGE_FULL = "ImageFull";
    private static final String IMAGE_THUMB = "ImageThumb";
    private static final String IS_REGISTERED_VOTER = "IsRegisteredVoter";
    private static final String ROLE = "Role";
    private static final String HMV_TOKEN = "HmvToken";
    private static final String IS_PUSH_ENABLED = "IsPushEnabled";
    private static final String GENDER = "Gender";
    private static final String PHONE = "Phone";

    private static final String ADDRESS_CITY = "AddressCity";
    private static final String ADDRESS_STATE = "AddressState";
    private static final String ADDRESS_COUNTY = "AddressCounty";
    private static final String ADDRESS_STREET = "AddressStreet";
    private static final String ADDRESS_LAT = "AddressLat";
    private static final String ADDRESS_LON = "AddressLon";
    private static final String ADDRESS_ZIP = "AddressZip";
    private static final String ADDRESS_ID = "AddressId";

    private static final String TEMP_USER = "TempUser";
    private static final String HAS_TEMP_USER = "HasTempUser";

    private static final String FIRST_LAUNCH = "FirstLaunch";
    private static final String IS_FIRST_LAUNCH = "IsFirstLaunch";

    /**
     * Loads the cached user, if it exists, from shared preferences
     *
     * @param context Application context
     * @return Null if no user exists in cache.
     * Returns the cached user otherwise.
     */
    public static User getUserIfExists(Context context) {
        // A stored HMV token is the only sign that a user exists. putString with null removes the
        // key, so a user saved without a token reads back as absent.
        SharedPreferences sharedPref = context.getSharedPreferences(USER, Context.MODE_PRIVATE);

        // make sure we have stored data for a user
        String token = sharedPref.getString(HMV_TOKEN, null);
        if (token == null) {
            return null;
        }

        // The returned user always has an Address, even if none was saved. In that case its fields
        // are null or -1.
        User user = createUserFromCache(sharedPref);
        Address address = createAddressFromCache(sharedPref);
        user.setAddress(address);

        return user;
    }

    /**
     * Saves the logged in user and address for future use, clears out any temp user starts.
     * @param user Contains a logged in user
     * @param context Application context
     */
    public static void setUser(User user, Context context) {
        // Wiping first keeps values from a previous user from surviving when this user's optional
        // fields are null. It also clears the temp user flag and logs out of Facebook.
        clearUserCache(context);
        Address a = user.getAddress();
        SharedPreferences sharedPref = context.getSharedPreferences(USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        // Optional numbers and flags are skipped when null. The reader then returns their
        // defaults: -1 for ints, false for the voter flag and true for push.
        if (user.getBirthYear() != null) {
            editor.putInt(BIRTH_YEAR, user.getBirthYear());
        }

        editor.putString(EMAIL, user.getEmail());
        editor.putString(FACEBOOK_ID, user.getFacebookId());
        editor.putString(FIRST_NAME, user.getFirstName());
        editor.putString(LAST_NAME, user.getLastName());

        if (user.getId() != null) {
            editor.putInt(ID, user.getId());
        }

        editor.putString(IMAGE_FULL, user.getImage().getFull());
        editor.putString(IMAGE_THUMB, user.getImage().getThumb());

        if (user.getIsRegisteredVoter() != null) {
            editor.putBoolean(IS_REGISTERED_VOTER, user.getIsRegisteredVoter());
        }

        editor.putString(ROLE, user.getRole());
        editor.putString(HMV_TOKEN, user.getToken());

        if (user.getPushNotificationsEnabled() != null) {
            editor.putBoolean(IS_PUSH_ENABLED, user.getPushNotificationsEnabled());
        }

        if (user.getGender() != null) {
            editor.putString(GENDER, user.getGender());
        }

        if (user.getPhone() != null) {
            editor.putString(PHONE, user.getPhone());
        }

        if (a != null) {
            editor.putString(ADDRESS_CITY, a.getCity());
            editor.putString(ADDRESS_STATE, a.getState());
            editor.putString(ADDRESS_COUNTY, a.getCounty());
            editor.putString(ADDRESS_STREET, a.getStreet());

            if (a.getLatitude() != null ) {
                editor.putFloat(ADDRESS_LAT, a.getLatitude());
            }

            if (a.getLongitude() != null ) {
                editor.putFloat(ADDRESS_LON, a.getLongitude());
            }

            if (a.getZip() != null ) {
                editor.putInt(ADDRESS_ZIP, a.getZip());
            }

            if (a.getId() != null ) {
                editor.putInt(ADDRESS_ID, a.getId());
            }
        }

        // apply updates the in-memory preferences at once and writes to disk in the background. A
        // getUserIfExists call made right after sees the new values.
        editor.apply();
    }

    /**
     * Clears the cached user info, including temp user and logs them out of facebook
     */
    public static void clearUserCache(Context context) {
        // clear out the anonymous user cache too
        clearTempUser(context);

        // This wipes every key in the user file, including the token, so getUserIfExists returns
        // null afterward.
        SharedPreferences sharedPref = context.getSharedPreferences(USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.clear();
        editor.apply();

        // log out of facebook if clearing out user data
        callFacebookLogout();
    }

    /**
     * Indicates whether or not an anonymous user has previously been created.
     *
     * @param context Application context
     * @return True if an anonymous user has already been created.
     */
    public static boolean hasTempUser(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(TEMP_USER, Context.MODE_PRIVATE);

        // The default is false, so the flag is false until setTempUser has been called.
        return sharedPref.getBoolean(HAS_TEMP_USER, false);
    }

    /**
     * Marks that an anonymous user has been created.
     *
     * @param context Application context
     */
    public static void setTempUser(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(TEMP_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(HAS_TEMP_USER, true);
        editor.apply();
    }

    /**
     * Clears out previously cached anonymous user
     *
     * @param context Application context
     */
    public static void clearTempUser(Context context) {
        // A null context is ignored here. clearUserCache still uses the context right after this
        // call.
        if (context == null) {
            return;
        }
        SharedPreferences sharedPref = context.getSharedPreferences(TEMP_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Gets whether or not user has seen mobile launch screen
     */
    public static boolean getFirstLaunch(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(FIRST_LAUNCH, Context.MODE_PRIVATE);
        // The default is true, so every launch counts as a first launch until setFirstLaunch
        // stores false.
        return sharedPref.getBoolean(IS_FIRST_LAUNCH, true);
    }

    /**
     * Caches the fact that user has seen mobile launch screen
     */
    public static void setFirstLaunch(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(FIRST_LAUNCH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(IS_FIRST_LAUNCH, false);
        editor.apply();
    }

    /**
     * Generates a user from the provided data. This should only be used after authentication
     * has been verified, meaning that the user and address are in the cache.
     * @return A valid user
     */
    private static User createUserFromCache(SharedPreferences cache) {
        User user = new User();
        // Missing ints come back as -1 rather than null. Callers must treat -1 as not set for
        // birth year and id.
        user.setBirthYear(cache.getInt(BIRTH_YEAR, -1));
        user.setEmail(cache.getString(EMAIL, null));
        user.setFacebookId(cache.getString(FACEBOOK_ID, null));
        user.setFirstName(cache.getString(FIRST_NAME, null));
        user.setLastName(cache.getString(LAST_NAME, null));
        user.setId(cache.getInt(ID, -1));

        Image i = Image.fromUrls(cache.getString(IMAGE_FULL,  null), cache.getString(IMAGE_THUMB, null));
        user.setImage(i);

        user.setIsRegisteredVoter(cache.getBoolean(IS_REGISTERED_VOTER, false));
        user.setRole(cache.getString(ROLE, null));
        user.setToken(cache.getString(HMV_TOKEN, null));
        // Push defaults to enabled when no value was stored, matching setUser skipping a null push
        // flag.
        user.setPushNotificationsEnabled(cache.getBoolean(IS_PUSH_ENABLED, true));
        user.setGender(cache.getString(GENDER, null));
        user.setPhone(cache.getString(PHONE, null));

        return user;
    }

    /**
     * Generates an address from the provided data. This should only be used after authentication
     * has been verified, meaning that the user and address are in the cache.
     * @return A valid address
     */
    private static Address createAddressFromCache(SharedPreferences cache) {
        Address a = new Address();
        a.setCity(cache.getString(ADDRESS_CITY, null));
        a.setCounty(cache.getString(ADDRESS_COUNTY, null));
        a.setState(cache.getString(ADDRESS_STATE, null));
        // Missing coordinates, zip and id come back as -1. A stored -1 cannot be told apart from a
        // missing value.
        a.setLatitude(cache.getFloat(ADDRESS_LAT, -1));
        a.setLongitude(cache.getFloat(ADDRESS_LON, -1));
        a.setZip(cache.getInt(ADDRESS_ZIP, -1));
        a.setStreet(cache.getString(ADDRESS_STREET, null));
        a.setId(cache.getInt(ADDRESS_ID, -1));

        return a;
    }


    /**
     * This is also called from clearUserCache, so every clear and every setUser ends the Facebook
     * session.
     */
    public static void callFacebookLogout() {
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.logOut();
    }
}
