/*
 * Static helpers shared by the app's screens and services: screen-time logging, Volley error
 * toasts, dialogs, drawable tinting, text and date checks, offline-data sync, alarms, push and
 * chat setup. Sync helpers join local rows into "[a,b]" strings with getArrayromlist and send them
 * through sendSync or XLogic; each success callback then marks or deletes exactly the rows it
 * sent. getAllData and getExpoDocuments replace local tables from server answers, and getAllData
 * writes on a background thread. State is shared through the sScreenStart map, which
 * startAnalytics fills and stopAnalytics drains, and through one static receiver that
 * registerDeviceToFCM adds and unregisterReceiverFCM removes. The alarm helpers rebuild identical
 * PendingIntents so that cancelling matches what was scheduled.
 */
package com.zenvalor.mealf2019.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.getkeepsafe.taptargetview.TapTarget;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;
import com.zenvalor.mealf2019.AppController;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ContactModel;
import com.zenvalor.mealf2019.db.DocumentModel;
import com.zenvalor.mealf2019.db.ModelAds;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelCategoryExhibitorMap;
import com.zenvalor.mealf2019.db.ModelExhibitor;
import com.zenvalor.mealf2019.db.ModelExhibitorBrandMap;
import com.zenvalor.mealf2019.db.ModelExhibitorExpo;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelMeeting;
import com.zenvalor.mealf2019.db.ModelNews;
import com.zenvalor.mealf2019.db.ModelProductCategory;
import com.zenvalor.mealf2019.db.ModelServices;
import com.zenvalor.mealf2019.db.ModelSession;
import com.zenvalor.mealf2019.db.ModelSessionRating;
import com.zenvalor.mealf2019.db.ModelSessionSpeaker;
import com.zenvalor.mealf2019.db.ModelSpeaker;
import com.zenvalor.mealf2019.db.ModelSpeakerRating;
import com.zenvalor.mealf2019.db.ModelSponsers;
import com.zenvalor.mealf2019.db.ModelSponsorsRating;
import com.zenvalor.mealf2019.db.ProductModel;
import com.zenvalor.mealf2019.entities.DocumentEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.net.GetRequest;
import com.zenvalor.mealf2019.net.ResponseListener;
import com.zenvalor.mealf2019.net.XLogic;
import com.zenvalor.mealf2019.service.ExpoService;
import com.zenvalor.mealf2019.service.GetAppData;
import com.zenvalor.mealf2019.service.SyncRegistrationData;
import com.zenvalor.mealf2019.ui.XPLogin;
import com.zenvalor.mealf2019.ui.fragments.XPMessageDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Shared helpers of the screens and services.
 */
public class Utils {

    /**
     * Log tag used by the error listeners of sendSync and getAllData.
     */
    private static final String TAG = "Utils";

    /**
     * Base of every sendSync request; it ends in "?" so the encoded parameters can be appended
     * directly.
     */
    private static final String API_URL = "https://api.example/api/user.php?";

    // Placeholder application id of the chat service.
    private static final String SENDBIRD_APP_ID = "YOUR_SENDBIRD_APP_ID";

    // Sent by displayMessage for every push shown; heard by the receiver registerDeviceToFCM adds.
    private static final String DISPLAY_MESSAGE_ACTION = "com.zenvalor.mealf2019.DISPLAY_MESSAGE";

    /**
     * Preferences file that registerDeviceToFCM reads the "fcm_regid" value from.
     */
    private static final String APP_PREFERENCES = "com.zenvalor.mealf2019.app_preferences";

    /**
     * Distinct request codes keep the two alarm PendingIntents apart; cancelling must rebuild the
     * intent with the same code, or AlarmManager finds no match and the alarm keeps firing.
     */
    private static final int REQUEST_INITIAL_SYNC = 1001;
    private static final int REQUEST_REGISTRATION_SYNC = 1002;

    // Start time of the screen each activity class shows, for startAnalytics/stopAnalytics.
    private static final Map<String, Long> sScreenStart = new HashMap<String, Long>();

