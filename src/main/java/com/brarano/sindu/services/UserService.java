/*
 * Loads the user's EntryPoint from the API through init or through login with a provider token,
 * and keeps the last one parsed in the shared instance. Before reporting success, login also
 * passes the user's id, email and name to Crashlytics. Both calls turn parse failures into a
 * JSON_PROCESSING_ERROR NetException and pass network errors on unchanged.
 */
package com.brarano.sindu.services;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.brarano.sindu.constants.ErrorCodes;
import com.brarano.sindu.exceptions.NetException;
import com.brarano.sindu.models.EntryPoint;
import com.brarano.sindu.models.User;
import com.brarano.sindu.network.Net;

import java.util.HashMap;
import java.util.Map;

public class UserService {

    private final String TAG = UserService.class.getSimpleName();
    private static final UserService ourInstance = new UserService();

    /**
     * Provider names; login sends whatever string it is given as the provider field.
     */
    public static final String FACEBOOK_PROVIDER = "facebook" ;
    public static final String GPLUS_PROVIDER = "google" ;
    public static UserService getInstance() {
        return ourInstance;
    }

    private UserService() {

    }



    private EntryPoint entryPoint;


    public void init(Service.Success<EntryPoint> success,
                     Service.Error errorListener) {
        // Replaces the stored EntryPoint on success. A parse failure is reported as
        // JSON_PROCESSING_ERROR.
        new Net("https://api.musicapp.example/api/v1.0/user/init", Net.NetMethod.GET, null, null, null, null)
                .perform(s -> {
                    try {
                        entryPoint = gson.fromJson(s, EntryPoint.class);
                        success.success(entryPoint);
                    }catch (Exception e){
                        Log.e(TAG,"Error in json conversion ");
                        e.printStackTrace();
                        errorListener.error(new NetException("Error in json conversion", "", ErrorCodes.JSON_PROCESSING_ERROR));
                    }
                }, e -> {
                    Log.e(TAG,"Error in init "+e.getCode());
                    e.printStackTrace();
                    errorListener.error(e);
                });
    }
    /**
     * Instance fields are set when the singleton is built, so gson exists before init or login can
     * run, even though it is declared below init.
     */
    Gson gson = new Gson();
    /**
     * Posts provider and token as body parameters. The success listener gets the raw response
     * string, while the parsed EntryPoint is kept for getEntryPoint.
     */
    public void login(String token,String provider, Service.Success<String> success,
                     Service.Error errorListener) {
        Map<String,Object> bodyParams = new HashMap<>();
        bodyParams.put("provider",provider);
        bodyParams.put("token",token);
        new Net("https://api.musicapp.example/api/v1.0/login", Net.NetMethod.POST, bodyParams, null, null, null)
                .perform(s -> {
                    try {
                        entryPoint = gson.fromJson(s, EntryPoint.class);
                        // Runs before the success callback in the same try, so an answer without a
                        // user is reported as a JSON error, not as a login.
                        setCrashlyticsUserData(entryPoint.getUser());
                        success.success(s);
                    }catch (Exception e){
                        Log.e(TAG,"Error in json conversion ");
                        e.printStackTrace();
                        errorListener.error(new NetException("Error in json conversion", "", ErrorCodes.JSON_PROCESSING_ERROR));
                    }
                }, e -> {
                    Log.e(TAG,"Error in init "+e.getCode());
                    e.printStackTrace();
                    errorListener.error(e);
                });
    }
    /**
     * Prefixing an empty string turns the id into the String that setUserIdentifier takes.
     */
    void setCrashlyticsUserData(User newUser) {
        Crashlytics.setUserIdentifier("" +newUser.getId());
        Crashlytics.setUserEmail(newUser.getEmail());
        Crashlytics.setUserName(newUser.getName());
        Log.d(TAG,"setCrashlyticsUserData");
    }

    public EntryPoint getEntryPoint() {
        return entryPoint;
    }

    public void setEntryPoint(EntryPoint entryPoint) {
        this.entryPoint = entryPoint;
    }
}
