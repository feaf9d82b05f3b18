/*
 * Shows a list of image notes for one event, user and action, and lets the user add notes from the
 * camera or the gallery, view one full screen, or delete one. The add button opens a chooser
 * dialog that starts a camera or gallery activity. onActivityResult sends the result to a handler:
 * a camera shot is written as a JPEG file, while a gallery pick keeps its content URI. storePath
 * then inserts a row through ModelNotes and calls getNotes, which reloads the rows into
 * mListMainList and puts a new MyAdapter1 on the ListView. onCreateView must run first, because it
 * sets mContext, dbNotes and the views that every later method uses. mListMainList is also a cache
 * that onResume reuses instead of querying again.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.db.ModelNotes;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.utils.FileUtils;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that lists image notes filtered by eventId, userId, action and actionId, and implements
 * pull-to-refresh by reloading them from the database.
 */
@SuppressLint("ValidFragment")
public class AudioNotesFragment extends XPFragment implements SwipeRefreshLayout.OnRefreshListener {

    private MyAdapter1 adapter;
    private ListView mListView;
    private TextView empty;
    private ModelNotes dbNotes;
    private ArrayList<Map<String, String>> mListItemArrayList = new ArrayList<Map<String, String>>();
    /**
     * Rows loaded by the last getNotes call. onResume rebuilds the adapter from this list when it
     * is not empty, and deletions remove rows from it so that the cache stays in step with the
     * database.
     */
    ArrayList<Map<String, String>> mListMainList = new ArrayList<Map<String, String>>();
    private String eventId = "";
    private String userId = "";
    private String actionId = "";
    private String action = "";
    String encodedImage = "", imagePath = "";
    private SwipeRefreshLayout swipeLayout;
    Bitmap thumbnail;
    private File photoFile = null;
    private Button btnNew;
    private static final int PICK_IMAGE_ID = 234;
    private String userChoosenTask;
    public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
    private File mFileTemp;
    /**
     * Application context set in onCreateView. It is used for the database, resources and toasts.
     */
    private Context mContext;
    /**
     * Request codes for the camera (0) and gallery (1) activities. onActivityResult compares
     * against these values to pick the handler.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;

    /**
     * The four filter fields stay empty strings when this constructor is used, including when the
     * framework recreates the fragment through it.
     */
    public AudioNotesFragment() {
    }


    /**
     * Stores the filter values that getNotes and storePath pass to ModelNotes for querying and
     * inserting notes.
     */
    @SuppressLint("ValidFragment")
    public AudioNotesFragment(String eventId, String userId, String action, String actionId) {
        this.eventId = eventId;
        this.userId = userId;
        this.actionId = actionId;
        this.action = action;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_text_notes, container, false);
        // The application context is taken here, so getActivity() must not be null when the view
        // is created.
        mContext = getActivity().getApplicationContext();
        dbNotes = new ModelNotes(mContext);
        empty = (TextView) view.findViewById(R.id.imgNoteNotFound);
        // Must follow the lookup of empty, because setCommonTheme recolours that TextView.
        setCommonTheme();

        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        // The four colours are cycled by the refresh spinner.
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


