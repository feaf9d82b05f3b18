/*
 * Application subclass that stores itself in a static field during onCreate, so getInstance
 * returns null until the framework has created it. getRequestQueue builds a Volley queue from the
 * application context on first use and returns that same queue afterwards. addToRequestQueue tags
 * each request and sends it through that queue. The instance also keeps fragment saved states
 * under string keys and a weak reference to the most recently resumed activity.
 */
package com.zenvalor.mealf2019;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zenvalor.mealf2019.utils.XPLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The application: owns the one Volley queue of the process and the fragments' saved states.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    private static AppController mInstance;

    /**
     * Null until the first getRequestQueue call creates it.
     */
    private RequestQueue mRequestQueue;

    private final Map<String, Fragment.SavedState> mFragmentSavedStates = new HashMap<>();

    /**
     * Weak, so remembering the resumed activity does not keep it in memory after it is destroyed.
     */
    private WeakReference<Activity> mResumedActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built from the application context, so the queue holds no activity.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public void addToRequestQueue(Request<?> req, String tag) {
        // An empty tag falls back to the class tag, so every request can be cancelled by tag.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public void addTorequestQueue(Request<?> req, String tag) {
        // Passes both arguments on unchanged; it behaves exactly like addToRequestQueue.
        addToRequestQueue(req, tag);
    }

    /**
     * A null state removes the entry.
     */
    public void setFragmentSavedState(String key, Fragment.SavedState state) {
        if (state == null) {
            mFragmentSavedStates.remove(key);
        } else {
            mFragmentSavedStates.put(key, state);
        }
    }

    public void onActivityResumed(Activity activity) {
        // Each call replaces the previous reference. The activity must not be null, because its
        // class name is read for the log line.
        mResumedActivity = new WeakReference<>(activity);
        XPLog.d("Resumed: " + activity.getClass().getSimpleName());
    }
}
