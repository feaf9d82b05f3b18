/*
 * Shows the current expo's sessions as a list, filtered by a session-type spinner and, when a date
 * has been picked, by a single day. onCreateView wires the views, the two database models and the
 * listeners. onResume reloads the expo from the store, rebuilds the spinner adapter and calls
 * getSession, which queries ModelSession with strSessionType and filterdate and installs a new
 * MyAdapter. The static strSessionType is shared with both adapters, and storedStringType carries
 * it across a trip to SessionDetailFragment: onResume saves a non-empty type there and the next
 * spinner selection restores it once. Each row's toggle writes favourite state through
 * ModelAllFavorites and patches the row's map in place.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelSession;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.Utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Lint's ValidFragment check is silenced because the class has constructors that take arguments.
 * The framework recreates fragments through the empty constructor only, so values those
 * constructors set are not restored then; expoEntity is re-read from the store in onCreateView and
 * onResume either way.
 */
@SuppressLint("ValidFragment")
public class SessionFragmentNew extends XPFragment {
    /**
     * Source of session types, session rows, the min/max session dates and the check that a
     * session still exists; built from the application context in onCreateView.
     */
    ModelSession db;
    ModelAllFavorites dbAllFavorite;

    Context mContext = null;

    LinearLayout ll;
    LocalStorage mStorage;
    ListView list;

    /**
     * Replaced on every getSession call; the favourite toggle in each row calls
     * notifyDataSetChanged through this field.
     */
    MyAdapter adapter;

    /**
     * Day filter as "yyyy-MM-dd", set by the date picker; empty means no day filter, and every
     * spinner selection clears it.
     */
    String filterdate = "";
    View empty;
    FragmentManager fragmentManager;
    CustomAdapter spadapter;
    /**
     * Static, so every instance and both adapters see the same value; empty means all types, and
     * the word "All" from the spinner is turned into empty.
     */
    public static String strSessionType = "";
    /**
     * Only ever set from storedTimestamp inside getSession; a row click copies it back into
     * storedTimestamp for the detail fragment.
     */
    private long currenttimestamp=0;

    /**
     * Row data for the list; the adapter reads the keys id, title, start, end, date, location,
     * type and is_favourite. getSession replaces the whole list, so click positions index the same
     * list the adapter draws.
     */
    private ArrayList<Map<String,String>> alist=new ArrayList<Map<String,String>>();

    ExpoEntity expoEntity;
    String FRAGMENT_KEY = "";
    /**
     * One-shot type to restore after the spinner is reset; onResume fills it and the selection
     * listener consumes and clears it.
     */
    private String storedStringType="";
    /**
     * Timestamp passed in by a constructor or set by a row click; getSession adopts a non-zero
     * value and then resets it to 0.
     */
    private long storedTimestamp = 0;
    private TextView headerDate;
    private Spinner spFilter;
    /**
     * One Date per day from the expo's start to its end, both included, filled by
     * getAllDatesofExpo.
     */
    private List<Date> datesList = new ArrayList<Date>();
    public int index=0;
    private int mYear = 0, mMonth = 0, mDay = 0;
    /**
     * Passed unchanged to SessionDetailFragment on a row click.
     */
    private String headerText="";

    /**
     * Needed by the framework to recreate the fragment; all fields keep their defaults.
     */
    public SessionFragmentNew()
    {}

    public SessionFragmentNew(ExpoEntity expoEntity,long storedTimestamp) {
        this.expoEntity = expoEntity;
        this.storedTimestamp=storedTimestamp;
    }