        mListView = (ListView) view.findViewById(R.id.listview);
        btnNew = (Button) view.findViewById(R.id.createNotes);
        btnNew.setBackgroundResource(R.drawable.add_hov);
        btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the camera/gallery chooser; the result comes back through
                // onActivityResult.
                selectAudio();
            }
        });

        return view;
    }

    private void setCommonTheme() {
        Res res;
        try {
            res = new Res(mContext.getResources());
            // Reads the stored common theme JSON. If it is empty or not valid JSON, the JSONObject
            // constructor throws JSONException, which is caught, and the empty-list text keeps its
            // default colour.
            String themeString = mStore.get("common_theme", "");
            JSONObject jsonObject = new JSONObject(themeString);
            String errorTxtColorCode = "" + jsonObject.getString("error_text_color");
            // Prefixing with "" keeps the value a String. A malformed colour makes
            // Color.parseColor throw IllegalArgumentException, which is also caught.
            if (!errorTxtColorCode.equals("")) {
                empty.setTextColor(res.setNewColor(R.color.common_error_text_color, Color.parseColor(errorTxtColorCode)));
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void selectAudio() {
        final CharSequence[] items = { "Take Photo", "Choose from Gallery" };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                // The chosen index is matched by comparing the item text. Any other text would do
                // nothing.
                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    cameraIntent();

                } else if (items[item].equals("Choose from Gallery")) {
                    userChoosenTask = "Choose from Gallery";
                    galleryIntent();

                }
            }
        });
        builder.show();
    }

    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // No EXTRA_OUTPUT is supplied, so the camera app returns only a small thumbnail Bitmap in
        // the "data" extra, which onCaptureImageResult reads.
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("data----", data + "");
        Log.i("resultCode----", resultCode + "");
        Log.i("requestCode----", requestCode + "");

        // Cancelled or failed results are ignored. That matters because data may be null then, and
        // both handlers read from it.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                onSelectFromGalleryResult(data);
            } else if (requestCode == REQUEST_CAMERA) {
                onCaptureImageResult(data);
            }
        }

    }


    private void storePath(String imagePath) {

        // Empty or null paths are skipped, so no row is inserted and the list is not reloaded.
        if (imagePath != null && imagePath.length() > 0) {
            // The pattern yields "yyyy/MM/dd", then "hh:mm", then "AM" or "PM", separated by
            // single spaces. Splitting on spaces therefore gives three parts, and parts[1] + " " +
            // parts[2] is the 12-hour time, for example "04:07 PM".
            DateFormat jsformat = new SimpleDateFormat("yyyy/MM/dd hh:mm a", Locale.US);
            Date date = new Date();
            jsformat.format(date);
            String datentime = jsformat.format(date);
            System.out.println("=>>" + datentime);
            String parts[] = datentime.split(" ");
            String time = parts[1] + " " + parts[2];

            // Day and month names come from the default locale, while the time above is forced to
            // Locale.US. The final string has the shape "EEE dd MMM, hh:mm a".
            String day = (String) android.text.format.DateFormat.format("EEE", date);
            String month = (String) android.text.format.DateFormat.format("MMM", date);
            String dayOfMonth = (String) android.text.format.DateFormat.format("dd", date);

            Log.i("jfshasfh", "output:" + day + " " + dayOfMonth + month);
            String finalDate = day + " " + dayOfMonth + " " + month;
            finalDate = finalDate + ", " + time;
            Log.i("jfshasfh", "output: fullDate " + finalDate);
            // Inserts the note with two empty strings, the image path or URI, and the type
            // "Image". getNotes queries with that same type, so the new row appears after the
            // reload.
            dbNotes.insertNewNotes(userId, eventId, action, actionId,
                    "",
                    "",
                    imagePath,
                    "Image", finalDate);
            // Rebuilds the list and adapter so the new note shows immediately.
            getNotes();
        }

    }

    private void onCaptureImageResult(Intent data) {
        // The thumbnail from the camera extras is recompressed as JPEG at quality 90. A missing
        // "data" extra would throw here before any file is written.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        File destination = new File(FileUtils.IMAGES_DIR);
        // The file name is the current time in milliseconds plus ".jpg", so two shots in the same
        // millisecond would share a file.
        File fileCaptrued = new File(destination, System.currentTimeMillis() + ".jpg");
        imagePath = fileCaptrued.getAbsolutePath();
        Log.i("pic---", "imagePath222++++++ " + imagePath);
        FileOutputStream fo;
        try {
            // If FileUtils.IMAGES_DIR does not exist, createNewFile throws IOException. The toast
            // is then shown and no note is stored.
            fileCaptrued.createNewFile();
            fo = new FileOutputStream(fileCaptrued);
            try {
                fo.write(bytes.toByteArray());
            } finally {
                fo.close();
            }
            storePath(imagePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "Unable to save the photo", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "Unable to save the photo", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {

        // getData() returning null throws inside the try. The broad catch swallows it and no note
        // is stored.
        if (data != null) {
            try {
                // the content URI itself is stored as the note path
                imagePath = data.getData().toString();
                Log.i("pic---", "imagePath333++++++ " + imagePath);
                storePath(imagePath);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            setTheme();
            // Records this screen's key under Globals.XPBASE_OF in the shared store.
            mStore.set(Globals.XPBASE_OF, "xpexpodetails");
            // The cache is also empty when the database had no rows, so an empty list is queried
            // again on every resume.
            if (mListMainList.isEmpty())
                getNotes();
            else {
                mListItemArrayList.clear();
                mListItemArrayList.addAll(mListMainList);
                // A new adapter is built because MyAdapter1 copies the list in its constructor.
                // Notifying the existing one would not pick up changes to mListMainList.
                adapter = new MyAdapter1(mContext, mListMainList);
                adapter.notifyDataSetChanged();
                mListView.setAdapter(adapter);
                mListView.setFastScrollEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setTheme() {
        Res res;
        try {
            res = new Res(mContext.getResources());

            ModelExpoTheme dbModelClass = new ModelExpoTheme(mContext);
            // Loads the theme JSON stored for the selected expo id. A null result becomes the
            // string "null", which fails to parse and throws JSONException.
            String themeString = "" + dbModelClass.getExpoTheme(mStore.get("selected_expo_id", ""));
            Log.d(EventListFragment.class.getSimpleName(), "Theme===" + themeString);
            JSONObject jsonObject = new JSONObject(themeString);
            // getString throws JSONException if any of these keys is missing. That exits the try
            // before the button background is set.
            String listbgcolor = "" + jsonObject.getString("list_bg_color");

            String listtxtcolor = "" + jsonObject.getString("list_txt_color");
            String listsubtxtcolor = "" + jsonObject.getString("list_subtxt_color");
            String buttonbgcolor = "" + jsonObject.getString("button_bg_color");
            String buttonbgcoloractive = "" + jsonObject.getString("button_bg_color_active");
            String buttontextcolor = "" + jsonObject.getString("button_text_color");
            String buttontextcoloractive = "" + jsonObject.getString("button_text_color_active");
            String sessionstripcolor = "" + jsonObject.getString("session_strip_color");
            // The add button's icon is recoloured to a fixed colour, independent of the theme
            // values read above.
            Bitmap tomatoBitmap = Utils.changeImageColor(mContext, R.drawable.add_hov, "#4f4e53");

            BitmapDrawable background = new BitmapDrawable(mContext.getResources(), tomatoBitmap);

            // View.setBackground only exists from API 16, so older devices use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < 16) {
                btnNew.setBackgroundDrawable(background);
            } else
                btnNew.setBackground(background);

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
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
        // Only a hint to the runtime; collection is not guaranteed.
        System.gc();
    }

    /**
     * Adapter that shows each note as a thumbnail with its date, opens a full-screen view when the
     * header is tapped, and deletes after a confirmation.
     */
    public class MyAdapter1 extends BaseAdapter {

        private Context context;
        private LayoutInflater mInflator;
        ArrayList<Map<String, String>> mListItemsDummy;
        private ImageLoader imageLoader;
        private ArrayList<Map<String, String>> stringArray;
        // constructor for the adapter of listview
        public MyAdapter1 (Context context, ArrayList<Map<String, String>> stringArray){
            this.stringArray =stringArray;
            this.context = context;
            this.mInflator = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mListItemsDummy = new ArrayList<Map<String, String>>();
            // Keeps its own copy of the rows. Deleting from this copy does not change the caller's
            // list, so the delete handler removes the row from mListMainList separately.
            mListItemsDummy.addAll(this.stringArray);
            imageLoader = new ImageLoader(context);

        }

        public int getCount() {
            // The count comes from the adapter's copy, so it drops as rows are deleted.
            return mListItemsDummy.size();
        }

        public Object getItem(int position) {
            return mListItemsDummy.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            try {
                LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A new row is inflated on every call instead of reusing convertView. Each row's
                // image is decoded again whenever it scrolls into view.
                View rowView = inflater.inflate(R.layout.list_item_imagenotes, null);
                RelativeLayout header = (RelativeLayout) rowView.findViewById(R.id.rl_user_header);
                TextView textTitle = (TextView) rowView.findViewById(R.id.textTitle);
                TextView textDate = (TextView) rowView.findViewById(R.id.textDate);
                ImageView ivDelete = (ImageView) rowView.findViewById(R.id.ivDelete);
                ImageView imageView1 = (ImageView) rowView.findViewById(R.id.imageView1);

                textTitle.setText(mListItemsDummy.get(position).get("notes_title"));
                textDate.setText(mListItemsDummy.get(position).get("notes_added_date"));
                // The title is hidden; only the image and the added date are shown.
                textTitle.setVisibility(View.GONE);
                // a path containing ':' is a content URI, otherwise a file path
                if (mListItemsDummy.get(position).get("notes_path").toString().contains(":")) {

                    Uri imageP = Uri.parse(mListItemsDummy.get(position).get("notes_path"));
                    Log.i("!!!!!!!!", "imageP db path===>" + imageP.toString());
                    try {

                        // Decodes the full-size image behind the content URI. If the URI can no
                        // longer be read, the exception is caught and the ImageView stays empty.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageP);


                        BitmapDrawable background = new BitmapDrawable(bitmap);
                        imageView1.setImageDrawable(background);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {

                    try {
                        File imgFile = new File(mListItemsDummy.get(position).get("notes_path"));

                        // A missing file leaves the row without an image instead of throwing.
                        if (imgFile.exists()) {
                            Log.i("!!!!!!!!", "imageP Absolute path===>" + imgFile.getAbsolutePath());
                            Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                            BitmapDrawable background = new BitmapDrawable(bitmap);
                            imageView1.setImageDrawable(background);

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // The image is decoded again on each tap rather than reusing the row's thumbnail,
                // so the full-screen view comes from the same source.
                header.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Bitmap bitmap;
                        BitmapDrawable background;
                        if (mListItemsDummy.get(position).get("notes_path").toString().contains(":")) {

                            Uri imageP = Uri.parse(mListItemsDummy.get(position).get("notes_path"));
                            try {
                                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageP);
                                background = new BitmapDrawable(bitmap);
                                showFullImg(background);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            try {
                                File imgFile = new File(mListItemsDummy.get(position).get("notes_path"));

                                if (imgFile.exists()) {
                                    Log.i("!!!!!!!!", "imageP Absolute path===>" + imgFile.getAbsolutePath());
                                    bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                                    background = new BitmapDrawable(bitmap);
                                    showFullImg(background);


                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                    }
                });

                ivDelete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
                        builder1.setTitle("Alert");
                        builder1.setMessage("Are you sure you want to delete this image note?")
                                .setCancelable(false)
                                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The row is looked up by the position captured when this
                                        // row view was built. The delete relies on the list not
                                        // having shifted since then.
                                        dbNotes.deleteParticularNote(mListItemsDummy.get(position).get("_id"));
                                        // The row is removed from the database, from the cached
                                        // mListMainList and from this adapter's own copy.
                                        mListMainList.remove(mListItemsDummy.get(position));
                                        mListItemsDummy.remove(position);
                                        adapter.notifyDataSetChanged();

                                    }
                                })
                                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();

                                    }
                                });

                        AlertDialog alert = builder1.create();
                        alert.show();

                    }
                });

                return rowView;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If building the row throws, the recycled view passed in is returned, which may be
            // null.
            return  convertView;
        }

    }

    private void getNotes() {
        try {
            // The old list object is cleared before the field is replaced by the database result.
            // A null result throws below and the catch shows the empty view.
            mListItemArrayList.clear();
            mListMainList.clear();
            Log.i("@@@@@@", "@@@@@@@@@@" + eventId + " " + userId + " " + actionId + " " + action);
            mListItemArrayList = dbNotes.getNotes(eventId, userId, "Image", actionId, action);
            // The query result is copied row by row into mListMainList, so the cache is a separate
            // list from mListItemArrayList.
            if (mListItemArrayList.size() > 0) {
                for (int i = 0; i < mListItemArrayList.size(); i++) {
                    mListMainList.add(mListItemArrayList.get(i));
                }
            } else {
                // setEmptyView makes the ListView show this TextView whenever the adapter has no
                // rows.
                empty.setVisibility(View.VISIBLE);
                mListView.setEmptyView(empty);
            }

            Log.i("list size", "=--->" + mListMainList.size());
            adapter = new MyAdapter1(mContext, mListMainList);
            mListView.setAdapter(adapter);
            mListView.setFastScrollEnabled(true);
            // Repeats the empty check on the adapter, which also covers rows that were lost while
            // building the adapter.
            if (adapter.isEmpty()) {
                empty.setVisibility(View.VISIBLE);
                mListView.setEmptyView(empty);
            }
        } catch (Exception e) {
            empty.setVisibility(View.VISIBLE);
            mListView.setEmptyView(empty);
        }
    }

    private void showFullImg(Drawable background) {

        // A full-screen dialog with no title. It is cancelable, so the back key also closes it.
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar);
        dialog.getWindow().getWindowManager();
        dialog.setContentView(R.layout.ads_dialog);
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.t3));
        dialog.setCancelable(true);
        ImageView imgAdv = (ImageView) dialog.findViewById(R.id.imageView2);
        ImageView imgClose = (ImageView) dialog.findViewById(R.id.imageView1);
        // The layout's second image is hidden. Its first image shows the note and closes the
        // dialog when tapped.
        imgAdv.setVisibility(View.GONE);

        imgClose.setImageDrawable(background);
        imgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    @Override
    public void onRefresh() {
        try {
            // The reload runs synchronously on this thread. The spinner is then hidden after a
            // fixed 5000 ms delay, whether or not the reload finished earlier.
            getNotes();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    swipeLayout.setRefreshing(false);

                }
            }, 5000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
