package com.brarano.sindu.services;

import com.google.gson.Gson;
import com.brarano.sindu.constants.ErrorCodes;
import com.brarano.sindu.exceptions.NetException;
import com.brarano.sindu.models.appupdate.AppUpdate;
import com.brarano.sindu.network.Net;

/**
 * Singleton for the update check. The last answer also says whether ads are shown.
 */
public class AppUpdateService {

    private static final AppUpdateService ourInstance = new AppUpdateService();
    private AppUpdate appUpdate;

    Gson gson = new Gson();

    private AppUpdateService() {

    }

    public static AppUpdateService getInstance() {
        return ourInstance;
    }

    public void checkForUpdates(Service.Success<AppUpdate> success, Service.Error error) {
        new Net("https://api.musicapp.example/api/v1.0/app/update", Net.NetMethod.GET, null, null, null, null)
                .perform((data) -> {
                    AppUpdate update;
                    try {
                        update = gson.fromJson(data, AppUpdate.class);
                        if (update == null || update.getUpdate() == null) throw new IllegalStateException("No update");
                    } catch (Exception e) {
                        e.printStackTrace();
                        error.error(new NetException("Error in Json conversion", "", ErrorCodes.JSON_PROCESSING_ERROR));
                        return;
                    }
                    appUpdate = update;
                    success.success(appUpdate);
                }, (e) -> {
                    error.error(e);
                });
    }

    /**
     * False until an update check has answered.
     */
    public boolean isDisplayAds() {
        return appUpdate != null && appUpdate.isDisplay_ads();
    }
}