    public SessionFragmentNew(ExpoEntity expoEntity,long storedTimestamp,String headerText) {
        this.expoEntity = expoEntity;
        this.storedTimestamp=storedTimestamp;
        this.headerText=headerText;
    }
    /**
     * Each selection clears the day filter and reloads. Example: the user had "Talk" and returns
     * from the detail page; onResume saves "Talk", the rebuilt spinner reports an item such as
     * "All", which becomes empty, and the stored "Talk" then replaces it.
     */
    Spinner.OnItemSelectedListener fil_SelectedListner = new Spinner.OnItemSelectedListener()
    {
        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
            filterdate = "";
            try
            {
                // The spinner's adapter is an ArrayAdapter of String, so the selected item is the
                // type name.
                strSessionType = (String) spFilter.getSelectedItem();
                Log.i("==========> ", "selState====>" + strSessionType);

                // "All" is matched ignoring case and turned into the empty string, which
                // getAllSessionData passes as no type filter.
                if(strSessionType.equalsIgnoreCase("All")){
                    strSessionType ="";
                }

                // a type kept from before the detail page wins over the spinner selection
                if(storedStringType!=null && !storedStringType.equals("")){
                    strSessionType = storedStringType;
                    storedStringType = "";
                    Log.i("==========> ", "selState stored====>" + strSessionType);
                }
                // Reloads using the type just chosen and the cleared filterdate.
                getSession();

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        public void onNothingSelected(AdapterView<?> parent) {}
    };

    /**
     * Builds the view and sets up models, storage and listeners; the spinner listener is attached
     * only after the spinner adapter is set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_session_fragment_new, container,false);
        // The application context outlives this fragment; it is what the models, storage and both
        // adapters get.
        mContext = getActivity().getApplicationContext();

        ll = (LinearLayout) view.findViewById(R.id.ll1);
        headerDate=(TextView) view.findViewById(R.id.textView1);
        spFilter=(Spinner) view.findViewById(R.id.spinner1);

        // Clears the static type too, so a value left by an earlier instance does not filter this
        // new list.
        storedStringType = "";
        strSessionType = "";
        db=new ModelSession(mContext);
        dbAllFavorite=new ModelAllFavorites(mContext);
        list=(ListView)view.findViewById(R.id.listView1);
        mStorage = new LocalStorage(mContext);
        empty=view.findViewById(R.id.txtNoExpo);
        fragmentManager=getFragmentManager();

        // The expo comes from the "expo_entity_data" entry in the store, replacing any value a
        // constructor passed.
        expoEntity = ExpoEntity.create(mStore.get("expo_entity_data", ""));

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {

                    // Opens the detail page only if the session still exists for this expo;
                    // otherwise the list is reloaded so the stale row disappears.
                    if(db.isSessionExist(alist.get(position).get("id"),expoEntity.getExpoId())){
                        Globals.mTab2="session";
                        Log.i("***************** ", "Globals.mflow2 mFragmentflow Session onItemClick =====> "+ Globals.mTab2);
                        Log.i("","list clicked"+position);

                        // The detail fragment gets the timestamp this list is showing.
                        storedTimestamp=currenttimestamp;

                        Log.i("###############","storedTimestamp===>"+ storedTimestamp);
                        SessionDetailFragment sessionDetailFragment=new SessionDetailFragment(expoEntity,alist.get(position).get("id"),storedTimestamp,headerText);

                        FragmentManager fragmentManager=getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction ();
                        // Replacing the container and adding the transaction to the back stack
                        // lets Back bring this fragment back, which runs onResume again.
                        fragmentTransaction.replace (R.id.rl_session, sessionDetailFragment);
                        fragmentTransaction.addToBackStack (null);
                        fragmentTransaction.commit ();
                    }
                    else{
                        getSession();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Type names for the spinner, read for the current expo.
        ArrayList<String> typelist=db.getAllSessionType(expoEntity.getExpoId());

        Log.i("----------------","--->sessionType size==========> "+ typelist.size());
        spadapter = new CustomAdapter(mContext, R.layout.session_menus,typelist);
        spFilter.setAdapter(spadapter);
        spFilter.setOnItemSelectedListener(fil_SelectedListner);
        return view;
    }
    /**
     * index goes back to 0 every time the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        index=0;
        Log.i("------>>","session onpause()");
    }
    /**
     * Refreshes everything on each return, including after Back from the detail page.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            // Records "xpexpodetails" under Globals.XPBASE_OF in the store while this screen is
            // showing.
            mStore.set(Globals.XPBASE_OF,"xpexpodetails");
            Log.i("################### ", "Globals.XPBASE_OF=========>" + mStore.get(Globals.XPBASE_OF, "xpdashboard"));
            expoEntity = ExpoEntity.create(mStore.get("expo_entity_data", ""));
            Log.i("==========> ", "selState onResume====>" + strSessionType);
            // Setting a new spinner adapter below resets its selection, so the current type is
            // saved here for the selection listener to restore.
            if(strSessionType!=null && !strSessionType.equals("")){
                storedStringType = strSessionType;
            }
            // Rebuilds datesList from the freshly read expo.
            getAllDatesofExpo();
            ArrayList<String> typelist=db.getAllSessionType(expoEntity.getExpoId());
            spadapter = new CustomAdapter(mContext, R.layout.session_menus,typelist);
            spFilter.setAdapter(spadapter);
            // Loads the list at once with the current type; the selection callback that follows
            // the new adapter reloads it again.
            getSession();
            Log.i("------>>","session onresume()");
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Analytics is started here and stopped in onStop, so the two calls stay paired with the
     * visible period.
     */
    @Override
    public void onStart() {
        super.onStart();
        Utils.startAnalytics(getActivity());
    }
    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(getActivity());
        // Only asks the VM for a collection; the VM may ignore it.
        System.gc();
    }
    /**
     * Spinner adapter whose closed view is a blank row with no colour strip, while the drop-down
     * rows show each type's name, colour strip and a check mark on the selected type.
     */
    public class CustomAdapter extends ArrayAdapter<String> {
        private Context mContext;
        LayoutInflater inflater;
        private ArrayList<String> data=new ArrayList<String>();;
        public Resources res;
        public CustomAdapter(Context context, int itm, ArrayList<String> objects) {
            super(context, itm, objects);
            mContext = context;
            data=objects;
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }
        /**
         * A new row is inflated on each call. The check mark shows on the row whose name equals
         * strSessionType ignoring case (e.g. "talk" matches "Talk"); when the type is empty it
         * shows only on the "All" row; other rows keep the layout's default.
         */
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            View row = inflater.inflate(R.layout.session_menus, prnt, false);
            TextView tvfiltertext = (TextView) row.findViewById(R.id.filtertext);
            LinearLayout filtercolor = (LinearLayout) row.findViewById(R.id.filtercolor);
           LinearLayout llmenu = (LinearLayout) row.findViewById(R.id.llmenu);
            ImageView chkImg = (ImageView) row.findViewById(R.id.chkImg);
            if(strSessionType!=null){
                if(!strSessionType.equals("")){
                    if(strSessionType.equalsIgnoreCase(data.get(position))){
                        chkImg.setVisibility(View.VISIBLE);
                    }
                    else{
                        chkImg.setVisibility(View.GONE);
                    }
                }
                else if(data.get(position)!=null && data.get(position).equalsIgnoreCase("All")){
                    chkImg.setVisibility(View.VISIBLE);
                }
            }
            llmenu.setBackgroundResource(R.drawable.menuclk);

