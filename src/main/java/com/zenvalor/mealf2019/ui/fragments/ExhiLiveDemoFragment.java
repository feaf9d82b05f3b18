/*
 * Lists the live demos of one expo from the local ModelExhiLiveDemo table, optionally limited to a
 * single show date, and opens the exhibitor details screen for the tapped demo. The expo and date
 * are kept both in fields and in the fragment arguments, and onCreateView reads them back from the
 * arguments so a recreated fragment keeps them. The list is reread from the database on every
 * resume and on pull to refresh; nothing is fetched from the network here.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelExhiLiveDemo;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.ui.ExhibitorDetailsTabActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Live demos of the expo on one show date (all dates when it is ""), in start time order. A tap
 * opens the exhibitor's details in live demo mode, which shows the demo's time and description.
 */
@SuppressLint("ValidFragment")
public class ExhiLiveDemoFragment extends XPFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = ExhiLiveDemoFragment.class.getSimpleName();
    private Context mContext;
    private ListView mListView;
    private TextView empty;
    private SwipeRefreshLayout swipeLayout;
    private ModelExhiLiveDemo dbLiveDemo;
    private ExpoEntity expoEntity;
    private String showDate = "";
    /**
     * Rows from the last database read, each a map of column names to values; the adapter and the
     * click handler both index into this list.
     */
    private ArrayList<Map<String, String>> mListDemos = new ArrayList<Map<String, String>>();
    private LiveDemoAdapter adapter;

    public ExhiLiveDemoFragment() {
    }

    /**
     * The arguments Bundle repeats the fields so the values survive when the system recreates the
     * fragment through the empty constructor; ExpoEntity must therefore be Serializable.
     */
    public ExhiLiveDemoFragment(ExpoEntity expoEntity, String showDate) {
        this.expoEntity = expoEntity;
        this.showDate = showDate;
        Bundle args = new Bundle();
        args.putSerializable("expoEntity", expoEntity);
        args.putString("showDate", showDate);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exhi_live_demo, container, false);
        // Arguments take precedence over the fields; with the empty constructor and no arguments,
        // expoEntity stays null and getLiveDemos falls back to mStore.
        if (getArguments() != null) {
            expoEntity = (ExpoEntity) getArguments().getSerializable("expoEntity");
            showDate = getArguments().getString("showDate");
        }
        mContext = getActivity();
        dbLiveDemo = new ModelExhiLiveDemo(mContext);
        empty = (TextView) view.findViewById(R.id.txtNoExpo);
        mListView = (ListView) view.findViewById(R.id.listview);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        adapter = new LiveDemoAdapter();
        mListView.setAdapter(adapter);
        mListView.setEmptyView(empty);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try {
                    // The row is copied into a HashMap because Bundle.putSerializable needs a
                    // Serializable value and the list holds plain Map references.
                    HashMap<String, String> demo = new HashMap<String, String>(mListDemos.get(position));
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("expoEntity", expoEntity);
                    // The details screen receives the exhibitor id, the whole demo row and two
                    // mode strings, "live demo" and "livedemoExhi".
                    bundle.putString("exhibitorId", demo.get("exhibitor_id"));
                    bundle.putSerializable("map", demo);
                    bundle.putString("fromScope", "live demo");
                    bundle.putString("isExhibitor", "livedemoExhi");
                    Intent intent = new Intent(getActivity(), ExhibitorDetailsTabActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getLiveDemos();
    }

    private void getLiveDemos() {
        try {
            // Falls back to the selected expo id in mStore when no entity was given.
            String expoId = expoEntity != null ? expoEntity.getExpoId() : mStore.get("selected_expo_id", "");
            mListDemos.clear();
            // A null or empty showDate selects the all-dates query; any other value goes unchanged
            // to the per-date query.
            if (showDate == null || showDate.equals("")) {
                mListDemos.addAll(dbLiveDemo.getLiveDemoExhibitor(expoId));
            } else {
                mListDemos.addAll(dbLiveDemo.getLiveDemoExhibitorFrmdate(expoId, showDate));
            }
            Log.i(TAG, "live demos on " + showDate + " ==> " + mListDemos.size());
            // The adapter reads mListDemos directly, so it must be notified after every clear and
            // refill.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // Refreshing only rereads the local table, yet the spinner is still held for a fixed 5000
        // ms.
        getLiveDemos();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(false);
            }
        }, 5000);
    }

    class LiveDemoAdapter extends BaseAdapter {
        private ImageLoader imloader = new ImageLoader(mContext);

        @Override
        public int getCount() {
            return mListDemos.size();
        }

        @Override
        public Object getItem(int position) {
            return mListDemos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_exhibitor, parent, false);
                // the exhibitor row without its letter header and favourite toggle
                convertView.findViewById(R.id.section).setVisibility(View.GONE);
                convertView.findViewById(R.id.row_exhibitors_list_new_btn_favourite).setVisibility(View.GONE);
            }
            Map<String, String> demo = mListDemos.get(position);
            TextView tvName = (TextView) convertView.findViewById(R.id.textView);
            TextView tvTime = (TextView) convertView.findViewById(R.id.textView2);
            ImageView imgLogo = (ImageView) convertView.findViewById(R.id.imageView1);
            tvName.setText("" + demo.get("company_name"));
            // The second text line is made visible on each bind and shows the demo's times as
            // "start to end", for example "10:00 to 10:30".
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(demo.get(ModelExhiLiveDemo.COL_START_TIME) + " to " + demo.get(ModelExhiLiveDemo.COL_END_TIME));
            imloader.DisplayImage("" + demo.get("company_logo"), imgLogo, R.drawable.thumbnail);
            return convertView;
        }
    }
}
