package com.priletec.nearby.utilities;

import com.google.android.gms.maps.model.LatLng;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/** Asks the Directions web service for a route and reads its points. **/
public class GMapV2GetRouteDirection {

	/** The Directions service's XML answer for the two points, or null when it can't be had. **/
	public Document getDocument(LatLng start, LatLng end, String mode) {
		String url = Utils.getWebServiceURL() + "/maps/api/directions/xml?origin=" + start.latitude + ","
				+ start.longitude + "&destination=" + end.latitude + "," + end.longitude
				+ "&sensor=false&units=metric&mode=" + mode;
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(Utils.getResponseText(url))));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** Each step's start, then the last step's end: the route's points in order. **/
	public ArrayList<LatLng> getDirection(Document doc) {
		ArrayList<LatLng> points = new ArrayList<LatLng>();
		if (doc == null) {
			return points;
		}
		NodeList steps = doc.getElementsByTagName("step");
		for (int i = 0; i < steps.getLength(); i++) {
			points.add(getLocation((Element) steps.item(i), "start_location"));
		}
		if (steps.getLength() > 0) {
			points.add(getLocation((Element) steps.item(steps.getLength() - 1), "end_location"));
		}
		return points;
	}

	private LatLng getLocation(Element step, String tagName) {
		Element location = (Element) step.getElementsByTagName(tagName).item(0);
		return new LatLng(Double.parseDouble(location.getElementsByTagName("lat").item(0).getTextContent()),
				Double.parseDouble(location.getElementsByTagName("lng").item(0).getTextContent()));
	}
}
