/*
 * Entry points for each server call. Each method tags the caller's parameter map with an operation
 * name, wraps the map and the listener in a PostRequest or GetRequest, and adds that to the
 * app-wide queue under a string tag. The map is changed in place and handed over by reference, so
 * it must be modifiable and should not be reused for another call while the request is pending.
 * Only forgotPassword and setCountryPref set a retry policy of their own. Results come back
 * through the ResponseListener passed in.
 */
package com.zenvalor.mealf2019.net;

import com.android.volley.DefaultRetryPolicy;
import com.zenvalor.mealf2019.AppController;
import com.zenvalor.mealf2019.utils.Globals;

import java.util.Map;

public class XLogic {
    /**
     * Login goes as a POST. Putting "operation" overwrites any value the caller already had under
     * that key, so the method decides the operation whatever its input held.
     */
    public static void login(ResponseListener listener, Map<String, String> params) {
        params.put("operation", "userLogin");
        PostRequest postRequest = new PostRequest(listener, params);
        AppController.getInstance().addToRequestQueue(postRequest, "XP_LOGIN");
    }
    /**
     * Registration is also a POST to the same endpoint as login; only the operation value and the
     * queue tag differ.
     */
    public static void register(ResponseListener listener, Map<String, String> params) {
        params.put("operation", "registerUser");
        PostRequest postRequest = new PostRequest(listener, params);
        AppController.getInstance().addToRequestQueue(postRequest, "XP_REGISTER");
    }

    public static void forgotPassword(ResponseListener listener, Map<String, String> params) {
        params.put("operation", "forgotPassword");
        PostRequest postRequest = new PostRequest(listener, params);
        // Gives this call twice the usual timeout and one retry. With Volley's default backoff
        // multiplier of 1, a timeOutLimit of 10000 ms would mean a first try of 20000 ms and a
        // retry of 40000 ms.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit*2, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest, "XP_FORGOT_PASSWORD");
    }

    /**
     * changePassword and updateProfile follow the login pattern: a POST, the operation set, and no
     * retry policy of their own.
     */
    public static void changePassword(ResponseListener listener, Map<String, String> params) {
        params.put("operation", "changePassword");
        PostRequest postRequest = new PostRequest(listener, params);
        AppController.getInstance().addToRequestQueue(postRequest, "XP_CHANGE_PASSWORD");
    }

    public static void updateProfile(ResponseListener listener, Map<String, String> params) {
        params.put("operation", "updateProfile");
        PostRequest postRequest = new PostRequest(listener, params);
        AppController.getInstance().addToRequestQueue(postRequest, "XP_UPDATE_PROFILE");
    }


    /**
     * From here on, the lookups go through GetRequest instead of PostRequest, with the same
     * listener and map.
     */
    public static void getProfile(ResponseListener listener, Map<String, String> params) {
        params.put("operation", "getProfileDetails");
        GetRequest request = new GetRequest(listener, params);
        AppController.getInstance().addToRequestQueue(request, "XP_VIEW_PROFILE");
    }

    public static void getUpcomingExpo(ResponseListener listener, Map<String, String> params) {
        params.put("operation", "upcomingExpos");
        GetRequest request = new GetRequest(listener, params);
        AppController.getInstance().addToRequestQueue(request, "XP_GET_UPCOMING");
    }

    public static void getUserExpo(ResponseListener listener, Map<String, String> params) {
        params.put("operation", "userExpos");
        GetRequest request = new GetRequest(listener, params);
        AppController.getInstance().addToRequestQueue(request, "XP_USER_EXPO");
    }

    public static void getQRCodeDetails(ResponseListener listener, Map<String, String> params) {
        params.put("operation", "getQRCodeDetails");
        GetRequest request = new GetRequest(listener, params);
        AppController.getInstance().addToRequestQueue(request, "XP_GET_QR_CODE");
    }

    /**
     * Unlike the calls above, this one adds no operation key, so the map goes to GetRequest
     * exactly as the caller built it. getCity, getIndustry and getWorkExp below do the same.
     */
    public static void getCountry(ResponseListener listener, Map<String, String> params) {

        GetRequest request = new GetRequest(listener, params);
        AppController.getInstance().addToRequestQueue(request, "XP_GET_COUNTRY");
    }

    public static void getCity(ResponseListener listener, Map<String, String> params) {
        GetRequest request = new GetRequest(listener, params);
        AppController.getInstance().addToRequestQueue(request, "XP_GET_CITY");
    }

    public static void getIndustry(ResponseListener listener, Map<String, String> params) {
        GetRequest request = new GetRequest(listener, params);
        AppController.getInstance().addToRequestQueue(request, "XP_GET_INDUSTRY");
    }

