/*
 * Stand-in for Google's maps web APIs, which can't be reached here: a small HTTP server on this
 * machine that answers the two calls the app makes, place autocomplete and distance matrix, in
 * Google's JSON shapes. Its places and their coordinates come from stubs/maps/places.txt (name,
 * latitude, longitude, tab-separated); a distance is the great-circle distance between two of them.
 * By itself: java -cp target/test-classes standin.MapsStandIn [port], from the project's folder.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class MapsStandIn {
	private static final double EARTH_RADIUS_KM = 6371.0;

	/** Coordinates by place name; the lookup ignores case. */
	private final Map<String, double[]> places = new TreeMap<String, double[]>(String.CASE_INSENSITIVE_ORDER);
	private final HttpServer server;

	public MapsStandIn(int port) throws IOException {
		for (String line : Files.readAllLines(Paths.get("stubs/maps/places.txt"), StandardCharsets.UTF_8)) {
			String[] fields = line.split("\t");
			places.put(fields[0], new double[] {Double.parseDouble(fields[1]), Double.parseDouble(fields[2])});
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/maps/api/place/autocomplete/json", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String input = query(exchange).get("input").toLowerCase(Locale.ROOT);
				StringBuilder predictions = new StringBuilder();
				for (String name : places.keySet()) {
					if (name.toLowerCase(Locale.ROOT).contains(input)) {
						predictions.append(predictions.length() == 0 ? "" : ",").append("{\"description\":\"").append(name).append("\"}");
					}
				}
				respond(exchange, "{\"status\":\"" + (predictions.length() == 0 ? "ZERO_RESULTS" : "OK")
						+ "\",\"predictions\":[" + predictions + "]}");
			}
		});
		server.createContext("/maps/api/distancematrix/json", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> query = query(exchange);
				double[] from = places.get(query.get("origins"));
				double[] to = places.get(query.get("destinations"));
				String element = "{\"status\":\"NOT_FOUND\"}";
				if (from != null && to != null) {
					double km = greatCircleKm(from, to);
					// As Google writes it: metres under a kilometre, else km with thousands separators.
					String text = km < 1 ? Math.round(km * 1000) + " m" : String.format(Locale.US, "%,.1f km", km);
					element = String.format(Locale.US, "{\"status\":\"OK\",\"distance\":{\"text\":\"%s\",\"value\":%d}}",
							text, Math.round(km * 1000));
				}
				respond(exchange, "{\"status\":\"OK\",\"rows\":[{\"elements\":[" + element + "]}]}");
			}
		});
		server.start();
	}

	/** The base URL that the app's maps setting takes. */
	public String url() {
		return "http://localhost:" + server.getAddress().getPort() + "/maps/api";
	}

	private static double greatCircleKm(double[] from, double[] to) {
		double lat1 = Math.toRadians(from[0]);
		double lat2 = Math.toRadians(to[0]);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(to[1] - from[1]);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(a));
	}

	private static Map<String, String> query(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : (raw == null ? "" : raw).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return query;
	}

	private static void respond(HttpExchange exchange, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		MapsStandIn standIn = new MapsStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Maps stand-in at " + standIn.url());
	}
}
