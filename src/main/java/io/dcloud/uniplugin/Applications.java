package io.dcloud.uniplugin;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application (android:name in the manifest). RequestModule reads its context through
 * context().
 */
public class Applications extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context context() {
        return context;
    }
}
