/*
 * Downloads a Google Places search response and turns its "results" array into
 * GooglePlacesResultBean objects. startParsingResults builds the request from its nextPageFlag
 * argument and the static radiusValue and googleSearchItem of NearByMapActivity, fetches the text
 * through Utils, and replaces the static gPlacesResultList, which callers read afterwards. A
 * failed download leaves the list empty, and a JSONException stops parsing where it happens,
 * keeping the beans already added. The response-level next page token is copied onto every bean,
 * and a per-result status goes into the static requestStatus of GooglePlacesResultBean.
 */
package com.priletec.nearby.parser;

import com.priletec.nearby.activities.NearByMapActivity;
import com.priletec.nearby.bean.GooglePlacesResultBean;
import com.priletec.nearby.utilities.Utils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlacesResultParser {

    /**
     * JSON keys of the Places response: NEXT_PAGE_TOKEN sits at the top level, the rest on each
     * result or inside its geometry.location object.
     */
    private static String NEXT_PAGE_TOKEN = "next_page_token";
    private static String LOCATION_RESULT = "results";
    private static String LOCATION_LATITUDE = "lat";
    private static String LOCATION_LONGITUDE = "lng";
    private static String LOCATION_TYPE_OBJ = "types";
    private static String LOCATION_TYPE = "0";
    private static String LOCATION_NAME = "name";
    private static String LOCATION_VICINITY = "vicinity";
    private static String LOCATION_GEOMETRY = "geometry";
    private static String LOCATION_GEOMETRY_LOCATION = "location";
    private static String REQUEST_STATUS = "status";


    /**
     * Static and shared by all instances; each startParsingResults call assigns a new list, so a
     * reference kept from an earlier call does not see later results.
     */
    public static ArrayList<GooglePlacesResultBean> gPlacesResultList = null;

    private String responseText = "null";

    /**
     * These fields persist across calls; gPlacesResultBean holds the bean being filled for the
     * current result.
     */
    private GooglePlacesResultBean gPlacesResultBean = null;
    private JSONObject jsonGoogleLocationObj = null;


    public void startParsingResults(boolean nextPageFlag) {

        try {
            responseText = Utils.getResponseText(Utils.getGooglePlacesURL(
                    nextPageFlag, NearByMapActivity.radiusValue, NearByMapActivity.googleSearchItem));
        } catch (IOException e) {
            e.printStackTrace();
            // Setting null rather than keeping the previous value means text from an earlier call
            // is never parsed again for this request.
            responseText = null;
        }

        try {

            // The list is rebuilt before any parsing, so a failed or empty response leaves a new
            // empty list rather than the previous page's results.
            gPlacesResultList = new ArrayList<GooglePlacesResultBean>();
            // Cleared so that a JSON object from an earlier call is not read when this response is
            // not parsed.
            jsonGoogleLocationObj = null;

            if (Utils.isValidString(responseText)) {
                jsonGoogleLocationObj = new JSONObject(responseText);
            }

            // PARSING GOOGLE PLACES RESULTS FOR PLOT GOOGLE MARKERS

            if (jsonGoogleLocationObj != null && jsonGoogleLocationObj.has(LOCATION_RESULT)) {

                JSONArray jsonGoogleResultsArrayObj = jsonGoogleLocationObj
                        .getJSONArray(LOCATION_RESULT);

                if (jsonGoogleResultsArrayObj != null) {

                    // One bean is added per result entry, in response order, even when some or all
                    // of its fields are missing.
                    for (int i = 0; i < jsonGoogleResultsArrayObj.length(); i++) {

                        gPlacesResultBean = new GooglePlacesResultBean();

                        JSONObject jsonPlacesResultObj = jsonGoogleResultsArrayObj.getJSONObject(i);

                        // Name, type and vicinity are also read only inside this check, so a
                        // result without a geometry object gives a bean holding at most the next
                        // page token.
                        if (jsonPlacesResultObj != null && jsonPlacesResultObj
                                .has(LOCATION_GEOMETRY)) {

                            JSONObject jsonGeometryObj = jsonPlacesResultObj
                                    .getJSONObject(LOCATION_GEOMETRY);

                            if (jsonGeometryObj != null && jsonGeometryObj
                                    .has(LOCATION_GEOMETRY_LOCATION)) {

                                JSONObject jsonGeoLocationObj = jsonGeometryObj
                                        .getJSONObject(LOCATION_GEOMETRY_LOCATION);

                                if (jsonGeoLocationObj != null) {

                                    // Coordinates are kept as strings; org.json's getString
                                    // returns the text form of a numeric value.
                                    if (jsonGeoLocationObj.has(LOCATION_LATITUDE) && Utils
                                            .isValidString(
                                                    jsonGeoLocationObj.getString(LOCATION_LATITUDE))) {
                                        gPlacesResultBean.setLocationLatitude(
                                                jsonGeoLocationObj.getString(LOCATION_LATITUDE));
                                    }

                                    if (jsonGeoLocationObj.has(LOCATION_LONGITUDE) && Utils
                                            .isValidString(
                                                    jsonGeoLocationObj.getString(LOCATION_LONGITUDE))) {
                                        gPlacesResultBean.setLocationLongitude(
                                                jsonGeoLocationObj.getString(LOCATION_LONGITUDE));
                                    }
                                }
                            }

                            if (jsonPlacesResultObj.has(LOCATION_NAME) && Utils
                                    .isValidString(jsonPlacesResultObj.getString(LOCATION_NAME))) {
                                gPlacesResultBean.setLocationName(
                                        jsonPlacesResultObj.getString(LOCATION_NAME));
                            }

                            if (jsonPlacesResultObj.has(LOCATION_TYPE_OBJ)) {

                                JSONArray jsonPlacesTypesObj = jsonPlacesResultObj
                                        .getJSONArray(LOCATION_TYPE_OBJ);

                                // Only the first entry of the types array becomes the bean's
                                // location type.
                                if (jsonPlacesTypesObj != null && Utils
                                        .isValidString(jsonPlacesTypesObj.get(0).toString())) {
                                    gPlacesResultBean.setLocationType(
                                            jsonPlacesTypesObj.get(0).toString());
                                }
                            }

                            if (jsonPlacesResultObj.has(LOCATION_VICINITY) && Utils
                                    .isValidString(
                                            jsonPlacesResultObj.getString(LOCATION_VICINITY))) {
                                gPlacesResultBean.setLocationVicinity(
                                        jsonPlacesResultObj.getString(LOCATION_VICINITY));
                            }
                        }

                        // The token belongs to the whole response, so every bean of one page
                        // carries the same value and any of them can supply it for the next-page
                        // request.
                        if (jsonGoogleLocationObj.has(NEXT_PAGE_TOKEN) && Utils
                                .isValidString(jsonGoogleLocationObj.getString(NEXT_PAGE_TOKEN))) {
                            gPlacesResultBean.setNextPageToken(
                                    jsonGoogleLocationObj.getString(NEXT_PAGE_TOKEN));
                        }

                        // Status is looked up on each result object, not on the top-level
                        // response, and written to a static field shared by all beans, so the last
                        // result carrying one wins.
                        if (jsonPlacesResultObj.has(REQUEST_STATUS) && Utils
                                .isValidString(jsonPlacesResultObj.getString(REQUEST_STATUS))) {
                            GooglePlacesResultBean.requestStatus = jsonPlacesResultObj
                                    .getString(REQUEST_STATUS);
                        }

                        gPlacesResultList.add(gPlacesResultBean);
                    }
                }
            }
        } catch (JSONException e) {
            // A JSONException ends the loop; gPlacesResultList keeps the beans added before the
            // failure.
            e.printStackTrace();
        }
    }
}
