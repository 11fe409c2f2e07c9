package com.brarovik.student.entity.user;

import com.google.gson.annotations.SerializedName;
import com.brarovik.student.entity.APIResponse;

/**
 * Reply to getAppVersion: the newest version name of the app, such as "1.2.0".
 */
public class AppVersionResult extends APIResponse {

    /**
     * Compared part by part against the installed versionName in BrarovikMarketCheckService.
     */
    @SerializedName("version")
    private String version;

    public String getVersion() {
        return version;
    }
}
