package jallevel.businessgbdownloader.StuffExtra;

import android.content.Context;

import java.util.ArrayList;

/**
 * Finds the video statuses of a messaging app: the extensions that ImagePagerAct plays as video.
 */
public class StatusVidExtra {
    public StatusVidExtra(Context context) {
    }

    public ArrayList<String> getStatusPaths(String appName) {
        return HelperExtra.statusPaths(appName, ".mp4", ".3gp");
    }
}