    public static void getWorkExp(ResponseListener listener, Map<String, String> params) {
        GetRequest request = new GetRequest(listener, params);
        AppController.getInstance().addToRequestQueue(request, "XP_GET_WORK_EXP");
    }
    /**
     * The expo and exhibitor lookups below each put their own operation string before queuing. The
     * strings go to the server as written.
     */
    public static void getExpoDocuments(ResponseListener listener, Map<String, String> params) {
        params.put("operation", "getExpoDocuments");
        GetRequest request = new GetRequest(listener, params);
        AppController.getInstance().addToRequestQueue(request, "XP_GET_EXPO_DOCS");
    }

    public static void getExhibitors(ResponseListener listener, Map<String, String> params) {
        params.put("operation", "getExhibitor");
        GetRequest request = new GetRequest(listener, params);
        // Shares its queue tag with getExhibitorDocuments below.
        AppController.getInstance().addToRequestQueue(request, "XP_GET_EXHIBITOR_DOCS");
    }

    public static void getExhibitorDocuments(ResponseListener listener, Map<String, String> params) {
        params.put("operation", "getExibitorExposDocument");
        GetRequest request = new GetRequest(listener, params);
        AppController.getInstance().addToRequestQueue(request, "XP_GET_EXHIBITOR_DOCS");
    }

    public static void getProductDocuments(ResponseListener listener, Map<String, String> params) {
        params.put("operation", "getExibitorProductDocument");
        GetRequest request = new GetRequest(listener, params);
        AppController.getInstance().addToRequestQueue(request, "XP_GET_PRODUCT_DOCS");
    }
    public static void getExhibitorCategory(ResponseListener listener, Map<String, String> params) {
        params.put("operation", "getExibitorCategory");
        GetRequest request = new GetRequest(listener, params);
        AppController.getInstance().addToRequestQueue(request, "XP_GET_EXHIBITOR_Category");
    }

    public static void getExhibitorProduct(ResponseListener listener, Map<String, String> params) {
        params.put("operation", "getExibitorProducts");
        GetRequest request = new GetRequest(listener, params);
        AppController.getInstance().addToRequestQueue(request, "XP_GET_EXHIBITOR_PRODUCT");
    }

    public static void getExhibitorProductDocs(ResponseListener listener, Map<String, String> params) {
        params.put("operation", "getExibitorproductDocs");
        GetRequest request = new GetRequest(listener, params);
        AppController.getInstance().addToRequestQueue(request, "XP_GET_EXHIBITOR_PRODUCT_DOCS");
    }

    /**
     * Contact and expo changes are also sent through GetRequest, like the lookups.
     */
    public static void addContact(ResponseListener listener, Map<String, String> params) {
        params.put("operation", "addContact");
        GetRequest request = new GetRequest(listener, params);
        AppController.getInstance().addToRequestQueue(request, "XP_ADD_CONTACT");
    }

    /**
     * The operation value here differs from the method name; the server sees only the operation
     * string.
     */
    public static void deleteContact(ResponseListener listener, Map<String, String> params) {
        params.put("operation", "deleteContactList");
        GetRequest request = new GetRequest(listener, params);
        AppController.getInstance().addToRequestQueue(request, "XP_DELETE_CONTACT");
    }

    public static void deleteVisitedExpo(ResponseListener listener, Map<String, String> params) {
        params.put("operation", "deleteVisitedExpo");
        GetRequest request = new GetRequest(listener, params);
        AppController.getInstance().addToRequestQueue(request, "XP_DELETE_EXPO");
    }

    /**
     * Uses the same queue tag as addContact.
     */
    public static void getContact(ResponseListener listener, Map<String, String> params) {
        params.put("operation", "getContactList");
        GetRequest request = new GetRequest(listener, params);
        AppController.getInstance().addToRequestQueue(request, "XP_ADD_CONTACT");
    }

    /**
     * Preference updates go back to PostRequest, like login and the profile updates.
     */
    public static void setIndustryPref(ResponseListener listener, Map<String, String> params) {
        params.put("operation", "setPreferences");
        PostRequest postRequest = new PostRequest(listener, params);
        AppController.getInstance().addToRequestQueue(postRequest, "XP_SET_INDUSTRY_PREFERENCES");
    }


    public static void setCountryPref(ResponseListener listener, Map<String, String> params) {
        params.put("operation", "setCountryPreferences");
        PostRequest postRequest = new PostRequest(listener, params);
        // Keeps the plain timeout but allows one retry. With the default multiplier the retry
        // waits twice as long, for example 10000 ms and then 20000 ms.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest, "XP_SET_COUNTRY_PREFERENCES");
    }

    /**
     * Uses GetRequest with the operation added, like the lookups above.
     */
    public static void freePreRegistration(ResponseListener listener, Map<String, String> params) {
        params.put("operation", "freePreRegistration");
        GetRequest request = new GetRequest(listener, params);
        AppController.getInstance().addToRequestQueue(request, "XP_FREE_PRE_REGISTRATION");
    }

}
