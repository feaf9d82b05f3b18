/*
 * Shows a list of tweets for a screen name kept in the fragment's store. onCreateView checks for a
 * connection and inflates either the feed layout or a no-internet layout; it colours the
 * empty-feed text from the stored theme JSON and starts a load. setUserVisibleHint starts another
 * load each time the fragment becomes visible. getNews empties the shared tweet list and runs
 * TwitterAsyncTask, which fetches tweets in the background and then shows either the "no tweet"
 * text or a new MyAdapter1 over the list. Each adapter row shows a tweet's text, a shortened date,
 * the author's names and avatar, and a reply button.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.TwitterAPI;
import com.zenvalor.mealf2019.utils.TwitterTweet;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences the lint check against fragments that have a constructor taking arguments, as this one
 * does.
 */
@SuppressLint("ValidFragment")
public class FeedTweeterFragment extends XPFragment
{
	/**
	 * Request and result codes that onActivityResult compares against.
	 */
	int FRAGMENT_CODE = 1;
	int RESULT_OK = 2;
	ProgressBar pb1;
	ListView mListViewNews;
	Context mContext;
	/**
	 * The list is shared by getNews, the task and the adapter; the task can replace it with a new
	 * list object.
	 */
	ArrayList<TwitterTweet> mListItemArrayList = new ArrayList<TwitterTweet>();
	TextView txtNoTweet;
	String searchedText = "";
	ExpoEntity expoEntity;
	MyAdapter1 adapter;
	View rootView , empty;
	public FeedTweeterFragment() {
	}
	
