/*
 * Lists, creates, edits and deletes the text notes stored for one combination of event, user,
 * action and actionId, showing them as themed list rows in a swipe-to-refresh list. getNotes
 * queries ModelNotes for notes of type "Text" and wraps the result in a MyAdapter1, which renders
 * each row and handles the row's edit, delete and open actions. The add button opens a dialog
 * whose submit inserts a note and then reloads the list through getNotes. The four identifying
 * strings are saved with onSaveInstanceState and restored in onCreateView, and every database
 * read, insert, update and delete is keyed by them.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.db.ModelNotes;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.ui.NoteEditActivity;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs setCommonTheme to run after `empty` is bound and setTheme to run after `btnNew` is bound,
 * since both write straight to those views; onCreateView binds the views first and onResume calls
 * setTheme later.
 */
@SuppressLint("ValidFragment")
public class TextNotesFragment extends XPFragment implements SwipeRefreshLayout.OnRefreshListener {
    private Context mContext;
    private ListView mListView;
    private TextView empty;
    private MyAdapter1 adapter;
    private SwipeRefreshLayout swipeLayout;

    private Button btnNew;

    /**
     * Receives the list returned by dbNotes.getNotes; mListMainList keeps its own copy of the same
     * row maps, and each adapter takes one more copy, so removals must be applied to each list
     * separately.
     */
    private ArrayList<Map<String, String>> mListItemArrayList = new ArrayList<Map<String, String>>();
    ArrayList<Map<String, String>> mListMainList = new ArrayList<Map<String, String>>();
    private ModelNotes dbNotes;
    /**
     * These start as empty strings, so a fragment built with the no-argument constructor and no
     * saved state queries and inserts with empty keys.
     */
    private String eventId = "", userId = "", actionId = "", action = "";

    public TextNotesFragment() {
    }

    /**
     * The system recreates fragments through the no-argument constructor. eventId, userId, action
     * and actionId are kept in the saved state and read back in onCreateView.
     */
    @SuppressLint("ValidFragment")
    public TextNotesFragment(String eventId, String userId, String action, String actionId) {
        super();
        this.eventId = eventId;
        this.userId = userId;
        this.actionId = actionId;
        this.action = action;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_text_notes, container, false);

        // Each key falls back to the current field value, so a bundle without a key leaves that
        // field unchanged.
        if (savedInstanceState != null) {
            eventId = savedInstanceState.getString("eventId", eventId);
            userId = savedInstanceState.getString("userId", userId);
            actionId = savedInstanceState.getString("actionId", actionId);
            action = savedInstanceState.getString("action", action);
        }

        // The application context is used for the database models, theme resources and adapter, so
        // none of them holds a reference to the activity.
        mContext = getActivity().getApplicationContext();
        dbNotes = new ModelNotes(mContext);

        empty = (TextView) v.findViewById(R.id.txtNoteNotFound);
        setCommonTheme();

        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        mListView = (ListView) v.findViewById(R.id.listview);

        btnNew = (Button) v.findViewById(R.id.createNotes);
        btnNew.setBackgroundResource(R.drawable.add_hov);

