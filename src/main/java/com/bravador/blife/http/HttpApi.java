/*
 * Sends each backend request of the app asynchronously. Every public static method builds a URL
 * from BASE_URL and attaches a JSON, multipart or empty body as its endpoint needs. It then builds
 * a fresh OkHttpClient with its own timeouts and enqueues the call with the caller's HttpResponse,
 * which later receives the response or failure on OkHttp's worker thread. No method returns data
 * or blocks, and the only state the methods share is the static base address, read once when the
 * class loads. Most methods catch and print any exception raised while building the request, so
 * the call is never enqueued and the callback never fires; checkDuplicateEmail, changePassword and
 * calculateWeekActivity let such exceptions reach their caller.
 */
package com.bravador.blife.http;

import android.util.Log;

import com.bravador.blife.model.BLog;
import com.bravador.blife.model.Club;
import com.bravador.blife.model.ClubNoti;
import com.bravador.blife.model.DayActivity;
import com.bravador.blife.model.ScaleData;
import com.bravador.blife.model.UserInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members and is used through its static methods.
 */
public class HttpApi {
    private static final String TAG = HttpApi.class.getSimpleName();

    /** The system property "blife.server" (ending in "/") points the app at another backend. */
    private static final String SERVER_SETTING = "blife.server";

    /**
     * Read once at class initialization; nothing shown reassigns it, so a changed system property
     * takes effect only on the next process start. Every endpoint path below is appended directly,
     * so the value must end in "/".
     */
    private static String BASE_URL = System.getProperty(SERVER_SETTING, "https://api.app-backend.example/");

    /**
     * Uses the same system property as BASE_URL, so when it is set all three addresses share one
     * root: a property value S gives S + "userprofileimage/" here and S + "clubbanner/" below. The
     * storage default applies only when the property is absent.
     */
    public static final String PROFILE_IMAGE_URL = System.getProperty(SERVER_SETTING, "https://storage.app-backend.example/") + "userprofileimage/";
    public static final String CLUB_BANNER_URL = System.getProperty(SERVER_SETTING, "https://storage.app-backend.example/") + "clubbanner/";