	/**
	 * The entity is read only when getNews cannot read the stored expo id.
	 */
	public FeedTweeterFragment(ExpoEntity entity) {
		this.expoEntity = entity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		mContext = getActivity().getApplicationContext();
		// Without a connection the no-internet layout is returned, and none of the view fields
		// below are assigned.
		if (Utils.checkeInternetConnection(mContext))
		{
			rootView = inflater.inflate(R.layout.fragment_feed_twitter,
					container, false);
			empty = rootView.findViewById(R.id.txtNoExpoFound);
			pb1 = (ProgressBar) rootView.findViewById(R.id.progressBar1);
			txtNoTweet = (TextView) rootView.findViewById(R.id.txtNoTweet);
			txtNoTweet.setVisibility(View.GONE);
			setCommonTheme();
			mListViewNews = (ListView) rootView.findViewById(R.id.listview);
			empty.setVisibility(View.GONE);
			try
			{
				// The connection is checked again before loading; if it is gone, a toast replaces
				// the load and the spinner is hidden.
				if (Utils.checkeInternetConnection(mContext))
					getNews();
				else {
					Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();
					pb1.setVisibility(View.GONE);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				pb1.setVisibility(View.GONE);
			}
		}else{
			rootView = inflater.inflate(R.layout.activity_no_internet2, container,false);
		}
		return rootView;
	}

	private void setCommonTheme(){
		try {
			Res res = new Res(mContext.getResources());
			// A missing or malformed theme throws JSONException, which is caught below, so the
			// layout's own colour stays.
			JSONObject jsonObject = new JSONObject(mStore.get("common_theme", ""));
			String errorColor= jsonObject.getString("error_text_color");
			// An empty colour skips recolouring; an unparsable one makes Color.parseColor throw
			// IllegalArgumentException, which is also caught.
			if(!errorColor.equals("")) {
				txtNoTweet.setTextColor(res.setNewColor(R.color.common_error_text_color, Color.parseColor(errorColor)));
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e){
			e.printStackTrace();
		} catch (IllegalArgumentException e){
			e.printStackTrace();
		}
	}




	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Check for the request code, we might not need this but
		// just for sanity we can keep it.
		if (requestCode == FRAGMENT_CODE)
		{
			// Check if result comes from the correct activity
			if (resultCode == RESULT_OK)
			{
				if (data != null)
				{
					String s = data.getStringExtra("data"); // returns the data
															// came from child
															// fragment
					if (s != null)
					{
						Log.v("", "Data passed from Child fragment = " + s);
					}
				}
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Paired with stopAnalytics in onStop, so analytics runs only while the fragment is
		// started.
		Utils.startAnalytics(getActivity());
	}

	@Override
	public void onStop()
	{
		super.onStop();
		Utils.stopAnalytics(getActivity());
		System.gc();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// A fresh load runs each time the fragment becomes visible, before the superclass records
		// the hint.
		if(isVisibleToUser){
			try
			{
				getNews();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		super.setUserVisibleHint(isVisibleToUser);
	}

	public void getNews()
	{
		try
		{
			// The list is emptied first, so a failed load ends with the "no tweet" message rather
			// than old tweets. The adapter shown holds this same list, so it is told at once.
			mListItemArrayList.clear();
			if (adapter != null)
				adapter.notifyDataSetChanged();

			try {
				// If reading the stored expo id throws, the id from the constructor's entity is
				// stored and logged instead.
				Log.i("","feedTweet expoId"+ mStore.get("selected_expo_id",""));
			}catch (Exception e){
				e.printStackTrace();
				mStore.set("selected_expo_id", expoEntity.getExpoId());
				Log.i("","feedTweet expoId"+ mStore.get("selected_expo_id",""));
			}
			Log.i("","feedTweet twitterScreenName"+ mStore.get(Globals.twitterScreenName,""));
			// The screen name goes in position 0 and the activity in position 1; only position 0
			// is read by the task.
			new TwitterAsyncTask().execute(mStore.get(Globals.twitterScreenName,""), getActivity());
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public class TwitterAsyncTask extends
			AsyncTask<Object, Void, ArrayList<TwitterTweet>>
	{
		@Override
		protected void onPreExecute()
		{
			pb1.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected  ArrayList<TwitterTweet> doInBackground(Object... params)
		{
			Log.i("&&&&&&&&& ", "params[1]===>" + params[0]);

			try{
				if(params.length>0){
					TwitterAPI tw = new TwitterAPI(Globals.TWITTER_API_KEY, Globals.TWITTER_API_SECRET, mStore);
					// This replaces the field with the list returned by TwitterAPI; if the fetch
					// throws, the field keeps the list that getNews emptied, so the "no tweet"
					// text is shown.
					mListItemArrayList = tw.getTwitterTweets(params[0].toString());
					txtNoTweet.setVisibility(View.GONE);
				}else{
					pb1.setVisibility(View.GONE);
					txtNoTweet.setVisibility(View.VISIBLE);
				}
			}catch(Exception e ){
				e.printStackTrace();
			}
			// The field is returned, so onPostExecute's check on the field and its result
			// parameter refer to the same list.
			return mListItemArrayList;
		}

		@Override
		protected void onPostExecute(ArrayList<TwitterTweet> result)
		{
			pb1.setVisibility(View.GONE);
			if (mListItemArrayList.size() == 0)
			{
				txtNoTweet.setVisibility(View.VISIBLE);
			} else
			{
				txtNoTweet.setVisibility(View.GONE);
				// A new adapter is built on each successful load, so the list view always shows
				// the latest list.
				adapter = new MyAdapter1(mContext, mListItemArrayList);
				mListViewNews.setAdapter(adapter);

			}
		}
	}

	public class MyAdapter1 extends BaseAdapter
	{
		private Context context;
		ArrayList<TwitterTweet> stringArray ;
		ImageLoader imloader;
		public MyAdapter1(Context attendeeMeetings, ArrayList<TwitterTweet> data)
		{	
			stringArray = data;
			context = attendeeMeetings;
			this.stringArray = data;
			imloader = new ImageLoader(context); 
			
		}

		public int getCount()
		{
			return stringArray.size();
		}

		public Object getItem(int position)
		{
			return stringArray.get(position);
		}

		public long getItemId(int position)
		{
			// Every row reports id 0, so the list has no stable item ids.
			return 0;
		}

		// inflates a new row for the tweet; on failure the passed view is returned
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			try
			{
				LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// A new row is inflated on every call; convertView is used only as the fallback on
				// failure.
				View rowView = li.inflate(R.layout.list_item_feed_tweeter, null);
				TextView tweetText = (TextView) rowView.findViewById(R.id.tvnews_title);
				tweetText.setText(stringArray.get(position).getText() + "");

				TextView postDate = (TextView) rowView.findViewById(R.id.tvdate);
				try
				{
					// Shows the first ten characters of the creation time. If the text is shorter
					// than ten characters, getChars throws and the catch shows the whole text.
					if (!("" + stringArray.get(position).getCreatedAt()).equals(""))
					{
						char[] charArr = new char[10];
						String fullDate = stringArray.get(position).getCreatedAt()+"";
						fullDate.getChars(0, 10, charArr, 0);
						postDate.setText("" + String.valueOf(charArr));
					} else
					{
						postDate.setText("");
					}
				} catch (Exception e)
				{
					e.printStackTrace();
					postDate.setText(stringArray.get(position).getCreatedAt() + "");
				}

				final TextView tweetTextView_name = (TextView) rowView.findViewById(R.id.TextView02);
				tweetTextView_name.setText(stringArray.get(position).getTwitterUser().getName()+"");

				final TextView screenName = (TextView) rowView.findViewById(R.id.TextView01);
				// Two spaces and an "@" are put in front of the screen name.
				screenName.setText("  @"+stringArray.get(position).getTwitterUser().getScreenName()+"");



				Button reply = (Button) rowView.findViewById(R.id.butReply);
				reply.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try
						{
							if (NetworkUtils.isConnectingToInternet(getActivity())) {
							
								String tweetId = stringArray.get(position).getId()+"";

								// The reply opens the public Twitter intent URL, with the tweet id
								// as in_reply_to, in whatever app handles ACTION_VIEW.
								String tweetReplyText = "https://twitter.com/intent/tweet?in_reply_to="+tweetId;

								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tweetReplyText));
								startActivity(intent);
							}
							else
							{
								// justToast comes from the base fragment.
								justToast(getString(R.string.warning_no_internet));
							}
						} catch (Exception e)
						{
							e.printStackTrace();
						}


					}
				});

				ImageView img = (ImageView) rowView.findViewById(R.id.imageView1);

				// R.drawable.thumbnail is passed as the placeholder image while the profile image
				// loads.
				imloader.DisplayImage(stringArray.get(position).getTwitterUser().getProfileImageUrl()+"", img, R.drawable.thumbnail);
				Log.i("getId","====>>"+stringArray.get(position).getId());
				Log.i("User().getName==>>","====>>"+stringArray.get(position).getTwitterUser().getProfileImageUrl());
				Log.i("User().getName==>>","====>>"+stringArray.get(position).getTwitterUser().getName());
				Log.i("User().getName==>>","====>>"+stringArray.get(position).getTwitterUser().getScreenName());
				return rowView;
			} catch (Exception e)
			{
				e.printStackTrace();
				return convertView;
			}
		}

	}
}
