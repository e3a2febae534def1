package app.core.common.util;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The base of the app's Application class. It holds the app's one Volley request queue, which every request shares.
 */
public class BaseApplication extends Application {
    private RequestQueue requestQueue;

    /**
     * Synchronized on the class, so two threads can never each build a queue. The context's
     * application must be a BaseApplication, or the cast throws.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        BaseApplication application = (BaseApplication) context.getApplicationContext();
        if (application.requestQueue == null) {
            application.requestQueue = Volley.newRequestQueue(application);
        }
        return application.requestQueue;
    }
}
