/*
 * Shows a title and a block of text passed in the intent extras, rendering the text as HTML in a
 * WebView. onCreate reads headerName and catDesc, sets up the header, and loads the text with its
 * line breaks turned into <br> tags. On each resume, setTheme reads the selected expo's theme JSON
 * from ModelExpoTheme, keyed by the stored selected_expo_id. It applies any icon, header
 * background, status bar and header text colors that the theme provides.
 */
package com.zenvalor.mealf2019.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.ui.fragments.EventListFragment;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class HtmlTextActivity extends XPBase {

    private Context context;
    private ImageView imgHome, imgBack, imgSearch, imgLogo;
    private TextView tvHeader;
    private RelativeLayout rlheader;
    /**
     * Read once in onCreate; the activity expects both headerName and catDesc to be present.
     */
    private Bundle extras;
    private WebView wvDesc;

    //extras variables
    private String descriptionTxt, headerName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.hotel);
        setContentView(R.layout.activity_html_text);
        context = this;
        extras = getIntent().getExtras();
        headerName = extras.getString("headerName");
        descriptionTxt = extras.getString("catDesc");

        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.ImgSearch);

        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);
        imgSearch.setVisibility(View.GONE);
        // The string concatenation turns a missing headerName into the text "null" rather than
        // throwing.
        tvHeader.setText("" + headerName);
        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);
        rlheader = (RelativeLayout) findViewById(R.id.rl_header);

        wvDesc = (WebView) findViewById(R.id.wvdescription);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });

        // Each line break (\r\n, \r or \n) becomes a single <br>.
        if (descriptionTxt.contains("\r")) {
            // \r\n is replaced before a lone \r so a Windows break becomes one newline, not two.
            // Example: "a\r\nb\rc" becomes "a\nb\nc" and then "a<br>b<br>c".
            descriptionTxt = descriptionTxt.replace("\r\n", "\n").replace("\r", "\n");
        }
        if (descriptionTxt.contains("\n")) {
            descriptionTxt = descriptionTxt.replace("\n", "<br>");
        }
        // The text is inserted as markup without escaping, so any HTML tags in catDesc are
        // rendered. The null base URL and the inline style justify the text at 14px.
        wvDesc.loadDataWithBaseURL(null, String.format("<html><body style=\"text-align:justify;font-size:14px\"> %s </body></Html>", descriptionTxt), "text/html", "UTF-8", null);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied on every resume, so theme changes made elsewhere show when the user returns.
        setTheme();
    }

    /**
     * Each color key is optional; an absent key leaves the empty default, and its step is skipped.
     */
    private void setTheme() {
        try {
            Res res = new Res(context.getResources());
            ModelExpoTheme modelExpoTheme = new ModelExpoTheme(context);
            // The concatenation keeps themestr non-null. A value that is not a JSON object makes
            // the next line throw JSONException, which is caught, and no colors are applied.
            String themestr = "" + modelExpoTheme.getExpoTheme(mStore.get("selected_expo_id", ""));
            Log.d(EventListFragment.class.getSimpleName(), "Tester===" + themestr);
            JSONObject obj = new JSONObject(themestr);

            String drawer_icon_color = "", event_detail_page_header_bg_color = "", event_detail_page_header_text_color = "";

            if (obj.has("drawer_icon_color")) {
                drawer_icon_color = "" + obj.getString("drawer_icon_color");
            }

            if (obj.has("event_detail_page_header_bg_color")) {
                event_detail_page_header_bg_color = "" + obj.getString("event_detail_page_header_bg_color");
            }

            if (obj.has("event_detail_page_header_text_color")) {
                event_detail_page_header_text_color = "" + obj.getString("event_detail_page_header_text_color");
            }

            if(!drawer_icon_color.equals("")) {
                try {
                    // Has its own try so a failed icon recolor does not stop the header colors
                    // below.
                    Bitmap backIcon = Utils.changeImageColor(context, R.drawable.home_menu, drawer_icon_color );
                    imgBack.setImageBitmap(backIcon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!event_detail_page_header_bg_color.equals("")) {
                // An unreadable background color throws IllegalArgumentException before the text
                // color is set, so the header text keeps its default color.
                rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(event_detail_page_header_bg_color)));
                Utils.setStatusBarColor(this, res.setNewColor(R.color.hotel_header, Color.parseColor(event_detail_page_header_bg_color)));
            }
            if (!event_detail_page_header_text_color.equals("")) {

                tvHeader.setTextColor(res.setNewColor(R.color.header_text_color, Color.parseColor(event_detail_page_header_text_color)));
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
