/*
 * StandInServer: a stand-in for the servers the app calls, which can't be had here (the app store, the 114
 * directory, the bus and car route services, the map tiles, the version check). It answers from the small data
 * files in stubs/data, in the request and reply formats of the app's own code, on 127.0.0.1. JDK only.
 * Run it alone from the project root:  java stubs/src/stubs/StandInServer.java [port] [newer]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.IntBinaryOperator;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StandInServer {
	/** The version check answers "2" (a newer version exists) when set, else "1". */
	public static volatile boolean newerVersion;

	private static final File DATA = new File("stubs/data");
	private static final String STORE = "/NStar-Server_GN/filedownload/clientfile/";
	private static final Charset GB = Charset.forName("GB2312"), UTF8 = StandardCharsets.UTF_8,
			ISO = StandardCharsets.ISO_8859_1;
	private static final int PAGE_SIZE = 20;
	/** Bus: the farthest walk to or from a station, in metres. */
	private static final double WALK = 2000;
	/** Coordinate units of the replies: bus and keyword search in 1/3,600,000 degree, car route in 1/9,180,000. */
	private static final double MS = 3600000, NAVI = 9180000;
	private static HttpServer server;

	/** Starts the server once on a free port of 127.0.0.1 and returns that port (the same one later). */
	public static synchronized int start() {
		if (server == null) {
			// made on a daemon thread, so the server's own threads are daemons too and never hold a JVM open
			Thread t = new Thread(() -> {
				try {
					server = listen(0);
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			});
			t.setDaemon(true);
			t.start();
			try {
				t.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			if (server == null)
				throw new IllegalStateException("the stand-in server did not start");
		}
		return server.getAddress().getPort();
	}

	public static void main(String[] args) throws IOException {
		newerVersion = args.length > 1 && args[1].equals("newer");
		server = listen(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("stand-in server at http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	private static HttpServer listen(int port) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		// several at once: the script's Net.get opens a second connection while its first is still open
		s.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in");
			t.setDaemon(true);
			return t;
		}));
		s.createContext("/", StandInServer::handle);
		s.start();
		return s;
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()) + "/";
			Map<String, String> query = form(ex.getRequestURI().getRawQuery(), UTF8, true);
			if (path.startsWith(STORE)) {
				store(ex, path.substring(STORE.length()), base);
				return;
			}
			switch (path) {
			case "/niapf/interfaces/WAPPhoneQueryList.do", "/niapf/interfaces/WAPPhoneQueryClass.do",
					"/niapf/interfaces/RangeQueryList.do" ->
				text(ex, list(path, form(new String(body, ISO), GB, true)), GB);
			case "/niapf/interfaces/YpQueryDetail.do" ->
				text(ex, detail(form(new String(body, ISO), GB, true).get("CUSTOMER_ID"), base), GB);
			case "/niapf/server/business/TransferServlet" -> text(ex, keyword(form(new String(body, UTF8), UTF8, false)), UTF8);
			case "/niapf/server/business/BusTransferServlet" -> {
				Map<String, String> f = form(new String(body, ISO), UTF8, true);
				text(ex, "busChange".equals(f.get("cmd")) ? busChange(f) : searchByLine(f), GB);
			}
			case "/niapf/MobileMapTileDomain" -> send(ex, 200, png(256, 256,
					(x, y) -> x == 0 || y == 0 ? 0xC9C4B6 : 0xF2EFE6), "image/png");
			case "/niapf/server/GetNavi" -> text(ex, naviId(form(new String(body, ISO), UTF8, true)), GB);
			case "/niapf/server/GetNaviData" -> text(ex, naviData(form(new String(body, ISO), UTF8, true).get("id")), UTF8);
			case "/niapf/server/naviimg" -> send(ex, 200, plainImage(120, 90, query.getOrDefault("name", "")), "image/png");
			case "/wapdown/CheckVersion" -> text(ex, newerVersion ? "2" : "1", GB);
			case "/wapdown/DownloadServlet" -> text(ex, "Client for " + query.get("phone") + ": version "
					+ (newerVersion ? "2 (newer) ready to download" : "1, no newer version") + "\n", UTF8);
			default -> {
				if (path.startsWith("/niapf/img/"))
					send(ex, 200, plainImage(160, 120, path), "image/png");
				else
					send(ex, 404, "not found\n".getBytes(ISO), "text/plain");
			}
			}
		} catch (RuntimeException e) {
			send(ex, 400, ("bad request: " + e + "\n").getBytes(UTF8), "text/plain; charset=UTF-8");
		} finally {
			ex.close();
		}
	}

	// ---- app store: files under data/store, GET and empty POST alike; text files get this server's address

	private static void store(HttpExchange ex, String rel, String base) throws IOException {
		File root = new File(DATA, "store").getCanonicalFile(), f = new File(root, rel).getCanonicalFile();
		if (!f.getPath().startsWith(root.getPath() + File.separator) || !f.isFile()) {
			send(ex, 404, "not found\n".getBytes(ISO), "text/plain");
		} else if (rel.endsWith(".png")) {
			send(ex, 200, Files.readAllBytes(f.toPath()), "image/png");
		} else {
			text(ex, Files.readString(f.toPath(), UTF8).replace("${BASE}", base), UTF8);
		}
	}

	// ---- 114 directory: places.txt, one place a line

	private static final int ID = 0, NAME = 1, PROV = 2, CITY = 3, AREA = 4, AREA_NAME = 5, CLASS = 6, X = 7, Y = 8,
			ADDRESS = 9, TEL = 10, DESCRIPTION = 11, PRODUCTS = 12;

	/** Keyword (A), category (B) and around (C) lists: "00000|`total|`id|`name|`flag|`x|`y|!..." (C has no flag). */
	private static String list(String path, Map<String, String> f) throws IOException {
		boolean around = path.endsWith("RangeQueryList.do"), byClass = path.endsWith("Class.do");
		String area = f.getOrDefault("SUB_AREA_CODE", ""), code = f.getOrDefault("CLASS_CODE", "").trim();
		Map<String, String> classes = classes();
		List<String[]> hits = new ArrayList<>();
		for (String[] p : rows("places.txt")) {
			// a range crosses district borders, so the around search leaves the district out
			if (!inCity(p, f.get("CITY")) || !around && !area.isEmpty() && !area.equals(p[AREA])
					|| !matches(p, f.getOrDefault("KEYWORD", ""), classes))
				continue;
			if (byClass && !(code.isEmpty() ? classNames(p, classes).contains(f.getOrDefault("CLASS_NAME", "").trim())
					: p[CLASS].startsWith(code.replaceAll("(00)+$", ""))))
				continue;
			if (around && distance(p, f) > Double.parseDouble(f.get("DISTANCE_RANGE")))
				continue;
			hits.add(p);
		}
		if (around)
			hits.sort(Comparator.comparingDouble(p -> distance(p, f)));
		StringBuilder sb = new StringBuilder("00000|`").append(hits.size()).append("|`");
		for (String[] p : page(hits, f.get("PAGE"))) {
			sb.append(p[ID]).append("|`").append(p[NAME]);
			if (!around)
				sb.append("|`").append(p[PRODUCTS].isEmpty() ? 0 : 1); // flag 1 (drawn in colour): a listing with products
			sb.append("|`").append(p[X]).append("|`").append(p[Y]).append("|!");
		}
		return sb.toString();
	}

	/** E: "00000|`name|`area|`address|`tel|`x|`y|`description|!image|`count|!产品名称text|!image|!..." */
	private static String detail(String id, String base) throws IOException {
		for (String[] p : rows("places.txt")) {
			if (!p[ID].equals(id))
				continue;
			StringBuilder sb = new StringBuilder("00000");
			for (int i : new int[] { NAME, AREA_NAME, ADDRESS, TEL, X, Y })
				sb.append("|`").append(p[i]);
			sb.append("|`").append(p[DESCRIPTION]).append("|!").append(base).append("niapf/img/place/").append(id)
					.append(".png|`");
			String[] products = p[PRODUCTS].isEmpty() ? new String[0] : p[PRODUCTS].split(";");
			if (products.length > 0) {
				sb.append(products.length).append("|!");
				for (int i = 0; i < products.length; i++) {
					String[] np = products[i].split(":");
					sb.append("产品名称").append(np[0]).append("价格").append(np[1]).append("元|!").append(base)
							.append("niapf/img/product/").append(id).append('_').append(i + 1).append(".png|!");
				}
			}
			return sb.toString();
		}
		return "00001|`no such place|`";
	}

	/**
	 * D (UTF-8, raw body): line 0 "total&&&00000|`n|`records&&&" holds the places (their ids have "_", so the card
	 * asks E); the lines after it hold the bus stations of the city whose names match, as TAB rows built from
	 * the row alone. Both together are paged by twenty.
	 */
	private static String keyword(Map<String, String> f) throws IOException {
		String city = f.get("CITY"), area = f.getOrDefault("SUB_AREA_CODE", ""), kw = f.getOrDefault("KEYWORD", "");
		Map<String, String> classes = classes();
		List<Object> hits = new ArrayList<>();
		for (String[] p : rows("places.txt"))
			if (inCity(p, city) && (area.isEmpty() || area.equals(p[AREA])) && matches(p, kw, classes))
				hits.add(p);
		Map<String, Object[]> stations = new LinkedHashMap<>(); // a station has no district: left out when one is asked
		for (Line l : lines())
			for (Stop s : l.stops())
				if (area.isEmpty() && (l.city().equals(city) || l.prov().equals(city)) && !kw.isBlank()
						&& s.name().contains(kw.trim()))
					stations.putIfAbsent(s.name(), new Object[] { s, l });
		hits.addAll(stations.values());
		StringBuilder records = new StringBuilder(), rows = new StringBuilder();
		int n = 0;
		for (Object h : page(hits, f.get("PAGE"))) {
			if (h instanceof String[] p) {
				records.append(p[ID]).append("|`").append(p[NAME]).append("|`").append(p[PRODUCTS].isEmpty() ? 0 : 1)
						.append("|`").append(p[X]).append("|`").append(p[Y]).append("|!");
				n++;
			} else {
				Stop s = (Stop) ((Object[]) h)[0];
				Line l = (Line) ((Object[]) h)[1];
				rows.append("\n0\tS").append(Math.abs(s.name().hashCode())).append('\t').append(s.name()).append("公交站\t")
						.append(Math.round(s.x() * MS)).append('\t').append(Math.round(s.y() * MS)).append("\t\t")
						.append(s.name()).append("公交站,").append(l.prov()).append(',').append(l.city());
			}
		}
		return hits.size() + "&&&00000|`" + n + "|`" + records + "&&&" + rows + "\n";
	}

	private static boolean inCity(String[] p, String city) {
		return city != null && (city.equals(p[CITY]) || city.equals(p[PROV]));
	}

	/** Every word of the keyword is in the name, address, description or category names. */
	private static boolean matches(String[] p, String keyword, Map<String, String> classes) {
		String text = p[NAME] + p[ADDRESS] + p[DESCRIPTION] + classNames(p, classes);
		for (String w : keyword.trim().split("\\s+"))
			if (!text.contains(w))
				return false;
		return true;
	}

	/** The names of the place's category and of its two parents. */
	private static String classNames(String[] p, Map<String, String> classes) {
		String c = p[CLASS];
		return classes.getOrDefault(c, "") + classes.getOrDefault(c.substring(0, 4) + "00", "")
				+ classes.getOrDefault(c.substring(0, 2) + "0000", "");
	}

	private static Map<String, String> classes() throws IOException {
		Map<String, String> m = new HashMap<>();
		for (String[] r : rows("classes.txt"))
			m.put(r[0], r[1]);
		return m;
	}

	private static double distance(String[] p, Map<String, String> f) {
		return metres(Double.parseDouble(p[X]), Double.parseDouble(p[Y]), Double.parseDouble(f.get("POINTX")),
				Double.parseDouble(f.get("POINTY")));
	}

	// ---- bus: buslines.txt, one line a row

	private record Stop(String name, double x, double y) {
	}

	private record Line(String prov, String city, String name, String first, String last, String fare, List<Stop> stops) {
		double km() {
			double m = 0;
			for (int i = 1; i < stops.size(); i++)
				m += metres(stops.get(i - 1), stops.get(i));
			return m / 1000;
		}
	}

	private static List<Line> lines() throws IOException {
		List<Line> out = new ArrayList<>();
		for (String[] r : rows("buslines.txt")) {
			List<Stop> stops = new ArrayList<>();
			for (String s : r[6].split(";")) {
				String[] nxy = s.split("[@,]");
				stops.add(new Stop(nxy[0], Double.parseDouble(nxy[1]), Double.parseDouble(nxy[2])));
			}
			out.add(new Line(r[0], r[1], r[2], r[3], r[4], r[5], stops));
		}
		return out;
	}

	/** searchByLS: "status\tcount\n" then "name||stations||lon##lat...||first||last||fare||km" a line. */
	private static String searchByLine(Map<String, String> f) throws IOException {
		String city = "市辖区".equals(f.get("city_name")) ? f.get("prov_name") : f.get("city_name");
		String value = f.getOrDefault("search_value", "").trim();
		StringBuilder sb = new StringBuilder();
		int n = 0;
		for (Line l : lines()) {
			if (value.isEmpty() || !l.name().contains(value) || !l.city().equals(city) && !l.prov().equals(city))
				continue;
			List<String> names = new ArrayList<>(), points = new ArrayList<>();
			for (Stop s : l.stops()) {
				names.add(s.name());
				points.add(Math.round(s.x() * MS) + "##" + Math.round(s.y() * MS));
			}
			sb.append(String.join("||", l.name(), String.join("\t", names), String.join("\t", points), l.first(),
					l.last(), l.fare(), String.format(Locale.ROOT, "%.1f", l.km()))).append('\n');
			n++;
		}
		return "0\t" + n + "\n" + sb;
	}

	/**
	 * busChange: plans from the start to the destination, walking at most WALK to the nearest station of a
	 * line: a direct line, or one change at a station two lines share. Fastest first (walk 5 km/h, bus 20
	 * km/h, 5 minutes a change), at most five. Reply: "00001\tcount\n" then "st(line)，st(line)，...，||x y x y..."
	 * (the route from the start over the stations to the destination, in 1/3,600,000 degree).
	 */
	private static String busChange(Map<String, String> f) throws IOException {
		Stop from = new Stop("", num(f, "start_lon") / MS, num(f, "start_lat") / MS);
		Stop to = new Stop("", num(f, "dest_lon") / MS, num(f, "dest_lat") / MS);
		List<Line> all = lines();
		Map<String, Double> plans = new LinkedHashMap<>();
		for (Line a : all) {
			int i = nearest(a, from), j = nearest(a, to);
			if (i < 0)
				continue;
			if (j >= 0 && j != i)
				plan(plans, from, to, a, i, j, null, 0, 0);
			for (Line b : all) {
				int e = nearest(b, to);
				if (b == a || e < 0 || !b.city().equals(a.city()))
					continue;
				for (int k = 0; k < a.stops().size(); k++)
					for (int m = 0; m < b.stops().size(); m++)
						if (k != i && m != e && a.stops().get(k).name().equals(b.stops().get(m).name()))
							plan(plans, from, to, a, i, k, b, m, e);
			}
		}
		List<String> best = new ArrayList<>(plans.keySet());
		best.sort(Comparator.comparingDouble(plans::get));
		best = best.subList(0, Math.min(5, best.size()));
		return (best.isEmpty() ? "00000" : "00001") + "\t" + best.size() + "\n" + String.join("\n", best)
				+ (best.isEmpty() ? "" : "\n");
	}

	/** Adds the plan riding a from stop i to k, then (when b is given) b from stop m to e, with its minutes. */
	private static void plan(Map<String, Double> plans, Stop from, Stop to, Line a, int i, int k, Line b, int m, int e) {
		List<String> pass = new ArrayList<>();
		List<Stop> route = new ArrayList<>(List.of(from));
		double ride = leg(a, i, k, pass, route) + (b == null ? 0 : leg(b, m, e, pass, route));
		route.add(to);
		StringBuilder sb = new StringBuilder();
		for (Stop s : route)
			sb.append(sb.length() > 0 ? " " : "").append(Math.round(s.x() * MS)).append(' ').append(Math.round(s.y() * MS));
		double walk = metres(from, route.get(1)) + metres(route.get(route.size() - 2), to);
		plans.putIfAbsent(String.join("，", pass) + "，||" + sb, walk / 83.3 + ride / 333.3 + (b == null ? 0 : 5));
	}

	private static double leg(Line l, int from, int to, List<String> pass, List<Stop> route) {
		double m = 0;
		for (int i = from, step = to > from ? 1 : -1;; i += step) {
			Stop s = l.stops().get(i);
			if (i != from)
				m += metres(l.stops().get(i - step), s);
			pass.add(s.name() + "(" + l.name() + ")");
			route.add(s);
			if (i == to)
				return m;
		}
	}

	/** The index of the line's station nearest to the point, or -1 when none is within WALK. */
	private static int nearest(Line l, Stop p) {
		int best = -1;
		for (int i = 0; i < l.stops().size(); i++)
			if (metres(l.stops().get(i), p) <= WALK && (best < 0 || metres(l.stops().get(i), p) < metres(l.stops().get(best), p)))
				best = i;
		return best;
	}

	// ---- car route: GetNavi gives an id that holds the two points; GetNaviData the route text; naviimg the images

	private static String naviId(Map<String, String> f) {
		long[] v = { (long) num(f, "start_x"), (long) num(f, "start_y"), (long) num(f, "goal_x"), (long) num(f, "goal_y") };
		for (long c : v)
			if (c <= 0)
				return ""; // no position: no route
		return "NAVI" + v[0] + "_" + v[1] + "_" + v[2] + "_" + v[3];
	}

	/**
	 * A plain route, no road data: east or west to half way, north or south, then east or west to the goal
	 * (sections of no length left out), points every 200 m or so, lengths from the coordinates, 40 km/h.
	 */
	private static String naviData(String id) {
		String[] v = id.substring(4).split("_");
		double sx = Long.parseLong(v[0]) / NAVI, sy = Long.parseLong(v[1]) / NAVI, gx = Long.parseLong(v[2]) / NAVI,
				gy = Long.parseLong(v[3]) / NAVI, mx = (sx + gx) / 2;
		List<Stop> corners = new ArrayList<>();
		for (Stop s : List.of(new Stop("", sx, sy), new Stop("", mx, sy), new Stop("", mx, gy), new Stop("", gx, gy)))
			if (corners.isEmpty() || metres(corners.get(corners.size() - 1), s) > 0)
				corners.add(s);
		int n = corners.size() - 1;
		if (n < 1)
			return "";
		List<List<long[]>> sections = new ArrayList<>();
		List<long[]> all = new ArrayList<>();
		int total = 0;
		StringBuilder head = new StringBuilder(), secs = new StringBuilder();
		for (int i = 0; i < n; i++) {
			Stop a = corners.get(i), b = corners.get(i + 1);
			int len = (int) Math.round(metres(a, b)), k = Math.max(2, len / 200 + 1);
			List<long[]> pts = new ArrayList<>();
			for (int j = 0; j < k; j++) {
				double t = j / (double) (k - 1);
				pts.add(new long[] { Math.round((a.x() + (b.x() - a.x()) * t) * NAVI), Math.round((a.y() + (b.y() - a.y()) * t) * NAVI) });
			}
			sections.add(pts);
			all.addAll(pts);
			total += len;
			String voice = "17";
			if (i < n - 1) { // the phrase for the section's end: a turn, 1 left or 2 right; the last one 17, arriving
				Stop c = corners.get(i + 2);
				voice = (b.x() - a.x()) * (c.y() - b.y()) - (b.y() - a.y()) * (c.x() - b.x()) > 0 ? "1" : "2";
			}
			long[] p0 = pts.get(0), p1 = pts.get(k - 1);
			head.append(String.format("%d,%d,%d,%d,1,%d,40,%d:%02d,%s%n", Math.min(p0[0], p1[0]), Math.min(p0[1], p1[1]),
					Math.max(p0[0], p1[0]), Math.max(p0[1], p1[1]), len, len * 9 / 100 / 60, len * 9 / 100 % 60, voice));
			String colour = i % 2 == 0 ? "2F6FD0" : "D0602F", way = Math.abs(b.x() - a.x()) > Math.abs(b.y() - a.y())
					? (b.x() > a.x() ? "向东" : "向西") : (b.y() > a.y() ? "向北" : "向南");
			secs.append("BeginNaviSection\nSectID\t").append(i + 1).append("\nCaption\t").append(way).append("行驶").append(len)
					.append("米\nDLine\t").append(k).append("\t0\t").append(colour).append('\n');
			for (int j = 0; j < k; j++)
				secs.append(j == 0 ? p0[0] : pts.get(j)[0] - pts.get(j - 1)[0]).append(' ')
						.append(j == 0 ? p0[1] : pts.get(j)[1] - pts.get(j - 1)[1]).append('\n');
			secs.append("MapIcon\t").append(p1[0]).append(' ').append(p1[1]).append(" 1\nImage\tnaviimg?name=IMG")
					.append(String.format("%02d", i + 1)).append("px\nEndNaviSection\n");
		}
		long minX = Long.MAX_VALUE, minY = Long.MAX_VALUE, maxX = 0, maxY = 0;
		StringBuilder poly = new StringBuilder();
		for (long[] p : all) {
			minX = Math.min(minX, p[0]);
			minY = Math.min(minY, p[1]);
			maxX = Math.max(maxX, p[0]);
			maxY = Math.max(maxY, p[1]);
			poly.append(p[0]).append(' ').append(p[1]).append('\n');
		}
		String arrival = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() + total * 90L));
		return "BeginNaviInfo\nNaviInfoID\t" + id + "\nHandler\tstand-in\nBoundingBox\t" + minX + "," + minY + "," + maxX
				+ "," + maxY + "\nNumSection\t" + n + "\n" + head + "StartInfo\t起点\nGoalInfo\t终点\nDistanceToGoal\t" + total
				+ "\nArrivalTime\t" + arrival + "\nBeginPolyline\t" + all.size() + "\t0\t2F6FD0\n" + poly
				+ "EndPolyline\nEndNaviInfo\n" + secs;
	}

	// ---- helpers

	private static double metres(Stop a, Stop b) {
		return metres(a.x(), a.y(), b.x(), b.y());
	}

	private static double metres(double x1, double y1, double x2, double y2) {
		double r = Math.PI / 180, h = Math.pow(Math.sin((y2 - y1) * r / 2), 2)
				+ Math.cos(y1 * r) * Math.cos(y2 * r) * Math.pow(Math.sin((x2 - x1) * r / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	private static double num(Map<String, String> f, String key) {
		return Double.parseDouble(f.get(key));
	}

	private static <T> List<T> page(List<T> all, String page) {
		int from = Math.min(all.size(), (Math.max(1, page == null ? 1 : Integer.parseInt(page.trim())) - 1) * PAGE_SIZE);
		return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
	}

	private static List<String[]> rows(String file) throws IOException {
		List<String[]> out = new ArrayList<>();
		for (String l : Files.readAllLines(new File(DATA, file).toPath(), UTF8))
			if (!l.isBlank() && !l.startsWith("#"))
				out.add(l.split("\t", -1));
		return out;
	}

	/** A form or query string; decode=false keeps the values as sent (the keyword servlet's raw body). */
	private static Map<String, String> form(String s, Charset cs, boolean decode) {
		Map<String, String> m = new HashMap<>();
		if (s != null)
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0)
					m.put(kv.substring(0, i), decode ? URLDecoder.decode(kv.substring(i + 1), cs) : kv.substring(i + 1));
			}
		return m;
	}

	private static void text(HttpExchange ex, String s, Charset cs) throws IOException {
		send(ex, 200, s.getBytes(cs), "text/plain; charset=" + cs.name());
	}

	private static void send(HttpExchange ex, int code, byte[] b, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		if (b.length > 0)
			ex.getResponseBody().write(b);
	}

	/** A plain image: one light colour picked by the name, with a darker frame. */
	private static byte[] plainImage(int w, int h, String name) throws IOException {
		int c = 0x9090A0 | name.hashCode() & 0x6F6F5F;
		return png(w, h, (x, y) -> x < 3 || y < 3 || x >= w - 3 || y >= h - 3 ? c >> 1 & 0x7F7F7F : c);
	}

	private static byte[] png(int w, int h, IntBinaryOperator rgb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			for (int y = 0; y < h; y++) {
				z.write(0);
				for (int x = 0; x < w; x++) {
					int c = rgb.applyAsInt(x, y);
					z.write(new byte[] { (byte) (c >> 16), (byte) (c >> 8), (byte) c });
				}
			}
		}
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] { 8, 2, 0, 0, 0 }).array());
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(ISO));
		crc.update(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
		out.writeBytes(type.getBytes(ISO));
		out.writeBytes(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
