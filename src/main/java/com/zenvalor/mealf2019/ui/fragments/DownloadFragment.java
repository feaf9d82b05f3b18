/*
 * Shows the documents attached to one exhibitor or one product and lets the user download and open
 * them. onResume first draws the rows cached in DocumentModel, then, if online, asks the server
 * for the list; parseResponse2 or parseResponse3 rewrites the local table and calls setDocUI to
 * redraw. Non-image documents become rows with a Download/View button, while image documents come
 * from a separate query and become thumbnails that open ImagePagerActivity. A download marks the
 * row "Downloading" in the database, starts FileDownloadingService, and relies on the
 * file_download_DocDetails broadcast to reload and redraw. id, fromWhere and expoEntity must be
 * set before any of the load methods run, because every query is keyed by them.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.DocumentModel;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.db.ProductModel;
import com.zenvalor.mealf2019.entities.DocumentEntity;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.net.ResponseListener;
import com.zenvalor.mealf2019.net.XLogic;
import com.zenvalor.mealf2019.service.FileDownloadingService;
import com.zenvalor.mealf2019.ui.ImagePagerActivity;
import com.zenvalor.mealf2019.utils.CryptUtils;
import com.zenvalor.mealf2019.utils.FileUtils;
import com.zenvalor.mealf2019.utils.NativeIntents;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check is suppressed because of the constructor with arguments. The framework recreates
 * fragments only through the no-argument constructor, and of the constructor's values only id and
 * fromWhere are kept in the saved state.
 */
@SuppressLint("ValidFragment")
public class DownloadFragment extends XPFragment {
    /**
     * Created in onCreateView, so every method that reads documents depends on that callback
     * having run first.
     */
    private DocumentModel docModel;
    private List<DocumentEntity> mDocList;
    /**
     * Static, so it is shared by every instance of this fragment and holds the entity from the
     * latest Download click in any of them.
     */
    private static DocumentEntity mDocToDownload;
    private LinearLayout llContainer, llDoc;
    private TextView empty, emptyAvail;
    private Context mContext;
    private ImageLoader imgImageLoader;
    private ImageView img;
    /**
     * Row of the product table, reloaded in onResume; its "product_exhibitor_id" entry is the
     * exhibitor key for every product query.
     */
    Map<String, String> mListItemArrayList;
    private ExpoEntity expoEntity;
    /**
     * fromWhere selects the query family: "Exhibitor" (any case) uses exhibitor queries, "Product"
     * uses product queries keyed also by product_exhibitor_id.
     */
    private String id = "", fromWhere = "";
    private LinearLayout lldoc_images;
    /**
     * Image document URLs for the thumbnail strip, reloaded on each initDocUI run.
     */
    ArrayList<String> alist1;
    /**
     * Result of the latest parsed server reply; the get methods return whatever it holds at the
     * moment they return.
     */
    private boolean flagDoc = false;

    public DownloadFragment() {
    }

    /**
     * mListItemArrayList is not stored, and onResume overwrites expoEntity from the store, so only
     * id and fromWhere from these arguments reach the loading code.
     */
    public DownloadFragment(String fromWhere, ExpoEntity expoEntity, String id, Map<String, String> mListItemArrayList) {
        this.id = id;
        this.fromWhere = fromWhere;
        this.expoEntity = expoEntity;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("id", id);
        outState.putString("fromWhere", fromWhere);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i("------>>", "DownloadFragment onCreateView ");
        View rootView = inflater.inflate(R.layout.fragment_download,
                container, false);
        mContext = getActivity();
        if (savedInstanceState != null) {
            // Restores the values saved in onSaveInstanceState, because a recreated fragment is
            // built by the no-argument constructor, where both start as empty strings.
            id = savedInstanceState.getString("id");
            fromWhere = savedInstanceState.getString("fromWhere", "");
        }
        llContainer = (LinearLayout) rootView.findViewById(R.id.ll_doc_container);
        llDoc = (LinearLayout) rootView.findViewById(R.id.llDoc);
        lldoc_images = (LinearLayout) rootView.findViewById(R.id.lldoc_image);
        empty = (TextView) rootView.findViewById(R.id.docNotFound);
        emptyAvail = (TextView) rootView.findViewById(R.id.docNotAvailable);

        // Must run after empty and emptyAvail are looked up, since it recolours those two views.
        setCommonTheme();

        mDocList = new ArrayList<>();
        docModel = new DocumentModel(mContext);
        imgImageLoader = new ImageLoader(mContext);
        return rootView;
    }