            tvfiltertext.setText(data.get(position));
            // The strip colour is picked by type name ignoring case; any name not listed gets
            // color_session_default.
            if(data.get(position)!=null){
                if(data.get(position).equalsIgnoreCase("College")){
                    filtercolor.setBackgroundColor(SessionFragmentNew.this.getResources().getInteger(R.color.color_session_college));
                }else if(data.get(position).equalsIgnoreCase("Event")){
                    filtercolor.setBackgroundColor(SessionFragmentNew.this.getResources().getInteger(R.color.color_session_event));
                }else if(data.get(position).equalsIgnoreCase("Talk")){
                    filtercolor.setBackgroundColor(SessionFragmentNew.this.getResources().getInteger(R.color.color_session_talk));
                }
                else if(data.get(position).equalsIgnoreCase("Conference")){
                    filtercolor.setBackgroundColor(SessionFragmentNew.this.getResources().getInteger(R.color.color_session_conference));
                }else if(data.get(position).equalsIgnoreCase("company")){
                    filtercolor.setBackgroundColor(SessionFragmentNew.this.getResources().getInteger(R.color.color_session_company));
                }else if(data.get(position).equalsIgnoreCase("career")){
                    filtercolor.setBackgroundColor(SessionFragmentNew.this.getResources().getInteger(R.color.color_session_career));
                }else if(data.get(position).equalsIgnoreCase("workshop")){
                    filtercolor.setBackgroundColor(SessionFragmentNew.this.getResources().getInteger(R.color.color_session_workshop));
                }
                else if(data.get(position).equalsIgnoreCase("All")){
                    filtercolor.setBackgroundColor(SessionFragmentNew.this.getResources().getInteger(R.color.color_session_all));
                }
                else {
                    filtercolor.setBackgroundColor(SessionFragmentNew.this.getResources().getInteger(R.color.color_session_default));
                }
            }