    /**
     * Posts the whole UserInfo as JSON; how the server answers (success or rejected credentials)
     * is left to the callback to interpret.
     */
    public static void login(UserInfo userInfo, HttpResponse responseCallBack) {
        try {
            String pvUrl = BASE_URL + "api/Login";
            // Gson's default settings omit fields whose value is null, so only the fields set on
            // userInfo reach the server.
            String jsonString = new Gson().toJson(userInfo);

            // The JSON body is sent with the application/json media type; no charset parameter is
            // given.
            RequestBody pvBody = RequestBody.create(MediaType.parse("application/json"), jsonString);
            Request.Builder builder = new Request.Builder();
            builder.header("Authorization", "Client-ID :CLIENT_ID_PLACEHOLDER");
            builder.url(pvUrl);
            builder.post(pvBody);

            // Each call builds its own client with 30-second connect, write and read limits; none
            // of these clients are reused between calls.
            OkHttpClient.Builder lvBuilder = new OkHttpClient.Builder();
            lvBuilder.connectTimeout(30, TimeUnit.SECONDS);
            lvBuilder.writeTimeout(30, TimeUnit.SECONDS);
            lvBuilder.readTimeout(30, TimeUnit.SECONDS);
            OkHttpClient lvClient = lvBuilder.build();
            // enqueue returns at once; HttpResponse must be an OkHttp Callback, and its methods
            // run later on the client's dispatcher thread, not on the caller's thread.
            lvClient.newCall(builder.build()).enqueue(responseCallBack);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Creates an account with a multipart form: the user JSON in "userstring" and, when a profile
     * uri is set, the image file in "profileimage". The email from userInfo is also placed in the
     * path.
     */
    public static void registerUser(UserInfo userInfo, HttpResponse responseCallBack) {
        try {
            // The email is inserted into the path unencoded, so the URL takes it exactly as the
            // string holds it.
            String pvUrl = BASE_URL + "api/UserInfo/add/" + userInfo.getEmail() + "/";
            String jsonString;
            jsonString =  new GsonBuilder().create().toJson(userInfo);
            Log.e(TAG, jsonString);
            MultipartBody.Builder imageBuilder = new MultipartBody.Builder();
            imageBuilder.setType(MultipartBody.FORM);
            // The server receives the user object as a text form field rather than as a JSON
            // request body.
            imageBuilder.addFormDataPart("userstring", jsonString);
            if (userInfo.getProfileuri() != null && !userInfo.getProfileuri().equals("")) {
                // skip the "file://" scheme prefix of the uri
                File file = new File(userInfo.getProfileuri().substring(7));
                // The file's own name becomes the part's filename; its content is read only when
                // OkHttp writes the request, so the file must still exist at that point.
                imageBuilder.addFormDataPart("profileimage", file.getName(),
                        RequestBody.create(MediaType.parse("image/*"), file));
            }
            MultipartBody requestBody = imageBuilder.build();

            Request.Builder builder = new Request.Builder();
            builder.header("Authorization", "Client-ID :CLIENT_ID_PLACEHOLDER");
            builder.url(pvUrl);
            builder.post(requestBody);

            OkHttpClient.Builder lvBuilder = new OkHttpClient.Builder();
            lvBuilder.connectTimeout(30, TimeUnit.SECONDS);
            lvBuilder.writeTimeout(30, TimeUnit.SECONDS);
            lvBuilder.readTimeout(30, TimeUnit.SECONDS);
            OkHttpClient lvClient = lvBuilder.build();
            lvClient.newCall(builder.build()).enqueue(responseCallBack);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }


    }

    /**
     * Asks the server whether an email is still free with a GET carrying no body; the answer comes
     * only through the callback.
     */
    public static void checkDuplicateEmail(String email, HttpResponse responseCallBack) {
        String pvUrl = BASE_URL + "api/UserInfo/emailAvailable/" + email + "/";

        Log.e(TAG, pvUrl);
        Request.Builder builder = new Request.Builder();
        builder.header("Authorization", "Client-ID :CLIENT_ID_PLACEHOLDER");
        builder.url(pvUrl);

        OkHttpClient.Builder lvBuilder = new OkHttpClient.Builder();
        lvBuilder.connectTimeout(30, TimeUnit.SECONDS);
        lvBuilder.writeTimeout(30, TimeUnit.SECONDS);
        lvBuilder.readTimeout(30, TimeUnit.SECONDS);
        OkHttpClient lvClient = lvBuilder.build();
        // No try block surrounds this method, so an exception while building the request, such as
        // an invalid URL, propagates to the caller instead of being printed.
        lvClient.newCall(builder.build()).enqueue(responseCallBack);


    }

    /**
     * Posts the email, current and new password as a JSON object to a path outside the api/ tree.
     */
    public static void changePassword(String email, String pw, String newpw, HttpResponse responseCallBack) {
        String pvUrl = BASE_URL + "ChangePassword.aspx";
        JSONObject info = new JSONObject();
        try {
            info.put("email", email);
            info.put("pw", pw);
            // With org.json, a null argument removes its key, so a null password leaves "pw" or
            // "newpw" out of the object.
            info.put("newpw", newpw);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "url : " + pvUrl);
        // If a put above failed, the object is still sent with whatever keys were added before the
        // failure.
        RequestBody pvBody = RequestBody.create(MediaType.parse("application/json"), info.toString());
        // getRequestBuilder sets only the URL, so this request goes out without the Authorization
        // header the other builders add.
        Request.Builder builder = getRequestBuilder(pvUrl);
        builder.post(pvBody);

        OkHttpClient.Builder lvBuilder = new OkHttpClient.Builder();
        lvBuilder.connectTimeout(30, TimeUnit.SECONDS);
        lvBuilder.writeTimeout(30, TimeUnit.SECONDS);
        lvBuilder.readTimeout(30, TimeUnit.SECONDS);
        OkHttpClient lvClient = lvBuilder.build();
        lvClient.newCall(builder.build()).enqueue(responseCallBack);
    }

    // URL-encodes a query parameter value; null is passed through unchanged
    private static String encodeParam(String value) {
        // A null value stays null; concatenating it into a URL then yields the four letters
        // "null".
        if (value == null) {
            return null;
        }
        try {
            // Encodes in application/x-www-form-urlencoded style: "run club" becomes "run+club"
            // and "a&b" becomes "a%26b", so the value cannot split the query string.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a required charset on every Java platform, so this fallback returns the raw
            // value only in theory.
            return value;
        }
    }

    /**
     * Used by changePassword, uploadDayActivity, calculateWeekActivity and sendLog; the request
     * method stays GET until the caller sets post or put.
     */
    private static Request.Builder getRequestBuilder(String url) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        return builder;
    }

    /**
     * Uploads a batch of scale readings as one JSON array in a single POST.
     */
    public static void addScaleDataList(List<ScaleData> scaleDataList, HttpResponse responseCallBack) {
        try {
            String pvUrl = BASE_URL + "api/Scale/addScaleDataList/";
            String jsonString;
            // An empty list serializes to "[]" and is still sent; a null list serializes to the
            // text "null".
            jsonString =  new GsonBuilder().create().toJson(scaleDataList);
            Log.e(TAG, jsonString);
            RequestBody pvBody = RequestBody.create(MediaType.parse("application/json"), jsonString);
            Request.Builder builder = new Request.Builder();
            builder.header("Authorization", "Client-ID :CLIENT_ID_PLACEHOLDER");
            builder.url(pvUrl);
            builder.post(pvBody);

            OkHttpClient.Builder lvBuilder = new OkHttpClient.Builder();
            lvBuilder.connectTimeout(30, TimeUnit.SECONDS);
            lvBuilder.writeTimeout(30, TimeUnit.SECONDS);
            lvBuilder.readTimeout(30, TimeUnit.SECONDS);
            OkHttpClient lvClient = lvBuilder.build();
            lvClient.newCall(builder.build()).enqueue(responseCallBack);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Fetches the stored scale readings for one email with a GET; the email forms a path segment
     * followed by "/".
     */
    public static void getScaleDataList(String email, HttpResponse responseCallBack) {
        try {
            String pvUrl = BASE_URL + "api/Scale/getScaleDataList/" + email + "/";

            Log.e(TAG, pvUrl);
            Request.Builder builder = new Request.Builder();
            builder.header("Authorization", "Client-ID :CLIENT_ID_PLACEHOLDER");
            builder.url(pvUrl);

            OkHttpClient.Builder lvBuilder = new OkHttpClient.Builder();
            lvBuilder.connectTimeout(30, TimeUnit.SECONDS);
            lvBuilder.writeTimeout(30, TimeUnit.SECONDS);
            lvBuilder.readTimeout(30, TimeUnit.SECONDS);
            OkHttpClient lvClient = lvBuilder.build();
            lvClient.newCall(builder.build()).enqueue(responseCallBack);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Sends the updated user as a JSON body with PUT to a path that carries no email, so the
     * server must identify the user from the body.
     */
    public static void changeUserInfo(UserInfo userInfo, HttpResponse responseCallBack) {
        try {
            String pvUrl = BASE_URL + "api/UserInfo/update/" ;
            String jsonString;

            jsonString =  new GsonBuilder().create().toJson(userInfo);
            Log.e(TAG, jsonString);
            RequestBody pvBody = RequestBody.create(MediaType.parse("application/json"), jsonString);
            Request.Builder builder = new Request.Builder();
            builder.header("Authorization", "Client-ID :CLIENT_ID_PLACEHOLDER");
            builder.url(pvUrl);
            // PUT requires a body in OkHttp, which the JSON provides.
            builder.put(pvBody);

            OkHttpClient.Builder lvBuilder = new OkHttpClient.Builder();
            lvBuilder.connectTimeout(30, TimeUnit.SECONDS);
            lvBuilder.writeTimeout(30, TimeUnit.SECONDS);
            lvBuilder.readTimeout(30, TimeUnit.SECONDS);
            OkHttpClient lvClient = lvBuilder.build();
            lvClient.newCall(builder.build()).enqueue(responseCallBack);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Lists the daily activities of one user with a GET.
     */
    public static void getDayActivityList(String email, HttpResponse responseCallBack) {
        try {
            String pvUrl = BASE_URL + "api/DayActivity/DayActivityList/" + email + "/";

            Log.e(TAG, pvUrl);
            Request.Builder builder = new Request.Builder();
            builder.header("Authorization", "Client-ID :CLIENT_ID_PLACEHOLDER");
            builder.url(pvUrl);

            OkHttpClient.Builder lvBuilder = new OkHttpClient.Builder();
            // This request allows 60 seconds for each phase instead of the 30 used by most other
            // calls.
            lvBuilder.connectTimeout(60, TimeUnit.SECONDS);
            lvBuilder.writeTimeout(60, TimeUnit.SECONDS);
            lvBuilder.readTimeout(60, TimeUnit.SECONDS);
            OkHttpClient lvClient = lvBuilder.build();
            lvClient.newCall(builder.build()).enqueue(responseCallBack);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Updates the user with a multipart POST, the same form layout as registerUser, except that
     * the image comes from uriString instead of from userInfo.
     */
    public static void changeUserInfoWithFile(UserInfo userInfo, String uriString, HttpResponse responseCallBack) {
        try {
            String pvUrl = BASE_URL + "api/UserInfo/updateWithFile/" + userInfo.getEmail() + "/";
            String jsonString;
            jsonString =  new GsonBuilder().create().toJson(userInfo);
            Log.e(TAG, jsonString);
            MultipartBody.Builder imageBuilder = new MultipartBody.Builder();
            imageBuilder.setType(MultipartBody.FORM);
            imageBuilder.addFormDataPart("userstring", jsonString);
            // Only uriString decides whether an image part is added; a profile uri stored inside
            // userInfo travels only as part of the JSON.
            if (uriString != null && !uriString.equals("")) {
                // skip the "file://" scheme prefix of the uri
                File file = new File(uriString.substring(7));
                imageBuilder.addFormDataPart("profileimage", file.getName(),
                        RequestBody.create(MediaType.parse("image/*"), file));
            }
            MultipartBody requestBody = imageBuilder.build();
            Request.Builder builder = new Request.Builder();
            builder.header("Authorization", "Client-ID :CLIENT_ID_PLACEHOLDER");
            builder.url(pvUrl);
            builder.post(requestBody);

            OkHttpClient.Builder lvBuilder = new OkHttpClient.Builder();
            lvBuilder.connectTimeout(30, TimeUnit.SECONDS);
            lvBuilder.writeTimeout(30, TimeUnit.SECONDS);
            lvBuilder.readTimeout(30, TimeUnit.SECONDS);
            OkHttpClient lvClient = lvBuilder.build();
            lvClient.newCall(builder.build()).enqueue(responseCallBack);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Fetches the date of the user's most recent recorded activity with a GET; the reply format is
     * left to the callback.
     */
    public static void getLastActivityDate(String email, HttpResponse responseCallBack) {
        try {
            String pvUrl = BASE_URL + "api/DayActivity/getLastActivityDate/" + email + "/";

            org.apache.log4j.Log.e(TAG, pvUrl);
            Request.Builder builder = new Request.Builder();
            builder.header("Authorization", "Client-ID :CLIENT_ID_PLACEHOLDER");
            builder.url(pvUrl);

            OkHttpClient.Builder lvBuilder = new OkHttpClient.Builder();
            lvBuilder.connectTimeout(30, TimeUnit.SECONDS);
            lvBuilder.writeTimeout(30, TimeUnit.SECONDS);
            lvBuilder.readTimeout(30, TimeUnit.SECONDS);
            OkHttpClient lvClient = lvBuilder.build();
            lvClient.newCall(builder.build()).enqueue(responseCallBack);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Fetches the most recent activity record itself, using the same path layout and timeouts as
     * getLastActivityDate.
     */
    public static void getLastActivity(String email, HttpResponse responseCallBack) {
        try {
            String pvUrl = BASE_URL + "api/DayActivity/getLastActivity/" + email + "/";

            org.apache.log4j.Log.e(TAG, pvUrl);
            Request.Builder builder = new Request.Builder();
            builder.header("Authorization", "Client-ID :CLIENT_ID_PLACEHOLDER");
            builder.url(pvUrl);

            OkHttpClient.Builder lvBuilder = new OkHttpClient.Builder();
            lvBuilder.connectTimeout(30, TimeUnit.SECONDS);
            lvBuilder.writeTimeout(30, TimeUnit.SECONDS);
            lvBuilder.readTimeout(30, TimeUnit.SECONDS);
            OkHttpClient lvClient = lvBuilder.build();
            lvClient.newCall(builder.build()).enqueue(responseCallBack);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Posts a list of day activities for one email as a JSON array; apiCallback plays the same
     * role as responseCallBack elsewhere.
     */
    public static void uploadDayActivity(String email, List<DayActivity> postDayActivity, HttpResponse apiCallback) {
        try {
            String pvUrl = BASE_URL + "api/DayActivity/uploadDayActivityList/" + email + "/";
            Log.d(TAG, "url : " + pvUrl);
            // The list is serialized twice, once for this log line and once for the body; both
            // give the same text because the list is not changed between them.
            Log.d(TAG, "uploadData : " + new GsonBuilder().create().toJson(postDayActivity));
            String jsonString = new GsonBuilder().create().toJson(postDayActivity);
            RequestBody pvBody = RequestBody.create(MediaType.parse("application/json"), jsonString);
            Request.Builder builder = getRequestBuilder(pvUrl);
            builder.post(pvBody);

            OkHttpClient.Builder lvBuilder = new OkHttpClient.Builder();
            lvBuilder.connectTimeout(30, TimeUnit.SECONDS);
            lvBuilder.writeTimeout(30, TimeUnit.SECONDS);
            lvBuilder.readTimeout(30, TimeUnit.SECONDS);
            OkHttpClient lvClient = lvBuilder.build();
            lvClient.newCall(builder.build()).enqueue(apiCallback);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Asks the server to compute weekly totals for the given week start dates by sending one
     * object per date with PUT.
     */
    public static void calculateWeekActivity(List<String> weekStartDateList, String email,
                                             HttpResponse responseCallBack) {
        String url = BASE_URL + "api/DayActivity/caculateWeekActivity/" + email + "/";
        org.apache.log4j.Log.i(TAG, url);
        JSONArray jArray = new JSONArray();
        JSONObject json = null;
        try {
            // Each date becomes {"weekstartdate": date}, so ["d1","d2"] yields
            // [{"weekstartdate":"d1"},{"weekstartdate":"d2"}]; a null list throws
            // NullPointerException here, which this catch does not handle.
            for (String date : weekStartDateList) {
                json = new JSONObject();
                json.put("weekstartdate", date);
                jArray.put(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty date list still sends "[]"; if a put failed, the array holds only the entries
        // added before the failure.
        RequestBody pvBody = RequestBody.create(MediaType.parse("application/json"), jArray.toString());
        Request.Builder builder = getRequestBuilder(url);
        // PUT is used with the array as body; without a body OkHttp would reject a PUT.
        builder.put(pvBody);

        OkHttpClient.Builder pvBuilder = new OkHttpClient.Builder();
        pvBuilder.connectTimeout(30, TimeUnit.SECONDS);
        pvBuilder.writeTimeout(30, TimeUnit.SECONDS);
        pvBuilder.readTimeout(30, TimeUnit.SECONDS);
        OkHttpClient pvClient = pvBuilder.build();
        pvClient.newCall(builder.build()).enqueue(responseCallBack);
    }

    /**
     * Sends the whole user JSON with PUT to the device address endpoint; the email appears both in
     * the path and inside the body.
     */
    public static void updateDeviceAddress(UserInfo userInfo, HttpResponse responseCallBack) {
        try {
            // userInfo must not be null; otherwise getEmail throws and the catch below swallows it
            // before any request exists.
            String pvUrl = BASE_URL + "api/UserInfo/updateDeviceAddress/" + userInfo.getEmail() + "/";
            String jsonString;

            jsonString =  new GsonBuilder().create().toJson(userInfo);
            Log.e(TAG, jsonString);
            RequestBody pvBody = RequestBody.create(MediaType.parse("application/json"), jsonString);
            Request.Builder builder = new Request.Builder();
            builder.header("Authorization", "Client-ID :CLIENT_ID_PLACEHOLDER");
            builder.url(pvUrl);
            builder.put(pvBody);

            OkHttpClient.Builder lvBuilder = new OkHttpClient.Builder();
            lvBuilder.connectTimeout(30, TimeUnit.SECONDS);
            lvBuilder.writeTimeout(30, TimeUnit.SECONDS);
            lvBuilder.readTimeout(30, TimeUnit.SECONDS);
            OkHttpClient lvClient = lvBuilder.build();
            lvClient.newCall(builder.build()).enqueue(responseCallBack);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Lists the clubs the given user belongs to with a GET.
     */
    public static void getMyClubList(String email, HttpResponse responseCallBack) {
        try {
            String pvUrl = BASE_URL + "api/Club/MyClubList/" + email + "/";

            Log.e(TAG, pvUrl);
            Request.Builder builder = new Request.Builder();
            builder.header("Authorization", "Client-ID :CLIENT_ID_PLACEHOLDER");
            builder.url(pvUrl);

            OkHttpClient.Builder lvBuilder = new OkHttpClient.Builder();
            lvBuilder.connectTimeout(30, TimeUnit.SECONDS);
            lvBuilder.writeTimeout(30, TimeUnit.SECONDS);
            lvBuilder.readTimeout(30, TimeUnit.SECONDS);
            OkHttpClient lvClient = lvBuilder.build();
            lvClient.newCall(builder.build()).enqueue(responseCallBack);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Lists every club with a GET that takes no parameters; unlike most paths this one has no
     * trailing "/".
     */
    public static void getAllClubList(HttpResponse responseCallBack) {
        try {
            String pvUrl = BASE_URL + "api/Club/AllClubList" ;

            Log.e(TAG, pvUrl);
            Request.Builder builder = new Request.Builder();
            builder.header("Authorization", "Client-ID :CLIENT_ID_PLACEHOLDER");
            builder.url(pvUrl);

            OkHttpClient.Builder lvBuilder = new OkHttpClient.Builder();
            lvBuilder.connectTimeout(30, TimeUnit.SECONDS);
            lvBuilder.writeTimeout(30, TimeUnit.SECONDS);
            lvBuilder.readTimeout(30, TimeUnit.SECONDS);
            OkHttpClient lvClient = lvBuilder.build();
            lvClient.newCall(builder.build()).enqueue(responseCallBack);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }


    /**
     * Requests one club's details for a user; the ranking type and activity date are passed
     * through as query values for the server to interpret.
     */
    public static void getClubinfo(int clubId, String email, String activityDate, int rankingtype, HttpResponse responseCallBack) {
        try {
            // With clubId 5 and rankingtype 1, the query ends in "?clubid=5&activitydate=" plus
            // activityDate as given, then "&rankingtype=1"; the two ints are written as decimal
            // text.
            String pvUrl = BASE_URL + "api/Club/ClubInfo/" + email + "/?" +
                    "clubid=" + clubId +
                    "&activitydate=" + activityDate +
                    "&rankingtype=" + rankingtype;

            Log.e(TAG, pvUrl);
            Request.Builder builder = new Request.Builder();
            builder.header("Authorization", "Client-ID :CLIENT_ID_PLACEHOLDER");
            builder.url(pvUrl);

            OkHttpClient.Builder lvBuilder = new OkHttpClient.Builder();
            lvBuilder.connectTimeout(30, TimeUnit.SECONDS);
            lvBuilder.writeTimeout(30, TimeUnit.SECONDS);
            lvBuilder.readTimeout(30, TimeUnit.SECONDS);
            OkHttpClient lvClient = lvBuilder.build();
            lvClient.newCall(builder.build()).enqueue(responseCallBack);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Searches clubs by word with a GET; this is the only call that encodes its query value.
     */
    public static void searchClub(String searchword, HttpResponse responseCallBack) {
        try {
            // A null searchword produces "?searchword=null" because encodeParam returns null and
            // string concatenation prints it.
            String pvUrl = BASE_URL + "api/Club/SearchClub/" + "?searchword=" + encodeParam(searchword);

            Log.e(TAG, pvUrl);
            Request.Builder builder = new Request.Builder();
            builder.header("Authorization", "Client-ID :CLIENT_ID_PLACEHOLDER");
            builder.url(pvUrl);

            OkHttpClient.Builder lvBuilder = new OkHttpClient.Builder();
            lvBuilder.connectTimeout(30, TimeUnit.SECONDS);
            lvBuilder.writeTimeout(30, TimeUnit.SECONDS);
            lvBuilder.readTimeout(30, TimeUnit.SECONDS);
            OkHttpClient lvClient = lvBuilder.build();
            lvClient.newCall(builder.build()).enqueue(responseCallBack);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Joins a user to a club with PUT; all data travels in the path and the query string.
     */
    public static void joinClub(int clubId, String email, String joindate, HttpResponse responseCallBack) {
        try {
            String pvUrl = BASE_URL + "api/ClubMember/Join/" + email + "/?" +
                    "clubid=" + clubId +
                    "&joindate=" + joindate;


            Log.e(TAG, pvUrl);
            // An empty JSON-typed body satisfies OkHttp's rule that PUT must carry a body.
            RequestBody pvBody = RequestBody.create(MediaType.parse("application/json"), "");
            Request.Builder builder = new Request.Builder();
            builder.header("Authorization", "Client-ID :CLIENT_ID_PLACEHOLDER");
            builder.url(pvUrl);
            builder.put(pvBody);

            OkHttpClient.Builder lvBuilder = new OkHttpClient.Builder();
            lvBuilder.connectTimeout(30, TimeUnit.SECONDS);
            lvBuilder.writeTimeout(30, TimeUnit.SECONDS);
            lvBuilder.readTimeout(30, TimeUnit.SECONDS);
            OkHttpClient lvClient = lvBuilder.build();
            lvClient.newCall(builder.build()).enqueue(responseCallBack);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Removes a member from a club by numeric ids, which are written into the query as decimal
     * text.
     */
    public static void deleteClubMember(int clubId, int userId, HttpResponse responseCallBack) {
        try {
            String pvUrl = BASE_URL + "api/ClubMember/deleteClubMember/" + "?clubId=" + clubId + "&userId=" + userId;

            Log.e(TAG, pvUrl);
            Request.Builder builder = new Request.Builder();
            builder.header("Authorization", "Client-ID :CLIENT_ID_PLACEHOLDER");
            builder.url(pvUrl);
            // delete() with no argument sends a DELETE without content.
            builder.delete();

            OkHttpClient.Builder lvBuilder = new OkHttpClient.Builder();
            lvBuilder.connectTimeout(30, TimeUnit.SECONDS);
            lvBuilder.writeTimeout(30, TimeUnit.SECONDS);
            lvBuilder.readTimeout(30, TimeUnit.SECONDS);
            OkHttpClient lvClient = lvBuilder.build();
            lvClient.newCall(builder.build()).enqueue(responseCallBack);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Creates a club with a multipart POST: the club JSON in "clubstring", an optional banner in
     * "bannerimage", and the join date as a query value.
     */
    public static void createClub(Club club, String uriString, String activityDate, HttpResponse responseCallBack) {
        try {
            // activityDate is appended unencoded, so it must hold only characters valid in a query
            // string.
            String pvUrl = BASE_URL + "api/Club/Add/" + "?joindate=" + activityDate;
            String jsonString;
            jsonString =  new GsonBuilder().create().toJson(club);
            Log.e(TAG, jsonString);
            MultipartBody.Builder imageBuilder = new MultipartBody.Builder();
            imageBuilder.setType(MultipartBody.FORM);
            imageBuilder.addFormDataPart("clubstring", jsonString);
            // A null or empty uriString creates the club without a banner; otherwise the first 7
            // characters, the file scheme prefix, are dropped to form the local path.
            if (uriString != null && !uriString.equals("")) {
                // skip the "file://" scheme prefix of the uri
                File file = new File(uriString.substring(7));
                imageBuilder.addFormDataPart("bannerimage", file.getName(),
                        RequestBody.create(MediaType.parse("image/*"), file));
            }
            MultipartBody requestBody = imageBuilder.build();
            Request.Builder builder = new Request.Builder();
            builder.header("Authorization", "Client-ID :CLIENT_ID_PLACEHOLDER");
            builder.url(pvUrl);
            builder.post(requestBody);

            OkHttpClient.Builder lvBuilder = new OkHttpClient.Builder();
            lvBuilder.connectTimeout(30, TimeUnit.SECONDS);
            lvBuilder.writeTimeout(30, TimeUnit.SECONDS);
            lvBuilder.readTimeout(30, TimeUnit.SECONDS);
            OkHttpClient lvClient = lvBuilder.build();
            lvClient.newCall(builder.build()).enqueue(responseCallBack);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Updates a club with the same form layout as createClub but sends it with PUT and without a
     * join date.
     */
    public static void editClub(Club club, String uriString, HttpResponse responseCallBack) {
        try {
            String pvUrl = BASE_URL + "api/Club/Update";
            String jsonString;
            jsonString =  new GsonBuilder().create().toJson(club);
            Log.e(TAG, jsonString);

            MultipartBody.Builder imageBuilder = new MultipartBody.Builder();
            imageBuilder.setType(MultipartBody.FORM);
            imageBuilder.addFormDataPart("clubstring", jsonString);
            if (uriString != null && !uriString.equals("")) {
                // skip the "file://" scheme prefix of the uri
                File file = new File(uriString.substring(7));
                imageBuilder.addFormDataPart("bannerimage", file.getName(),
                        RequestBody.create(MediaType.parse("image/*"), file));
            }
            MultipartBody requestBody = imageBuilder.build();
            Request.Builder builder = new Request.Builder();
            builder.header("Authorization", "Client-ID :CLIENT_ID_PLACEHOLDER");
            builder.url(pvUrl);
            // A multipart body is used for the PUT, so the banner can be replaced in the same
            // request.
            builder.put(requestBody);

            OkHttpClient.Builder lvBuilder = new OkHttpClient.Builder();
            lvBuilder.connectTimeout(30, TimeUnit.SECONDS);
            lvBuilder.writeTimeout(30, TimeUnit.SECONDS);
            lvBuilder.readTimeout(30, TimeUnit.SECONDS);
            OkHttpClient lvClient = lvBuilder.build();
            lvClient.newCall(builder.build()).enqueue(responseCallBack);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Adds a club notice by posting the ClubNoti object as JSON.
     */
    public static void createClubNoti(ClubNoti clubNoti, HttpResponse responseCallBack) {
        try {
            String pvUrl = BASE_URL + "api/ClubNoti/Add";
            String jsonString;
            jsonString =  new GsonBuilder().create().toJson(clubNoti);
            Log.e(TAG, jsonString);
            RequestBody pvBody = RequestBody.create(MediaType.parse("application/json"), jsonString);
            Request.Builder builder = new Request.Builder();
            builder.header("Authorization", "Client-ID :CLIENT_ID_PLACEHOLDER");
            builder.url(pvUrl);
            builder.post(pvBody);

            OkHttpClient.Builder lvBuilder = new OkHttpClient.Builder();
            lvBuilder.connectTimeout(30, TimeUnit.SECONDS);
            lvBuilder.writeTimeout(30, TimeUnit.SECONDS);
            lvBuilder.readTimeout(30, TimeUnit.SECONDS);
            OkHttpClient lvClient = lvBuilder.build();
            lvClient.newCall(builder.build()).enqueue(responseCallBack);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Lists the notices of one club with a GET keyed by the club id in the query.
     */
    public static void getClubNotiList(int clubId, HttpResponse responseCallBack) {
        try {
            String pvUrl = BASE_URL + "api/ClubNoti/List/" + "?clubid=" + clubId;

            Log.e(TAG, pvUrl);
            Request.Builder builder = new Request.Builder();
            builder.header("Authorization", "Client-ID :CLIENT_ID_PLACEHOLDER");
            builder.url(pvUrl);

            OkHttpClient.Builder lvBuilder = new OkHttpClient.Builder();
            lvBuilder.connectTimeout(30, TimeUnit.SECONDS);
            lvBuilder.writeTimeout(30, TimeUnit.SECONDS);
            lvBuilder.readTimeout(30, TimeUnit.SECONDS);
            OkHttpClient lvClient = lvBuilder.build();
            lvClient.newCall(builder.build()).enqueue(responseCallBack);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Deletes one notice; unlike the other club calls, the id forms a path segment rather than a
     * query value.
     */
    public static void deleteClubNoti(int notiId, HttpResponse responseCallBack) {
        try {
            // With notiId 12 the path ends in "api/ClubNoti/12/".
            String pvUrl = BASE_URL + "api/ClubNoti/" + notiId + "/";

            Log.e(TAG, pvUrl);
            Request.Builder builder = new Request.Builder();
            builder.header("Authorization", "Client-ID :CLIENT_ID_PLACEHOLDER");
            builder.url(pvUrl);
            builder.delete();

            OkHttpClient.Builder lvBuilder = new OkHttpClient.Builder();
            lvBuilder.connectTimeout(30, TimeUnit.SECONDS);
            lvBuilder.writeTimeout(30, TimeUnit.SECONDS);
            lvBuilder.readTimeout(30, TimeUnit.SECONDS);
            OkHttpClient lvClient = lvBuilder.build();
            lvClient.newCall(builder.build()).enqueue(responseCallBack);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Replaces an existing notice by sending the full ClubNoti as JSON with PUT; the path carries
     * no id, so the body must identify the notice.
     */
    public static void editClubNoti(ClubNoti clubNoti, HttpResponse responseCallBack) {
        try {
            String pvUrl = BASE_URL + "api/ClubNoti/Update/" ;
            String jsonString;

            jsonString =  new GsonBuilder().create().toJson(clubNoti);
            Log.e(TAG, jsonString);
            RequestBody pvBody = RequestBody.create(MediaType.parse("application/json"), jsonString);
            Request.Builder builder = new Request.Builder();
            builder.header("Authorization", "Client-ID :CLIENT_ID_PLACEHOLDER");
            builder.url(pvUrl);
            builder.put(pvBody);

            OkHttpClient.Builder lvBuilder = new OkHttpClient.Builder();
            lvBuilder.connectTimeout(30, TimeUnit.SECONDS);
            lvBuilder.writeTimeout(30, TimeUnit.SECONDS);
            lvBuilder.readTimeout(30, TimeUnit.SECONDS);
            OkHttpClient lvClient = lvBuilder.build();
            lvClient.newCall(builder.build()).enqueue(responseCallBack);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Uploads one BLog entry as JSON with POST; the request carries no Authorization header
     * because it is built by getRequestBuilder.
     */
    public static void sendLog(BLog log, HttpResponse responseCallBack) {
        try {
            String pvUrl = BASE_URL + "api/Log/uploadLog";
            Log.d(TAG, "url : " + pvUrl);
            // The entry is serialized once for the log line and again for the body.
            Log.d(TAG, "uploadData : " + new GsonBuilder().create().toJson(log));
            String jsonString = new GsonBuilder().create().toJson(log);
            RequestBody pvBody = RequestBody.create(MediaType.parse("application/json"), jsonString);
            Request.Builder builder = getRequestBuilder(pvUrl);
            builder.post(pvBody);

            OkHttpClient.Builder lvBuilder = new OkHttpClient.Builder();
            lvBuilder.connectTimeout(30, TimeUnit.SECONDS);
            lvBuilder.writeTimeout(30, TimeUnit.SECONDS);
            lvBuilder.readTimeout(30, TimeUnit.SECONDS);
            OkHttpClient lvClient = lvBuilder.build();
            lvClient.newCall(builder.build()).enqueue(responseCallBack);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Asks the server to start a password reset for the email given in the path.
     */
    public static void requestResetPassword(String email, HttpResponse responseCallBack) {
        try {
            String pvUrl = BASE_URL + "api/UserInfo/requestResetPassword/" + email + "/";

            Log.e(TAG, pvUrl);
            // The empty body exists only because OkHttp demands a body for PUT.
            RequestBody pvBody = RequestBody.create(MediaType.parse("application/json"), "");
            Request.Builder builder = new Request.Builder();
            builder.header("Authorization", "Client-ID :CLIENT_ID_PLACEHOLDER");
            builder.url(pvUrl);
            builder.put(pvBody);

            OkHttpClient.Builder lvBuilder = new OkHttpClient.Builder();
            lvBuilder.connectTimeout(30, TimeUnit.SECONDS);
            lvBuilder.writeTimeout(30, TimeUnit.SECONDS);
            lvBuilder.readTimeout(30, TimeUnit.SECONDS);
            OkHttpClient lvClient = lvBuilder.build();
            lvClient.newCall(builder.build()).enqueue(responseCallBack);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Queries the version data for a package name with a GET; the name is appended unencoded.
     */
    public static void getAppVersion(String packageName, HttpResponse responseCallBack) {
        try {
            String pvUrl = BASE_URL + "api/AppVersion/getAppVersion/" + "?packagename=" + packageName;

            org.apache.log4j.Log.e(TAG, pvUrl);
            Request.Builder builder = new Request.Builder();
            builder.header("Authorization", "Client-ID :CLIENT_ID_PLACEHOLDER");
            builder.url(pvUrl);

            OkHttpClient.Builder lvBuilder = new OkHttpClient.Builder();
            // This call waits up to 40 seconds per phase, between the 30 of most calls and the 60
            // of getDayActivityList.
            lvBuilder.connectTimeout(40, TimeUnit.SECONDS);
            lvBuilder.writeTimeout(40, TimeUnit.SECONDS);
            lvBuilder.readTimeout(40, TimeUnit.SECONDS);
            OkHttpClient lvClient = lvBuilder.build();
            lvClient.newCall(builder.build()).enqueue(responseCallBack);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }
}