    /**
     * Reads the stored "common_theme" JSON and, when error_text_color is non-empty, applies it to
     * both "not found" labels. A missing or malformed theme (JSONException), an unparsable colour
     * (IllegalArgumentException) or a missing resource is caught, and the labels keep their layout
     * colours.
     */
    private void setCommonTheme() {
        try {
            Res res = new Res(mContext.getResources());
            String commonTheme = mStore.get("common_theme", "");

            // mStore is the key-value store from the superclass; the stored value must be a JSON
            // object string or the constructor throws.
            JSONObject json = new JSONObject(commonTheme);
            String errorColor = "" + json.getString("error_text_color");
            if (!errorColor.equals("")) {
                empty.setTextColor(res.setNewColor(R.color.common_error_text_color, Color.parseColor(errorColor)));
                emptyAvail.setTextColor(res.setNewColor(R.color.common_error_text_color, Color.parseColor(errorColor)));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads documents in two stages: first the cached rows, drawn at once when there are any, then
     * either a server request (online) or a second local load that is always drawn (offline). Any
     * exception anywhere in the sequence is caught, which also skips the receiver registration and
     * the progress-dialog check that follow the failing step.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Both lookups are repeated on every resume, so the screen follows whichever expo is
            // currently selected in the store.
            mListItemArrayList = new ProductModel(mContext).getProductMap(id, mStore.get("selected_expo_id", ""));
            expoEntity = ExpoEntity.create(mStore.get("expo_entity_data", ""));
            Log.i("ProductDetailsFrag", "expoEntity.getExpoId()====>" + expoEntity.getExpoId());
            mDocList.clear();
            if (fromWhere.equalsIgnoreCase("Exhibitor")) {
                mDocList = docModel.getDocumentsByExhibitorId(id, expoEntity.getExpoId());
            } else if (fromWhere.equalsIgnoreCase("Product")) {
                mDocList = docModel.getDocumentsByProductId(id, expoEntity.getExpoId(), mListItemArrayList.get("product_exhibitor_id"));
            }
            // Draws the cached list at once so the screen is not empty while the network request
            // is pending.
            if (mDocList.size() > 0) {
                initDocUI();
            }
            // Registered on the application context; onPause and onDestroy unregister it on the
            // same context so that the register and unregister calls pair up.
            getActivity().getApplicationContext().registerReceiver(broadcastReceiverDocumentsDetails, new IntentFilter("file_download_DocDetails"));
            // When online, the list is cleared and redrawn only from the server reply through
            // parseResponse2 or parseResponse3. The rows already drawn stay on screen until then.
            if (NetworkUtils.isConnectingToInternet(mContext)) {
                mDocList.clear();
                if (fromWhere.equalsIgnoreCase("Exhibitor")) {
                    Log.i("-------scope DownloadFragment", "in getExhibitorExpoDocuments scope DownloadFragment====>");
                    getExhibitorExpoDocuments(mContext, expoEntity.getExpoId(), id, mStore.get("end_user_id", ""));
                } else {
                    Log.i("-------scope DownloadFragment", "in getProductDocuments scope DownloadFragment====>");
                    getProductDocuments(mContext, expoEntity.getExpoId(), id, mStore.get("end_user_id", ""), mListItemArrayList.get("product_exhibitor_id"));
                }
            } else {
                // Offline the local list is loaded again and drawn even when empty, so the "not
                // available" label appears for an empty result.
                mDocList.clear();
                if (fromWhere.equalsIgnoreCase("Exhibitor")) {
                    mDocList = docModel.getDocumentsByExhibitorId(id, expoEntity.getExpoId());
                } else if (fromWhere.equalsIgnoreCase("Product")) {
                    mDocList = docModel.getDocumentsByProductId(id, expoEntity.getExpoId(), mListItemArrayList.get("product_exhibitor_id"));
                }
                setDocUI();
            }

            // Shows a progress dialog when the service-list scan in isMyServiceRunning finds its
            // target class still running.
            if (isMyServiceRunning()) {
                showProgressDialog("Downloading...   ");
            }
        } catch (Exception e) {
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
        // System.gc only asks the runtime for a collection; it does not force one.
        System.gc();
    }

    /**
     * Unregistering here means download broadcasts that arrive while the fragment is paused are
     * not handled; onResume registers again and reloads from the database instead.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.i("------>>", "Dwonload details onpause()");
        try {
            getActivity().getApplicationContext().unregisterReceiver(broadcastReceiverDocumentsDetails);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onPause usually has already unregistered the receiver, so the second call throws
     * IllegalArgumentException, which the catch absorbs.
     */
    @Override
    public void onDestroy() {
        Log.i("............", "Download info onDestroy....");
        try {
            getActivity().getApplicationContext().unregisterReceiver(broadcastReceiverDocumentsDetails);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();

    }

    /**
     * Wrapper called by both parse methods and the offline path in onResume; it only forwards to
     * initDocUI.
     */
    private void setDocUI() {
        initDocUI();
    }

    /**
     * Rebuilds both lists from scratch: document rows from mDocList into llContainer, then
     * thumbnails from a fresh image query into lldoc_images. Each row's button is chosen from two
     * inputs, whether the hashed file exists on disk and the stored doc status. The method can
     * restart itself when an offline "Downloading" row is reset.
     */
    private void initDocUI() {
        try {
            boolean connectingToInternet = NetworkUtils
                    .isConnectingToInternet(getActivity());

            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Log.i("@@@@@@@@@@@@@@@@", "++>mDocList.size() initDocUI docDetails==>" + mDocList.size());
            if (mDocList != null && mDocList.size() > 0) {
                llDoc.setVisibility(View.VISIBLE);
                llContainer.removeAllViews();
                for (int i = 0; i < mDocList.size(); i++) {

                    DocumentEntity docDetails = mDocList.get(i);
                    // getDocType must be non-null, otherwise this throws and the catch at the end
                    // stops the whole redraw.
                    String docType = docDetails.getDocType().toLowerCase(Locale.US);
                    // Image types are skipped here because they are drawn as thumbnails in the
                    // second half of this method.
                    if (!docType.equalsIgnoreCase("jpg") && !docType.equalsIgnoreCase("jpeg") && !docType.equalsIgnoreCase("png") && !docType.equalsIgnoreCase("gif")) {
                        View view = inflater.inflate(R.layout.layout_row_, null);
                        ImageView imgRowIcon = (ImageView) view.findViewById(R.id.img_row_icon);
                        TextView lblRowTitle = (TextView) view.findViewById(R.id.lbl_row_title);
                        Button btn1 = (Button) view.findViewById(R.id.btn_1);
                        Button btn2 = (Button) view.findViewById(R.id.btn_2);


                        lblRowTitle.setText("" + docDetails.getDocName());
                        // Button colours come from the selected expo's theme JSON; if it is
                        // missing or a colour is invalid, the exception is caught and the layout's
                        // default button style stays.
                        try {
                            Res res = new Res(mContext.getResources());
                            ModelExpoTheme modelExpoTheme = new ModelExpoTheme(mContext);
                            String expoTheme = "" + modelExpoTheme.getExpoTheme(mStore.get("selected_expo_id", ""));
                            JSONObject json = new JSONObject(expoTheme);

                            String btnBgColor = "" + json.getString("button_bg_color");
                            String btnBgColorActive = "" + json.getString("button_bg_color_active");
                            String btnTextColor = "" + json.getString("button_text_color");
                            String btnTextColorActive = "" + json.getString("button_text_color_active");

                            if (!btnBgColor.equals("")) {
                                Drawable d = Utils.changeButtonBgColor(mContext, res, R.drawable.selector_button_rounded_outline_hotel, R.color.hotel_button, Color.parseColor(btnBgColor));

                                // setBackground exists only from API 16, so older devices use the
                                // deprecated setBackgroundDrawable.
                                if (Build.VERSION.SDK_INT < 16) {
                                    btn1.setBackgroundDrawable(d);
                                    btn2.setBackgroundDrawable(d);
                                } else {
                                    btn1.setBackground(d);
                                    btn2.setBackground(d);
                                }
                            }
                            if (!("" + btnTextColor).equals("")) {
                                btn1.setTextColor(res.setNewColor(R.color.hotel_text, Color.parseColor(btnTextColor)));
                                btn2.setTextColor(res.setNewColor(R.color.hotel_text, Color.parseColor(btnTextColor)));

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The local name is the MD5 hash of the URL plus "." and the type, so the
                        // same URL and type always map to the same file under BASE_DIR/documents.
                        String filename = Utils.getFileName(CryptUtils.md5(docDetails.getDocUrl()) + "." + docDetails.getDocType());
                        final String sdPath = FileUtils.BASE_DIR
                                + "documents/" + filename;
                        Log.i("===================>", "selected getDoc_status1111 +++ " + sdPath);
                        Log.i("===================>", "tttttttttttttttttt getDoc_status1111 +++ " + docDetails.getDoc_status());
                        // Decision order: file present with status View gives View; file present
                        // with any other status is promoted to View in memory only; file missing
                        // with status View or status Download gives Download; status Downloading
                        // depends on connectivity. Any other status leaves the button as the
                        // layout defines it.
                        if (Utils.chkIsFileExist(sdPath)
                                && docDetails.getDoc_status().equalsIgnoreCase("View")) {
                            btn1.setText("View");
                            btn1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        File file = new File(sdPath);
                                        NativeIntents.openFileIntent(mContext, file);
                                    } catch (IOException ioException) {
                                        ioException.printStackTrace();
                                    }
                                }
                            });
                        } else if (Utils.chkIsFileExist(sdPath)) {
                            docDetails.setDoc_status("View");
                            btn1.setText("View");
                            btn1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        File file = new File(sdPath);
                                        NativeIntents.openFileIntent(mContext, file);
                                    } catch (IOException ioException) {
                                        ioException.printStackTrace();
                                    }
                                }
                            });
                        } else if (!Utils.chkIsFileExist(sdPath)
                                && docDetails.getDoc_status().equalsIgnoreCase("View")) {
                            goForDownload(btn1, docDetails);
                        } else if (docDetails.getDoc_status().equalsIgnoreCase("Download")) {
                            goForDownload(btn1, docDetails);
                        } else if (docDetails.getDoc_status().equalsIgnoreCase(
                                "Downloading")) {
                            // No click listener is attached while downloading, so the button does
                            // nothing until the receiver redraws the list.
                            if (connectingToInternet) {
                                btn1.setText("Downloading...");
                            } else {
                                // Offline, a download cannot be in progress, so the row is reset
                                // to "Download" in the database and in memory, and the list is
                                // reloaded and redrawn.
                                docModel.updateDocStatus(docDetails, "Download");
                                docDetails.setDoc_status("Download");
                                mDocList.clear();
                                if (fromWhere.equalsIgnoreCase("Exhibitor")) {
                                    mDocList = docModel.getDocumentsByExhibitorId(id, expoEntity.getExpoId());
                                } else if (fromWhere.equalsIgnoreCase("Product")) {
                                    mDocList = docModel.getDocumentsByProductId(id, expoEntity.getExpoId(), mListItemArrayList.get("product_exhibitor_id"));
                                }
                                initDocUI();
                                // The nested initDocUI call has already rebuilt every row and the
                                // thumbnails, so this call must stop rather than keep adding rows
                                // from the replaced mDocList.
                                return;
                            }
                        }
                        // The second button is hidden on every document row; only btn1 is used.
                        btn2.setVisibility(View.GONE);
                        String docLink = mDocList.get(i).getDocUrl();
                        // Matches the extension anywhere in the URL, checked in this order. Since
                        // ".docx", ".xlsx" and ".pptx" contain ".doc", ".xls" and ".ppt", the
                        // earlier branch catches them with the same icon. A URL with none of these
                        // keeps the layout's icon.
                        if (docLink.contains(".pdf")||mDocList.get(i).getDocUrl().toString().contains(".PDF")) {
                            imgRowIcon.setImageResource(R.drawable.brochure_new_icon);
                        } else if (docLink.toString().contains(".mp4") || docLink.toString().contains(".3gp") || docLink.toString().contains(".MP4") || docLink.toString().contains(".3GP")) {
                            imgRowIcon.setImageResource(R.drawable.video_icon);
                        } else if (docLink.toString().contains(".txt") || docLink.toString().contains(".TXT")) {
                            imgRowIcon.setImageResource(R.drawable.txt_icon);
                        } else if (docLink.toString().contains(".doc") || docLink.toString().contains(".DOC")) {
                            imgRowIcon.setImageResource(R.drawable.cost_sheet_icon);
                        } else if (docLink.toString().contains(".docx") || docLink.toString().contains(".DOCX")) {
                            imgRowIcon.setImageResource(R.drawable.cost_sheet_icon);
                        } else if (docLink.toString().contains(".xls") || docLink.toString().contains(".XLS")) {
                            imgRowIcon.setImageResource(R.drawable.xlsx_icon);
                        } else if (docLink.toString().contains(".xlsx") || docLink.toString().contains(".XLSX")) {
                            imgRowIcon.setImageResource(R.drawable.xlsx_icon);
                        } else if (docLink.toString().contains(".ppt") || docLink.toString().contains(".PPT")) {
                            imgRowIcon.setImageResource(R.drawable.ppt_icon);
                        } else if (docLink.toString().contains(".pptx") || docLink.toString().contains(".PPTX")) {
                            imgRowIcon.setImageResource(R.drawable.ppt_icon);
                        } else if (docLink.toString().contains(".csv") || docLink.toString().contains(".CSV")) {
                            imgRowIcon.setImageResource(R.drawable.ic_csv1);
                        }
                        // Any drawn row means documents exist, so the "not available" label is
                        // hidden.
                        emptyAvail.setVisibility(View.GONE);
                        llContainer.addView(view);
                    }
                }

            } else {
                // Reached when mDocList is empty: the "not found" label is hidden and the "not
                // available" one is shown.
                empty.setVisibility(View.GONE);
                emptyAvail.setVisibility(View.VISIBLE);
            }
            // Clears the previous image list before the new query result replaces the field.
            if (alist1 != null) {
                alist1.clear();
            }
            String docLink;
            if (fromWhere.equalsIgnoreCase("Exhibitor")) {
                alist1 = docModel.getDocumentImagesByExhibitorId(id, expoEntity.getExpoId());
            } else if (fromWhere.equalsIgnoreCase("Product")) {
                alist1 = docModel.getDocumentImagesByProductId(id, expoEntity.getExpoId(), mListItemArrayList.get("product_exhibitor_id"));
            }

            // Must be cleared before adding, because the index shown on each thumbnail is the
            // child count at insert time.
            lldoc_images.removeAllViews();
            lldoc_images.removeAllViews();
            Log.i("alist szzzzzzz", "" + alist1.size());
            // Holds only the URLs that pass the extension test, in insertion order, so positions
            // in it match the indexes written on the thumbnails.
            final ArrayList imgArray = new ArrayList();
            for (int h = 0; h < alist1.size(); h++) {
                docLink = alist1.get(h);
                // Case-sensitive test with exact lower or upper forms only; a URL such as ".Jpg"
                // is not shown.
                if (docLink.toString().contains(".jpg") || docLink.toString().contains(".jpeg") || docLink.toString().contains(".png") || docLink.toString().contains(".PNG") || docLink.toString().contains(".JPG") || docLink.toString().contains(".JPEG") || docLink.toString().contains(".gif") || docLink.toString().contains(".GIF")) {

                    imgArray.add(alist1.get(h));

                    LayoutInflater mInflater =
                            getActivity().getLayoutInflater();
                    View view = mInflater.inflate(R.layout.expo_doc_images_item, llContainer, false);

                    ImageView img = (ImageView) view.findViewById(R.id.imgCategory);
                    TextView txt = (TextView) view.findViewById(R.id.textViewindex123);
                    // index of this image within the pager list
                    txt.setText("" + lldoc_images.getChildCount());
                    // Worked example: with URLs a.jpg, b.pdf and c.png, a.jpg gets index 0 and
                    // imgArray [a.jpg], b.pdf is skipped, and c.png gets index 1 and imgArray
                    // [a.jpg, c.png].
                    emptyAvail.setVisibility(View.GONE);

                    imgImageLoader.DisplayImage(docLink, img, R.drawable.thumbnail);
                    lldoc_images.addView(view);


                    img.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Relies on the item layout: the ImageView's parent is a LinearLayout
                            // whose child at index 1 is the hidden index TextView.
                            LinearLayout ll1 = (LinearLayout) v.getParent();
                            TextView txt = (TextView) ll1.getChildAt(1);

                            Intent intent = new Intent(new Intent(mContext, ImagePagerActivity.class));
                            // The pager opens at the tapped image's position inside the full
                            // imgArray, which is passed as a Serializable ArrayList.
                            intent.putExtra("position", Integer.parseInt(txt.getText().toString()));
                            intent.putExtra("alist", imgArray);
                            startActivity(intent);

                        }
                    });
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets btn1 to "Download" and attaches a click handler. When offline the handler only shows a
     * toast. When online it marks the document "Downloading" in the database and in memory, then
     * starts FileDownloadingService with the entity, the document name and the broadcast action
     * the service is given.
     */
    private void goForDownload(final Button btn1, final DocumentEntity doc) {
        btn1.setText("Download");
        btn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean connectingToInternet1 = NetworkUtils
                        .isConnectingToInternet(getActivity());
                if (connectingToInternet1) {
                    // Written to the static field, so the value is visible to every instance of
                    // this fragment.
                    mDocToDownload = doc;
                    if (mDocToDownload != null) {
                        try {
                            btn1.setText("Downloading...");
                            // The status is stored before the service starts, so a redraw while
                            // the download runs shows "Downloading..." for this row.
                            docModel.updateDocStatus(mDocToDownload, "Downloading");
                            doc.setDoc_status("Downloading");
                            Log.i("===================>", "tttttttttttttttttt getDoc_statusAAAAAA +++ " + doc.getDoc_status());
                            Bundle data = new Bundle();
                            // putSerializable accepts the entity only because DocumentEntity is
                            // Serializable; the service receives it inside the intent extras.
                            data.putSerializable("DocumentEntity", mDocToDownload);
                            data.putString("filename", mDocToDownload.getDocName());
                            data.putString("action", "file_download_DocDetails");
                            serviceIntent = new Intent(getActivity(), FileDownloadingService.class);
                            serviceIntent.putExtras(data);
                            getActivity().startService(serviceIntent);

                            // Unregistering first ensures the receiver, already registered in
                            // onResume, is not registered twice on the same context.
                            try {
                                getActivity().getApplicationContext().unregisterReceiver(broadcastReceiverDocumentsDetails);
                            } catch (IllegalArgumentException e) {
                                // not registered yet
                            }
                            getActivity().getApplicationContext().registerReceiver(broadcastReceiverDocumentsDetails, new IntentFilter("file_download_DocDetails"));
                        } catch (Exception ee) {
                            ee.printStackTrace();
                            // On any failure the "Downloading" mark is rolled back in the database
                            // and in memory, and the list is redrawn so the row shows Download
                            // again.
                            docModel.updateDocStatus(mDocToDownload, "Download");
                            doc.setDoc_status("Download");
                            mDocList.clear();
                            if (fromWhere.equalsIgnoreCase("Exhibitor")) {
                                mDocList = docModel.getDocumentsByExhibitorId(id, expoEntity.getExpoId());
                            } else if (fromWhere.equalsIgnoreCase("Product")) {
                                mDocList = docModel.getDocumentsByProductId(id, expoEntity.getExpoId(), mListItemArrayList.get("product_exhibitor_id"));
                            }
                            initDocUI();
                        }
                    }
                } else {
                    Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Reloads the list for the current fromWhere and redraws it. It acts only when the extra named
     * file_download_DocDetails carries that same string; a broadcast without that extra yields a
     * null action and a NullPointerException.
     */
    private BroadcastReceiver broadcastReceiverDocumentsDetails = new BroadcastReceiver() {

        @Override
        public void onReceive(Context mContext, Intent intent) {
            // The action string is read from an extra, not from intent.getAction(), so the sender
            // must put it under this key.
            String action = intent.getStringExtra("file_download_DocDetails");
            Log.i("!!!!!!!!!!!!!!!!!", "onReceive New Message FileDownloadingService: " + action);
            if (action.equals("file_download_DocDetails")) {
                mDocList.clear();
                if (fromWhere.equalsIgnoreCase("Exhibitor")) {
                    mDocList = docModel.getDocumentsByExhibitorId(id, expoEntity.getExpoId());
                } else if (fromWhere.equalsIgnoreCase("Product")) {
                    mDocList = docModel.getDocumentsByProductId(id, expoEntity.getExpoId(), mListItemArrayList.get("product_exhibitor_id"));
                }
                initDocUI();
            }
        }
    };

    /**
     * Scans the running services and returns true only when one has exactly the class name below;
     * a match ends the scan early.
     */
    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);

        // Integer.MAX_VALUE asks for every running service instead of a limited number.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.zenvalor.edec.app.ui.fragments.DownloadFragment$DownloadService".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    static int neterror;
    /**
     * Intent of the latest download started from goForDownload.
     */
    Intent serviceIntent;

    /**
     * Sends user, event and exhibitor ids to XLogic.getExhibitorDocuments. The listener parses the
     * reply with parseResponse2 and, when that reports an insert, broadcasts
     * "DocumentTblUpdateReceiver". The boolean returned is flagDoc at return time, which the
     * listener sets only when a reply is delivered.
     */
    public boolean getExhibitorExpoDocuments(final Context mContext, final String expoId, final String exhiId, String userId) {

        try {

            Map<String, String> mMap = new HashMap<String, String>();
            mMap.put("user_id", "" + userId);
            mMap.put("event_id", "" + expoId);
            mMap.put("exhibitor_id", "" + exhiId);
            // Errors are only passed to the base listener; nothing here redraws or changes flagDoc
            // on failure.
            XLogic.getExhibitorDocuments(new ResponseListener() {
                @Override
                public void onResponse(JSONObject response) {
                    super.onResponse(response);
                    Log.i("================>>>>>", "-->getExhibitorExpoDocuments Utils====>" + response.toString());
                    flagDoc = parseResponse2(response, mContext, expoId, exhiId);
                    // The broadcast goes out only when the last row of the reply was inserted.
                    if (flagDoc == true) {
                        Log.i("&&&&&&&&&& ", "in getExhibitorExpoDocuments send broadcast");
                        Intent intent = new Intent();
                        intent.setAction("DocumentTblUpdateReceiver");
                        mContext.sendBroadcast(intent);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                }
            }, mMap);
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        // Because the listener sets flagDoc, the caller can get a value left by an earlier reply
        // rather than this one.
        return flagDoc;
    }

    /**
     * Rewrites this exhibitor's cached documents from the reply. It acts only for status 1 with
     * message 6, keeps each non-image document's previous status by matching ids against a
     * snapshot taken before the delete, and then redraws. Status 0, any other status, message
     * other than 6, or an exception returns false.
     */
    private boolean parseResponse2(JSONObject response, Context mContext, String expoId, String exhiId) {
        boolean inserted=false;
        try {
            imgImageLoader = new ImageLoader(mContext);
            // The snapshot is read before deleteDocByType so that earlier statuses such as View or
            // Downloading survive the delete and reinsert; it is keyed by the id field, not
            // exhiId.
            List<DocumentEntity> mDocListTemp = docModel.getDocumentsByExhibitorId(id,
                    expoId);

            if (response.getInt("status") == 1) {

                if (response.getInt("message") == 6) {

                    // This exhibitor's local rows of this master type are deleted before the type of
                    // "data" is checked. A reply with status 1 and message 6 whose data is not an
                    // array therefore leaves none of its rows behind.
                    docModel.deleteDocByType("exhibitor", exhiId, expoId);
                    if (response.get("data") instanceof JSONArray) {

                        JSONArray jsonLst = response.getJSONArray("data");

                        mDocList.clear();
                        for (int i = 0; i < jsonLst.length(); i++) {
                            DocumentEntity doc = new DocumentEntity();
                            JSONObject jsonObj = jsonLst.getJSONObject(i);
                            doc.setDocId(jsonObj
                                    .getString("exhibitor_event_document_id"));
                            doc.setDocName(jsonObj.getString("document_name"));
                            doc.setDocUrl(jsonObj.getString("document_url"));
                            doc.setDocType(jsonObj.getString("document_type"));
                            doc.setDocExhibitorId(exhiId);
                            doc.setDocExpoId(expoEntity.getExpoId());
                            doc.setDocMasterType("exhibitor");
                            // An empty snapshot means no earlier statuses exist, so every row
                            // starts as "Download".
                            if (mDocListTemp.isEmpty()) {
                                doc.setDoc_status("Download");
                            } else if (jsonObj.getString("document_type").equalsIgnoreCase("jpg") || jsonObj.getString("document_type").equalsIgnoreCase("jpeg") || jsonObj.getString("document_type").equalsIgnoreCase("png") || jsonObj.getString("document_type").equalsIgnoreCase("gif")) {

                                Log.i("********************", "new doc type pics=====>" + jsonObj.getString("document_type"));
                                doc.setDoc_status("Download");
                            } else {
                                Log.i("********************", "new doc type doc=====>" + jsonObj.getString("document_type"));
                                Log.i("********************", "new doc mDocListTemp.length()=====>" + mDocListTemp.size());

                                // Each mismatch writes "Download" and a match copies the old
                                // status and breaks. With a snapshot of ids A (View) and B
                                // (Downloading), a reply row B ends as Downloading, and a reply
                                // row C ends as Download.
                                for (int k = 0; k < mDocListTemp.size(); k++) {
                                    Log.i("********************", "new doc mDocListTemp id=====>" + mDocListTemp.get(k).getDocId());
                                    DocumentEntity docTemp = mDocListTemp.get(k);
                                    if (docTemp.getDocId().equalsIgnoreCase(
                                            jsonObj.getString("exhibitor_event_document_id"))) {
                                        Log.i("********************", "new doc status222=====>" + docTemp.getDoc_status() + " doc id" + jsonObj.getString("exhibitor_event_document_id"));
                                        doc.setDoc_status(docTemp.getDoc_status());
                                        break;
                                    } else {
                                        doc.setDoc_status("Download");
                                    }
                                }

                            }

                            mDocList.add(doc);
                            // inserted holds only the result of the last insert. An empty data array
                            // leaves it false, so no DocumentTblUpdateReceiver broadcast is sent.
                            inserted = docModel.insert(doc, jsonObj.getString("exhibitor_event_document_id"), "exhibitor");

                            // The ImageView built here is never added to a layout; only the loader
                            // is started for jpg, png and jpeg URLs, while gif is excluded.
                            if (jsonObj.getString("document_type").equalsIgnoreCase("jpg") || jsonObj.getString("document_type").equalsIgnoreCase("png") || jsonObj.getString("document_type").equalsIgnoreCase("jpeg")) {
                                Log.i("&&&&&&&&&& ", "in image doc");
                                img = new ImageView(mContext);
                                emptyAvail.setVisibility(View.GONE);
                                imgImageLoader.DisplayImage(jsonObj.getString("document_url"), img, R.drawable.thumbnail);
                            }
                        }
                        // Redraws from the rebuilt mDocList; initDocUI also reloads the thumbnail
                        // strip from the freshly inserted rows.
                        setDocUI();

                    } else {
                        inserted=false;
                    }
                }
            } else if (response.getInt("status") == 0) {
                if (response.getInt("message") != 1) {

                }
                inserted=false;
            } else {
                inserted=false;
            }

        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return inserted;
    }

    /**
     * Product counterpart of getExhibitorExpoDocuments. It also sends exhibitor_product_id, parses
     * with parseResponse3, and returns flagDoc under the same timing rule.
     */
    public boolean getProductDocuments(final Context mContext, final String expoId, final String prodId, String userId, final String exhiId) {
        try {
            Log.i("getProductDocuments", "-->getProductDocuments Utils====>" + expoId + "," + prodId + "," + userId + "," + exhiId);
            Map<String, String> mMap = new HashMap<String, String>();
            mMap.put("user_id", "" + userId);
            mMap.put("event_id", "" + expoId);
            mMap.put("exhibitor_product_id", "" + prodId);
            mMap.put("exhibitor_id", "" + exhiId);

            XLogic.getProductDocuments(new ResponseListener() {
                @Override
                public void onResponse(JSONObject response) {
                    super.onResponse(response);
                    Log.i("================>>>>>", "-->getProductDocuments Utils====>" + response.toString());
                    // exhiId here is product_exhibitor_id from mListItemArrayList, which
                    // parseResponse3 uses both for the snapshot and for the delete.
                    flagDoc=parseResponse3(response, mContext, expoId, exhiId, prodId);
                    if (flagDoc == true) {
                        Log.i("&&&&&&&&&& ", "in getProductDocuments send broadcast");
                        Intent intent = new Intent();
                        intent.setAction("DocumentTblUpdateReceiver");
                        mContext.sendBroadcast(intent);
                    }

                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                }
            }, mMap);
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return flagDoc;
    }

    /**
     * Reads the product snapshot with the field id as product id, deletes and reinserts rows of
     * type "product", and returns the result of the last insert. An empty data array or a
     * non-array data value leaves it false.
     */
    private boolean parseResponse3(JSONObject response, Context mContext, String expoId, String exhiId, String prodId) {
        boolean inserted=false;
        try {

            imgImageLoader = new ImageLoader(mContext);
            // Must run before deleteDocByProduct, otherwise the earlier statuses would already be
            // gone.
            List<DocumentEntity> mDocListTemp = docModel.getDocumentsByProductId(id,
                    expoId, exhiId);

            if (response.getInt("status") == 1) {

                if (response.getInt("message") == 6) {
                    // Same flow as parseResponse2, but for rows of type "product", keyed by
                    // product_document_id and also tagged with the product id; only this
                    // product's rows are deleted.
                    docModel.deleteDocByProduct("product", prodId, exhiId, expoId);
                    if (response.get("data") instanceof JSONArray) {

                        JSONArray jsonLst = response.getJSONArray("data");
                        mDocList.clear();
                        for (int i = 0; i < jsonLst.length(); i++) {
                            DocumentEntity doc = new DocumentEntity();
                            JSONObject jsonObj = jsonLst.getJSONObject(i);
                            doc.setDocId(jsonObj.getString("product_document_id"));
                            doc.setDocName(jsonObj.getString("document_name"));
                            doc.setDocUrl(jsonObj.getString("document_url"));
                            doc.setDocType(jsonObj.getString("document_type"));
                            doc.setDocExhibitorId(exhiId);
                            doc.setDocProductId(prodId);
                            doc.setDocExpoId(expoEntity.getExpoId());
                            doc.setDocMasterType("product");
                            // Same status rules as the exhibitor parser: an empty snapshot or an
                            // image type gives "Download", otherwise the status is copied from the
                            // snapshot row with the same product_document_id.
                            if (mDocListTemp.isEmpty()) {
                                doc.setDoc_status("Download");
                            } else if (jsonObj.getString("document_type").equalsIgnoreCase("jpg") || jsonObj.getString("document_type").equalsIgnoreCase("jpeg") || jsonObj.getString("document_type").equalsIgnoreCase("png") || jsonObj.getString("document_type").equalsIgnoreCase("gif")) {

                                Log.i("********************", "new doc type pics=====>" + jsonObj.getString("document_type"));
                                doc.setDoc_status("Download");
                            } else {
                                Log.i("********************", "new doc type doc=====>" + jsonObj.getString("document_type"));
                                Log.i("********************", "new doc mDocListTemp.length()=====>" + mDocListTemp.size());

                                // The last mismatch leaves "Download", so a reply row that matches
                                // no snapshot id is always offered for download.
                                for (int k = 0; k < mDocListTemp.size(); k++) {
                                    Log.i("********************", "new doc mDocListTemp id=====>" + mDocListTemp.get(k).getDocId());
                                    DocumentEntity docTemp = mDocListTemp.get(k);
                                    if (docTemp.getDocId().equalsIgnoreCase(
                                            jsonObj.getString("product_document_id"))) {
                                        Log.i("********************", "new doc status222=====>" + docTemp.getDoc_status() + " doc id" + jsonObj.getString("product_document_id"));
                                        doc.setDoc_status(docTemp.getDoc_status());
                                        break;
                                    } else {
                                        doc.setDoc_status("Download");
                                    }
                                }
                            }

                            mDocList.add(doc);
                            inserted = docModel.insert(doc, jsonObj.getString("product_document_id"), "product");
                            // Unlike the exhibitor parser, this branch leaves emptyAvail
                            // untouched; the redraw below sets its visibility.
                            if (jsonObj.getString("document_type").equalsIgnoreCase("jpg") || jsonObj.getString("document_type").equalsIgnoreCase("png") || jsonObj.getString("document_type").equalsIgnoreCase("jpeg")) {
                                Log.i("&&&&&&&&&& ", "in image doc");
                                img = new ImageView(mContext);

                                imgImageLoader.DisplayImage(jsonObj.getString("document_url"), img, R.drawable.thumbnail);
                            }
                        }
                        // initDocUI picks the product queries only when fromWhere equals "Product"
                        // (any case); another value redraws rows from mDocList but keeps the old
                        // thumbnail list.
                        setDocUI();

                    } else {
                        inserted=false;
                    }
                }
            } else if (response.getInt("status") == 0) {
                if (response.getInt("message") != 1) {

                }
                inserted=false;
            } else {
                inserted=false;
            }

        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return inserted;
    }
}
