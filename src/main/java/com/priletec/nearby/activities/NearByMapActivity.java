/*
 * Shows a Google map in one of two modes chosen by the starting intent: markers for nearby places
 * returned by the places parser, or a single marker at a position carried by an SMS through
 * SmsFilter. In places mode, onCreate starts GooglePlacesAPIAsyncTask. Its onPreExecute reads the
 * device position into the static currentLatitude and currentLongitude, its background step fills
 * the static gPlacesResultList, and its onPostExecute builds the map through initilizeMap. Tapping
 * a place's info window starts GetRouteTask, which fetches a driving route from the current
 * position and swaps any earlier polyline for the new one. Once the map exists, onLocationChanged
 * keeps the current position and its marker up to date.
 */
package com.priletec.nearby.activities;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.priletec.nearby.R;
import com.priletec.nearby.bean.GooglePlacesResultBean;
import com.priletec.nearby.database.DataBaseHandler;
import com.priletec.nearby.parser.GooglePlacesResultParser;
import com.priletec.nearby.receiver.SmsFilter;
import com.priletec.nearby.utilities.GMapV2GetRouteDirection;
import com.priletec.nearby.utilities.Utils;

import java.util.ArrayList;

import org.w3c.dom.Document;

/** Class for displaying Map with Marker of Searched locations and Direction between Self location and Location **/

public class NearByMapActivity extends FragmentActivity implements LocationListener{
	
	/**
	 * The activity itself, used by startLocationService to reach the location service.
	 */
	private final Context mContext = this;
	/**
	 * Set true only when the "SMSReceiver" extra holds exactly "SMSReceiver"; it picks SMS mode
	 * over places mode.
	 */
	public boolean isSMSReceiverFlag = false;
	/**
	 * Hidden until the places task finishes, then shows how many results were loaded.
	 */
	private TextView resultNoTextView = null;
	private GoogleMap googleMap;
	
	private LocationManager locationManager;
	/**
	 * Passed to requestLocationUpdates in getLocation: at least 1000 ms and 5 metres between
	 * updates.
	 */
	private static final long MIN_TIME_BW_UPDATES = 1000;
	private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 5;
	/**
	 * Static provider flags, rewritten by every call to startLocationService.
	 */
	public static boolean isGPSEnabled = false;
	public static boolean isNetworkEnabled = false;
	boolean canGetLocation = false;
	/**
	 * Cached fix; getLocation asks GPS for a new one only while this is still null.
	 */
	private Location location = null;
	/**
	 * Static copies of the intent extras, so they outlive this instance and are shared by every
	 * instance.
	 */
	public static String googleSearchItem = null;
	public static String radiusValue = null;
	/**
	 * 0.0 stands for "no fix"; initilizeMap and the info window click both test for it, so a fix
	 * with either coordinate exactly 0 counts as none.
	 */
	public static double currentLatitude = 0.0;
	public static double currentLongitude = 0.0;
	/**
	 * When true, the places task keeps requesting pages while each page comes back full.
	 */
	public static boolean maxResultValue = false;
	/**
	 * Cleared in onCreate, filled by the places task, then read by initilizeMap and by the result
	 * count.
	 */
	public static ArrayList<GooglePlacesResultBean> gPlacesResultList = null;
	private MarkerOptions currentLocationMarker = null;
	/**
	 * Kept so onLocationChanged can remove the old "My Location" marker before adding a new one.
	 */
	private Marker currentMarker = null;
	private DataBaseHandler dbHandler = null;
	/**
	 * Route state shared between the three steps of GetRouteTask; polyLine is kept so the next
	 * route replaces it.
	 */
	private GMapV2GetRouteDirection v2GetRouteDirection;
	private Document document;
	private Polyline polyLine = null;
	
	private String googleURL = "https://maps.googleapis.com/maps/api/place/search/json?location=28.5358672,77.2974557&radius=1000&types=atm&key=YOUR_API_KEY";
	
