/*
 * Lists the sessions linked to one speaker in the selected expo, sorted by title, with a title
 * search box, favourite toggles and swipe-to-refresh. getSessions reads the rows from
 * ModelSessionSpeaker into mListMainList, sorts them and builds a fresh MyAdapter1; onResume,
 * setUserVisibleHint, onRefresh and an emptied search box all call it. MyAdapter1 keeps the full
 * list in stringArray and the shown rows in mListItemsDummy, and its Filter swaps the shown rows
 * for matches. The search text is shared through searchedText so that getView can colour the
 * matched part of each title, and a row tap opens SessionDetailFragment in the container that
 * Globals.mTab2 selects.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelSessionSpeaker;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.IndexableListView;
import com.zenvalor.mealf2019.utils.StringMatcher;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The arguments come through a non-default constructor rather than a Bundle, so an instance made
 * with the no-argument constructor keeps the field defaults.
 */
@SuppressLint("ValidFragment")
public class SpeakersSessionFragment extends XPFragment implements SwipeRefreshLayout.OnRefreshListener
{
	private SwipeRefreshLayout swipeLayout;
	MyAdapter1 adapter;
	IndexableListView mListView;
	Context mContext;
	View empty;
	public EditText EDT_SEARCH;
	ModelSessionSpeaker dbSessionSpeaker;
    ModelAllFavorites dbAllFavorite;
	/**
	 * Latest search box text, written by the watcher and read by getView for highlighting; getView
	 * also lowercases it in place.
	 */
	String searchedText="";
	/**
	 * Replaced by the model's result on each load; mListMainList is the copy that is sorted and
	 * handed to the adapter as its full list.
	 */
	ArrayList<Map<String, String>> mListItemArrayList = new ArrayList<>();
	ArrayList<Map<String, String>> mListMainList = new ArrayList<>();
	private String speakerId = "";
	private String headerText = "";

	ExpoEntity expoEntity;
	/**
	 * Leaves speakerId and headerText empty and expoEntity null; onResume later reloads expoEntity
	 * from the store, but speakerId stays empty.
	 */
	public SpeakersSessionFragment()
	{
	}

