/*
 * Shows the signed-in member's redemption history as a list. onCreate prepares two date formats
 * from string resources and keeps the application object. onCreateView inflates the layout and
 * starts a background task. That task fetches the records off the UI thread, then turns each
 * record into a map of display strings that a SimpleAdapter binds to the row layout. When no rows
 * result, the list is hidden and the empty text is shown in its place.
 */
package com.privizo.hermes.android.mpth;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.privizo.hermes.android.gmtw.user.User;
import com.privizo.hermes.android.gmtw.user.UserProfile;
import com.privizo.hermes.model.member.GetRedemptionRecordModel;
import com.privizo.hermes.model.member.RedemptionRecordModel;
import com.privizo.hermes.webservicesmanager.MpthWebServicesManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TreeMap;

import th.co.movieplus.R;

public class RedemptionRecordFragment extends Fragment {

	/**
	 * Keys of each row map. They must match the from-array given to the SimpleAdapter, or the
	 * value is not bound to any row view.
	 */
	private final String REDEMPTION_DATE = "redemption_date";
	private final String REDEMPTION_CODE = "redemption_code";
	private final String REDEMPTION_ITEM = "redemption_item";
	private final String REDEMPTION_EXPIRY_DATE = "redemption_expiry_date";
	
	private ListView mListView;
	private TextView mEmptyText;
	private MoviePlusApplication mApplication;
	/**
	 * Parses the raw date strings returned by the service; mDisplayDateFormat then reformats the
	 * parsed dates for display in a row.
	 */
	private SimpleDateFormat mInputDateFormat;
    private SimpleDateFormat mDisplayDateFormat;
	
	public RedemptionRecordFragment() {

	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInputDateFormat = new SimpleDateFormat(getString(R.string.input_date_and_time_format_with_second));
        mDisplayDateFormat = new SimpleDateFormat(getString(R.string.input_date_and_time_format_in_two_lines));
        // Kept because the background task reads the web services manager, the current user and
        // the app locale from it.
        mApplication = (MoviePlusApplication) getActivity().getApplication();
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_redemption_record, container, false);
        mListView = (ListView) view.findViewById(R.id.redemptionList);
        mEmptyText = (TextView) view.findViewById(R.id.empty);
        // The task starts only after both view fields are assigned, since onPostExecute writes to
        // both.
        new PrepareRedemptionRecordListTask().execute();
        return view;
    }
	
	/**
	 * Fetches on a worker thread and builds the adapter on the UI thread. A null result, either
	 * from no signed-in user or from the service, leaves the list as inflated.
	 */
	private class PrepareRedemptionRecordListTask extends AsyncTask<Void, Integer, GetRedemptionRecordModel> {

        @Override
        protected GetRedemptionRecordModel doInBackground(Void... params) {
            MpthWebServicesManager webServicesManager = mApplication.getWebServicesManager();
            User user = mApplication.getCurrentUser();
            GetRedemptionRecordModel getRedemptionRecordModel = null;
            if (user != null) {
            	UserProfile userProfile = user.getUserProfile();
        		long memberId = userProfile.getProfileId();
        		String locale = mApplication.getAppLocale();
            	getRedemptionRecordModel = webServicesManager.getRedemptionRecord(memberId, locale);
            }
            return getRedemptionRecordModel;
        }
        
        @Override
        protected void onPostExecute(GetRedemptionRecordModel getRedemptionRecordModel) {
        	// isAdded skips the update if the fragment was detached while the request ran, because
        	// getString and getActivity need an attached fragment.
        	if (isAdded() && getRedemptionRecordModel != null) {
        		List<RedemptionRecordModel> redemptionRecordModels = getRedemptionRecordModel.getRedemptionRecords();
            	ArrayList<TreeMap<String, Object>> items = new ArrayList<TreeMap<String,Object>>();
            	if (redemptionRecordModels != null) {
            		for (RedemptionRecordModel redemptionRecordModel : redemptionRecordModels) {
            			TreeMap<String,Object> item = new TreeMap<String, Object>();
            			Date redemptionExpiryDateObject;
    					try {
    						// Expiry is parsed before the redemption date. If either string fails
    						// to parse, the catch branch overwrites both entries with the raw
    						// strings.
    						redemptionExpiryDateObject = mInputDateFormat.parse(redemptionRecordModel.getRedemptionExpiryDate());
    						item.put(REDEMPTION_DATE, mDisplayDateFormat.format(mInputDateFormat.parse(redemptionRecordModel.getRedemptionDate())));
            				// The calendar is lenient, so day 0 of month 0 rolls back to the last
            				// day of the previous year. Any expiry later than this instant is
            				// shown with the "nothing" string instead of a formatted date.
            				GregorianCalendar calendar = new GregorianCalendar(2046, 0, 0);
        					item.put(REDEMPTION_EXPIRY_DATE, getString(com.privizo.hermes.android.R.string.display_redemption_expiry_date, redemptionExpiryDateObject.after(calendar.getTime()) ? getString(com.privizo.hermes.android.R.string.display_date_nothing) : mDisplayDateFormat.format(redemptionExpiryDateObject)));
    					} catch (ParseException e) {
    						e.printStackTrace();
    						item.put(REDEMPTION_DATE, redemptionRecordModel.getRedemptionDate());
            				item.put(REDEMPTION_EXPIRY_DATE, getString(com.privizo.hermes.android.R.string.display_redemption_expiry_date, redemptionRecordModel.getRedemptionExpiryDate()));
    					}
            			item.put(REDEMPTION_CODE, getString(com.privizo.hermes.android.R.string.display_redemption_code, redemptionRecordModel.getRedemptionCode()));
            			item.put(REDEMPTION_ITEM, redemptionRecordModel.getRedemptionName());
            			items.add(item);
            		}
            	}
                // The from-keys and to-view ids pair up by position: the date goes to
                // redemptionDate, the name to redemptionItem, the code to redemptionCode and the
                // expiry to redemptionExpiry.
                SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity(), items, R.layout.fragment_redemption_record_list_item, new String[]{REDEMPTION_DATE, REDEMPTION_ITEM, REDEMPTION_CODE, REDEMPTION_EXPIRY_DATE}, new int[]{R.id.redemptionDate, R.id.redemptionItem, com.privizo.hermes.android.R.id.redemptionCode, R.id.redemptionExpiry});
                mListView.setAdapter(simpleAdapter);
                int count = simpleAdapter.getCount();
				// A null or empty record list gives zero rows, and the list view is then replaced
				// by the empty text.
				if(count == 0){
					mListView.setVisibility(View.GONE);
					mEmptyText.setVisibility(View.VISIBLE);
				}
        	}
        }
	}
}
