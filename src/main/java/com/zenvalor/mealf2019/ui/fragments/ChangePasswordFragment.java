/*
 * Runs a change-password screen that checks three password fields and sends the old and new
 * password to the server, then reports the reply. onCreateView binds the fields and buttons,
 * applies button colours from the stored theme JSON, parses the stored event id list and wires an
 * eye icon per field that flips masking. A reset-button click runs validate(), then the length,
 * whitespace and old-versus-new checks, then the network check, and only then
 * initiateChangePassword. That method shows a progress dialog, and the Volley callbacks hide it
 * before parseResponse turns status and message codes into a toast or dialog. The host activity
 * must be an XPChangePassword, since onCreate casts to it and the progress dialog and cancel
 * button call it.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.net.ResponseListener;
import com.zenvalor.mealf2019.net.XLogic;
import com.zenvalor.mealf2019.ui.XPChangePassword;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;
import com.zenvalor.mealf2019.utils.XPLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordFragment extends XPFragment implements View.OnClickListener {
    /**
     * The three password inputs; the reset handler and validate() read them through getEdtString.
     */
    private EditText edtOld;
    private EditText edtNew;
    private EditText edtConf;
    private Button btnResetPass;
    private Button btnCancel;
    /**
     * Host activity cast in onCreate; it supplies the progress dialog and is finished on cancel.
     */
    private XPChangePassword mActInstance;
    /**
     * Colours read from the common_theme JSON by setCommonTheme; an empty value means the default
     * button look is kept.
     */
    String btnActiveBgColor = "", btnActiveTextColor = "";
    /**
     * Event ids parsed from the stored app_event_id string; only the first entry is sent with the
     * request.
     */
    ArrayList<String> myList;
    /**
     * Per-field visibility flags: 0 means the text is masked, 1 means it is shown in plain text.
     */
    int oldPass = 0, newPass = 0, confirmPass = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An activity that is not an XPChangePassword makes this cast throw ClassCastException.
        mActInstance = (XPChangePassword) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with stopAnalytics in onStop, so analytics run only while the fragment is
        // started.
        Utils.startAnalytics(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(getActivity());

        System.gc();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_change_password, container, false);

        edtOld = (EditText) v.findViewById(R.id.edt_old_password);
        edtNew = (EditText) v.findViewById(R.id.edt_new_password);
        edtConf = (EditText) v.findViewById(R.id.edt_confirm_password);
        btnResetPass = (Button) v.findViewById(R.id.btn_reset_password);
        btnResetPass.setOnClickListener(this);
        btnCancel = (Button) v.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        // Must run after both buttons are bound, because it replaces their backgrounds and text
        // colours.
        setCommonTheme();

        // A stored value of "[12,34]" loses both brackets and splits on commas into ["12","34"];
        // an empty value leaves a list holding one empty string.
        String str = mStore.get("app_event_id", "");
        String newStr1 = str.replace("[", "");
        System.out.println(newStr1);
        String newStr = newStr1.replace("]", "");
        System.out.println(newStr);
        myList = new ArrayList<String>(Arrays.asList(newStr.split(",")));

        TextView textView1 = (TextView) v.findViewById(R.id.textView1);

        final ImageView imgOldpass = (ImageView) v.findViewById(R.id.img_show_old_pass);
        final ImageView imgNewpass = (ImageView) v.findViewById(R.id.img_show_new_pass);
        final ImageView imgConfirmpass = (ImageView) v.findViewById(R.id.img_show_confirm_pass);


        // Gives the password fields the same typeface as textView1.
        edtOld.setTypeface(textView1.getTypeface());
        edtNew.setTypeface(textView1.getTypeface());
        edtConf.setTypeface(textView1.getTypeface());

        imgOldpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is 0 while masked, so this branch reveals the text and the else branch
                // masks it again, swapping the eye icon to match.
                if (oldPass == 0) {
                    edtOld.setTransformationMethod(null);
                    imgOldpass.setImageResource(R.drawable.ic_action_visibility_off);
                    oldPass = 1;
                    // Posted to run after the transformation change, so the cursor returns to the
                    // end of the text instead of the start.
                    edtOld.post(new Runnable() {
                        @Override
                        public void run() {
                            edtOld.setSelection(edtOld.getText().length());


                        }
                    });

                } else {

                    imgOldpass.setImageResource(R.drawable.ic_action_visibility);
                    edtOld.setTransformationMethod(new PasswordTransformationMethod());
                    oldPass = 0;
                    edtOld.post(new Runnable() {
                        @Override
                        public void run() {
                            edtOld.setSelection(edtOld.getText().length());

                        }
                    });


                }
            }
        });


        // Same show and hide toggle as the old-password icon, driven by the newPass flag.
        imgNewpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (newPass == 0) {
                    edtNew.setTransformationMethod(null);
                    imgNewpass.setImageResource(R.drawable.ic_action_visibility_off);
                    newPass = 1;
                    edtNew.post(new Runnable() {
                        @Override
                        public void run() {
                            edtNew.setSelection(edtNew.getText().length());

                        }
                    });
                } else {

                    imgNewpass.setImageResource(R.drawable.ic_action_visibility);
                    edtNew.setTransformationMethod(new PasswordTransformationMethod());
                    newPass = 0;
                    edtNew.post(new Runnable() {
                        @Override
                        public void run() {
                            edtNew.setSelection(edtNew.getText().length());

                        }
                    });


                }
            }
        });
        // Same toggle again for the confirm field, driven by confirmPass.
        imgConfirmpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (confirmPass == 0) {
                    edtConf.setTransformationMethod(null);
                    imgConfirmpass.setImageResource(R.drawable.ic_action_visibility_off);
                    confirmPass = 1;
                    edtConf.post(new Runnable() {
                        @Override
                        public void run() {
                            edtConf.setSelection(edtConf.getText().length());

                        }
                    });

                } else {

                    imgConfirmpass.setImageResource(R.drawable.ic_action_visibility);
                    edtConf.setTransformationMethod(new PasswordTransformationMethod());
                    confirmPass = 0;
                    edtConf.post(new Runnable() {
                        @Override
                        public void run() {
                            edtConf.setSelection(edtConf.getText().length());

                        }
                    });
                }

            }
        });


        return v;
    }

    /**
     * This Method Used for Setting Common Theme
     */
    private void setCommonTheme() {
        // A missing or empty common_theme value makes the JSONObject constructor throw, and a
        // malformed colour makes Color.parseColor throw; each is caught and the buttons keep their
        // layout styling.
        try {
            Res mRes = new Res(getActivity().getResources());
            String strCommonTheme = mStore.get("common_theme", "");
            JSONObject jObjects = new JSONObject(strCommonTheme);
            btnActiveBgColor = "" + jObjects.getString("listing_header_bg_color");
            btnActiveTextColor = "" + jObjects.getString("listing_header_text_color");

            if (!(btnActiveBgColor + "").equals("")) {
                // Tints the rounded selector drawable with the theme background colour and sets it
                // on both buttons.
                Drawable d = Utils.changeButtonBgColor(getActivity(), mRes, R.drawable.selector_button_rounded, R.color.common_button, Color.parseColor(btnActiveBgColor));
                // View.setBackground exists only from API 16, so older devices use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < 16) {
                    btnResetPass.setBackgroundDrawable(d);
                    btnCancel.setBackgroundDrawable(d);
                } else {
                    btnResetPass.setBackground(d);
                    btnCancel.setBackground(d);
                }
            }

            if (!btnActiveTextColor.equals("")) {
                btnResetPass.setTextColor(mRes.setNewColor(R.color.clr_white, Color.parseColor(btnActiveTextColor)));
                btnCancel.setTextColor(mRes.setNewColor(R.color.clr_white, Color.parseColor(btnActiveTextColor)));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reset_password:

                if (validate()) {

                    // Character-class checks on the new password; only the whitespace check feeds
                    // the condition below.
                    boolean hasSpecialCharacter = Utils.HasSpecialCharacter(getEdtString(edtNew).toString());
                    boolean hasNumber = Utils.HasNumber(getEdtString(edtNew).toString());
                    boolean lowerCaseChar = getEdtString(edtNew).toString().equals(getEdtString(edtNew).toString().toLowerCase());
                    boolean upperCaseChar = getEdtString(edtNew).toString().equals(getEdtString(edtNew).toString().toUpperCase());
                    boolean containWhiteCharacter = getEdtString(edtNew).toString().matches(".*\\s+.*");

                    // Accepts 8 to 15 characters with no whitespace; for example "abc 12345" has
                    // nine characters but contains a space, so the rules dialog appears.
                    if (getEdtString(edtNew).toString().length() >= 8 && getEdtString(edtNew).toString().length() <= 15 && containWhiteCharacter == false) {
                        // A new password equal to the old one gets a toast and no request.
                        if (!getEdtString(edtNew).equals(getEdtString(edtOld))) {
                            // The request is sent only when a connection is available; otherwise a
                            // no-internet toast is shown.
                            if (NetworkUtils.isConnectingToInternet(getActivity())) {
                                initiateChangePassword(getEdtString(edtOld), getEdtString(edtNew));
                            } else {
                                justToast(getString(R.string.warning_no_internet));
                            }
                        } else {
                            justToast(getResources().getString(R.string.new_old_pass_validation));
                        }
                    } else {
                        Utils.commonDialog(getActivity(), getResources().getString(R.string.app_name_sha), getResources().getString(R.string.pass_validation), getResources().getString(R.string.ok), "", "error");
                    }
                }


                break;

            case R.id.btn_cancel:
                mActInstance.finish();
                break;
        }
    }

    /**
     * Checks old, new and confirm in order and stops at the first problem, setting the error on
     * that field; errors on all three are cleared only when every check passes.
     */
    private boolean validate() {
        if (getEdtString(edtOld).length() == 0) {
            edtOld.setError(getResources().getString(R.string.enter_old_pass));
            return false;
        } else if (getEdtString(edtNew).length() == 0) {
            edtNew.setError(getResources().getString(R.string.enter_new_pass));
            return false;
        } else if (getEdtString(edtConf).length() == 0) {
            edtConf.setError(getResources().getString(R.string.enter_confirm_pass));
            return false;
        } else if (getEdtString(edtNew).length() > 0 && getEdtString(edtConf).length() > 0) {
            // New and confirm must match exactly; on mismatch the error goes on the confirm field.
            if (!getEdtString(edtNew).equals(getEdtString(edtConf))) {
                edtConf.setError(getResources().getString(R.string.pass_match));
                return false;
            }
        }
        edtOld.setError(null);
        edtNew.setError(null);
        edtConf.setError(null);
        return true;
    }

    /**
     * Builds the form parameters, registers callbacks that close the progress dialog on success or
     * failure, and then starts the call.
     */
    private void initiateChangePassword(String oldPass, String newPass) {

        Map<String, String> mRequestParam = new HashMap<String, String>();
        // The user id comes from the stored end_user_id value; an empty string is sent if none is
        // stored.
        mRequestParam.put("user_id", "" + mStore.get("end_user_id", ""));
        mRequestParam.put("old_password", "" + oldPass);
        mRequestParam.put("new_password", "" + newPass);
        // Uses the first element of the list parsed in onCreateView, so onCreateView must have run
        // before any request.
        mRequestParam.put("event_id", "" + myList.get(0));




        ResponseListener mListener = new ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                // The dialog is hidden before parsing, so it closes even if the response cannot be
                // parsed.
                mActInstance.hideProgressDialog();
                XPLog.d(response.toString());
                parseResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                mActInstance.hideProgressDialog();
                // Failure handling goes to the shared Utils.handleError with the application
                // context.
                Utils.handleError(getActivity().getApplicationContext(), error,0);
            }
        };
        // Shown before the request starts; both callbacks above close it.
        mActInstance.showProgressDialog("Please wait...   ");
        XLogic.changePassword(mListener, mRequestParam);


    }

    /**
     * This Method Used for Parsing the Response
     *
     * @param response JSONObject
     */
    private void parseResponse(JSONObject response) {
        try {
            // The reply carries an integer status and an integer message code: status 1 with
            // message 6 is a success dialog, and status 0 selects an error toast or dialog by its
            // message code.
            if (response.getInt("status") == 1) {
                if (response.getInt("message") == 6) {
                    Utils.commonDialog(getActivity(), "Change Password", getResources().getString(R.string.password_changed), getResources().getString(R.string.ok), "", "pass changed");
                }
            } else if (response.getInt("status") == 0) {
                // Code 1 gives a generic toast, 2 shows nothing, 3 gives the password-error
                // dialog, and 8 reports an invalid old password; any other code shows nothing.
                if (response.getInt("message") == 1) {
                    justToast(getResources().getString(R.string.something_wrong));
                } else if (response.getInt("message") == 2) {
                    // message 2 is ignored
                } else if (response.getInt("message") == 3) {
                    Utils.commonDialog(getActivity(), "Error", getResources().getString(R.string.password_error), getResources().getString(R.string.ok), "", "error");

                } else if (response.getInt("message") == 8) {
                    Utils.commonDialog(getActivity(), "Error", "Invalid Old Password", getResources().getString(R.string.ok), "", "error");

                }

            }
        } catch (Exception e) {
            // Missing or non-integer status or message keys end up here and only print a stack
            // trace, so the user sees no message.
            e.printStackTrace();
        }
    }
}