    /**
     * A single static instance, so unregisterReceiverFCM can pass the very object
     * registerDeviceToFCM registered; registering it with a second context attaches the same
     * object there too.
     */
    private static final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "message" extra comes from displayMessage; it is null if another sender left it
            // out, and the log line then prints "null".
            String newMessage = intent.getStringExtra("message");
            // Waking up the device if it is sleeping
            WakeLocker.acquire(context.getApplicationContext());
            XPLog.d("Push message: " + newMessage);
            WakeLocker.release();
        }
    };

    /**
     * Every member is static; an instance carries no state.
     */
    public Utils() {
    }

    // ------------------------------------------------------------------ analytics

    public static void startAnalytics(Activity activity) {
        // Null-tolerant so lifecycle callbacks can call it without checks.
        if (activity == null) {
            return;
        }
        // The HashMap is not thread-safe, so every access locks on it. The key is the simple class
        // name, so two instances of one activity class share an entry and a second start
        // overwrites the first start time.
        synchronized (sScreenStart) {
            sScreenStart.put(activity.getClass().getSimpleName(), System.currentTimeMillis());
        }
    }

    /**
     * Logs how long the screen was visible since the matching startAnalytics.
     */
    public static void stopAnalytics(Activity activity) {
        if (activity == null) {
            return;
        }
        String screen = activity.getClass().getSimpleName();
        Long start;
        synchronized (sScreenStart) {
            // remove rather than get, so a stop without a new start logs nothing; the map never
            // holds a screen after its stop.
            start = sScreenStart.remove(screen);
        }
        if (start != null) {
            // Integer division drops the fraction: 2500 ms gives "2 s", and 900 ms gives "0 s".
            XPLog.d("Analytics: " + screen + " visible for " + (System.currentTimeMillis() - start) / 1000 + " s");
        }
    }

    // ------------------------------------------------------------------ network

    public static boolean checkeInternetConnection(Context context) {
        return NetworkUtils.isConnectingToInternet(context);
    }

    /**
     * Empties Volley's response cache, so the next request is answered by the server.
     */
    public static void clearVollyCache() {
        // Clears the whole Volley cache, not just one request; getAllData calls it so its GET is
        // not answered from the cache.
        AppController.getInstance().getRequestQueue().getCache().clear();
    }

    /**
     * Tells the user why a request failed: no connection, a timeout, or a server-side problem.
     */
    public static void handleError(Context context, VolleyError error, int requestCode) {
        // Logged before the null check, so failures are recorded even when no context can show a
        // toast.
        XPLog.d("Request " + requestCode + " failed: " + error);
        if (context == null) {
            return;
        }
        int message;
        // TimeoutError is tested first. NoConnectionError is a kind of NetworkError in Volley, and
        // both give the no-internet text. Everything else, such as server, auth or parse errors,
        // falls to the generic message.
        if (error instanceof TimeoutError) {
            message = R.string.weak_signal;
        } else if (error instanceof NoConnectionError || error instanceof NetworkError) {
            message = R.string.no_internet;
        } else {
            message = R.string.something_wrong;
        }
        Toast.makeText(context, context.getResources().getString(message), Toast.LENGTH_SHORT).show();
    }

    public static String urlencode(String url) {
        try {
            // Form encoding: "a b&c" becomes "a+b%26c". Every Java platform must support UTF-8, so
            // the null return below is only reached if that fails.
            return URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String gettimezone() {
        // The device's zone ID, as TimeZone reports it (a region name or a GMT offset ID).
        return TimeZone.getDefault().getID();
    }

    /**
     * Blocking download; on Android it must run off the main thread, which otherwise throws
     * NetworkOnMainThreadException. Returns null on any IOException, and also when the bytes do
     * not decode as an image.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(src).openConnection();
            connection.setDoInput(true);
            // The same limit, Globals.timeOutLimit in milliseconds, bounds both connecting and
            // each read.
            connection.setConnectTimeout(Globals.timeOutLimit);
            connection.setReadTimeout(Globals.timeOutLimit);
            connection.setInstanceFollowRedirects(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies until end of stream in 1024-byte chunks and leaves both streams open for the caller
     * to close. Any failure is printed, then rethrown unchecked as RuntimeException.
     */
    public static void CopyStream(InputStream is, OutputStream os) {
        final int bufferSize = 1024;
        try {
            byte[] bytes = new byte[bufferSize];
            for (; ; ) {
                // read may return fewer bytes than the buffer holds, so only count bytes are
                // written; -1 marks the end of the stream.
                int count = is.read(bytes, 0, bufferSize);
                if (count == -1) {
                    break;
                }
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    // ------------------------------------------------------------------ security keys

    /**
     * The request key md5(salt + device id), as the screens build it for their own calls.
     */
    public static String getsecuritykey(Context context) {
        // The same device gives the same key on every call. The result differs from
        // getsecuritykey1 only in the salt, so each server call must use the variant that endpoint
        // checks.
        return CryptUtils.md5("YOUR_SECURITY_KEY" + DeviceUtils.getDeviceId(context));
    }

    /**
     * The variant this class sends with addContact, deleteContact, getExpoDocuments and
     * updateNotification.
     */
    public static String getsecuritykey1(Context context) {
        return CryptUtils.md5("YOUR_SECURITY_KEY_SALT" + DeviceUtils.getDeviceId(context));
    }

    // ------------------------------------------------------------------ dialogs

    /**
     * A title/message dialog with a positive and an optional negative button (an empty label hides
     * it). mode says what the positive button does: "login" opens the login screen, "exit" and
     * "pass changed" close the screen, "need upgrade" opens the store page and closes, "need
     * permission" opens the app's settings. A screen that listens for message dialogs
     * (XPMessageDialog.XPDialogListener) gets onNeutralClick. Every other mode just closes the
     * dialog, as does the negative button.
     */
    public static void commonDialog(final Activity activity, String title, String message, String positive,
                                    String negative, final String mode) {
        // A finishing activity's window can't host a new dialog, so nothing is shown then.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        XPLog.d("commonDialog " + mode);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        // Back and outside taps do not close it, so at least one non-empty button label is needed
        // for the user to leave the dialog.
        builder.setCancelable(false);
        if (positive != null && positive.length() > 0) {
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog is dismissed before acting, so it is gone before the activity
                    // finishes or another screen starts.
                    dialog.dismiss();
                    onDialogPositive(activity, mode);
                }
            });
        }
        if (negative != null && negative.length() > 0) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.create().show();
    }

    /**
     * A Yes/No question under the app's name; Yes acts on mode as in commonDialog.
     */
    public static void confirmationDialog(Context context, String message, String mode) {
        // Only an Activity can host the dialog; any other context returns silently with nothing
        // shown.
        if (!(context instanceof Activity)) {
            return;
        }
        Resources res = context.getResources();
        commonDialog((Activity) context, res.getString(R.string.app_name_sha), message,
                res.getString(R.string.yes), res.getString(R.string.no), mode);
    }

    private static void onDialogPositive(Activity activity, String mode) {
        // The literal comes first in each equals, so a null mode matches no branch and goes on to
        // the listener test.
        if ("login".equals(mode)) {
            activity.startActivity(new Intent(activity, XPLogin.class));
        } else if ("exit".equals(mode) || "pass changed".equals(mode)) {
            activity.finish();
        } else if ("need upgrade".equals(mode)) {
            String packageName = activity.getPackageName();
            try {
                // The market: link opens an installed store app. If no app handles it,
                // ActivityNotFoundException falls back to the web page of the same package. Either
                // way the screen then finishes.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
            activity.finish();
        } else if ("need permission".equals(mode)) {
            // Opens this package's system app-details page, where the user can grant the missing
            // permission.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        } else if (activity instanceof XPMessageDialog.XPDialogListener) {
            ((XPMessageDialog.XPDialogListener) activity).onNeutralClick();
        }
    }

    /**
     * Shares the link with its description through the Facebook app when it is installed, or
     * through any app that takes text otherwise.
     */
    public static void shareDialoge(String link, String description, Activity activity) {
        if (activity == null) {
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The shared text is the description, a newline, then the link.
        share.putExtra(Intent.EXTRA_TEXT, description + "\n" + link);
        // setPackage delivers straight to that one app with no chooser; otherwise the user picks
        // from a chooser titled with the app name.
        if (isAppInstalledOrNot(activity, "com.facebook.katana")) {
            share.setPackage("com.facebook.katana");
            activity.startActivity(share);
        } else {
            activity.startActivity(Intent.createChooser(share, activity.getResources().getString(R.string.app_name_sha)));
        }
    }

    /**
     * One tap target per view, titled by the onboarding action at the same index.
     */
    public static List<TapTarget> getTapTarget(Context context, List<? extends View> views, ArrayList<String> actions) {
        List<TapTarget> targets = new ArrayList<TapTarget>();
        // Views and actions pair by index, and the loop stops at the shorter list. With 3 views
        // and 2 actions at most 2 targets result, and null views are skipped, so the list can be
        // shorter still.
        for (int i = 0; i < views.size() && i < actions.size(); i++) {
            View view = views.get(i);
            if (view == null) {
                continue;
            }
            String action = actions.get(i);
            String title;
            String description;
            // contains tests run in this fixed order and the first hit wins, so an action holding
            // both the note and the favourite tokens gets "Notes". Anything unmatched becomes
            // "Share".
            if (action.contains(Globals.ACTION_NOTE)) {
                title = "Notes";
                description = "Write a note about this";
            } else if (action.contains(Globals.ACTION_ASK_QUESTION)) {
                title = "Ask a question";
                description = "Send your question to the speaker";
            } else if (action.contains(Globals.ACTION_LIVE_POLL)) {
                title = "Live poll";
                description = "Answer the live poll of this session";
            } else if (action.contains(Globals.ACTION_ADD_TO_CALENDER)) {
                title = "Add to calendar";
                description = "Save this session in your calendar";
            } else if (action.contains(Globals.ACTION_FAVORITE)) {
                title = "Favourite";
                description = "Add this to your favourites";
            } else if (action.contains(Globals.ACTION_SET_MEETING)) {
                title = "Meeting";
                description = "Request a meeting";
            } else if (action.contains(Globals.ACTION_ADD_CONTACT)) {
                title = "Add contact";
                description = "Save this contact";
            } else {
                title = "Share";
                description = "Share this with your friends";
            }
            targets.add(TapTarget.forView(view, title, description).cancelable(true).transparentTarget(true));
        }
        return targets;
    }

    // ------------------------------------------------------------------ screens and views

    public static void setStatusBarColor(Activity activity, int color) {
        // Only API 21+ can colour the status bar, so older devices are left unchanged. The
        // translucent flag would override the colour, and DRAWS_SYSTEM_BAR_BACKGROUNDS is needed
        // for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * The drawable tinted with color; also makes colorId answer color in res.
     */
    public static Drawable changeButtonBgColor(Context context, Res res, int drawableId, int colorId, int color) {
        // Res is updated before the drawable is built, so colour lookups through res see the new
        // value even if the drawable step fails.
        res.setNewColor(colorId, color);
        // mutate gives this drawable its own state, so the tint does not spread to other users of
        // the same resource.
        Drawable drawable = ContextCompat.getDrawable(context, drawableId).mutate();
        // A GradientDrawable gets its fill replaced, which keeps its shape and stroke; any other
        // drawable gets SRC_ATOP, painting the colour over its opaque pixels.
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(color);
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        return drawable;
    }

    /**
     * A copy of the drawable resource with every visible pixel in the colour ("#rrggbb").
     */
    public static Bitmap changeImageColor(Context context, int drawableId, String color) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        // Drawables without an intrinsic size report -1, and createBitmap rejects sizes below 1; a
        // plain colour drawable therefore renders as a 1x1 bitmap.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return changeImageColor(context, bitmap, color);
    }

    /**
     * SRC_IN keeps each source pixel's alpha and replaces its colour: with "#ff0000" a
     * half-transparent grey pixel becomes half-transparent red. parseColor throws
     * IllegalArgumentException for a string it can't read.
     */
    public static Bitmap changeImageColor(Context context, Bitmap source, String color) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(android.graphics.Color.parseColor(color), PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    /**
     * windowToken must belong to a window of this activity, usually taken from a view's
     * getWindowToken.
     */
    public static void closeKeyboard(Activity activity, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    public static int dpToPx(Context context, int dp) {
        // Rounded after scaling: 16 dp at density 1.5 gives 24 px, and 3 dp at 1.5 gives 4.5,
        // rounded to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    // ------------------------------------------------------------------ app and package

    public static String getPackageName(Activity activity) {
        return activity.getPackageName();
    }

    public static int getVersionCode(Context context) {
        try {
            // Returns 0 if the package lookup fails; a real version code is never compared against
            // that.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static boolean isAppInstalledOrNot(Context context, String packageName) {
        try {
            // Only the lookup's success matters; NameNotFoundException means the package is not
            // installed.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // ------------------------------------------------------------------ text, lists, dates

    /**
     * "[a,b,c]": the items without spaces, the form the db models and the server split again.
     */
    public static String getArrayromlist(List<?> list) {
        // No spaces and no quotes; String.valueOf turns null items into "null". For example,
        // ["4","7"] gives "[4,7]" and an empty list gives "[]".
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(String.valueOf(list.get(i)));
        }
        return sb.append(']').toString();
    }

    /**
     * The last path segment: "http://host/docs/a.pdf" gives "a.pdf".
     */
    public static String getFileName(String path) {
        // With no slash, lastIndexOf gives -1, so the whole string comes back; a trailing slash
        // gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static boolean chkIsFileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean HasNumber(String text) {
        // matches needs the whole string to match, hence .* on both sides; a single digit anywhere
        // is enough.
        return text.matches(".*\\d.*");
    }

    public static boolean HasSpecialCharacter(String text) {
        // Anything other than an ASCII letter, digit or whitespace counts, so "_" and "é" are
        // special.
        return text.matches(".*[^A-Za-z0-9\\s].*");
    }

    public static boolean isFullnameWithoutSpecialChar(String name) {
        // One or more ASCII letters or spaces: "" and "Anne-Marie" both fail.
        return name.matches("[A-Za-z\\s]+");
    }

    public static boolean isValidEmailId(String email) {
        // Surrounding spaces are trimmed before matching; null gives false.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * Every day from start to end inclusive as "yyyy-MM-dd", from "start,end" (each "yyyy-MM-dd",
     * optionally followed by a time).
     */
    public static ArrayList<String> getDatesBetTwoDates(String startAndEnd) {
        ArrayList<String> dates = new ArrayList<String>();
        String[] parts = startAndEnd.split(",");
        // Fewer than two comma parts gives an empty list; parts after the second are ignored.
        if (parts.length < 2) {
            return dates;
        }
        // Locale.US keeps the parse independent of the device language. parse reads only the
        // leading date, so a trailing time in the string is ignored.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            Date start = format.parse(parts[0].trim());
            Date end = format.parse(parts[1].trim());
            Calendar day = Calendar.getInstance();
            day.setTime(start);
            // Inclusive on both ends: a start day D and an end D+2 give three strings, and an end
            // before the start gives none. A parse failure comes before the loop, so it also
            // returns an empty list.
            while (!day.getTime().after(end)) {
                dates.add(format.format(day.getTime()));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dates;
    }

    /**
     * Logs the time from startDate to endDate and returns its whole days.
     */
    public static int printDifference(Date startDate, Date endDate) {
        // Milliseconds between the dates, negative when end precedes start; Java division then
        // truncates toward zero, so every part is negative too.
        long different = endDate.getTime() - startDate.getTime();
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        // Each step takes the whole units, then keeps the remainder: 90,061,000 ms gives 1 day,
        // then 1 h, 1 min and 1 s, and 1 is returned.
        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;
        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;
        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;
        long elapsedSeconds = different / secondsInMilli;
        XPLog.d(elapsedDays + " days, " + elapsedHours + " hours, " + elapsedMinutes + " minutes, "
                + elapsedSeconds + " seconds");
        return (int) elapsedDays;
    }

    // ------------------------------------------------------------------ files

    /**
     * Drops the cached copy of the stored profile photo, so the next display downloads it again.
     */
    public static void deleteOldLocalProfileImage() {
        // The application context is used, so this works without any screen.
        Context context = AppController.getInstance();
        String photoUrl = new LocalStorage(context).get("photo_url", "");
        // With no stored photo URL, nothing is cleared.
        if (photoUrl.length() > 0) {
            new ImageLoader(context).clearCacheImage(photoUrl);
        }
    }

    // ------------------------------------------------------------------ server contacts

    /**
     * Sends the contacts saved while offline ("[id,..]" of one contact type) and marks them synced.
     */
    public static void addContact(final Context context, String userId, final String contactIds, String contactType,
                                  String expoId) {
        Map<String, String> params = new HashMap<String, String>();
        // The "" + prefix turns a null argument into the text "null" rather than a missing value.
        params.put("end_user_id", "" + userId);
        params.put("securityKey", "" + getsecuritykey1(context));
        params.put("contact_enduser_id", "" + contactIds);
        params.put("contact_type", "" + contactType);
        params.put("event_id", "" + expoId);
        XLogic.addContact(new ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                try {
                    // Only status 1 marks the rows synced; any other status, a missing field or a
                    // failed call leaves them unsynced locally.
                    if (response.getInt("status") == 1) {
                        // The same "[id,..]" string that was sent tells ContactModel which rows to
                        // mark.
                        new ContactModel(context).updateSyncStatus(contactIds, "yes");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, params);
    }

    /**
     * Sends the contacts deleted while offline and removes them locally once the server has them.
     */
    public static void deleteContact(final Context context, String userId, final String contactIds,
                                     final String contactTypes) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("end_user_id", "" + userId);
        params.put("securityKey", "" + getsecuritykey1(context));
        params.put("contact_enduser_id", "" + contactIds);
        params.put("contact_type", "" + contactTypes);
        XLogic.deleteContact(new ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                try {
                    if (response.getInt("status") == 1) {
                        // Rows are removed locally only after the server confirms, so a failed
                        // call keeps them for the next attempt.
                        new ContactModel(context).deleteParticular(contactIds, contactTypes);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, params);
    }

    // ------------------------------------------------------------------ data sync

    /**
     * Counts one more view (isClicked false) or click of a banner ad; SyncAllDataActiveService
     * uploads the counts.
     */
    public static void updateImpressionDB(Context context, String bannerId, boolean isClicked) {
        // Everything runs inside the try, so database or parsing failures are printed and never
        // reach the caller.
        try {
            ModelAds dbAds = new ModelAds(context);
            Map<String, String> counts = dbAds.getAdsImpressionClicks(bannerId);
            String key = isClicked ? ModelAds.COL_CLICKS : ModelAds.COL_IMPRESSIONS;
            // A banner with no counter of that kind in the table is not counted.
            if (!counts.containsKey(key)) {
                return;
            }
            int count = 0;
            try {
                // A non-numeric stored value restarts the count, so it becomes 1.
                count = Integer.parseInt(counts.get(key));
            } catch (NumberFormatException e) {
                count = 0;
            }
            // Read, add one, write back: "4" becomes "5". Two concurrent calls can read the same
            // value.
            dbAds.updateAdsImpressionClicks(bannerId, isClicked, String.valueOf(count + 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GET of a sync operation on the app's server; onSuccess runs for status 1, message 6.
     */
    private static void sendSync(String tag, Map<String, String> params, final Runnable onSuccess) {
        // The query is built from params by GetRequest.urlEncodeUTF8 and appended to API_URL.
        String url = API_URL + GetRequest.urlEncodeUTF8(params);
        XPLog.d("sync " + tag + " " + params.get("operation"));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Both status 1 and message 6 are required. Any other answer, a
                            // missing field or a network error leaves the local rows unsynced.
                            if (response.getInt("status") == 1 && response.getInt("message") == 6) {
                                onSuccess.run();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "sync error " + error);
            }
        });
        // Timeout of Globals.timeOutLimit ms with one retry; a backoff multiplier of 1.0 gives the
        // retry the same timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, 1.0f));
        // Queued on the shared queue under the operation name as its tag.
        AppController.getInstance().addTorequestQueue(request, tag);
    }

    /**
     * Sends every favourite changed offline, one request per event and favourite type (the pairs
     * of getUnSyncedFavExpoId_FavType), and marks them synced when the server has them.
     */
    public static void syncParticularUnSyncedFav2(Context context, String userId,
                                                  List<? extends Map<String, String>> expoIdAndFavType,
                                                  String securityKey) {
        final ModelAllFavorites dbAllFavorite = new ModelAllFavorites(context);
        // Joining with a newline lets the set drop repeated event/type rows while keeping their
        // first order. For example, event "12" with type "session" becomes "12\nsession", split
        // back at the newline below.
        Set<String> pairs = new LinkedHashSet<String>();
        for (Map<String, String> row : expoIdAndFavType) {
            pairs.add(row.get("expo_id") + "\n" + row.get("fav_type"));
        }
        for (String pair : pairs) {
            final String expoId = pair.substring(0, pair.indexOf('\n'));
            final String favType = pair.substring(pair.indexOf('\n') + 1);
            // The unsynced favourites are read again per pair; a pair with none left sends no
            // request.
            ArrayList<Map<String, String>> unsynced = dbAllFavorite.getUnSyncedFav(expoId, favType);
            if (unsynced.isEmpty()) {
                continue;
            }
            List<String> ids = new ArrayList<String>();
            List<String> flags = new ArrayList<String>();
            // ids and flags stay index-aligned so the server can pair them: ids [5,9] with flags
            // [1,0] become action_id "[5,9]" and is_favourite "[1,0]".
            for (Map<String, String> fav : unsynced) {
                ids.add(fav.get("actionId"));
                flags.add(fav.get("isFav"));
            }
            final String actionIds = getArrayromlist(ids);
            // LinkedHashMap keeps the parameters in insertion order in the URL.
            Map<String, String> params = new LinkedHashMap<String, String>();
            params.put("operation", "syncFavourite");
            params.put("user_id", "" + userId);
            params.put("event_id", expoId);
            params.put("fav_type", favType);
            params.put("action_id", actionIds);
            params.put("is_favourite", getArrayromlist(flags));
            params.put("securityKey", "" + securityKey);
            sendSync("syncFavourite", params, new Runnable() {
                @Override
                public void run() {
                    // actionIds is the exact string sent, so only those favourites are marked "1",
                    // even if more changed while the request was in flight.
                    dbAllFavorite.updateSyncStatus(expoId, actionIds, "1", favType);
                }
            });
        }
    }

    /**
     * Sends the session ratings given offline ({sessionId, userRating}) and marks them synced.
     */
    public static void syncUnSyncedSessionRating(Context context, String userId, final String expoId,
                                                 List<? extends Map<String, String>> ratings, String securityKey) {
        final ModelSessionRating db = new ModelSessionRating(context);
        syncRatings("syncSessionRating", "session_id", "sessionId", userId, expoId, ratings,
                securityKey, new RatingSynced() {
                    @Override
                    public void onSynced(String ids) {
                        db.updateSyncStatus(expoId, ids, "1");
                    }
                });
    }

    public static void syncUnSyncedSpeakerRating(Context context, String userId, final String expoId,
                                                 List<? extends Map<String, String>> ratings, String securityKey) {
        // Same flow as the session ratings, with the speaker id parameter, row key and table.
        final ModelSpeakerRating db = new ModelSpeakerRating(context);
        syncRatings("syncSpeakerRating", "speaker_id", "speakerId", userId, expoId, ratings,
                securityKey, new RatingSynced() {
                    @Override
                    public void onSynced(String ids) {
                        db.updateSyncStatus(expoId, ids, "1");
                    }
                });
    }

    public static void syncUnSyncedSponsorRating(Context context, String userId, final String expoId,
                                                 List<? extends Map<String, String>> ratings, String securityKey) {
        // Same flow again, for sponsor ratings.
        final ModelSponsorsRating db = new ModelSponsorsRating(context);
        syncRatings("syncSponsorRating", "sponsor_id", "sponsorId", userId, expoId, ratings,
                securityKey, new RatingSynced() {
                    @Override
                    public void onSynced(String ids) {
                        db.updateSyncStatus(expoId, ids, "1");
                    }
                });
    }

    /**
     * Receives the "[id,..]" string that was sent, for the caller to mark those rows synced.
     */
    private interface RatingSynced {
        void onSynced(String ids);
    }

    /**
     * idParam is the request parameter name and idKey is the row key the id is read from, such as
     * "session_id" and "sessionId".
     */
    private static void syncRatings(String operation, String idParam, String idKey, String userId, String expoId,
                                      List<? extends Map<String, String>> ratings, String securityKey,
                                      final RatingSynced synced) {
        List<String> ids = new ArrayList<String>();
        List<String> values = new ArrayList<String>();
        // ids and ratings stay index-aligned. An empty list still sends a request with "[]" for
        // both.
        for (Map<String, String> rating : ratings) {
            ids.add(rating.get(idKey));
            values.add(rating.get("userRating"));
        }
        final String idList = getArrayromlist(ids);
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("operation", operation);
        params.put("user_id", "" + userId);
        params.put("event_id", "" + expoId);
        params.put(idParam, idList);
        params.put("rating", getArrayromlist(values));
        params.put("securityKey", "" + securityKey);
        sendSync(operation, params, new Runnable() {
            @Override
            public void run() {
                // The success callback gets the same idList that was sent.
                synced.onSynced(idList);
            }
        });
    }

    /**
     * Tells the server which notifications the user deleted here (rows of getDeletedNoti).
     * Guests are known to the server by their device id, as in getPushNotification.
     */
    public static void updateNotification(Context context, ArrayList<Map<String, String>> deleted) {
        LocalStorage store = new LocalStorage(context);
        List<String> ids = new ArrayList<String>();
        for (Map<String, String> row : deleted) {
            ids.add(row.get("user_notification_id"));
        }
        // Guest mode (case-insensitive) identifies the user by device id; otherwise the stored
        // end_user_id is used, which is "" if none is stored.
        String userId = store.get("login_mode", "").equalsIgnoreCase("GuestUser")
                ? DeviceUtils.getDeviceId(context) : store.get("end_user_id", "");
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("operation", "deleteNotification");
        params.put("user_id", userId);
        params.put("notification_id", getArrayromlist(ids));
        params.put("securityKey", getsecuritykey1(context));
        // Kept for the success log, since params can't be read inside the callback without being
        // final.
        final String sent = params.get("notification_id");
        sendSync("deleteNotification", params, new Runnable() {
            @Override
            public void run() {
                XPLog.d("deleted notifications synced " + sent);
            }
        });
    }

    /**
     * Fetches the changes of one event since lastModifiedDate (getAllData) and applies them to the
     * local tables, favourites included.
     */
    public static void getAllData(String lastModifiedDate, final String expoId, final Context context) {
        final LocalStorage store = new LocalStorage(context);
        // The query is assembled by hand: event, the date of the last applied change, and the
        // stored user id ("" when absent).
        String url = "https://api.example/" + "user.php?operation=getAllData&event_id=" + expoId
                + "&last_modified_date=" + lastModifiedDate + "&user_id=" + store.get("end_user_id", "");
        XPLog.d("getAllData " + url);
        // Clearing first makes the response come from the server instead of a cached copy of an
        // earlier identical URL.
        clearVollyCache();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        try {
                            if (response.getInt("status") == 1 && response.getInt("message") == 6) {
                                // The server's last-modified value is read as an int and saved on
                                // the event on this thread, before any table is written by the
                                // thread below.
                                final String lmDate = String.valueOf(response.getInt("last_modified_date"));
                                new ModelExpo(context).updateExpoLastMDate(expoId, lmDate);
                                // A plain thread keeps the many table writes off the thread that
                                // delivered the response.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        storeAllData(context, store, response, expoId, lmDate);
                                    }
                                }.start();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "getAllData error " + error);
            }
        });
        // One retry with the same timeout, as in sendSync.
        request.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, 1.0f));
        AppController.getInstance().addTorequestQueue(request, "Expo");
    }

    private static void storeAllData(Context context, LocalStorage store, JSONObject response, String expoId,
                                     String lmDate) {
        // Every table is updated from the same response object; each model reads its own part of
        // it, and the favourites are written last.
        new ModelExhibitor(context).updateOrInsertExhibitor(response, expoId);
        new ModelExhibitorExpo(context).updateOrInsertExhibitorExpo(response);
        new ProductModel(context).updateOrInsertProduct(response);
        new ModelProductCategory(context).updateOrInsertProductCat(response);
        new ModelCategoryExhibitorMap(context).updateOrInsertCatExhiMap(response);
        new ModelExhibitorBrandMap(context).updateOrInsertExhibitorBrand(response);
        new ModelSession(context).updateOrInsertSession(response);
        new ModelSpeaker(context).updateOrInsertSpeaker(response, expoId);
        new ModelSessionRating(context).updateOrInsertSessionRating(response);
        new ModelSpeakerRating(context).updateOrInsertSpeakerRating(response);
        new ModelSessionSpeaker(context).updateOrInsertSessionSpeaker(response);
        new ModelServices(context).updateOrInsertServices(response);
        new ModelNews(context).updateOrInsertNews(response);
        // Meetings also need the stored user id and user type; both are "" when absent.
        new ModelMeeting(context).updateOrInsertMeetings(response, store.get("end_user_id", ""), store.get("user_type", ""));
        new ModelSponsers(context).updateOrInsertSponsers(response);
        new ModelSponsorsRating(context).updateOrInsertSponsorRating(response);
        storeFavourites(context, response, lmDate);
    }

    /**
     * The favourite arrays, into each item's own table and the all-favourites table, as the
     * initial load stores them.
     */
    private static void storeFavourites(Context context, JSONObject response, String lmDate) {
        ModelAllFavorites dbAllFavorite = new ModelAllFavorites(context);
        try {
            JSONArray favs = response.optJSONArray("xp_exhibitor_favourite");
            // A missing array gives null from optJSONArray, which skips that loop. A missing field
            // throws JSONException, caught outside all loops, so the remaining arrays are not
            // stored.
            for (int i = 0; favs != null && i < favs.length(); i++) {
                JSONObject fav = favs.getJSONObject(i);
                new ModelExhibitorExpo(context).updateFav(fav.getString("exhibitor_id"), fav.getString("is_favourite"));
                dbAllFavorite.insertFav("1", fav.getString("event_id"), "exhibitor", fav.getString("exhibitor_id"),
                        fav.getString("is_favourite"), lmDate, "");
            }
            favs = response.optJSONArray("xp_services_favourite");
            for (int i = 0; favs != null && i < favs.length(); i++) {
                JSONObject fav = favs.getJSONObject(i);
                new ModelServices(context).updateFav(fav.getString("service_id"), fav.getString("is_favourite"));
                dbAllFavorite.insertFav("1", fav.getString("event_id"), "service", fav.getString("service_id"),
                        fav.getString("is_favourite"), lmDate, "");
            }
            favs = response.optJSONArray("xp_session_fav");
            for (int i = 0; favs != null && i < favs.length(); i++) {
                JSONObject fav = favs.getJSONObject(i);
                new ModelSession(context).updateFav(fav.getString("session_id"), fav.getString("is_favourite"));
                // Only session favourites carry is_pdcourse; the others pass "".
                dbAllFavorite.insertFav("1", fav.getString("event_id"), "session", fav.getString("session_id"),
                        fav.getString("is_favourite"), lmDate, fav.getString("is_pdcourse"));
            }
            favs = response.optJSONArray("xp_speaker_fav");
            for (int i = 0; favs != null && i < favs.length(); i++) {
                JSONObject fav = favs.getJSONObject(i);
                new ModelSpeaker(context).updateFav(fav.getString("speaker_id"), fav.getString("is_favourite"));
                dbAllFavorite.insertFav("1", fav.getString("event_id"), "speaker", fav.getString("speaker_id"),
                        fav.getString("is_favourite"), lmDate, "");
            }
            favs = response.optJSONArray("xp_product_category_fav");
            for (int i = 0; favs != null && i < favs.length(); i++) {
                JSONObject fav = favs.getJSONObject(i);
                new ModelProductCategory(context).updateFav(fav.getString("event_category_id"), fav.getString("is_favourite"));
                dbAllFavorite.insertFav("1", fav.getString("event_id"), "productCategory",
                        fav.getString("event_category_id"), fav.getString("is_favourite"), lmDate, "");
            }
            favs = response.optJSONArray("xp_news_fav");
            for (int i = 0; favs != null && i < favs.length(); i++) {
                JSONObject fav = favs.getJSONObject(i);
                new ModelNews(context).updateFav(fav.getString("news_id"), fav.getString("is_favourite"));
                dbAllFavorite.insertFav("1", fav.getString("event_id"), "news", fav.getString("news_id"),
                        fav.getString("is_favourite"), lmDate, "");
            }
            favs = response.optJSONArray("xp_product_fav");
            for (int i = 0; favs != null && i < favs.length(); i++) {
                JSONObject fav = favs.getJSONObject(i);
                // Product favourites go only to the all-favourites table; no per-item table is
                // updated.
                dbAllFavorite.insertFav("1", fav.getString("event_id"), "product", fav.getString("exhibitor_product_id"),
                        fav.getString("is_favourite"), lmDate, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the event's documents (getExpoDocuments) into the documents table, keeping the
     * status of documents already known, then broadcasts "DocumentTblUpdateReceiver".
     */
    public static void getExpoDocuments(final Context context, final String expoId, String userId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", "" + userId);
        params.put("securityKey", "" + getsecuritykey1(context));
        params.put("event_id", "" + expoId);
        XLogic.getExpoDocuments(new ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                // The broadcast is sent only when storeExpoDocuments reports true.
                if (storeExpoDocuments(context, response, expoId)) {
                    Intent intent = new Intent();
                    intent.setAction("DocumentTblUpdateReceiver");
                    context.sendBroadcast(intent);
                }
            }
        }, params);
    }

    private static boolean storeExpoDocuments(Context context, JSONObject response, String expoId) {
        // Holds the result of the latest insert, so the return reflects the last document; an
        // empty data array returns false.
        boolean flag = false;
        try {
            if (response.getInt("status") != 1 || response.getInt("message") != 6) {
                return false;
            }
            DocumentModel docModel = new DocumentModel(context);
            // The known documents are read before the delete, so their statuses survive it.
            List<DocumentEntity> known = docModel.getDocumentsByExpoId(expoId);
            // This event's "expo" documents are all deleted, then rebuilt from the response;
            // documents missing from it disappear locally.
            docModel.deleteDocByExpo("expo", expoId);
            JSONArray array = response.getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject objData = array.getJSONObject(i);
                DocumentEntity doc = new DocumentEntity();
                doc.setDocId(objData.getString("event_document_id"));
                doc.setDocName(objData.getString("document_name"));
                doc.setDocUrl(objData.getString("document_url"));
                doc.setDocType(objData.getString("document_type"));
                doc.setDocExpoId(objData.getString("event_id"));
                doc.setDocMasterType("expo");
                String type = objData.getString("document_type");
                // "Download" is the default status; only a non-picture document found in the known
                // list gets its old status back.
                doc.setDoc_status("Download");
                // Pictures are always offered for download; other documents keep their status.
                if (!(type.equalsIgnoreCase("jpg") || type.equalsIgnoreCase("jpeg")
                        || type.equalsIgnoreCase("png") || type.equalsIgnoreCase("gif"))) {
                    for (DocumentEntity old : known) {
                        // Ids are compared case-insensitively, and the first match wins.
                        if (old.getDocId().equalsIgnoreCase(doc.getDocId())) {
                            doc.setDoc_status(old.getDoc_status());
                            break;
                        }
                    }
                }
                flag = docModel.insert(doc, objData.getString("event_document_id"), "expo");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Stores the floor plans of a getFloorPlan response and downloads their files.
     */
    public static void getFloorPlanData(JSONObject response, Context context) {
        // Delegates the whole job to GetAppData.
        new GetAppData().getFloorPlanData(response, context);
    }

    // ------------------------------------------------------------------ alarms

    private static int immutableFlag() {
        // FLAG_IMMUTABLE exists from API 23; newer Android versions require every PendingIntent to
        // declare its mutability.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
    }

    private static PendingIntent initialSyncIntent(Context context) {
        Intent intent = new Intent(context, ExpoService.class);
        // expoType is read when the intent is built. FLAG_UPDATE_CURRENT writes the current value
        // into an existing matching PendingIntent instead of keeping the old extras.
        intent.putExtra("expoType", new LocalStorage(context).get("expoType", ""));
        // Matching ignores extras, so the request code, service class and action are what cancel
        // must reproduce.
        return PendingIntent.getService(context, REQUEST_INITIAL_SYNC, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | immutableFlag());
    }

    private static PendingIntent registrationSyncIntent(Context context) {
        Intent intent = new Intent(context, SyncRegistrationData.class);
        intent.putExtra("action", "sync_complete_lead_list");
        return PendingIntent.getService(context, REQUEST_REGISTRATION_SYNC, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | immutableFlag());
    }

    /**
     * Refreshes the events (ExpoService) every 15 minutes, the first time 15 minutes from now.
     */
    public static void scheduleInitialSync(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Inexact, so the system may batch or shift each run; RTC_WAKEUP wakes the device. Calling
        // again replaces the existing alarm for the same PendingIntent instead of adding a second
        // one.
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                AlarmManager.INTERVAL_FIFTEEN_MINUTES, initialSyncIntent(context));
    }

    public static void cancelScheduleInitialSync(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = initialSyncIntent(context);
        // Cancels the alarm first, then the PendingIntent itself, so a stale copy can't be reused.
        am.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    /**
     * Sends the leads registered offline (SyncRegistrationData) every 15 minutes.
     */
    public static void scheduleRegistrationDataSync(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Same schedule as scheduleInitialSync, driven by the registration intent.
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                AlarmManager.INTERVAL_FIFTEEN_MINUTES, registrationSyncIntent(context));
    }

    public static void cancelScheduleRegistrationDataSync(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = registrationSyncIntent(context);
        // Rebuilds the same request code and service so the cancel matches the scheduled alarm.
        am.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    /**
     * Cancels the reminders of every attended session of the app's events (the ones Settings
     * schedules).
     */
    public static void cancelSessionNotification(Context context) {
        // The stored "[a,b]" list loses its brackets and splits on commas; an empty value still
        // yields one lookup, for event "".
        String eventIds = new LocalStorage(context).get("app_event_id", "").replace("[", "").replace("]", "");
        ModelSession dbSession = new ModelSession(context);
        for (String eventId : eventIds.split(",")) {
            ArrayList<Map<String, String>> sessions = dbSession.getAttendingSessionsFromExpoID(eventId.trim());
            for (Map<String, String> session : sessions) {
                // Each reminder is keyed by the session's "id", the same key it was scheduled
                // under.
                NotificationScheduler.cancelReminder(context, AlarmReceiver.class, session.get("id"));
            }
        }
    }

    // ------------------------------------------------------------------ push messages

    /**
     * Starts listening for the push messages displayMessage announces, waking the device for each.
     * The registration id is kept under "fcm_regid" in the app preferences.
     */
    public static void registerDeviceToFCM(Context context) {
        IntentFilter filter = new IntentFilter(DISPLAY_MESSAGE_ACTION);
        // RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps' broadcasts out;
        // displayMessage also targets this package.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(mHandleMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mHandleMessageReceiver, filter);
        }
        // The stored id is only logged here; an unset value shows as "".
        XPLog.d("FCM registration id: " + context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE)
                .getString("fcm_regid", ""));
    }

    public static void unregisterReceiverFCM(Context context) {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver not registered
            // with this context.
            context.unregisterReceiver(mHandleMessageReceiver);
        } catch (IllegalArgumentException e) {
            // this context never registered it
            XPLog.d("FCM receiver not registered here");
        }
    }

    public static void displayMessage(Context context, String message) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra("message", message);
        context.sendBroadcast(intent);
    }

    /**
     * Subscribes to the app-wide topic of a user group ("Visitors--Android", ...) and returns its
     * name, which callers store to unsubscribe at logout.
     */
    public static String generateCommonTopics(Context context, String userGroup) {
        // The package name prefixes the group: group "Visitors--Android" gives
        // "<package>--Visitors--Android". The subscription completes asynchronously, and the name
        // is returned without waiting for it.
        String topic = context.getPackageName() + "--" + userGroup;
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
        return topic;
    }

    /**
     * The topic of one attended session; subscribe and unsubscribe both build it here.
     */
    public static String getTopicsForAttendingSession(String sessionId, String expoId) {
        // Session "7" of event "12" gives "Session--12--7--Android"; any change here also changes
        // what unsubscribe targets.
        return "Session--" + expoId + "--" + sessionId + "--Android";
    }

    // ------------------------------------------------------------------ chat

    /**
     * Connects the user to the chat service and sets the name (and photo) others see.
     */
    public static void connectToSendBird(Context context, final String userId, final String nickname) {
        // init must come before connect; the application context keeps no screen alive.
        SendBird.init(SENDBIRD_APP_ID, context.getApplicationContext());
        // The photo URL is read now, at call time, and "" is sent when none is stored.
        final String profileUrl = new LocalStorage(context).get("photo_url", "");
        SendBird.connect(userId, new SendBird.ConnectHandler() {
            @Override
            public void onConnected(User user, SendBirdException e) {
                // On failure the connected flag is cleared and the profile is left unchanged.
                if (e != null) {
                    XPLog.d("SendBird connect failed " + e.getCode());
                    PreferenceUtils.setConnected(false);
                    return;
                }
                // Marked connected before the profile update, so a failed nickname update is only
                // logged and does not change the flag.
                PreferenceUtils.setConnected(true);
                SendBird.updateCurrentUserInfo(nickname, profileUrl, new SendBird.UserInfoUpdateHandler() {
                    @Override
                    public void onUpdated(SendBirdException e) {
                        if (e != null) {
                            XPLog.d("SendBird nickname update failed " + e.getCode());
                        }
                    }
                });
            }
        });
    }
}
