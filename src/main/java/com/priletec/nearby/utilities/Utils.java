package com.priletec.nearby.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.priletec.nearby.R;
import com.priletec.nearby.activities.NearByMapActivity;
import com.priletec.nearby.activities.SavedLocationScreenActivity;
import com.priletec.nearby.bean.SavedLocationBean;
import com.priletec.nearby.database.DataBaseHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

public class Utils {

	/**
	 * The position last named by getLocationName, which the "My Location" info window saves.
	 */
	public static SavedLocationBean historyLocationBean = null;

	/**
	 * Base address of the Places and Directions web services; the system property
	 * "nearby.webservice.url" points the app at another server.
	 */
	public static String getWebServiceURL() {
		return System.getProperty("nearby.webservice.url", "https://maps.googleapis.com");
	}

	/**
	 * False for null, for empty text and for the text "null".
	 */
	public static boolean isValidString(String string) {
		return string != null && string.trim().length() > 0 && !string.equals("null");
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void setAnimation(Activity activity, int enterAnim, int exitAnim) {
		activity.overridePendingTransition(enterAnim, exitAnim);
	}

	/** Fetches the url with an HTTP GET and gives the body as text. **/
	public static String getResponseText(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder responseBuilder = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				responseBuilder.append(line).append('\n');
			}
			reader.close();
			return responseBuilder.toString();
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * The nearby-search URL at the current position; with nextPageFlag it asks for the page after
	 * the last result found so far, and throws when that result gave no next page.
	 */
	public static String getGooglePlacesURL(boolean nextPageFlag, String radius, String types)
			throws IOException {
		StringBuilder urlBuilder = new StringBuilder(getWebServiceURL())
				.append("/maps/api/place/search/json?location=").append(NearByMapActivity.currentLatitude)
				.append(',').append(NearByMapActivity.currentLongitude).append("&radius=").append(radius)
				.append("&types=").append(URLEncoder.encode(types, "UTF-8"))
				.append("&key=").append(System.getProperty("nearby.api.key", "YOUR_API_KEY"));

		if (nextPageFlag && NearByMapActivity.gPlacesResultList != null
				&& !NearByMapActivity.gPlacesResultList.isEmpty()) {
			String nextPageToken = NearByMapActivity.gPlacesResultList
					.get(NearByMapActivity.gPlacesResultList.size() - 1).getNextPageToken();
			if (!isValidString(nextPageToken)) {
				throw new IOException("No next page.");
			}
			urlBuilder.append("&pagetoken=").append(URLEncoder.encode(nextPageToken, "UTF-8"));
		}
		return urlBuilder.toString();
	}

	/**
	 * The geocoder's address of the point as one line, empty when it has none. Also keeps the
	 * point and its address in historyLocationBean.
	 */
	public static String getLocationName(Context context, double latitude, double longitude) {
		historyLocationBean = new SavedLocationBean();
		historyLocationBean.setHistoryLocationLatitude(String.valueOf(latitude));
		historyLocationBean.setHistoryLocationLongitude(String.valueOf(longitude));

		StringBuilder nameBuilder = new StringBuilder();
		try {
			List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
			if (addresses != null && !addresses.isEmpty()) {
				Address address = addresses.get(0);
				historyLocationBean.setHistoryLocationAddressline(address.getAddressLine(0));
				historyLocationBean.setHistoryLocationSubLocality(address.getSubLocality());
				historyLocationBean.setHistoryLocationLocality(address.getLocality());
				historyLocationBean.setHistoryLocationPostalCode(address.getPostalCode());

				for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
					if (nameBuilder.length() > 0) {
						nameBuilder.append(", ");
					}
					nameBuilder.append(address.getAddressLine(i));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return nameBuilder.toString();
	}

	/** Asks for a title and saves the location under it. **/
	public static void saveHistoryLocationDialog(final Activity activity, final SavedLocationBean locationBean) {
		final EditText titleEditText = new EditText(activity);
		titleEditText.setHint("Title");

		new AlertDialog.Builder(activity).setTitle("Save Location").setView(titleEditText)
				.setPositiveButton("Save", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						String title = titleEditText.getText().toString().trim();
						if (!isValidString(title)) {
							showToast(activity, "Please enter a title.");
							return;
						}
						locationBean.setHistoryLocationTitle(title);
						new DataBaseHandler(activity).addLocationToHistory(locationBean);
						showToast(activity, "Location saved.");
					}
				}).setNegativeButton("Cancel", null).show();
	}

	/** Offers the current location or one saved before; a saved one comes back as "selected-location". **/
	public static void showSelectLocation(final Activity activity, final TextView textView) {
		final String[] locationOptions = {"My Location", "From History"};

		new AlertDialog.Builder(activity).setTitle("Select Location")
				.setItems(locationOptions, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							textView.setText(locationOptions[0]);
						} else if (new DataBaseHandler(activity).getHistoryLocationCount() == 0) {
							showToast(activity, "No Locations.");
						} else {
							activity.startActivityForResult(new Intent(activity, SavedLocationScreenActivity.class), 0);
							setAnimation(activity, R.anim.slide_in_left, R.anim.slide_out_right);
						}
					}
				}).show();
	}
}