        btnNew.setOnClickListener(new View.OnClickListener() {

            @SuppressLint({ "NewApi", "SimpleDateFormat" })
            public void onClick(View v1) {
                // A new full-screen, untitled dialog with a transparent window background is built
                // on every click; nothing keeps a reference after it is dismissed.
                final Dialog dialog = new Dialog(TextNotesFragment.this.getActivity());
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.setContentView(R.layout.text_notes_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.show();

                // The pattern gives three space-separated parts, such as a date, "04:07" and "PM";
                // splitting on spaces and joining parts 1 and 2 gives the clock time "04:07 PM".
                // Locale.US keeps the AM/PM marker in English, so the split always yields three
                // parts.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd hh:mm a", Locale.US);
                Date date = new Date();
                String s = dateFormat.format(date);
                System.out.println("=>>" + s);
                String[] str = s.split(" ");
                String daytime = str[1] + " " + str[2];


                // These three parts combine with daytime into fullDate, shaped as "EEE dd MMM,
                // hh:mm a". The value is fixed when the dialog opens, not when Submit is pressed.
                String dayOfTheWeek = (String) android.text.format.DateFormat.format("EEE", date);
                String month = (String) android.text.format.DateFormat.format("MMM", date);
                String day = (String) android.text.format.DateFormat.format("dd", date);
                Log.i("jfshasfh", "output:" + dayOfTheWeek + " " + day + month);
                String dateTime = dayOfTheWeek + " " + day + " " + month;
                final String fullDate = dateTime + ", " + daytime;
                Log.i("jfshasfh", "output: fullDate " + fullDate);

                final Button bCancel = (Button) dialog.findViewById(R.id.bCancel);
                final Button bSubmit = (Button) dialog.findViewById(R.id.bSubmit);


                // Button colors come from the theme JSON stored for the selected expo; a missing
                // key, bad JSON or an unparsable color string is caught here, and the buttons keep
                // their layout styling.
                try {
                    Res res;
                    res = new Res(mContext.getResources());
                    ModelExpoTheme dbTheme = new ModelExpoTheme(mContext);
                    String theme = "" + dbTheme.getExpoTheme(mStore.get("selected_expo_id", ""));
                    Log.d(EventListFragment.class.getSimpleName(), "themecolor===" + theme);
                    JSONObject jsonObject = new JSONObject(theme);

                    String button_bg_color = "" + jsonObject.getString("button_bg_color");
                    String button_text_color = "" + jsonObject.getString("button_text_color");


                    // Both buttons share one recolored drawable; the older setBackgroundDrawable
                    // call is used below API 16, where setBackground does not exist.
                    if (!(button_bg_color + "").equals("")) {
                        Drawable drawable = Utils.changeButtonBgColor(mContext, res, R.drawable.selector_button_hotel, R.color.hotel_button, Color.parseColor(button_bg_color));
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            bCancel.setBackgroundDrawable(drawable);
                            bSubmit.setBackgroundDrawable(drawable);
                        } else {
                            bCancel.setBackground(drawable);
                            bSubmit.setBackground(drawable);
                        }

                    }
                    if (!(button_text_color + "").equals("")) {
                        bCancel.setTextColor(res.setNewColor(R.color.hotel_button_text, Color.parseColor(button_text_color)));
                        bSubmit.setTextColor(res.setNewColor(R.color.hotel_button_text, Color.parseColor(button_text_color)));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                TextView textView = (TextView) dialog.findViewById(R.id.textView1);
                textView.setText(getResources().getString(R.string.create_new_note));

                final EditText etSubject = (EditText) dialog.findViewById(R.id.etSub);
                final EditText etDesc = (EditText) dialog.findViewById(R.id.etDesc);

                etSubject.setText("");
                etDesc.setText("");

                etSubject.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        etSubject.setCursorVisible(true);
                        return false;
                    }
                });
                etDesc.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        etDesc.setCursorVisible(true);
                        return false;
                    }
                });


                bCancel.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        try {
                            Utils.closeKeyboard(getActivity(), bCancel.getWindowToken());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });

                bSubmit.setOnClickListener(new View.OnClickListener() {

                    @SuppressLint("ShowToast")
                    public void onClick(View v) {
                        // Both title and description must be non-blank after trimming; the trimmed
                        // values are what get stored.
                        if (etSubject.getText().toString().trim().length() != 0) {
                            if (etDesc.getText().toString().trim().length() != 0) {
                                // The note is stored with type "Text", an empty string in the slot
                                // before the type, and the fullDate captured when the dialog
                                // opened.
                                dbNotes.insertNewNotes(userId, eventId, action, actionId, etSubject.getText().toString().trim(), etDesc.getText().toString().trim(), "", "Text", fullDate);

                                try {
                                    Utils.closeKeyboard(getActivity(), bSubmit.getWindowToken());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();

                            } else {
                                try {
                                    // On the first missing description descToast is still null, so
                                    // cancel throws and the catch branch creates and shows the
                                    // toast instead. After that, cancel hides the previous toast
                                    // so repeated presses do not queue up toasts.
                                    descToast.cancel();
                                    descToast = Toast.makeText(getActivity(), "Please enter description", Toast.LENGTH_LONG);
                                    descToast.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    descToast = Toast.makeText(getActivity(), "Please enter description", Toast.LENGTH_LONG);
                                    descToast.show();
                                }
                            }

                        } else {
                            justToast("Please enter note title");
                        }
                        // Runs after every Submit press, including presses rejected by validation,
                        // so the list is reloaded from the database each time.
                        getNotes();
                    }
                });

            }
        });

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("eventId", eventId);
        outState.putString("userId", userId);
        outState.putString("actionId", actionId);
        outState.putString("action", action);
    }

    private Toast descToast = null;

    /**
     * Colors the "no notes" text from the "common_theme" JSON; a missing or malformed theme, or a
     * bad color string, is caught and leaves the layout color in place.
     */
    private void setCommonTheme() {
        try {
            Res res;
            res = new Res(mContext.getResources());
            String theme = mStore.get("common_theme", "");
            JSONObject jsonObject = new JSONObject(theme);
            String error_text_color = "" + jsonObject.getString("error_text_color");

            if (!(error_text_color + "").equals("")) {
                empty.setTextColor(res.setNewColor(R.color.common_error_text_color, Color.parseColor(error_text_color)));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();
        try {

            setTheme();
            mStore.set(Globals.XPBASE_OF, "xpexpodetails");
            // When the cached list already has rows, as when returning to a fragment whose view
            // was rebuilt, the adapter is rebuilt from memory without a database query; otherwise
            // the notes are loaded from the database.
            if (mListMainList.isEmpty()) {
                getNotes();
            } else {
                mListItemArrayList.clear();
                mListItemArrayList.addAll(mListMainList);
                // A new adapter is created because the ListView belongs to the freshly inflated
                // view and has no adapter yet.
                adapter = new MyAdapter1(mContext, mListMainList);
                adapter.notifyDataSetChanged();
                mListView.setAdapter(adapter);
                mListView.setFastScrollEnabled(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every key below is read with getString, so a theme missing any one of them throws
     * JSONException before the add button is recolored, and the button keeps the add_hov
     * background set in onCreateView.
     */
    private void setTheme() {
        try {

            Res res = new Res(mContext.getResources());
            ModelExpoTheme dbTheme = new ModelExpoTheme(mContext);
            String theme = "" + dbTheme
                    .getExpoTheme(mStore.get("selected_expo_id", ""));
            Log.d(EventListFragment.class.getSimpleName(), "theme===" + theme);
            JSONObject jsonObject = new JSONObject(theme);

            String list_bg_color = "" + jsonObject.getString("list_bg_color");
            String list_txt_color = "" + jsonObject.getString("list_txt_color");
            String list_subtxt_color = "" + jsonObject.getString("list_subtxt_color");
            String button_bg_color = "" + jsonObject.getString("button_bg_color");
            String button_bg_color_active = "" + jsonObject.getString("button_bg_color_active");
            String button_text_color = "" + jsonObject.getString("button_text_color");
            String button_text_color_active = "" + jsonObject.getString("button_text_color_active");
            String session_strip_color = "" + jsonObject.getString("session_strip_color");



            // The add icon is tinted with a fixed hex color, not a theme value.
            Bitmap bitmap = Utils.changeImageColor(mContext, R.drawable.add_hov, "#4f4e53");
            BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), bitmap);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                btnNew.setBackgroundDrawable(drawable);
            } else {
                btnNew.setBackground(drawable);
            }




        }catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus can return null when no view has focus; the resulting exception is
            // caught and the keyboard is left as it is.
            inputManager.hideSoftInputFromWindow(this.getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        Utils.startAnalytics(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(getActivity());
        System.gc();
    }

    /**
     * Clears both lists, reloads them from the database and attaches a new adapter. The empty view
     * is shown when the query returns no rows or when any step throws, for example if getNotes
     * returns null.
     */
    private void getNotes() {

        try {
            mListItemArrayList.clear();
            mListMainList.clear();

            Log.i("@@@@@@", "@@@@@@@@@@" + eventId + " " + userId + " " + actionId + " " + action);

            // This replaces the list object instead of filling it, so references to the previous
            // mListItemArrayList no longer see new data.
            mListItemArrayList = dbNotes.getNotes(eventId, userId, "Text", actionId, action);

            if (mListItemArrayList.size() > 0) {

                for (int i = 0; i < mListItemArrayList.size(); i++) {
                    mListMainList.add(mListItemArrayList.get(i));

                }
            } else {
                empty.setVisibility(View.VISIBLE);
                mListView.setEmptyView(empty);
            }
            Log.i("list size", "=--->" + mListMainList.size());


            // The adapter copies mListMainList into its own list, so later changes to
            // mListMainList do not reach the rows unless a new adapter is built.
            adapter = new MyAdapter1(mContext, mListMainList);

            mListView.setAdapter(adapter);
            mListView.setFastScrollEnabled(true);

            if (adapter.isEmpty()) {
                empty.setVisibility(View.VISIBLE);
                mListView.setEmptyView(empty);
            }
        } catch (Exception e) {
            empty.setVisibility(View.VISIBLE);
            mListView.setEmptyView(empty);
        }
    }

    @Override
    public void onRefresh() {

        try {
            getNotes();
            // The refresh spinner is cleared 5000 ms after the reload starts, whatever time the
            // reload itself takes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(false);
                }
            }, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows one note per row from its own copy of the list, and handles the row's open, edit and
     * delete actions with the fragment's database model and key fields.
     */
    public class MyAdapter1 extends BaseAdapter {

        private Context context;
        private LayoutInflater mInflator;
        private ArrayList<Map<String, String>> stringArray;
        ArrayList<Map<String, String>> mListItemsDummy;

        private ImageLoader imloader;

        public MyAdapter1(Context con, ArrayList<Map<String, String>> list) {
            stringArray = list;
            context = con;
            mInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mListItemsDummy = new ArrayList<Map<String, String>>();
            // addAll copies references, so mListItemsDummy and the fragment's mListMainList share
            // the same map objects; an edit to a map shows in both, but removals must be made in
            // both lists.
            mListItemsDummy.addAll(stringArray);
            imloader = new ImageLoader(context);
        }

        @Override
        public int getCount() {
            return mListItemsDummy.size();
        }

        @Override
        public Object getItem(int e) {
            return mListItemsDummy.get(e);
        }

        @Override
        public long getItemId(int pos) {
            // Every row reports id 0, so the list cannot tell rows apart by id.
            return 0;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            try {
                // A new row is inflated on every call and convertView is not reused, so each row's
                // listeners are always bound to the current position.
                final View v = ((LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.list_item_textnotes, null);

                LinearLayout linMain = (LinearLayout) v.findViewById(R.id.linmain);

                TextView textTitle = (TextView) v.findViewById(R.id.textTitle);
                TextView textDesc = (TextView) v.findViewById(R.id.textDesc);
                TextView textDate = (TextView) v.findViewById(R.id.textDate);

                ImageView ivEdit = (ImageView) v.findViewById(R.id.ivEdit);
                ImageView ivDelete = (ImageView) v.findViewById(R.id.ivDelete);

                textTitle.setText(mListItemsDummy.get(position).get("notes_title"));
                textDesc.setText(mListItemsDummy.get(position).get("notes_desc"));
                textDate.setText(mListItemsDummy.get(position).get("notes_added_date"));


                linMain.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {


                        try {

                            // The cast assumes the rows that dbNotes.getNotes returns are
                            // HashMaps; any other Map type throws ClassCastException here, which
                            // the catch below absorbs, so the row does not open.
                            final HashMap<String, String> data = (HashMap<String, String>) mListItemsDummy.get(position);
                            Bundle b = new Bundle();
                            Intent i = new Intent(getActivity(), NoteEditActivity.class);
                            b.putString("userId", userId);
                            b.putString("eventId", eventId);
                            b.putString("type", "Text");

                            b.putString("action", action);
                            b.putString("actionId", actionId);

                            b.putSerializable("map", data);
                            i.putExtras(b);
                            // The hosting activity is finished before NoteEditActivity starts, so
                            // going back from the editor does not return to this screen.
                            getActivity().finish();
                            startActivity(i);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });


                ivEdit.setOnClickListener(new View.OnClickListener() {

                    @SuppressLint({"SimpleDateFormat", "NewApi"})
                    public void onClick(View v) {
                        final Dialog dialog = new Dialog(getActivity());
                        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        dialog.setContentView(R.layout.text_notes_dialog);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog.show();

                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd hh:mm a", Locale.US);
                        Date date = new Date();
                        String s = dateFormat.format(date);
                        System.out.println("=>>" + s);
                        String[] str = s.split(" ");
                        // Same time formatting as the create dialog: the split gives date, time
                        // and AM/PM marker, and parts 1 and 2 form the time of day.
                        String daytime = str[1] + " " + str[2];


                        String dayOfTheWeek = (String) android.text.format.DateFormat.format("EEE", date);
                        String month = (String) android.text.format.DateFormat.format("MMM", date);
                        String day = (String) android.text.format.DateFormat.format("dd", date);
                        Log.i("jfshasfh", "output:" + dayOfTheWeek + " " + day + month);
                        String dateTime = dayOfTheWeek + " " + day + " " + month;
                        final String fullDate = dateTime + ", " + daytime;
                        Log.i("jfshasfh", "output: fullDate " + fullDate);

                        Button bCancel = (Button) dialog.findViewById(R.id.bCancel);
                        Button bSubmit = (Button) dialog.findViewById(R.id.bSubmit);

                        TextView textView = (TextView) dialog.findViewById(R.id.textView1);
                        textView.setText("Edit note");

                        final EditText etSubject = (EditText) dialog.findViewById(R.id.etSub);
                        final EditText etDesc = (EditText) dialog.findViewById(R.id.etDesc);

                        // The dialog opens prefilled with the row's current title and description.
                        etSubject.setText(mListItemsDummy.get(position).get("notes_title"));
                        etDesc.setText(mListItemsDummy.get(position).get("notes_desc"));

                        bCancel.setOnClickListener(new View.OnClickListener() {

                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        bSubmit.setOnClickListener(new View.OnClickListener() {


                            public void onClick(View v) {
                                if (etSubject.getText().toString().trim().length() != 0) {
                                    if (etDesc.getText().toString().trim().length() != 0) {


                                        Log.i("########", "########" + mListItemsDummy.get(position).get("_id"));
                                        Log.i("########", "########" + etSubject.getText().toString().trim());
                                        // The update is keyed by the row's "_id" and stamps the
                                        // note with the time the edit dialog opened.
                                        dbNotes.updateNotes(mListItemsDummy.get(position).get("_id"), userId, eventId, action, actionId, etSubject.getText().toString().trim(), etDesc.getText().toString().trim(), "", "Text", fullDate);

                                        // Because this map is shared with mListMainList, the new
                                        // title, description and date show in the cached list too,
                                        // and the row updates without a database reload.
                                        Map<String, String> map = mListItemsDummy.get(position);
                                        map.put("notes_title", etSubject.getText().toString().trim());
                                        map.put("notes_desc", etDesc.getText().toString().trim());
                                        map.put("notes_added_date", fullDate);

                                        mListItemsDummy.set(position, map);

                                        adapter.notifyDataSetChanged();

                                        dialog.dismiss();

                                    } else {
                                        justToast("Please enter description");
                                    }

                                } else {
                                    justToast("Please enter note title");
                                }
                            }
                        });


                        // Reads the row's current title, description and date after the dialog is
                        // set up.
                        String subtitle = mListItemsDummy.get(position).get("notes_title");
                        String desc = mListItemsDummy.get(position).get("notes_desc");
                        String notes_added_date = mListItemsDummy.get(position).get("notes_added_date");
                        adapter.notifyDataSetChanged();
                    }
                });


                ivDelete.setOnClickListener(new View.OnClickListener() {

                    @SuppressLint("NewApi")
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
                        builder.setTitle("Alert");
                        builder.setMessage("Are you sure you want to delete this text note?").setCancelable(false)
                                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {

                                        // The note id is read from mListMainList at the row
                                        // position, and the same index is then removed from both
                                        // lists; this depends on the two lists still being in the
                                        // same order.
                                        dbNotes.deleteParticularNote(mListMainList.get(position).get("_id"));
                                        mListItemsDummy.remove(position);
                                        mListMainList.remove(position);

                                        adapter.notifyDataSetChanged();

                                        if (adapter.isEmpty()) {
                                            empty.setVisibility(View.VISIBLE);
                                            mListView.setEmptyView(empty);
                                        }
                                    }
                                })
                                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();

                    }

                });

                return v;
            } catch (Exception e) {
                e.printStackTrace();
                // If building the row fails, the recycled view is returned unchanged, which may be
                // null when there was none.
                return convertView;
            }
        }
    }
}
