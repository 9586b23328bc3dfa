/*
 * Lists the saved history locations read through DataBaseHandler and hands the tapped one back to
 * the activity that started this screen. onCreate sets the click handler first and then fills the
 * list. A tap returns RESULT_OK with the chosen bean.
 */
package com.priletec.nearby.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.priletec.nearby.R;
import com.priletec.nearby.adapter.SavedLocationAdapter;
import com.priletec.nearby.bean.SavedLocationBean;
import com.priletec.nearby.database.DataBaseHandler;

import java.util.ArrayList;

/** Class for showing the saved Location List **/
public class SavedLocationScreenActivity extends Activity {

	private ListView savedLocationListView;
	private ArrayList<SavedLocationBean> savedLocationList;
	private SavedLocationAdapter savedLocationAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.saved_location_screen);
		
		savedLocationListView =(ListView) findViewById(R.id.saved_location_list_view);
		
		// position indexes savedLocationList, the same list the adapter is built from, so the row
		// and the returned bean match.
		savedLocationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View arg1,
					int position, long arg3) {
				
				Intent intent = getIntent();
				// The chosen location goes back to the caller under "selected-location" in the
				// starting intent, as a Parcelable SavedLocationBean.
				intent.putExtra("selected-location", savedLocationList.get(position));
		        setResult(Activity.RESULT_OK, intent);
				finish();
				SavedLocationScreenActivity.this.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
		});
		
		populateSavedLocationList();
	}
	
	/**  Function for populating List  **/
	private void populateSavedLocationList() {
		
		// The list is read again on every onCreate; when it is null or empty, no adapter is set
		// and the list view stays blank.
		savedLocationList = new DataBaseHandler(SavedLocationScreenActivity.this).getHistoryLocationList();
		
		// check list is not empty 
		if (savedLocationList != null && !savedLocationList.isEmpty()) {
			
			// sets the list view adapter 
			savedLocationAdapter = new SavedLocationAdapter(SavedLocationScreenActivity.this, savedLocationList);
			savedLocationListView.setAdapter(savedLocationAdapter);
			savedLocationAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onBackPressed() {
		// No result is set on this path, so the caller receives RESULT_CANCELED.
		super.onBackPressed();
		SavedLocationScreenActivity.this.overridePendingTransition(R.anim.slide_out_right, R.anim.hold);
	}
}
