package jallevel.businessgbdownloader.StuffExtra;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shared values and helpers of the status screens.
 */
public class HelperExtra {
    /** The messaging app whose status folder is read: its folder on external storage. */
    public static final String APP_NAME = "WhatsApp";
    public static int adCounterSaveShare = 0;
    public static int adCounterImage = 0;

    /** Shows the text as a Toast; duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG. */
    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    /**
     * The absolute paths, sorted, of the files in {@code <external storage>/<appName>/Media/.Statuses}
     * whose names end with one of the extensions; empty when that folder doesn't exist.
     */
    static ArrayList<String> statusPaths(String appName, String... extensions) {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = new File(Environment.getExternalStorageDirectory(), appName + "/Media/.Statuses").listFiles();
        if (files == null) {
            return paths;
        }
        Arrays.sort(files);
        for (File file : files) {
            for (String extension : extensions) {
                if (file.isFile() && file.getName().endsWith(extension)) {
                    paths.add(file.getAbsolutePath());
                    break;
                }
            }
        }
        return paths;
    }
}