	/**
	 * Picks the mode from the intent extras. The action bar is set up first, and its spinner
	 * handler skips work while googleMap is still null.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_screen);
        
        setActionBar();
        
        try {
        	
        	// A failure here is only printed, and dbHandler stays null.
        	if (dbHandler == null) {
        		dbHandler = new DataBaseHandler(NearByMapActivity.this);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        // The list is static, so results from an earlier screen would otherwise show again.
        gPlacesResultList = null;
        resultNoTextView= (TextView) findViewById(R.id.result_count);
        
        googleSearchItem = getIntent().getStringExtra("googleMapSearchItem");
        radiusValue = getIntent().getStringExtra("radiusValue");
        maxResultValue = getIntent().getBooleanExtra("maxResultValue", false);
        
        if (getIntent().hasExtra("SMSReceiver") 
        		&& Utils.isValidString(getIntent().getStringExtra("SMSReceiver"))
        		&& getIntent().getStringExtra("SMSReceiver").equals("SMSReceiver")) {
        	isSMSReceiverFlag = true;
		}
        
        // execute runs onPreExecute on this thread, so an exception thrown there, such as having
        // no fix, lands in this catch, which closes the screen after 15 seconds.
        if (!isSMSReceiverFlag) {
        	
        	try {
        		
        		/** Task for getting all near by locations **/
        		new GooglePlacesAPIAsyncTask().execute();
        	}
        	catch(Exception e) {
        		e.printStackTrace();
        		stopAfterSeconds(15);
        	}
        	
        }else {
        	
        	System.out.println("########### initilizeMap");
        	/** Function for initialize Google Map **/
        	initilizeMap(true);
        }
    }
	
	/** The map's fragment tag is a platform fragment: leave it to Activity, not to FragmentActivity **/
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return name.equals("fragment") ? null : super.onCreateView(name, context, attrs);
	}
	
	/** Function for initialize Google Map **/
	@SuppressLint("DefaultLocale")
	private void initilizeMap(boolean isSmsLocation) {
		if (googleMap == null) {
			googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
			// googleMap stays null on this path, so a later call tries again.
			if (googleMap == null) {
				Toast.makeText(getApplicationContext(), "Sorry! unable to create maps", Toast.LENGTH_SHORT).show();
				return;
			}
			googleMap.setMyLocationEnabled(true);
			googleMap.getUiSettings().setZoomControlsEnabled(true);
			googleMap.getUiSettings().setZoomGesturesEnabled(true);
			googleMap.getUiSettings().setMyLocationButtonEnabled(true); 
			
			if (isSmsLocation) {
				
				System.out.println("########### flag");
				
				// The SMS position arrives as two strings, parsed with Double.parseDouble, and the
				// camera zooms to level 15 on it.
				if (SmsFilter.getSmsBean()!=null) {
					if (Utils.isValidString(SmsFilter.getSmsBean().getSmsLatitude())
							&&  Utils.isValidString(SmsFilter.getSmsBean().getSmsLongitude())) {
						
						
						System.out.println("########### getSmsBean");
						LatLng trackLocation = new LatLng(Double.parseDouble(SmsFilter.getSmsBean().getSmsLatitude())  
								, Double.parseDouble(SmsFilter.getSmsBean().getSmsLongitude()));
						MarkerOptions markerOption = new MarkerOptions().position(trackLocation).title(SmsFilter.getSmsBean().getSmsPhone() +"' Location");
						markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_bank));
						googleMap.addMarker(markerOption);
						CameraUpdate yourLocation = CameraUpdateFactory.newLatLngZoom(trackLocation, 15);
						googleMap.animateCamera(yourLocation);
						
						System.out.println("########### addMarker");
					}
				}
				
			}else {
				
				if (gPlacesResultList!=null) {
					LatLng placesLatLng = null;
					// A place is drawn only with both coordinates and an icon. For example,
					// "movie_theater" becomes "Cinema", which getDrawable has no case for, so it
					// returns 0 and that place gets no marker.
					for (int i = 0; i < gPlacesResultList.size(); i++) {
						GooglePlacesResultBean resultBean = gPlacesResultList.get(i);
						if (resultBean!=null) {
							
							if (Utils.isValidString(resultBean.getLocationLatitude()) && Utils.isValidString(resultBean.getLocationLongitude())) {
								placesLatLng = new LatLng(Double.parseDouble(resultBean.getLocationLatitude())  
										, Double.parseDouble(resultBean.getLocationLongitude()));
							} else {
								// A place with no position gets no marker.
								continue;
							}
							
							// The title is the upper-cased display label, for example
							// "gas_station" gives "Petrol Pump", shown as "PETROL PUMP"; the
							// snippet is the place name.
							MarkerOptions markerOption = new MarkerOptions().position(placesLatLng)
									.title(getLocationTypeString(resultBean.getLocationType()).toUpperCase()).snippet(resultBean.getLocationName());
							int drawableID = getDrawable(getLocationTypeString(resultBean.getLocationType()));
							if (drawableID != 0) {
								markerOption.icon(BitmapDescriptorFactory.fromResource(drawableID));
								googleMap.addMarker(markerOption);
							}
				
						}
					}
				}
				
				// Without a fix, the place markers are still drawn, but the camera is not moved.
				if (currentLatitude!=0.0 && currentLongitude!=0.0) {
					LatLng currentLocationLatLong = new LatLng(currentLatitude, currentLongitude); 
					currentLocationMarker = new MarkerOptions().position(currentLocationLatLong).title("My Location")
							.snippet(Utils.getLocationName(NearByMapActivity.this, currentLatitude, currentLongitude));
					currentLocationMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.my_marker));
					// This "My Location" title is also matched by the info window click handler,
					// so the two strings must stay equal.
					currentMarker = googleMap.addMarker(currentLocationMarker); 
					CameraUpdate yourLocation = CameraUpdateFactory.newLatLngZoom(currentLocationLatLong, 15);
					googleMap.animateCamera(yourLocation);
					
				}else {
					Utils.showToast(getApplicationContext(), "Location not found.");
				}
				
				// Setting a custom info window adapter for the google map
				googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
	
			         // Use default InfoWindow frame
			         @Override
			         public View getInfoWindow(Marker arg0) {
			         return null;
			         }
	
			         // Defines the contents of the InfoWindow
			         @SuppressLint("InflateParams")
					@Override
			         public View getInfoContents(Marker marker) {
			             //Get custom_marker_layout.xml view to display it.
			        	 View v = getLayoutInflater().inflate(R.layout.custom_marker_layout, null);
	
			        	 // Each text view is filled and shown only when its text is valid;
			        	 // otherwise it keeps the layout's own state.
			        	 if (Utils.isValidString(marker.getTitle())) {
			        		// show marker title.
							 TextView locTypeTextView = (TextView) v.findViewById(R.id.location_type_textview);
							 locTypeTextView.setVisibility(View.VISIBLE);
							 locTypeTextView.setText(marker.getTitle());
						}
			        	 
			        	 if (Utils.isValidString(marker.getSnippet())) {
			        		// show marker snippet.
							 TextView locNameTextView = (TextView) v.findViewById(R.id.location_name_textview);
							 locNameTextView.setVisibility(View.VISIBLE);
							 locNameTextView.setText(marker.getSnippet());
						}
	
			         return v;
	
			}
		});
		        
		// Does nothing without a current fix. The "My Location" marker opens the save-history
		// dialog, and any other marker starts a route from the current position to it.
		googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
					
			@Override
			public void onInfoWindowClick(Marker marker) {
				if (marker!=null && currentLatitude!=0 && currentLongitude!=0) {
					if (Utils.isValidString(marker.getTitle()) && marker.getTitle().equals("My Location")) {
						Utils.saveHistoryLocationDialog(NearByMapActivity.this, Utils.historyLocationBean);
					}else {
						if (marker.getPosition().latitude!=0 && marker.getPosition().longitude!=0) {
							new GetRouteTask(new LatLng(currentLatitude, currentLongitude),new LatLng(marker.getPosition().latitude, marker.getPosition().longitude)).execute();
						}
					}
					
					marker.hideInfoWindow();
				}
			}
		});
		
			}
		}
	}
	
	/** Function to Load Icon according to Location **/
	public int getDrawable(String locationType) {
		System.out.println("########### locationType : "+locationType );
		if (Utils.isValidString(locationType)) {
			if (locationType.equals("ATM")) {
				return R.drawable.marker_atm;
			}
			else if (locationType.equals("Bank")) {
				return R.drawable.marker_bank;
			}
			else if (locationType.equals("Hospital")) {
				return R.drawable.marker_hospital;
			}
			else if (locationType.equals("Petrol Pump")) {
				return R.drawable.marker_petrol;
			}
			else if (locationType.equals("Police")) {
				return R.drawable.marker_police;
			}
		}
		
		return 0;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the updates that getLocation asked for; the SMS path asks for none.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}
	
	@Override
	public void onLocationChanged(Location location) {
		
		if(location != null && googleMap!=null){
			
			// A route starts from here from now on.
			currentLatitude = location.getLatitude();
			currentLongitude = location.getLongitude();
			
			if (currentMarker !=null) {
				currentMarker.remove();
			}
			
			LatLng latLong = new LatLng(location.getLatitude(), location.getLongitude()) ;
			currentMarker = googleMap.addMarker(new MarkerOptions()
										      .position(latLong)
										      .title("My Location")
										      .snippet(Utils.getLocationName(NearByMapActivity.this, location.getLatitude(), location.getLongitude()))
										      .icon(BitmapDescriptorFactory.fromResource(R.drawable.my_marker)));
			
			// moveCamera first jumps to the new point, then the animation tilts it to zoom 15,
			// bearing 19 and tilt 30.
			CameraPosition position = new CameraPosition.Builder()
									   .target(latLong)
									   .zoom(15)                                          // Sets the zoom
									   .bearing(19)                                       // Sets the bearing of the camera
									   .tilt(30)                                         // Sets the tilt of the camera to 30 degrees
								       .build();                                         // Creates a CameraPosition from the builder
			
			googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLong));
			googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));
		  
	   }
	}
	
	@Override
	public void onProviderDisabled(String provider) {
		Log.d("Latitude","disable");
	}

	@Override
	public void onProviderEnabled(String provider) {
		Log.d("Latitude","enable");
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.d("Latitude","status");
	}
	
	/** GetLocation of Self Location Function **/
	public Location getLocation(){
		try {
			startLocationService();
			
			if (isGPSEnabled || isNetworkEnabled) {
				this.canGetLocation = true;
				
				if (isGPSEnabled) {
					if (location == null) {
						locationManager.requestLocationUpdates( LocationManager.GPS_PROVIDER,MIN_TIME_BW_UPDATES,MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
						Log.d("GPS", "GPS Enabled");
						if (locationManager != null) {
							location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
						}
					}
				 
						return location;
						
				} else if (isNetworkEnabled) {
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,MIN_TIME_BW_UPDATES,MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
						Log.d("Network", "Network Enabled");
					if (locationManager != null) {
						
						location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					}
					
					return location;
				}
			}
		
		}catch ( Exception e) {
			e.printStackTrace();
		}
		
		return location;
	}
	
	/** Intializing Location service Function **/
	public void startLocationService() {
		
		try {
			locationManager = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);
			// getting GPS status
			isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

			// getting network status
			isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			// Registers this activity for GPS updates with no time or distance limit; a phone with
			// no GPS throws here, after both flags are read.
			locationManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 0,0, this);
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/** Function for Loading Name according to Location Type **/
	public String getLocationTypeString(String locationType) {
		
		if (Utils.isValidString(locationType)) {
			
			if (locationType.equals("atm")) {
				locationType = "ATM";
			}
			if (locationType.equals("bank")) {
				locationType = "Bank";
			}
			if (locationType.equals("gas_station")) {
				locationType = "Petrol Pump";
			}
			if (locationType.equals("hospital")) {
				locationType = "Hospital";
			}
			if (locationType.equals("movie_theater")) {
				locationType = "Cinema";
			}
			if (locationType.equals("police")) {
				locationType = "Police";
			}
			if (locationType.equals("parking")) {
				locationType = "Parking";
			}
		}
		
		return locationType;
	}
	
	/** Function for closing the Screen after the given delay **/
	private void stopAfterSeconds(int inSeconds) {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				
				Utils.showToast(NearByMapActivity.this,"Please try again! Location service not available.");
				NearByMapActivity.this.finish();
				NearByMapActivity.this.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
		}, inSeconds * 1000);

	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		NearByMapActivity.this.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
	}
	
	/**
	 * Fetches places in the background between a progress dialog and the map build. The dialog
	 * cannot be cancelled, so the user waits until the results are in.
	 */
	private class GooglePlacesAPIAsyncTask extends AsyncTask<Void, Void, Void>{

		ProgressDialog pDialog = null;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			 /** GetLocation of Self Location Function **/
				// With no fix this throws before the dialog shows, and onCreate closes the screen.
				Location mLocation = getLocation();
				// These statics become the start point for routes and the "My Location" marker.
				currentLatitude = mLocation.getLatitude();
				currentLongitude = mLocation.getLongitude();
			 
			 pDialog = new ProgressDialog(NearByMapActivity.this);
			 pDialog.setMessage(" Please wait..."); 
			 pDialog.setCancelable(false);
			 pDialog.show();
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
				// startParsingResults(false) fetches the first page. When maxResultValue is set
				// and that page holds 20 results, startParsingResults(true) fetches further pages,
				// and each page is added to gPlacesResultList.
				GooglePlacesResultParser parser = new GooglePlacesResultParser();
				parser.startParsingResults(false);
				gPlacesResultList = GooglePlacesResultParser.gPlacesResultList;
				
				// At most seven requests in all, one plus one plus up to five. For example, pages
				// of 20, 20 and 7 make three requests and then stop, because the last page is not
				// full.
				if (maxResultValue && gPlacesResultList.size() == 20) {
					
					parser.startParsingResults(true);
					gPlacesResultList.addAll(GooglePlacesResultParser.gPlacesResultList);
					
					int count = 0;
					// Goes on while the page just read was full, bounded to at most 5 more requests.
					while(GooglePlacesResultParser.gPlacesResultList.size() == 20 && count < 5){
						count++;
						parser.startParsingResults(true);
						gPlacesResultList.addAll(GooglePlacesResultParser.gPlacesResultList);
					}
				}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// onPostExecute already runs on the UI thread, so this Runnable runs at once.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					
					initilizeMap(false);
					// The count is written only while the dialog is still up, and the dialog is
					// closed in the same step.
					if (pDialog.isShowing()) {
						
						
						 resultNoTextView.setVisibility(View.VISIBLE);
						 resultNoTextView.setText("No. of Results - "+gPlacesResultList.size());
						 pDialog.dismiss();
					}
				}
			});
		
		}
		
		
		
	}
	
	/**  Bar options Function on Action bar for Selection of MAP type (Normal, Satellite, Hybrid, Terrain) **/
	private void setActionBar() {
		
			// Adds a custom right-aligned view holding a spinner that switches the map type.
			ActionBar actionBar = getActionBar();
	        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#003366"));
	        actionBar.setBackgroundDrawable(colorDrawable);
	        
	        // Inflate your custom layout
		    final View actionBarLayout = ((LayoutInflater) getActionBar().getThemedContext()
				  .getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_map_spinner_layout, null);
		    
		    Spinner spinner  = (Spinner) actionBarLayout.findViewById(R.id.my_spinner);
	        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,R.array.map_type_array, R.layout.spinner_item);
	        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
	        spinner.setAdapter(adapter);
	        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
					if (googleMap!=null) {
						int googleMapTypeValue = GoogleMap.MAP_TYPE_NONE;
						String mapType = parent.getItemAtPosition(position).toString();
						// Labels must match the entries of R.array.map_type_array; an unmatched
						// label keeps MAP_TYPE_NONE.
						if (Utils.isValidString(mapType)) {
							if (mapType.equals("None")) {
								googleMapTypeValue = GoogleMap.MAP_TYPE_NONE;
							}
							else if (mapType.equals("Normal")) {
								googleMapTypeValue = GoogleMap.MAP_TYPE_NORMAL;
							}else if (mapType.equals("Satellite")) {
								googleMapTypeValue = GoogleMap.MAP_TYPE_SATELLITE;
							}else if (mapType.equals("Terrain")) {
								googleMapTypeValue = GoogleMap.MAP_TYPE_TERRAIN;
							}else if (mapType.equals("Hybrid")) {
								googleMapTypeValue = GoogleMap.MAP_TYPE_HYBRID;
							}
						}
						
						googleMap.setMapType(googleMapTypeValue);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		
		// These flags show the custom view together with the title and the home-as-up icon.
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE
		                                | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);

		 ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			layoutParams.gravity = Gravity.RIGHT;
		
		getActionBar().setCustomView(actionBarLayout,layoutParams);
		
	}
	
	
	/** Function for Drawing the Poly Line between Searched Location and Self Location **/
	private class GetRouteTask extends AsyncTask<String, Void, String> {
		 
		String response = "";
        private ProgressDialog Dialog;
        private LatLng fromPosition = null;
        private LatLng toPosition = null;
        
        public GetRouteTask(LatLng fromPosition, LatLng toPosition){
            this.fromPosition = fromPosition; 
            this.toPosition = toPosition;
        }
        
        @Override
        protected void onPreExecute() {
        	v2GetRouteDirection= new GMapV2GetRouteDirection();
            Dialog = new ProgressDialog(NearByMapActivity.this);
            Dialog.setMessage("Loading route...");
            Dialog.show();
        }
        @Override
        protected String doInBackground(String... urls) {
           document = v2GetRouteDirection.getDocument(fromPosition, toPosition, "driving");
            // Set once getDocument returns; onPostExecute draws only when it holds "Success".
            response = "Success";
            return response;
        }
        @Override
        protected void onPostExecute(String result) {
        	
        	// The old route is removed before the new one is drawn, so at most one route is on the
        	// map.
        	if (polyLine !=null) {
        		polyLine.remove();
			}
        	
        	if(response.equalsIgnoreCase("Success")){
        		ArrayList<LatLng> directionPoint = v2GetRouteDirection.getDirection(document);
        		PolylineOptions rectLine = new PolylineOptions().width(4).color(Color.RED);

        		for (int i = 0; i < directionPoint.size(); i++) {    
        			rectLine.add(directionPoint.get(i)).geodesic(true);
        		}

        		polyLine = googleMap.addPolyline(rectLine);
        	  }
        Dialog.dismiss();
	       }
     	}
   }
