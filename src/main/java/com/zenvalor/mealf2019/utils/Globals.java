package com.zenvalor.mealf2019.utils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Shared constants and the navigation state the screens hand to each other.
 */
public class Globals {

    // Dialog button labels; an empty label hides the button.
    public static final String B_POSITIVE_OK = "OK";
    public static final String B_POSITIVE_YES = "Yes";
    public static final String B_NEGATIVE_NO = "No";
    public static final String B_UPDATE = "Update";
    public static final String B_CANCEL = "Cancel";

    // Onboarding actions, stored as a JSON list under LISTONBOARDING and matched by substring, so
    // none may contain another, a comma, a quote or a bracket.
    public static final String ACTION_NOTE = "note";
    public static final String ACTION_ASK_QUESTION = "ask_question";
    public static final String ACTION_LIVE_POLL = "live_poll";
    public static final String ACTION_ADD_TO_CALENDER = "add_to_calender";
    public static final String ACTION_FAVORITE = "favorite";
    public static final String ACTION_SET_MEETING = "set_meeting";
    public static final String ACTION_ADD_CONTACT = "add_contact";
    public static final String ACTION_SHARE = "share";

    // LocalStorage keys
    public static final String XPBASE_OF = "xpbase_of";
    public static final String LISTONBOARDING = "list_onboarding";
    public static final String GENERATED_TOPIC_GUEST = "generated_topic_guest";
    public static final String GENERATED_TOPIC_VISITORS = "generated_topic_visitors";
    public static final String GENERATED_TOPIC_EXHIBITORS = "generated_topic_exhibitors";
    public static String socialMediaTitles = "social_media_titles";
    public static String facebookScreenName = "facebook_screen_name";
    public static String twitterScreenName = "twitter_screen_name";
    public static String linkedInScreenName = "linkedin_screen_name";
    public static String youTubeScreenName = "youtube_screen_name";
    public static String instagramScreenName = "instagram_screen_name";
    public static String pinterestScreenName = "pinterest_screen_name";

    // Twitter application credentials (placeholders)
    public static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
    public static final String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
    public static final String TWITTER_API_KEY = "YOUR_TWITTER_API_KEY";
    public static final String TWITTER_API_SECRET = "YOUR_TWITTER_API_SECRET";

    // Volley timeout in ms, time between banner ads in ms, attendee page size; paging starts
    // once a list holds more than loadercount rows (a full page).
    public static int timeOutLimit = 30000;
    public static long adsRollTime = 5000;
    public static int listLimit = 20;
    public static int loadercount = 19;

    // Navigation state
    public static String mTab = "";
    public static String mTab2 = "";
    public static String flowByStack = "";
    public static ArrayList<Map<String, String>> alistCategory = new ArrayList<Map<String, String>>();
    public static ArrayList<String> alistSateManage = new ArrayList<String>();
    public static ArrayList<Object> alistStack = new ArrayList<Object>();
}
