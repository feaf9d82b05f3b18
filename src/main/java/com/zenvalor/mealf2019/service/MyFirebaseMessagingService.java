/*
 * Turns incoming push messages into app actions and system notifications. onMessageReceived reads
 * either the app's own ">>"-separated string from the "tag" data field or a chat payload from
 * "message" and "sendbird", then branches on the leading tag: GeneralMsg starts a notification
 * sync, while MeetRequest and MeetingMsg refresh meeting and expo data. It then passes the raw
 * message to generateNotification, which splits it again to pick the shown text and the screen a
 * tap opens. The instance handler and the static notification builder share state through static
 * fields (mStore, mData, sendBirdFlag, channelUrl, name, expoId), so onMessageReceived must fill
 * them before generateNotification runs.
 */
package com.zenvalor.mealf2019.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenvalor.mealf2019.AppController;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelMeeting;
import com.zenvalor.mealf2019.db.ModelNotif;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.ui.ChatActivity;
import com.zenvalor.mealf2019.ui.FriendRequestActivty;
import com.zenvalor.mealf2019.ui.GeneralNotificationActivity;
import com.zenvalor.mealf2019.ui.HomeActivity;
import com.zenvalor.mealf2019.ui.MeetingActivity;
import com.zenvalor.mealf2019.ui.XPLivePollingActivity;
import com.zenvalor.mealf2019.ui.XPLogin;
import com.zenvalor.mealf2019.utils.DeviceUtils;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMessagingService";

    /**
     * Channel URL and sender name come from the sendbird payload; they are not reset per message,
     * so a message whose sendbird JSON fails to parse keeps the previous values.
     */
    private static String channelUrl = "";
    private static String name = "";
    /**
     * Set to "yes" only when the data has "message" but no "tag"; reset to "" for every received
     * message, and read by generateNotification to choose the chat screen.
     */
    private static String sendBirdFlag = "";

    /**
     * Created again for each received message; generateNotification is static and reads this
     * field, so it relies on onMessageReceived having assigned it first.
     */
    static LocalStorage mStore;
    private ModelNotif dbNotif;

    /**
     * Written by getMeetingData and by its response listener when meeting rows are inserted.
     */
    private boolean insertedMeetings = false;
    static ModelMeeting dbMeeting;

    /**
     * Second ">>" field of the last app message; it keeps the previous message's value when a new
     * message has fewer than two fields.
     */
    static String expoId = "";
    /**
     * Third ">>" field, set only for MeetRequest messages when a user id is stored.
     */
    static String meetingId = "";
    /**
     * Expo loaded in gotoMeetingPage; generateNotification reads its id and passes the object to
     * the meeting screen, so for meeting tags gotoMeetingPage must run before the notification is
     * built.
     */
    private static ExpoEntity mData;
    Context context = this;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Leading ">>" field of the message; it stays empty for messages without ">>", such as
        // chat messages, which then reach a notification only when a user id is stored.
        String playloadTag = "";
        Log.e(TAG, "From: " + remoteMessage.getFrom());
        Log.e(TAG, "Message from notification" + remoteMessage.getFrom());
        Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());

        if (remoteMessage == null)
            return;

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "$$$$$$$$$Notification Body: " + remoteMessage.getNotification().getBody());
        } else {
            Log.e(TAG, "Notification Body else ");
        }

        System.out.println("Received In onMessageReceived... ");
        // Storage and database helpers are built for each message because getNotif, getMeetingData
        // and the static generateNotification read them through fields.
        mStore = new LocalStorage(context);
        dbNotif = new ModelNotif(context);
        dbMeeting = new ModelMeeting(context);

        Log.i(TAG, "Received message");
        String message = "";
        try {
            // Cleared first so a chat flag from an earlier message does not carry over to an app
            // message.
            sendBirdFlag = "";
            Map<String, String> params = remoteMessage.getData();
            if (params.size() > 0) {
                try {
                    JSONObject json = new JSONObject(remoteMessage.getData());
                    Log.e(TAG, "$$$$$$$$$Data Payload in json: " + json.toString());
                    if (json.has("tag")) {
                        // the app's own payload carries the whole ">>"-separated message in "tag"
                        message = json.getString("tag");
                        Log.i(TAG, "Received new message of app====>" + (message));
                    } else if (json.has("message")) {
                        // Chat message: the text comes from "message", and the channel URL and
                        // sender name come from the nested "sendbird" JSON object; a parse failure
                        // there leaves message set but channelUrl and name unchanged.
                        sendBirdFlag = "yes";
                        message = remoteMessage.getData().get("message");
                        try {

                            JSONObject jsonObjBirdChannel = new JSONObject(remoteMessage.getData().get("sendbird"));
                            JSONObject jsonObjBirdChannel1 = (JSONObject) jsonObjBirdChannel.get("channel");
                            JSONObject jsonObjBirdSender = (JSONObject) jsonObjBirdChannel.get("sender");

                            channelUrl = (String) jsonObjBirdChannel1.get("channel_url");
                            name = (String) jsonObjBirdSender.get("name");
                            Log.i(TAG, "Received new message of sendBird channel_url====>" + channelUrl);
                            Log.i(TAG, "Received new message of sendBird sender name====>" + name);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.i(TAG, "Received new message of sendBird====>" + (message));
                    }

                } catch (Exception e) {
                    Log.e(TAG, "Exception: " + e.getMessage());
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "Received new message of app====>" + e.toString());
        }

        if (message != null) {

            // An empty message (no data, or neither key present) is only logged, and nothing else
            // happens.
            if (message.equals("") || message.length() == 0) {
                Log.e("gcm message -->>", " null or blank ");
            } else {

                // Example: "MeetRequest>>12>>34>>Hello" splits into tag "MeetRequest", expoId "12"
                // and meetingId "34"; the fourth field is the text that generateNotification
                // shows. Tags are matched with contains() in this order, so the first branch that
                // matches wins.
                if (message.contains(">>")) {
                    String[] res = message.split(">>");
                    if (res.length > 1) {
                        playloadTag = res[0];
                        expoId = res[1];
                    } else {
                        playloadTag = res[0];
                    }
                    Log.i("GCMIntentService====> ", "playloadTag=====>" + playloadTag);
                    if (playloadTag.contains("GeneralMsg")) {
                        getNotif();
                    } else if (playloadTag.contains("RequestMsg")) {

                    } else if (playloadTag.contains("FriendRequest")) {

                    } else if (playloadTag.contains("MeetRequest")) {
                        // Runs only for a stored user; an empty or "-" meeting id skips the
                        // read-flag update, and an empty or "-" expo id skips the refresh as well.
                        if (mStore.isKeyExist("end_user_id")) {
                            meetingId = res[2];
                            if (expoId.length() > 0 && !expoId.equalsIgnoreCase("-")) {
                                if (meetingId.length() > 0 && !meetingId.equalsIgnoreCase("-")) {
                                    ModelMeeting dbMeeting = new ModelMeeting(context);
                                    // Marks this meeting's read flag as "0" for the expo before
                                    // the expo data is refreshed.
                                    dbMeeting.updateMeetingIsRead("0", expoId, meetingId);
                                }
                                gotoMeetingPage(context, expoId);
                            }
                        }
                    } else if (playloadTag.contains("pollquestion")) {

                    } else if (playloadTag.contains("MeetingMsg")) {
                        // getMeetingData queues a request and returns before its response arrives,
                        // so the value stored here is the field's state at call time.
                        insertedMeetings = getMeetingData(expoId);
                        gotoMeetingPage(context, expoId);
                    }

                } else {
                    Log.i(TAG, "Received new message of sendBird not contains >> ");
                }

                // A logged-in user gets an in-app broadcast and a notification for every non-empty
                // message; without a stored user id, only GeneralMsg messages are shown.
                if (mStore.isKeyExist("end_user_id")) {
                    Utils.displayMessage(context, message);
                    generateNotification(context, message);

                } else {
                    if (playloadTag.contains("GeneralMsg")) {
                        Utils.displayMessage(context, message);
                        generateNotification(context, message);
                    }
                }
            }
        }
    }


    /**
     * Fetches notifications newer than the latest stored modification date and inserts them when
     * the server replies with status 1 and message 6. Guest users are identified by device id and
     * others by the stored end_user_id. Nothing is requested when offline, and errors are only
     * logged.
     */
    private void getNotif() {

        boolean connected;
        connected = NetworkUtils.isConnectingToInternet(context);
        String lastMDate = dbNotif.getLastMDateNotification();
        // With no stored date, the local table is cleared and "1" is sent in place of an empty
        // last_modified_date.
        if (lastMDate.trim().length() == 0) {
            dbNotif.removeAllRecords();
            lastMDate = "1";
        }

        String str = "";

        if (mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {
            str = "https://events.example/api/user.php?operation=getPushNotification&user_id=" + DeviceUtils.getDeviceId(context) + "&event_id=" + mStore.get("selected_expo_id", "") + "&last_modified_date=" + lastMDate + "&user_type=" + mStore.get("user_type", "") + "&timeZone=" + Utils.gettimezone();
        } else {
            str = "https://events.example/api/user.php?operation=getPushNotification&user_id=" + mStore.get("end_user_id", "") + "&event_id=" + mStore.get("selected_expo_id", "") + "&last_modified_date=" + lastMDate + "&user_type=" + mStore.get("user_type", "") + "&timeZone=" + Utils.gettimezone();
        }


        final String url = str;
        Log.i("url noti", "load-->" + url);
        if (connected) {
            Utils.clearVollyCache();
            JsonObjectRequest _mJsnObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject result) {
                    Log.i("resp--noti>  ", "load-->" + result);
                    try {
                        int status = result.getInt("status");
                        int message = result.getInt("message");
                        if (status == 1 && message == 6) {
                            try {
                                // Insert failures are caught on their own, so they are only
                                // printed and the response is otherwise ignored.
                                dbNotif.insert(result);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("onErrorResponse", "load-->" + error);

                }
            });
            // Volley's DefaultRetryPolicy takes the timeout in ms, one retry and a backoff
            // multiplier of 1, so the retry's timeout doubles; for example, 10000 ms becomes 20000
            // ms.
            _mJsnObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                    Globals.timeOutLimit, 1, 1));
            AppController.getInstance().addTorequestQueue(_mJsnObjRequest,
                    "Expo");
        }
    }

    /**
     * Requests the stored user's meetings for the given event that changed since the latest stored
     * meeting date. On status 1 and message 6 the listener inserts them and, if the insert reports
     * success, broadcasts the refresh action so listening screens reload. The request is queued
     * without a connectivity check, errors are ignored, and the returned value is insertedMeetings
     * as it stands when the request is queued.
     */
    private boolean getMeetingData(String eid) {
        String lastMDate = dbMeeting.getLastMDateMeetings();
        final String url = "https://events.example/api/user.php?operation=getExbMeetingList&user_id=" + mStore.get("end_user_id", "") + "&last_modified_date=" + lastMDate + "&event_id=" + eid + "&timeZone=" + Utils.gettimezone();
        Log.i("resp-in ->  ", "syncmeeting-->>" + url);
        Utils.clearVollyCache();
        JsonObjectRequest _mJsnObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                Log.i("resp-in gcm intent ->  ", "syncmeeting-->>" + result);
                try {
                    int status = result.getInt("status");
                    int message = result.getInt("message");
                    if (status == 1 && message == 6) {
                        insertedMeetings = dbMeeting.InsertReqstedMFrmGCM(result, mStore.get("end_user_id", ""), mStore.get("user_type", ""));
                        if (insertedMeetings) {
                            Log.i("inserted- ->  ", "inserted noti from push");
                            Intent dataIntent = new Intent(
                                    "com.example.action.NEW_DATA_RECEIVED_FROM_SERVER");
                            dataIntent.putExtra("action", "com.zenvalor.mealf2019.action.NEW_DATA_RECEIVED_FROM_SERVER");
                            sendBroadcast(dataIntent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        _mJsnObjRequest.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, 1));
        AppController.getInstance().addTorequestQueue(_mJsnObjRequest,
                "Meeting");

        return insertedMeetings;

    }

    /**
     * Opens no screen: it stores expoId as the selected expo, loads mData from the local expo
     * table for generateNotification, passes the expo's last-modified date to Utils.getAllData and
     * broadcasts the refresh action.
     */
    private void gotoMeetingPage(Context context, String expoId) {

        ModelExpo dbExpo = new ModelExpo(context);
        // This local variable hides the static mStore inside this method.
        LocalStorage mStore = new LocalStorage(context);
        String lastMDateExpo = dbExpo.getLastMDateExpo(expoId);
        mData = dbExpo.getExpoDetails1(expoId);
        mStore.set("selected_expo_id", expoId);
        Utils.getAllData(lastMDateExpo, expoId, context);


        // Same action and extra as the broadcast in getMeetingData, so receivers handle both
        // alike.
        Intent dataIntent = new Intent("com.example.action.NEW_DATA_RECEIVED_FROM_SERVER");
        dataIntent.putExtra("action", "com.zenvalor.mealf2019.action.NEW_DATA_RECEIVED_FROM_SERVER");

        sendBroadcast(dataIntent);

    }

    /**
     * Splits the message again to choose the shown text and the screen a tap opens, then posts the
     * notification. Any exception thrown while building it is printed, and no notification is
     * posted.
     */
    private static void generateNotification(Context context, String message) {
        try {

            String playloadTag = "";
            // Messages without ">>", such as chat messages, are shown unchanged.
            String messageText = message;
            String meetingId1 = "";
            PendingIntent resultPendingIntent = null;

            int icon = R.drawable.ic_stat_aim;
            long when = System.currentTimeMillis();
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            String title = context.getString(R.string.app_name_sha);

            Intent notificationIntent;

            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
                    R.mipmap.ic_launcher);


            // Field positions per tag: GeneralMsg, RequestMsg and FriendRequest show field 1;
            // MeetRequest shows field 3 with the meeting id in field 2; pollquestion shows field
            // 3; MeetingMsg shows field 2 with the meeting id in field 3. Example:
            // "MeetingMsg>>12>>Room changed>>34" shows "Room changed" and keeps meeting id "34".
            if (message.contains(">>")) {
                String[] res = message.split(">>");
                playloadTag = res[0].trim();

                if (playloadTag.contains("GeneralMsg")) {
                    messageText = res[1].trim();
                } else if (playloadTag.contains("RequestMsg")) {
                    messageText = res[1].trim();
                } else if (playloadTag.contains("FriendRequest")) {
                    messageText = res[1].trim();
                } else if (playloadTag.contains("MeetRequest")) {
                    messageText = res[3].trim();
                    meetingId1 = res[2].trim();
                } else if (playloadTag.contains("pollquestion")) {
                    messageText = res[3].trim();
                } else if (playloadTag.contains("MeetingMsg")) {
                    messageText = res[2].trim();
                    meetingId1 = res[3].trim();
                }
            }

            // Nanosecond timestamp used as the notification id, so each notification is posted
            // separately, and appended to intent actions so each PendingIntent is distinct.
            long uniqueID = System.nanoTime();
            if (playloadTag.contains("GeneralMsg")) {

                // Guests and users with a stored id open the general notification screen; anyone
                // else is sent to the login screen.
                if (mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {
                    notificationIntent = new Intent(context, GeneralNotificationActivity.class);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Request code 0 with no flags: PendingIntents are compared by their intent
                    // without extras, so each target screen reuses one PendingIntent.
                    resultPendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
                } else {
                    if (mStore.isKeyExist("end_user_id")) {
                        notificationIntent = new Intent(context, GeneralNotificationActivity.class);
                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        resultPendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
                    } else {
                        notificationIntent = new Intent(context, XPLogin.class);
                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        resultPendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
                    }
                }


            } else if (playloadTag.contains("RequestMsg")) {
                notificationIntent = new Intent(context, FriendRequestActivty.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                resultPendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
            } else if (playloadTag.contains("FriendRequest")) {
                notificationIntent = new Intent(context, HomeActivity.class);
                notificationIntent.putExtra("Call", "notification");
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                resultPendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

            } else if (playloadTag.contains("MeetRequest") || playloadTag.contains("MeetingMsg")) {

                // Stores the meeting id and mData's expo id for the meeting screen, and passes the
                // expo object and the "meetings" fragment name as extras.
                Bundle args = new Bundle();
                mStore.set("gcm_meeting_id", "" + meetingId1);
                mStore.set("selected_expo_id", mData.getExpoId());
                Log.i("@@@@@@@@@@@@@", "afterclick on notification " + mData.getExpoId());
                args.putSerializable("expoEntity", mData);
                args.putString("whichFrag", "meetings");
                args.putString("headerName", "");
                Log.i("@@@@@@@@@@@@@", "meetingDate on notification " + meetingId1);
                notificationIntent = new Intent(context, MeetingActivity.class);
                notificationIntent.putExtras(args);
                // A unique action keeps this PendingIntent from matching an earlier one whose
                // extras differ, because extras are ignored when PendingIntents are compared.
                notificationIntent.setAction("com.uaecancercongress.app" + String.valueOf(uniqueID));
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                resultPendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

            } else if (playloadTag.contains("pollquestion")) {
                String sessId, eventId;
                Log.i("2222222", "pollquestion payloadForPoll====>" + message);
                // For pollquestion, field 1 is the event id and field 2 the session id given to
                // the live polling screen.
                String[] res = message.split(">>");
                eventId = res[1];
                sessId = res[2];

                Bundle args = new Bundle();
                args.putString("sessionId", sessId);
                args.putString("expoId", eventId);
                args.putString("from", "Gcm");
                notificationIntent = new Intent(context, XPLivePollingActivity.class);
                notificationIntent.putExtras(args);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                notificationIntent.setAction("com.uaecancercongress.app" + String.valueOf(uniqueID));
                // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
                resultPendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

            } else if (sendBirdFlag.equalsIgnoreCase("yes")) {
                // Chat messages are recognised only when no tag matched; they open the chat screen
                // for the stored channel URL and sender name.
                Bundle args = new Bundle();
                args.putString("channelUrl", channelUrl);
                args.putString("delegateName", name);
                args.putString("fromGCM", "yes");
                notificationIntent = new Intent(context, ChatActivity.class);
                notificationIntent.putExtras(args);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                notificationIntent.setAction("com.uaecancercongress.app" + String.valueOf(uniqueID));
                resultPendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

            }

            // When no branch matched, resultPendingIntent stays null and tapping the notification
            // opens nothing.
            Log.i(TAG, "Received new message2222====>" + (messageText));
            Log.i(TAG, "Received new message of sendBird====>" + (messageText));

            // Before Lollipop the platform builder is used, and sound, vibration and LED are set
            // through Notification fields; later versions use NotificationCompat with the channel
            // id from resources.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Notification notification = new Notification.Builder(context)
                        .setContentTitle(title)
                        .setContentText(messageText)
                        .setSmallIcon(icon)
                        .setLargeIcon(largeIcon)
                        .setStyle(new Notification.BigTextStyle().bigText(messageText))
                        .setWhen(when)
                        .setContentIntent(resultPendingIntent)
                        .setPriority(Notification.PRIORITY_MAX)
                        .build();

                // Hide the notification after its selected

                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.zenvalor);
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                notification.ledARGB = Color.GREEN;
                notification.ledOnMS = 300;  //Set led blink
                notification.ledOffMS = 1000; //Set led blink
                notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                Log.i("-date2-->", "onResume currentTimeStamp==>" + uniqueID + " Message " + messageText);
                // Casting to int keeps only the low 32 bits of the nanosecond value, which can
                // come out negative.
                int requestID = (int) uniqueID;
                Log.i("-date2-->", "onResume currentTimeStamp (int)==>" + requestID + " Message " + messageText);
                notificationManager.notify(requestID, notification);
            } else {
                NotificationCompat.Builder notificationCompatBuilder = new NotificationCompat.Builder(context,context.getResources().getString(R.string.android_channel_id))
                        .setChannelId(context.getResources().getString(R.string.android_channel_id))
                        .setSmallIcon(icon)
                        .setLargeIcon(largeIcon)
                        .setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle().bigText(messageText))
                        .setContentTitle(title)
                        .setContentText(messageText)
                        .setContentIntent(resultPendingIntent)
                        .setWhen(when)
                        .setAutoCancel(true)
                        .setVibrate(new long[]{0, 0})
                        .setLights(Color.GREEN, 300, 1000)
                        .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.zenvalor))
                        .setPriority(Notification.PRIORITY_MAX);
                // On Oreo and later, the channel with the custom sound is created before the
                // notification is posted; there the channel's sound, vibration and lights apply
                // instead of the builder's.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                final String NOTIFICATION_CHANNEL_ID = context.getResources().getString(R.string.android_channel_id);
                CharSequence name = "IAMRA Notification";// The user-visible name of the channel.
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                final AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();

                NotificationChannel mNotificationChannel =
                        new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);

                // Configure the notification channel.
                mNotificationChannel.setShowBadge(false);
                mNotificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

                //App notification settings.
                mNotificationChannel.enableLights(true);
                mNotificationChannel.enableVibration(true);

                mNotificationChannel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
                mNotificationChannel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.zenvalor), audioAttributes);
                // Creating a channel again with an existing id keeps the importance and sound it
                // was first created with.
                notificationManager.createNotificationChannel(mNotificationChannel);
                }
                notificationManager.notify((int) uniqueID, notificationCompatBuilder.build());


            }

        } catch (Exception ei) {
            ei.printStackTrace();
        }
    }
}
