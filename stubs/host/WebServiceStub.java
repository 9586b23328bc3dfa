/* Stand-in for Google's Places nearby-search and Directions web services (servers that can't be
 * had here): a small HTTP server on 127.0.0.1 that computes its answers from each request and from
 * its own data file, places.csv beside it. The app reaches it through the system property
 * "nearby.webservice.url". */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public final class WebServiceStub {

    private static final int PAGE_SIZE = 20;

    private final List<String[]> places = read("places.csv");
    /** The places that a search still owes, by the next-page token that it gave. */
    private final Map<String, List<String[]>> pending = new ConcurrentHashMap<>();

    /** Starts the server on 127.0.0.1 at the port (0: any free one) and gives its base address. */
    public static String start(int port) throws IOException {
        WebServiceStub stub = new WebServiceStub();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/maps/api/place/search/json", exchange -> stub.answer(exchange, true));
        server.createContext("/maps/api/directions/xml", exchange -> stub.answer(exchange, false));
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void answer(HttpExchange exchange, boolean placesSearch) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        String body;
        int code = 200;
        try {
            body = placesSearch ? places(query) : directions(query);
        } catch (RuntimeException e) {
            // Any bad request gets HTTP 400 here, whereas the Google web services answer with HTTP
            // 200 and INVALID_REQUEST in the body.
            code = 400;
            body = placesSearch ? "{\"status\":\"INVALID_REQUEST\",\"results\":[]}"
                    : "<DirectionsResponse><status>INVALID_REQUEST</status></DirectionsResponse>";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", placesSearch ? "application/json" : "text/xml");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The places of the searched types within the radius, nearest first, a page of 20 at a time. */
    private String places(Map<String, String> query) {
        List<String[]> found;
        if (query.containsKey("pagetoken")) {
            // A token works at once here and is dropped on first use, whereas the Places service
            // makes a new next_page_token valid only after a short delay.
            found = pending.remove(query.get("pagetoken"));
            if (found == null) {
                throw new IllegalArgumentException("unknown pagetoken");
            }
        } else {
            double[] at = latLng(query.get("location"));
            double radius = Double.parseDouble(query.get("radius"));
            List<String> types = Arrays.asList(query.get("types").split("\\|"));
            found = places.stream()
                    .filter(place -> types.contains(place[1]) && distance(at, place) <= radius)
                    .sorted(Comparator.comparingDouble(place -> distance(at, place)))
                    .collect(Collectors.toList());
        }
        StringBuilder json = new StringBuilder("{\"status\":\"")
                .append(found.isEmpty() ? "ZERO_RESULTS" : "OK").append("\",\"results\":[");
        for (int i = 0; i < Math.min(PAGE_SIZE, found.size()); i++) {
            String[] place = found.get(i);
            json.append(i == 0 ? "" : ",").append("{\"name\":\"").append(place[0])
                    .append("\",\"types\":[\"").append(place[1])
                    .append("\"],\"geometry\":{\"location\":{\"lat\":").append(place[2]).append(",\"lng\":")
                    .append(place[3]).append("}},\"vicinity\":\"").append(place[4]).append("\"}");
        }
        json.append(']');
        // Pages keep coming while places remain, whereas the Places service stops after 60 results
        // in all.
        if (found.size() > PAGE_SIZE) {
            String token = UUID.randomUUID().toString();
            pending.put(token, found.subList(PAGE_SIZE, found.size()));
            json.append(",\"next_page_token\":\"").append(token).append('"');
        }
        return json.append('}').toString();
    }

    /** A route from origin to destination by way of the corner at the destination's latitude. */
    private String directions(Map<String, String> query) {
        double[] from = latLng(query.get("origin"));
        double[] to = latLng(query.get("destination"));
        // The route is always two straight steps: first along the origin's longitude to the
        // destination's latitude, then along that latitude. Real directions follow roads.
        double[][] points = {from, {to[0], from[1]}, to};
        StringBuilder xml = new StringBuilder("<DirectionsResponse><status>OK</status><route><leg>");
        for (int i = 0; i + 1 < points.length; i++) {
            xml.append("<step><travel_mode>").append(query.get("mode").toUpperCase()).append("</travel_mode>")
                    .append(location("start_location", points[i])).append(location("end_location", points[i + 1]))
                    .append("</step>");
        }
        return xml.append("</leg></route></DirectionsResponse>").toString();
    }

    private static String location(String tag, double[] point) {
        return "<" + tag + "><lat>" + point[0] + "</lat><lng>" + point[1] + "</lng></" + tag + ">";
    }

    private static double[] latLng(String text) {
        String[] parts = text.split(",");
        return new double[] {Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
    }

    private static double distance(double[] at, String[] place) {
        return distance(at[0], at[1], Double.parseDouble(place[2]), Double.parseDouble(place[3]));
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** The rows of a data file beside this class, fields split on ';', '#' lines left out. */
    static List<String[]> read(String name) {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                WebServiceStub.class.getResourceAsStream(name), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    rows.add(line.split(";"));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }
}