            return row;
        }
        /**
         * The closed spinner uses the same blank row as getCustomView.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView,parent);
        }
        // This funtion called for each row ( Called data.size() times )
        public View getCustomView(int position, View convertView,ViewGroup parent) {
            View row = inflater.inflate(R.layout.session_menus, parent, false);
            TextView tvfiltertext = (TextView) row.findViewById(R.id.filtertext);
            LinearLayout filtercolor = (LinearLayout) row.findViewById(R.id.filtercolor);
            LinearLayout llmenu = (LinearLayout) row.findViewById(R.id.llmenu);
            tvfiltertext.setText("");
            filtercolor.setVisibility(View.GONE);
            return row;
        }
    }

    /**
     * Opens a date picker limited to the expo's session dates; if getMinMaxdates returns an empty
     * map, no dialog is shown.
     */
    private void showCalender() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        Log.i("current year- ", "" + mYear);
        Log.i("current month- ", "" + mMonth);
        Log.i("current day- ", "" + mDay);
        // The picker opens on today's date; the year, month and day are taken before the listener
        // changes them.
        DatePickerDialog mDatePicker = new DatePickerDialog(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                mYear = selectedyear;
                // The picker's month is 0-based. Example: 5 March 2019 arrives as month 2, so
                // mMonth is 3, the header reads "05-03-2019" and filterdate becomes "2019-03-05".
                mMonth =selectedmonth+1;
                mDay = selectedday;
                Log.i("current year ", "" + mYear);
                Log.i("current month ", "" + mMonth);
                Log.i("current day ", "" + mDay);
                DecimalFormat df=new DecimalFormat("00");
                String month=df.format(mMonth);
                String day=df.format(mDay);
                headerDate.setText(day+"-"+month+"-"+mYear);

                filterdate=mYear+"-"+month+"-"+day;
                getSession();

            }
        },mYear,mMonth,mDay){

            @Override
            public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
                super.onDateChanged(view, year, month, dayOfMonth);

            }
        };
        DatePicker datePicker=mDatePicker.getDatePicker();
       // Hides the calendar grid so only the spinner-style picker shows.
       datePicker.setCalendarViewShown(false);
        Map<String,String> minmaxdate=db.getMinMaxdates(expoEntity.getExpoId(),"");
        if(!minmaxdate.isEmpty()){
            Log.i("max------->>",minmaxdate.get("max"));
            Log.i("min------->>",minmaxdate.get("min"));

            // The "max" value is split on "-" as year, month, day. Example: "2019-03-15" gives
            // Calendar month index 2 and day 15, with today's time of day.
            String[] maxdateValue = minmaxdate.get("max").split("-");
            int maxyear = Integer.parseInt(maxdateValue[0]);
            int maxmonth = Integer.parseInt(maxdateValue[1]);
            int maxday= Integer.parseInt(maxdateValue[2]);

             Calendar maxcal = Calendar.getInstance();
            maxcal.set(maxyear, (maxmonth-1),maxday);

            System.out.println("Altered year is :" + maxcal.getTime());
            datePicker.setMaxDate(maxcal.getTimeInMillis());

            String[] mindateValue = minmaxdate.get("min").split("-");
            int minyear = Integer.parseInt(mindateValue[0]);
            int minmonth = Integer.parseInt(mindateValue[1]);
            int minday = Integer.parseInt(mindateValue[2]);
            Calendar mincal = Calendar.getInstance();
            mincal.set(minyear, (minmonth - 1),minday);
            System.out.println("Altered year is :" + mincal.getTime());
            // The minimum is set one second before the min-date instant built here.
            datePicker.setMinDate(mincal.getTimeInMillis()-1000);

            mDatePicker.show();

        }

    }

    /**
     * Takes the part before the first space of the expo start and end, parses both as yyyy-MM-dd,
     * and adds one Date per 86,400,000 ms step up to the end. Example: start "2019-03-01 09:00"
     * and end "2019-03-03 18:00" give 3 dates. A parse failure leaves datesList as it was before.
     */
    private void getAllDatesofExpo(){
        String firstdate = expoEntity.getStartDate();
        String lastdate = expoEntity.getEndDate();
        firstdate=firstdate.split(" ")[0];
        lastdate=lastdate.split(" ")[0];
        if(firstdate!=null && lastdate!=null && !firstdate.equals("") && !lastdate.equals("")){
            try {
                long expoendDate = 0,startdate=0;
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Date d;
                d = f.parse(firstdate);
                expoendDate = f.parse(lastdate).getTime();
                startdate=d.getTime();
                datesList.clear();
                for(Date date=new Date(startdate);startdate<= expoendDate;startdate += (1000 * 60 * 60 * 24)){
                    date=new Date(startdate);
                    datesList.add(date);
                }
                // Prints each collected date as yyyy-MM-dd to standard output.
                for(int i=0;i<datesList.size();i++){
                    String date=f.format(datesList.get(i));
                    System.out.println(" Date is ..." + date);
                }

            }catch (ParseException e)
            { e.printStackTrace();
            }catch (Exception e){e.printStackTrace();}
        }
    }



    /**
     * Reloads the list from the database for the current type and day filter and shows a matching
     * message when nothing is found; every error is caught and printed.
     */
    private void getSession() {
        try {

            // A timestamp handed over by a constructor or a row click becomes the current one,
            // once.
            if(storedTimestamp!=0){

                db.isSessionDateExist(expoEntity.getExpoId(), storedTimestamp);
                currenttimestamp=storedTimestamp;
            }
            Log.i("getSession on resume currentTimeStamp===>", "2st time currentTimeStamp====>" + currenttimestamp);
            alist.clear();
            alist=getAllSessionData(currenttimestamp);
            // Consumed so later reloads do not adopt it again.
            storedTimestamp=0;

            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);

            if(alist.isEmpty()){
                Log.i("onresume","===>onresume session arraylist is empty");
                // An adapter is set even when empty, so rows from the previous query disappear and
                // the empty view can show.
                adapter = new MyAdapter (mContext , alist );
                adapter.notifyDataSetChanged ();
                list.setAdapter (adapter);

                if (adapter.isEmpty ())
                {
                    // With a type such as "Talk", the text is "No Talk " followed by the
                    // session_type_not_available string; with no type or "All", the on-date
                    // message is shown.
                    if(!strSessionType.equals("")){
                        if(strSessionType.equalsIgnoreCase("All")){
                            ((TextView) empty).setText(getResources().getString(R.string.session_not_available_ondate));
                            list.setEmptyView (empty);
                        }
                        else{
                            ( (TextView) empty ).setText("No "+strSessionType +" "+ getResources().getString(R.string.session_type_not_available));
                            list.setEmptyView (empty);
                        }

                    }
                    else{
                        ((TextView) empty).setText(getResources().getString(R.string.session_not_available_ondate));
                        list.setEmptyView (empty);
                    }
                }

            }
            else{
                Log.i("=============> ", "alist=======>" + alist);
                adapter = new MyAdapter (mContext , alist );
                adapter.notifyDataSetChanged ();
                list.setAdapter (adapter);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null type is stored back as empty before the query, which gets the expo id, type,
     * filterdate, an empty string and a null list.
     */
    private ArrayList<Map<String, String>> getAllSessionData(long currentTimeStamp){
        String sestype=strSessionType;
        if(sestype==null || sestype.equals("")){
            strSessionType="";
        }
        ArrayList<Map<String,String>> list=new ArrayList<Map<String,String>>();
        list= db.getAllSessions(expoEntity.getExpoId(), strSessionType,filterdate, "", (ArrayList<String>) null);
        return list;
    }
    /**
     * Orders two values by their lower-case forms, e.g. "Talk" and "event" compare as "talk" and
     * "event"; each value is cast to String.
     */
    public class SortIgnoreCase implements Comparator<Object> {

        public int compare ( Object o1 , Object o2 )
        {
            String s1 = (String) o1;
            String s2 = (String) o2;

            return s1.toLowerCase ().compareTo ( s2.toLowerCase () );
        }
    }


    /**
     * List adapter over the session maps; getItemId returns 0 for every row.
     */
    public class MyAdapter extends BaseAdapter implements SectionIndexer
    {
        private ArrayList<Map<String,String>> stringArray;
        private Context context;

        public MyAdapter(Context ctx, ArrayList<Map<String,String>> stringArray){
            this.stringArray = stringArray;
            this.context = ctx;
        }

        public int getCount ()
        {
            return stringArray.size ();
        }

        public Object getItem ( int i )
        {
            return stringArray.get ( i );
        }

        public long getItemId ( int i )
        {
            return 0;
        }

        @Override
        public View getView ( final int position , View convertView , ViewGroup parent )
        {
            // A new row is inflated on every call, so the TextView setSection adds never piles up
            // on a reused row.
            View view = ( (LayoutInflater) context.getSystemService ( Context.LAYOUT_INFLATER_SERVICE ) ).inflate ( R.layout.list_item_session, null );

            final ToggleButton bfav = (ToggleButton) view.findViewById(R.id.row_exhibitors_list_new_btn_favourite);

            // Only "1" counts as a favourite; any other value shows the toggle unchecked.
            String isfav = stringArray.get(position).get("is_favourite");
            Log.i("is fav for pos-- "+position , "   " +isfav);
            if(isfav.equals("1")){
                bfav.setChecked(true);
            }
            else{
                bfav.setChecked(false);
            }
            // The toggle has already flipped when onClick runs, so isChecked is the new state. It
            // is written for the store's "selected_expo_id" under "session" with the row id, and
            // then copied into the row's map so a redraw keeps it.
            bfav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                     String favval = "0";
                     if(bfav.isChecked())
                     {
                         favval= "1";
                         Log.i("stringArray id-- ", stringArray.get(position).get("id"));
                         dbAllFavorite.updateOrInsertAllFavorite( mStore.get("selected_expo_id", ""), "session" , stringArray.get(position).get("id"), "1");

                     }
                     else
                     {
                         Log.i("stringArray id -- ", stringArray.get(position).get("id"));
                          favval = "0";
                         dbAllFavorite.updateOrInsertAllFavorite( mStore.get("selected_expo_id", ""), "session" , stringArray.get(position).get("id"), "0");
                     }

                    Map<String, String> item = stringArray.get(position);
                    item.put("is_favourite", favval);
                    stringArray.set(position, item);
                    stringArray.get(position).put("is_favourite", favval);
                    adapter.notifyDataSetChanged();
                }
            });

            LinearLayout section = (LinearLayout) view.findViewById (R.id.section);
            String itemval = stringArray.get ( position ).get ("title");
            String time = stringArray.get ( position ).get ("start");
            // Key for the section header, e.g. date "2019-03-05" and start "10:00 AM" give
            // "2019-03-05 10:00 AM".
            String splitval = stringArray.get ( position ).get ("date") +" "+time;

            // a section header is shown only when the date and start time differ from the previous row
            if ( position == 0 )
            {
                setSection ( section , splitval );
            }
            else
            { if ( !splitval.equals ( stringArray.get ( position - 1 ).get ("date") +" "+stringArray.get ( position - 1 ).get ("start")))
            {
                setSection ( section , splitval );
            }
            else
            { section.setVisibility ( View.GONE );
            }

            }

            TextView textHeader = (TextView) view.findViewById(R.id.textView);
            TextView textNumber = (TextView) view.findViewById(R.id.textView1);
            TextView textloc = (TextView) view.findViewById(R.id.textView2);
            TextView textSessionType = (TextView) view.findViewById(R.id.textView3);

            textHeader.setText(itemval);
            textNumber.setText(time+" to "+stringArray.get ( position ).get ("end"));
            String strLocation = ""+stringArray.get ( position ).get ("location");
            // Only the first letter is upper-cased, e.g. "hall a" becomes "Hall a"; an empty
            // location leaves the layout's own text.
            if(!strLocation.equals(""))
                textloc.setText(Character.toUpperCase(stringArray.get ( position ).get ("location").charAt(0))+stringArray.get ( position ).get ("location").substring(1));

            // The type is trimmed and matched ignoring case; listed types get a fixed upper-case
            // label and colour, and any other type is shown upper-cased with two spaces on each
            // side, e.g. "poster" becomes "  POSTER  ".
            if((stringArray.get ( position ).get ("type")).trim().equalsIgnoreCase("College")){
                textSessionType.setText(" college ".toUpperCase());
                textSessionType.setBackgroundColor(SessionFragmentNew.this.getResources().getInteger(R.color.color_session_college));
            }else if((stringArray.get ( position ).get ("type")).trim().equalsIgnoreCase("Event"))
            {
                textSessionType.setText(" Event ".toUpperCase());
                textSessionType.setBackgroundColor(SessionFragmentNew.this.getResources().getInteger(R.color.color_session_event));
            }
            else if((stringArray.get ( position ).get ("type")).trim().equalsIgnoreCase("Talk"))
            {
                textSessionType.setText(" Talk ".toUpperCase());
                textSessionType.setBackgroundColor(SessionFragmentNew.this.getResources().getInteger(R.color.color_session_talk));
            }
            else if((stringArray.get ( position ).get ("type")).trim().equalsIgnoreCase("Conference"))
            {
                textSessionType.setText("conference".toUpperCase());
                textSessionType.setBackgroundColor(SessionFragmentNew.this.getResources().getInteger(R.color.color_session_conference));
            }
            else if((stringArray.get ( position ).get ("type")).trim().equalsIgnoreCase("career"))
            {
               textSessionType.setText("career".toUpperCase());
                textSessionType.setBackgroundColor(SessionFragmentNew.this.getResources().getInteger(R.color.color_session_career));
            }
            else if((stringArray.get ( position ).get ("type")).trim().equalsIgnoreCase("company"))
            {
                textSessionType.setText(" company  ".toUpperCase());
                textSessionType.setBackgroundColor(SessionFragmentNew.this.getResources().getInteger(R.color.color_session_company));
            }
            else if((stringArray.get ( position ).get ("type")).trim().equalsIgnoreCase("workshop"))
            {
               textSessionType.setText(" workshop ".toUpperCase());
                textSessionType.setBackgroundColor(SessionFragmentNew.this.getResources().getInteger(R.color.color_session_workshop));
            }else{
                textSessionType.setText(("  "+stringArray.get ( position ).get ("type")+"  ").toUpperCase());
                textSessionType.setBackgroundColor(SessionFragmentNew.this.getResources().getInteger(R.color.color_session_default));
            }

            return view;
        }

        /**
         * Parses "yyyy-MM-dd hh:mm a" and adds a black TextView in "dd MMM yyyy hh:mm a". Example:
         * "2019-03-05 10:00 AM" shows "05 Mar 2019 10:00 AM"; a parse failure adds a TextView with
         * empty text.
         */
        private void setSection ( LinearLayout section, String value)
        {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm a",Locale.US);
            String strtime;
            try
            {
                Date date = sdf.parse(value);
                sdf.applyPattern("dd MMM yyyy hh:mm a");
                strtime= sdf.format(date);
            }
            catch (ParseException e) {
                e.printStackTrace();
                strtime="";}

            TextView sectionvalue = new TextView ( context );
            sectionvalue.setTextColor ( Color.BLACK );
            sectionvalue.setText ( strtime );
            sectionvalue.setPadding(20,5,0,5);
            section.addView ( sectionvalue );
        }

        /**
         * Returns 0 when section equals the row count. Otherwise it returns the first row whose
         * start time's first character, upper-cased, equals section as a char code (e.g. 49
         * matches "10:00 AM"), or -1 when no row matches.
         */
        public int getPositionForSection ( int section)
        {

            if ( section == stringArray.size () )
            {
                return 0;
            }

            for ( int i = 0; i < stringArray.size (); i++ )
            {
                if (( stringArray.get ( i ).get ("start") ).toUpperCase ().charAt ( 0 ) == section )
                {
                    return i;
                }
            }
            return -1;
        }

        public int getSectionForPosition ( int arg0 )
        {
            return 0;
        }

        public Object[] getSections ()
        {
            return null;
        }
    } // MyAdapter ends


    /**
     * Parses "yyyy-MM-dd kk:mm:ss", formats that as "MM-dd-yyyy kk:mm:ss", parses it back and
     * returns the epoch milliseconds; a parse failure returns 0.
     */
    private long dateInLong(String fd){

        long dateinMillis=0;

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss",Locale.US);
        Date date = null;
        try {
            date = formatter.parse(fd);
            Date endDateTime;
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy kk:mm:ss",Locale.US);
            String expoEndDateTime = sdf.format(date);
            endDateTime=sdf.parse(expoEndDateTime);
            dateinMillis=endDateTime.getTime();
            Log.i("========> expo end date==> ", "-->expo end date timeInMillisSinceEpoch=====>" + dateinMillis);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateinMillis;
    }

}