	/**
	 * speakerId selects the sessions to list, and headerText is passed on to the session detail
	 * screen.
	 */
	public SpeakersSessionFragment(ExpoEntity expoEntity, String speakerId, String headerText)
	{
		this.expoEntity = expoEntity;
		this.speakerId = speakerId;
		this.headerText = headerText;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		View v = inflater.inflate(R.layout.fragment_speaker_to_session, container, false);
		// The application context is kept for the models and for the adapter's inflation, so rows
		// do not hold the activity.
		mContext = getActivity().getApplicationContext();
		empty = v.findViewById(R.id.txtNoExpo);
		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		dbSessionSpeaker = new ModelSessionSpeaker(getActivity().getApplicationContext());
        dbAllFavorite = new ModelAllFavorites(getActivity().getApplicationContext());
		mListView = (IndexableListView) v.findViewById(R.id.listview);

		EDT_SEARCH = (EditText) v.findViewById(R.id.Search_Exhibitor_EDT);
		// An empty box reloads the whole list from the database, while any other text goes through
		// the adapter's Filter.
		EDT_SEARCH.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				searchedText = s.toString();
				try{
					if (s.toString().length()==0)
					{
						getSessions(speakerId);
					}
					else if (s.toString().contains("  "))
					{
						// When the text holds a double space and its last two characters are both
						// spaces, filtering is skipped, so extra trailing spaces keep the current
						// rows. For example "ab  " is skipped, but "a  b" is filtered.
						int sequeceLength = s.length();
						char lastChar=s.charAt(sequeceLength-1);
						char secondLastChar=s.charAt(sequeceLength-2);

						String lastCharText=String.valueOf(lastChar);
						String secondLastCharText=String.valueOf(secondLastChar);
						if ((lastCharText.equals(" ")) && (secondLastCharText.equals(" ")))
						{
							Log.i("***************** ", "Character sequence contains 2 paces ****************");
						}
						else
						{
							adapter.getFilter().filter(s.toString());
						}
					}

					else  {
						adapter.getFilter().filter(s.toString());
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {


			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The tapped row is read from the adapter, which shows the sorted (or filtered)
				// rows.
				String title = ((Map<String, String>) parent.getItemAtPosition(position)).get("title");
				// session_id is the key that the detail screen receives, alongside 0L and the
				// header text.
				String sessionId = ((Map<String, String>) parent.getItemAtPosition(position)).get("session_id");

				Log.i("&&&&&&&&&&&&& ====>>>", "==>>>>exhi_name " + title);
				Log.i("&&&&&&&&&&&&& ====>>>", "==>>>>exhibitor_id " + sessionId);

				Globals.flowByStack = "speaker";
				// The flow marker is set before the detail fragment is built.
				SessionDetailFragment lvf = new SessionDetailFragment(expoEntity, sessionId, 0L, headerText);
				FragmentTransaction ft = getFragmentManager().beginTransaction();

				// The container depends on the current tab, compared ignoring case: "Session" uses
				// rl_session and anything else uses rl_speaker.
				if(Globals.mTab2.equalsIgnoreCase("Session"))
					ft.replace(R.id.rl_session, lvf);
				else
					ft.replace(R.id.rl_speaker, lvf);
				Log.i("***************** ", "Globals.mflow2 mFragmentflow SpeakerSession onItemClick =====> " + Globals.mTab2);
				// Adding the transaction to the back stack lets Back return to this list.
				ft.addToBackStack(null);
				ft.commit();
			}
		});

		return v;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		try
		{
			// The expo is restored from the stored JSON on each resume. Clearing the search box
			// then resets any filter before the list is reloaded.
			expoEntity = ExpoEntity.create(mStore.get("expo_entity_data", ""));
			Log.i("------>>","Exhibitor onResume()");
			EDT_SEARCH.setText("");
			getSessions(speakerId);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Analytics start here and stop in onStop, so they run only while the fragment is started.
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
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		// This can be called before onCreateView. In that case the models are still null,
		// getSessions swallows the exception, and the list first loads in onResume.
		if (isVisibleToUser)
		{
			try
			{
				getSessions(speakerId);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			Log.i("^^^^^^^^^^^^^^^^^^", "setUserVisibleHint exhibitor fragment is visible to user");
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Orders rows by one map value after lowercasing both sides, so "apple" sorts before "Banana".
	 */
	class MapComparator implements Comparator<Map<String, String>>
	{
		private final String key;

		public MapComparator(String key)
		{
			this.key = key;
		}

		public int compare(Map<String, String> first, Map<String, String> second)
		{
			// TODO: Null checking, both for maps and values
			String firstValue = first.get(key);
			String secondValue = second.get(key);
			// A row without the key has a null value here and throws.
			return firstValue.toLowerCase().compareTo(secondValue.toLowerCase());
		}
	}

	/**
	 * Each call rebuilds the adapter instead of updating the old one, which also drops its cached
	 * Filter and any filtered view.
	 */
	private void getSessions(String speaker)
	{
		try
		{
			mListItemArrayList.clear();
			// mListMainList is the same object as the current adapter's stringArray, so clearing
			// it also empties that adapter's full list until the new adapter is set.
			mListMainList.clear();
			// The query is scoped by the stored selected expo id, the speaker id and the "session"
			// type.
			mListItemArrayList = dbSessionSpeaker.getSpeakerSession(mStore.get("selected_expo_id", ""),speaker,"session");
			if (mListItemArrayList.size() > 0)
			{
				for (int i = 0; i < mListItemArrayList.size(); i++)
				{
					mListMainList.add(mListItemArrayList.get(i));
				}
			}

			// Sorting by title is required by getView, whose section headers compare each row only
			// with the row before it.
			Collections.sort(mListMainList, new MapComparator("title"));
			adapter = new MyAdapter1(mContext, mListMainList);
			adapter.notifyDataSetChanged();
			mListView.setAdapter(adapter);
			mListView.setFastScrollEnabled(true);

			// The empty view is attached only when there are no rows, and any load failure is
			// silently ignored by the catch below.
			if (adapter.isEmpty())
			{
				mListView.setEmptyView(empty);
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * setSection passes it a single character, and for a single character only a digit parses, so
	 * "7" gives true and "A" gives false.
	 */
	public static boolean isNumeric(String str)
	{
		try
		{
			Double.parseDouble(str);
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
		return true;
	}

	/**
	 * Serves session rows to the indexed list, builds letter section headers and the favourite
	 * toggle for each row, and filters rows by title.
	 */
	public class MyAdapter1 extends BaseAdapter implements SectionIndexer
	{
		private Context context;

		/**
		 * Index 0 stands for titles that start with a digit, and indices 1 to 26 stand for the
		 * letters A to Z.
		 */
		private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

		private LayoutInflater mInflator;
		private ArrayList<Map<String, String>> stringArray;
		ArrayList<Map<String, String>> mListItemsDummy;
		private Filter mFilter;

		public MyAdapter1(Context ctx, ArrayList<Map<String, String>> sessionlistview)
		{
			this.stringArray = sessionlistview;
			this.context = ctx;
			mInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mListItemsDummy = new ArrayList<Map<String, String>>();
			// Shown rows start as a separate copy, so filtering can replace them without touching
			// the full list; the row maps themselves are shared.
			mListItemsDummy.addAll(stringArray);
		}

		@SuppressWarnings("static-access")
		@Override
		public View getView(final int position, View view, ViewGroup arg2)
		{
			// A new row is inflated on every call, and convertView is ignored, so each row gets a
			// fresh header and a fresh listener.
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View listItem = inflater.inflate(R.layout.list_item_session, null);

			LinearLayout layout = (LinearLayout) listItem.findViewById(R.id.section);

            final String currentExhibiortName = mListItemsDummy.get(position).get("title");
			// An empty title would throw here, because the header needs its first character.
			char currentHeader = currentExhibiortName.toUpperCase().charAt(0);

            // A header is shown for the first row and wherever the first letter changes. For
            // "Apple", "Art", "Bio", headers appear above "Apple" and "Bio" only.
            if (position == 0)
				setSection(layout, currentExhibiortName);
            else
            {
                final String previousExhibiortName = mListItemsDummy.get(position - 1).get("title");
                char previousHeader = previousExhibiortName.toUpperCase().charAt(0);

                if (currentHeader != previousHeader)
                    setSection(layout, currentExhibiortName);
                else
                    layout.setVisibility(View.GONE);
            }

            //For Title
			TextView editText = (TextView) listItem.findViewById(R.id.textView);

			String title = mListItemsDummy.get(position).get("title").toLowerCase(Locale.getDefault());
			if(!searchedText.equals(""))
			{
				searchedText = searchedText.toString().toLowerCase();
				if (title.contains(searchedText))
				{
					Log.e("test", title + " contains: " + searchedText);
					try
					{
						// Only the first occurrence is coloured. For example, title "Data Talk"
						// with search "ta" gives i = 2 and toLast = 4, so characters 2 to 3 of the
						// original title are coloured. The indices come from the lowercased title,
						// and any span failure falls back to plain text.
						int i = title.indexOf(searchedText);
						int s1Length = searchedText.length();
						int toLast = i+s1Length;

						Spannable WordtoSpan = Spannable.Factory.getInstance().newSpannable(mListItemsDummy.get(position).get("title"));
						WordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.searched_string_color)), i, toLast, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						editText.setText(WordtoSpan, TextView.BufferType.SPANNABLE);
					}
					catch (Exception e)
					{
						editText.setText("" + mListItemsDummy.get(position).get("title"));
						e.printStackTrace();
					}
				}
				else
				{
					editText.setText("" + mListItemsDummy.get(position).get("title"));
				}
			}
			else
				editText.setText("" + mListItemsDummy.get(position).get("title"));


			//for Time Start AND End Time
			TextView editText1 = (TextView) listItem.findViewById(R.id.textView1);

			editText1.setVisibility(View.VISIBLE);
			// Both times are joined with " to ", and a missing key prints as "null".
			editText1.setText(mListItemsDummy.get(position).get("start_time") + " to " + mListItemsDummy.get(position).get("end_time"));
			final ToggleButton bfav = (ToggleButton) listItem.findViewById(R.id.row_exhibitors_list_new_btn_favourite);

			// The toggle starts checked only when the favourites store returns "1" for this
			// session in the selected expo.
			String favestring = dbAllFavorite.isFav(mListItemsDummy.get(position).get("session_id"), mStore.get("selected_expo_id", ""), "session");
			if(favestring.equals("1"))
				bfav.setChecked(true);
			else
				bfav.setChecked(false);

			// A ToggleButton flips its checked state before onClick runs, so isChecked already
			// shows the new choice that gets saved.
			bfav.setOnClickListener(
					new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
                            String fav;
							if (bfav.isChecked())
							{
								fav = "1";
								dbAllFavorite.updateOrInsertAllFavorite(mStore.get("selected_expo_id", ""), "session", mListItemsDummy.get(position).get("session_id"), "1");
							}

							else
							{
								fav = "0";
								dbAllFavorite.updateOrInsertAllFavorite(
										mStore.get("selected_expo_id", ""),
										"session", mListItemsDummy.get(position).get("session_id"), "0");
							}

                            // The flag is also written into the row map, which is shared with the
                            // full list, so it survives later filtering; the fragment's adapter is
                            // then told to redraw.
                            Map<String, String> map = mListItemsDummy.get(position);
                            map.put("is_favourite", fav);
                            mListItemsDummy.set(position, map);

                            mListItemsDummy.get(position).put("is_favourite" , fav);
                            adapter.notifyDataSetChanged();

						}
					});


			 //For Type
			TextView txtExpoType = (TextView) listItem.findViewById(R.id.textView3);
			// The type label text comes from session_type, and the text_color and color_code
			// blocks below set its colours.
			txtExpoType.setText(mListItemsDummy.get(position).get("session_type"));
			try
			{
				// Prefixing "" turns a missing key into "null", which takes the parse branch. A
				// failed parse is caught and keeps the layout's text color. '#' is optional.
				if (!("" + mListItemsDummy.get(position).get("text_color")).equals(""))
				{
					String textColor = mListItemsDummy.get(position).get("text_color").trim();
					txtExpoType.setTextColor(Color.parseColor(textColor.contains("#") ? textColor : "#" + textColor));
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}

			// An empty color_code picks a color from the trimmed session_type, ignoring case.
			// Otherwise the value is read as hex with or without '#', for example "FF0000"
			// becomes "#FF0000", as in the other session lists.
			if (("" + mListItemsDummy.get(position).get("color_code")).equals(""))
			{
				if (mListItemsDummy.get(position).get("session_type").trim().equalsIgnoreCase("College"))
				{
					txtExpoType.setBackgroundColor(getResources().getInteger(R.color.color_session_college));
				}
				else if (mListItemsDummy.get(position).get("session_type").trim().equalsIgnoreCase("Event"))
				{
					txtExpoType.setBackgroundColor(getResources().getInteger(R.color.color_session_event));
				}
				else if (mListItemsDummy.get(position).get("session_type").trim().equalsIgnoreCase("Talk"))
				{
					txtExpoType.setBackgroundColor(getResources().getInteger(R.color.color_session_talk));
				}
				else if (mListItemsDummy.get(position).get("session_type").trim().equalsIgnoreCase("Conference"))
				{
					txtExpoType.setBackgroundColor(getResources().getInteger(R.color.color_session_conference));
				}
                else if (mListItemsDummy.get(position).get("session_type").trim().equalsIgnoreCase("company"))
                {
                    txtExpoType.setBackgroundColor(getResources().getInteger(R.color.color_session_company));
                }
                else if (mListItemsDummy.get(position).get("session_type").trim().equalsIgnoreCase("workshop"))
                {
                    txtExpoType.setBackgroundColor(getResources().getInteger(R.color.color_session_workshop));
                }
                else if (mListItemsDummy.get(position).get("session_type").trim().equalsIgnoreCase("career"))
				{
					txtExpoType.setBackgroundColor(getResources().getInteger(R.color.color_session_career));
				}
				else
				{
					txtExpoType.setBackgroundColor(getResources().getInteger(R.color.color_session_default));
				}
			} else
			{
				String colorCode = mListItemsDummy.get(position).get("color_code").trim();
				txtExpoType.setBackgroundColor(Color.parseColor(colorCode.contains("#") ? colorCode : "#" + colorCode));
			}
			return listItem;

		}

		/**
		 * Adds a black header with the name's first letter in upper case, or "#" when that
		 * character is a digit; the padding is in pixels.
		 */
		private void setSection(LinearLayout layout, String name)
		{
			TextView section = new TextView(context);
			section.setTextColor(Color.BLACK);

			String returnvalue = name.substring(0, 1).toUpperCase();
			boolean isNumber = isNumeric(returnvalue);
			if (isNumber == true)
			{
				returnvalue = "#";
			}
			section.setText("" + returnvalue.charAt(returnvalue.length() - 1));
			section.setPadding(20, 5, 0, 5);
			layout.addView(section);

		}


		@Override
		public long getItemId(int position)
		{
			// Every row reports id 0, so the click listener's id argument carries no information.
			return 0;
		}

		@Override
		public int getCount()
		{
			return mListItemsDummy.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mListItemsDummy.get(position);
		}

		/**
		 * Walks from the requested section back towards section 0 and returns the first shown row
		 * whose first title character StringMatcher.match accepts for that section's letter, or
		 * for any digit 0 to 9 when it reaches section 0. For example, 'C' with no C titles falls
		 * back to 'B', then 'A'.
		 */
		@Override
		public int getPositionForSection(int section)
		{
			for (int i = section; i >= 0; i--)
			{
				for (int j = 0; j < getCount(); j++)
				{
					if (i == 0)
					{
						for (int k = 0; k <= 9; k++)
						{
							if (StringMatcher.match(String.valueOf(mListItemsDummy.get(j).get("title").charAt(0)), String.valueOf(k)))
								return j;
						}
					}
					else
					{
						if (StringMatcher.match(String.valueOf(mListItemsDummy.get(j).get("title").charAt(0)), String.valueOf(mSections.charAt(i))))
							return j;
					}
				}
			}
			// When nothing matched, the rest of the method searches the full list instead. It
			// returns 0 if section equals the list size, otherwise the first row whose uppercase
			// first character code equals section, otherwise -1.
			if (section == stringArray.size())
			{
				return 0;
			}

			for (int i = 0; i < stringArray.size(); i++)
			{
				char ch = stringArray.get(i).get("title").toUpperCase().charAt(0);
				if (ch == section)
				{
					return i;
				}
			}
			return -1;

		}

		@Override
		public int getSectionForPosition(int position)
		{
			// Every position maps to section 0.
			return 0;
		}

		@Override
		public Object[] getSections()
		{
			// Gives 27 one-character strings, "#" followed by "A" to "Z".
			String[] sections = new String[mSections.length()];
			for (int i = 0; i < mSections.length(); i++)
				sections[i] = String.valueOf(mSections.charAt(i));
			return sections;
		}

		@SuppressLint("DefaultLocale")
        public Filter getFilter()
		{
			// The Filter is built once per adapter and then reused, and a new adapter from
			// getSessions starts without one.
			if (mFilter != null)
			{
				return mFilter;
			}
			mFilter = new Filter()
			{
				@SuppressLint("DefaultLocale")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results)
				{

					if(results!=null)
					{
						try {
							// The result list replaces the shown rows. After an empty query it is
							// stringArray itself, so shown and full lists become the same object.
							mListItemsDummy = (ArrayList<Map<String, String>>) results.values;
							notifyDataSetChanged();
							if (mListItemsDummy.isEmpty())
							{
								mListView.setEmptyView(empty);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				@SuppressLint("DefaultLocale")
				@Override
				protected FilterResults performFiltering(CharSequence constraint)
				{

					FilterResults results = new FilterResults();
					final ArrayList<Map<String, String>> fResult = new ArrayList<Map<String, String>>();
					// stringArray is set in the constructor, so this copy is made only if it has
					// been nulled.
					if (stringArray == null)
					{
						stringArray = new ArrayList<Map<String, String>>(mListItemsDummy); // saves the original data
					}

					Log.i("^^^^^^^^^^^ ", "^^^^^^^^^" + constraint);

					// A blank query gives back the full list.
					if (constraint == null || constraint.length() == 0 || constraint.equals(""))
					{
						Log.i("^^^^^^^^^^^^^^^ ", "when edit text is blank ^^^^^^^^^^^^");
						results.count = stringArray.size();
						results.values = stringArray;
					}
					else
					{
						// Lower-casing the query lets each title word be compared after
						// lower-casing it too.
						constraint = constraint.toString().toLowerCase();

						for (int i = 0; i < stringArray.size(); i++)
						{
							// The pattern finds a comma, any whitespace, or text between two '@'
							// signs. "data talk" therefore matches against the whole title, while
							// "tal" is checked word by word.
							final Pattern p = Pattern.compile("[,\\s]|@.*@");
							final Matcher m = p.matcher(constraint.toString());
							if(m.find()==true)
							{
								// a query with separators is matched against the whole title
								String data = stringArray.get(i).get("title");
								if (data.toLowerCase().contains(constraint.toString()))
								{
									fResult.add(stringArray.get(i));
								}
							}
							else
							{
								String data = stringArray.get(i).get("title");
								for (String l : data.split("\\s+")) // using split("\\s+") is better than split(" ") here
								{
									if (l.toLowerCase().contains(constraint.toString()))
									{
										fResult.add(stringArray.get(i));
										// break keeps a row from being added once for each of its
										// matching words.
										break;
									}
									else if (l.toUpperCase().contains(constraint.toString()))
									{
										fResult.add(stringArray.get(i));
										break;
									}
								}
							}
						}
						results.count = fResult.size();
						results.values = fResult;
					}
					return results;
				}

			};
			return mFilter;
		}


		/**
		 * Filters in place rather than through Filter: it empties the shown rows, then refills
		 * them from the full list with titles containing the lowercased text. It returns 1 for
		 * empty text and 0 otherwise.
		 */
		public int filter(String charText)
		{
			charText = charText.toLowerCase(Locale.getDefault());
			if (mListItemsDummy.size() > 0)
			{
				mListItemsDummy.clear();
			}
			int flag = 0;
			if (charText.length() == 0)
			{
				mListItemsDummy.addAll(stringArray);
				flag = 1;
			}
			else
			{
				for (int i = 0; i < stringArray.size(); i++)
				{
					if (stringArray.get(i).get("title").toLowerCase(Locale.getDefault()).contains(charText))
					{
						mListItemsDummy.add(stringArray.get(i));
					}
				}
			}
			notifyDataSetChanged();
			return flag;
		}
	}

	@Override
	public void onRefresh()
	{
		// A swipe reloads only while the search box is blank or holds just spaces, so a filtered
		// list is not replaced.
		if(this.EDT_SEARCH.getText().toString().trim().length() == 0)
		{
			getSessions(speakerId);
			// The spinner is hidden after a fixed 5000 ms and does not wait for the load itself.
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					swipeLayout.setRefreshing(false);
				}
			}, 5000);
		}
		else
		{
			// While a search is active the swipe only stops the spinner.
			swipeLayout.setRefreshing(false);
		}
	}
}
