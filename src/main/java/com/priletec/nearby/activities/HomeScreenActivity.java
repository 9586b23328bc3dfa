/*
 * Runs the home screen where the user picks place categories in a multi-selection spinner, a
 * radius from a plain spinner and a max-results switch, then opens NearByMapActivity with those
 * choices as intent extras. The radius spinner's selected position sets radiusValue in metres, and
 * that value decides whether the switch may be turned on. Location state is shared:
 * startLocationService refreshes the provider flags and locationManager, and getLocation builds on
 * that to fill the cached location field. The action bar icon opens a dialog that texts the
 * current coordinates as JSON to a 10-character number. onDestroy unregisters location updates and
 * clears the static activity reference.
 */
package com.priletec.nearby.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.priletec.nearby.R;
import com.priletec.nearby.bean.SavedLocationBean;
import com.priletec.nearby.utilities.MultiSelectionSpinner;
import com.priletec.nearby.utilities.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class HomeScreenActivity extends Activity implements LocationListener,
		AdapterView.OnItemSelectedListener {

	private Button redirectToMapButton = null;
	private MultiSelectionSpinner multiSelectSpinner = null;
	private Spinner radiusSpinner = null, searchLocationSpinner = null;
	/**
	 * Sent to the map screen as the googleTypeValue extra.
	 */
	private int googleMapTypeValue = 0;
	private final Context mContext = this;

	/**
	 * Both provider flags are rewritten by every startLocationService call and read by the map
	 * button and getLocation.
	 */
	private boolean isGPSEnabled = false;
	private boolean isNetworkEnabled = false;
	/**
	 * Set to true by getLocation once either provider is enabled; nothing in this class sets it
	 * back to false.
	 */
	boolean canGetLocation = false;

	/**
	 * Cached fix returned by getLocation; the GPS branch reads a new one only while this is null,
	 * while the network branch overwrites it on each call.
	 */
	private Location location = null;
	double latitude, longitude;

	// The minimum distance to change Updates in meters
	private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 5; // 5 meters

	// The minimum time between updates in milliseconds
	private static final long MIN_TIME_BW_UPDATES = 1000 * 1; // 1 second

	private LocationManager locationManager;
	/**
	 * Search radius in metres as a string, null until a KiloMeter item is picked; the touch guard
	 * and the switch lock both parse it as an int.
	 */
	private String radiusValue = null;
	/**
	 * Mirrors the switch state and goes to the map screen as the maxResultValue extra.
	 */
	private boolean maxResultValueFlag = false;
	/**
	 * Labels shown by the multi-selection spinner; getMapSearchTypeString matches these same words
	 * in the selection string.
	 */
	private ArrayList<String> mapSearchItemArray = new ArrayList<String>();
	private Switch maxValueSwitch;
	/**
	 * Filled by onActivityResult from the selected-location extra.
	 */
	private SavedLocationBean selectedLocationBean = null;
	private TextView selectLocationTextView;
	/**
	 * A static reference to the most recently created instance, set in onCreate and cleared when
	 * that instance is destroyed.
	 */
	public static HomeScreenActivity activity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Published first so other code can reach this screen through the static field while it
		// lives.
		activity = this;
		setContentView(R.layout.home_screen);
		System.out.println("#########  home_screen  onCreate");

		setActionBar();
		// Reads the provider flags and obtains locationManager before any click handler or
		// onDestroy uses them.
		startLocationService();

		selectLocationTextView = (TextView) findViewById(R.id.select_location_textview);
		selectLocationTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Utils.showSelectLocation(HomeScreenActivity.this,
						selectLocationTextView);
			}
		});

		radiusSpinner = (Spinner) findViewById(R.id.radius_spinner);

		// The radius spinner is filled from map_search_array, whose labels onItemSelected inspects
		// for KiloMeter.
		ArrayAdapter<CharSequence> locationSpinnerAdapter = ArrayAdapter
				.createFromResource(this, R.array.map_search_array,
						R.layout.custom_spinner);
		locationSpinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		radiusSpinner.setAdapter(locationSpinnerAdapter);
		radiusSpinner.setOnItemSelectedListener(this);

		// max count switch
		maxValueSwitch = (Switch) findViewById(R.id.max_count_switch);
		maxValueSwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked) {
							maxResultValueFlag = true;

						} else {
							maxResultValueFlag = false;
						}
					}
				});

		// Shows a warning when the radius is unset or under 3000 metres; it returns false in both
		// cases, so the touch still reaches the switch, whose clickability onItemSelected
		// controls.
		maxValueSwitch.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Short-circuit order keeps parseInt from running on a value Utils.isValidString
				// rejects.
				if (!Utils.isValidString(radiusValue)
						|| Integer.parseInt(radiusValue) < 3000) {
					Utils.showToast(getApplicationContext(), "Invalid Radius.");
					return false;
				}

				return false;
			}
		});

		redirectToMapButton = (Button) findViewById(R.id.redirect_map_button);
		redirectToMapButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Re-reading the flags here notices providers switched on or off since onCreate.
				startLocationService();

				if (!isGPSEnabled && !isNetworkEnabled) {
					Utils.showToast(getApplicationContext(),
							"Location services not enabled.\nPlease long press for location setting.");
				} else {
					String googleSearchType = null;

					// With nothing selected the search falls back to ATM, which
					// getMapSearchTypeString turns into atm|.
					if (Utils.isValidString(multiSelectSpinner
							.getSelectedItemsAsString())) {
						googleSearchType = multiSelectSpinner
								.getSelectedItemsAsString();
					} else {
						googleSearchType = "ATM";
					}

					// The map screen gets four extras: googleTypeValue, googleMapSearchItem as a
					// '|'-joined type list, radiusValue as a string that may be null, and
					// maxResultValue.
					Intent nearByMapIntent = new Intent(HomeScreenActivity.this,
							NearByMapActivity.class);
					nearByMapIntent.putExtra("googleTypeValue",
							googleMapTypeValue);
					nearByMapIntent.putExtra("googleMapSearchItem",
							getMapSearchTypeString(googleSearchType));
					nearByMapIntent.putExtra("radiusValue",
							radiusValue);
					nearByMapIntent.putExtra(
							"maxResultValue",
							maxResultValueFlag);
					startActivity(nearByMapIntent);
					overridePendingTransition(R.anim.slide_in_left,
							R.anim.slide_out_right);
				}
			}
		});

		// Returning true consumes the long press, so the click does not follow it.
		redirectToMapButton.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				Intent intent = new Intent(
						Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(intent);
				return true;
			}
		});

		multiSelectSpinner = (MultiSelectionSpinner) findViewById(R.id.mySpinner1);

		mapSearchItemArray.add("ATM");
		mapSearchItemArray.add("Bank");
		mapSearchItemArray.add("Hospital");
		mapSearchItemArray.add("Petrol Pump");
		mapSearchItemArray.add("Police");
		multiSelectSpinner.setItems(mapSearchItemArray);
	}

	/**
	 * Paints the action bar dark blue and places a right-aligned custom icon in it whose click
	 * opens the send-location dialog.
	 */
	private void setActionBar() {

		ActionBar actionBar = getActionBar();
		ColorDrawable colorDrawable = new ColorDrawable(Color
				.parseColor("#003366"));
		actionBar.setBackgroundDrawable(colorDrawable);

		// Inflating through the action bar's themed context gives the custom view the action bar's
		// theme.
		LayoutInflater mInflater = (LayoutInflater) getActionBar()
				.getThemedContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);

		View mCustomView = mInflater.inflate(R.layout.action_bar_icon_layout,
				null);
		ImageView actionBarImageView = (ImageView) mCustomView
				.findViewById(R.id.action_bar_icon);
		actionBarImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				popUpDisplay();
			}
		});
		getActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME
						| ActionBar.DISPLAY_HOME_AS_UP
						| ActionBar.DISPLAY_SHOW_TITLE);

		// Wrap-content width with full height and right gravity keeps the icon at the bar's right
		// edge.
		ActionBar.LayoutParams param = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		param.gravity = Gravity.RIGHT;
		getActionBar().setCustomView(mCustomView, param);

	}

	/**
	 * Updates delivered to this listener are ignored; the class reads positions only through
	 * getLastKnownLocation in getLocation.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	/**
	 * Turns the chosen radius label into radiusValue and then enables or locks the max-results
	 * switch.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		String locationSearchItemString = parent.getItemAtPosition(position)
				.toString();

		if (Utils.isValidString(locationSearchItemString)) {

			if (locationSearchItemString.equals("My Location")) {

			} else if (locationSearchItemString.equals("From History")) {

			}

			// Each selection is echoed as a toast.
			Utils.showToast(mContext, locationSearchItemString);

			// Only labels containing KiloMeter change the radius, by position: 0 to 4 give 1000,
			// 3000, 5000, 10000 and 20000 metres, and other positions keep the previous value. For
			// example position 2 sets 5000, which passes the 3000 check below and makes the switch
			// clickable.
			if (locationSearchItemString.contains("KiloMeter")) {
				if (position == 0) {

					radiusValue = "1000";
				}

				if (position == 1) {

					radiusValue = "3000";
				}

				if (position == 2) {

					radiusValue = "5000";
				}

				if (position == 3) {

					radiusValue = "10000";
				}

				if (position == 4) {

					radiusValue = "20000";
				}
			}

			// Below 3000 metres, or with no radius, the switch is unchecked, which also clears
			// maxResultValueFlag through its listener, and then made unclickable.
			if (Utils.isValidString(radiusValue)
					&& Integer.parseInt(radiusValue) >= 3000) {

				maxValueSwitch.setClickable(true);
			} else {
				maxValueSwitch.setChecked(false);
				maxValueSwitch.setClickable(false);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Re-reads both provider flags, then registers for GPS updates with zero time and distance. On
	 * an exception the trace is printed; a phone with no GPS throws only after the flags are read.
	 */
	public void startLocationService() {
		try {
			locationManager = (LocationManager) mContext
					.getSystemService(LOCATION_SERVICE);

			// getting GPS status
			isGPSEnabled = locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);

			// getting network status
			isNetworkEnabled = locationManager
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

			// Registered with zero time and distance, so GPS reports every change; each call of
			// this method requests updates for this listener again.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					0, 0, this);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onClick(View v) {
		// Shows the multi-selection spinner's current selection string in a long toast.
		String str = multiSelectSpinner.getSelectedItemsAsString();

		Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
	}

	// Maps the selected item labels to place types, joined by '|'
	private String getMapSearchTypeString(String mapSearchTypeString) {

		// Each matched label appends its place type with a trailing '|', except Police, and output
		// follows the order of these checks rather than selection order. A string containing Bank
		// and Police gives bank|police; one containing only ATM gives atm|.
		StringBuilder mapSearchBuilder = new StringBuilder();

		if (Utils.isValidString(mapSearchTypeString)) {
			if (mapSearchTypeString.contains("ATM")) {
				mapSearchBuilder.append("atm|");
			}

			if (mapSearchTypeString.contains("Bank")) {
				mapSearchBuilder.append("bank|");
			}

			if (mapSearchTypeString.contains("Cinema")) {
				mapSearchBuilder.append("movie_theater|");
			}

			if (mapSearchTypeString.contains("Hospital")) {
				mapSearchBuilder.append("hospital|");
			}

			if (mapSearchTypeString.contains("Petrol Pump")) {
				mapSearchBuilder.append("gas_station|");
			}

			if (mapSearchTypeString.contains("Parking")) {
				mapSearchBuilder.append("parking|");
			}

			if (mapSearchTypeString.contains("Police")) {
				mapSearchBuilder.append("police");
			}
		} else {
			// An invalid or empty string also yields atm|, matching the caller's ATM default.
			mapSearchBuilder.append("atm|");
		}

		return mapSearchBuilder.toString();
	}

	public void onBackPressed() {
		super.onBackPressed();
		// Plays the slide in the opposite direction to the one used when opening the map screen.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the GPS and network requests registered with this listener.
		locationManager.removeUpdates(this);
		// A closed screen can't show SmsFilter's popup.
		if (activity == this) {
			// The identity check means that destroying an older instance after a newer one was
			// created leaves the newer reference in place.
			activity = null;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Reads a SavedLocationBean from the selected-location extra and shows its title in the
		// text view and a toast. If data or its extras are null, the exception is caught and only
		// its trace printed.
		try {
			super.onActivityResult(requestCode, resultCode, data);

			if (data.getExtras().containsKey("selected-location")) {
				selectedLocationBean = (SavedLocationBean) data.getExtras()
						.get("selected-location");

				if (selectedLocationBean != null) {
					selectLocationTextView.setText(selectedLocationBean
							.getHistoryLocationTitle());
				}

				Toast.makeText(HomeScreenActivity.this,
						selectedLocationBean.getHistoryLocationTitle(),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// ---------------------popUp----------------------

	private void popUpDisplay() {
		// Full-height styled dialog that an outside touch does not dismiss; only a valid send
		// closes it.
		final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.send_location_popup_layout);
		dialog.setCanceledOnTouchOutside(false);

		final EditText editText = (EditText) dialog
				.findViewById(R.id.popup_contact_number);

		Button sendButton = (Button) dialog.findViewById(R.id.popup_send_button);
		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Accepts only text of exactly 10 characters; otherwise the dialog stays open and
				// a toast asks for a valid number.
				if (Utils.isValidString(editText.getText().toString())
						&& editText.getText().toString().length() == 10) {

					sendSMS(editText.getText().toString());
					dialog.dismiss();
				} else {
					Toast.makeText(HomeScreenActivity.this,
							"Please insert valid number.", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		dialog.show();

	}

	public void sendSMS(String phone) {

		try {

			// Without a fix nothing is sent and a toast says so.
			if (getLocation() == null) {
				Utils.showToast(getApplicationContext(), "Location not found.");
				return;
			}

			// The message body is a JSON object with keys Phone, Latitude and Longitude; each
			// getLocation call here re-runs startLocationService and may re-read the fix.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("Phone", phone);
			jsonObject.put("Latitude", getLocation().getLatitude());
			jsonObject.put("Longitude", getLocation().getLongitude());

			SmsManager smsManager = SmsManager.getDefault();
			// No sent or delivery intents are passed, so the outcome of sending is not reported
			// back.
			smsManager.sendTextMessage(phone, null, jsonObject.toString(), null,
					null);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage().toString(),
					Toast.LENGTH_LONG).show();

			e.printStackTrace();

		}
	}

	/**
	 * Refreshes provider state, then returns a last known fix, preferring GPS over network; when
	 * both providers are off it returns whatever location was cached before, possibly null.
	 */
	public Location getLocation() {
		try {

			startLocationService();

			if (!isGPSEnabled && !isNetworkEnabled) {
				// no network provider is enabled
			} else {
				this.canGetLocation = true;
				// Prefer the GPS provider, fall back to the network provider
				if (isGPSEnabled) {
					// While a GPS fix is cached this block is skipped, so later calls return that
					// same fix.
					if (location == null) {
						// Requests GPS updates at most once per second or per 5 metres before
						// asking for the last known GPS fix.
						locationManager.requestLocationUpdates(
								LocationManager.GPS_PROVIDER,
								MIN_TIME_BW_UPDATES,
								MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
						Log.d("GPS", "GPS Enabled");
						if (locationManager != null) {
							location = locationManager
									.getLastKnownLocation(LocationManager.GPS_PROVIDER);

						}
					}
				}

				else if (isNetworkEnabled) {
					// Reached only with GPS off; the cached location is replaced each time, with
					// null if the network provider has no last fix.
					locationManager.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER,
							MIN_TIME_BW_UPDATES,
							MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
					Log.d("Network", "Network Enabled");
					if (locationManager != null) {

						location = locationManager
								.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Null when no provider has supplied a last known fix yet.
		return location;
	}

}
