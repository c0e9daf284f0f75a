package jallevel.businessgbdownloader.StuffExtra;

import android.content.Context;

import java.util.ArrayList;

/**
 * Finds the picture statuses of a messaging app.
 */
public class StatusImageExtra {
    public StatusImageExtra(Context context) {
    }

    public ArrayList<String> getStatusPaths(String appName) {
        return HelperExtra.statusPaths(appName, ".jpg", ".jpeg", ".png");
    }
}
