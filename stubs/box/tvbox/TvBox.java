// Stand-in for the TV tuner box, a device: see the class comment below.
package tvbox;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the TV tuner box (电视伴侣), a device: a small HTTP service on 127.0.0.1 that
 * answers the app's search, menu, play, change and keepalive requests from a channel table of its
 * own. It tunes and streams nothing. A search scans its frequencies step by step: the first menu
 * request after it shows none of them stamped, each later one stamps the next few with the
 * search's timestamp.
 */
public class TvBox {
	public static final int PORT = 8800;
	static final int MIN = 474000, MAX = 826000, STEP = 8000, STAMPS_PER_POLL = 16;
	/** The stamp of a frequency that no search has reached: no HHmm time equals it. */
	static final String NOT_REACHED = "----";
	static final Charset GBK = Charset.forName("GBK");

	/** frequency (kHz), sid, name ("" when encrypted), encrypted, video pid */
	private static final Object[][] CHANNELS = {
			{474000, "101", "CCTV-1", false, 256},
			{474000, "102", "CCTV-2", false, 257},
			{482000, "201", "", true, 512},
			{498000, "301", "北京卫视", false, 768},
			{498000, "302", "", true, 769},
			{546000, "401", "东方卫视", false, 1024},
			{602000, "501", "湖南卫视", false, 1280},
			{722000, "601", "CCTV-5", false, 1536},
			{818000, "701", "浙江卫视", false, 1792},
	};

	private final HttpServer server;
	private final Gson gson = new Gson();
	private final Map<Integer, String> stamps = new HashMap<Integer, String>();
	private final Deque<Integer> scanning = new ArrayDeque<Integer>();
	private String scanStamp;
	private boolean scanShown;
	private final Set<String> ids = new HashSet<String>();
	private int lastId = 1000;
	private final List<String> requests = new ArrayList<String>();

	private TvBox(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static TvBox start() throws IOException {
		return new TvBox(PORT);
	}

	public void stop() {
		server.stop(0);
	}

	/** The requests received so far, in order: the command, and the id where the body has one. */
	public synchronized List<String> requests() {
		return new ArrayList<String>(requests);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String command = exchange.getRequestURI().getPath().substring(1);
		Map<String, Object> reply;
		if (command.equals("menu")) {
			requests.add(command);
			reply = menu(query(exchange.getRequestURI().getRawQuery()));
		} else {
			JsonObject body;
			try {
				body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), GBK)).getAsJsonObject();
			} catch (RuntimeException e) {
				body = new JsonObject();
			}
			requests.add(body.has("id") ? command + " " + text(body, "id") : command);
			reply = command.equals("search") ? search(body)
					: command.equals("play") || command.equals("change") ? play(body)
					: command.equals("keepalive") ? keepalive(body)
					: status(1, "unknown command");
		}
		byte[] bytes = gson.toJson(reply).getBytes(GBK);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=GBK");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream os = exchange.getResponseBody();
		os.write(bytes);
		os.close();
	}

	private Map<String, Object> search(JsonObject body) {
		List<Integer> frequencies = frequencies(text(body, "frequency"));
		if (frequencies == null) {
			return status(1, "invalid frequency");
		}
		scanning.clear();
		scanning.addAll(frequencies);
		scanStamp = text(body, "timestamp");
		scanShown = false;
		return withNewId();
	}

	private Map<String, Object> menu(Map<String, String> query) {
		List<Integer> frequencies = frequencies(query.get("frequency"));
		if (frequencies == null) {
			return status(1, "invalid frequency");
		}
		if (scanShown) {
			for (int i = 0; i < STAMPS_PER_POLL && !scanning.isEmpty(); i++) {
				stamps.put(scanning.poll(), scanStamp);
			}
		}
		scanShown = true;
		List<Map<String, Object>> menu = new ArrayList<Map<String, Object>>();
		for (int frequency : frequencies) {
			List<Map<String, Object>> submenu = new ArrayList<Map<String, Object>>();
			for (Object[] channel : CHANNELS) {
				if (channel[0].equals(frequency)) {
					Map<String, Object> sub = new LinkedHashMap<String, Object>();
					sub.put("encrypt", channel[3]);
					sub.put("name", channel[2]);
					sub.put("pid", new int[] {(Integer) channel[4]});
					sub.put("sid", channel[1]);
					submenu.add(sub);
				}
			}
			Map<String, Object> entry = new LinkedHashMap<String, Object>();
			entry.put("timestamp", stamps.containsKey(frequency) ? stamps.get(frequency) : NOT_REACHED);
			entry.put("frequency", String.valueOf(frequency));
			entry.put("submenu", submenu);
			menu.add(entry);
		}
		Map<String, Object> reply = status(0, "success");
		reply.put("menu", menu);
		return reply;
	}

	private Map<String, Object> play(JsonObject body) {
		String frequency = text(body, "frequency");
		String sid = text(body, "sid");
		for (Object[] channel : CHANNELS) {
			if (String.valueOf(channel[0]).equals(frequency) && channel[1].equals(sid)) {
				return withNewId();
			}
		}
		return status(2, "no such programme");
	}

	private Map<String, Object> keepalive(JsonObject body) {
		return ids.contains(text(body, "id")) ? status(0, "success") : status(1, "unknown id");
	}

	private Map<String, Object> withNewId() {
		String id = String.valueOf(++lastId);
		ids.add(id);
		Map<String, Object> reply = status(0, "success");
		reply.put("id", id);
		return reply;
	}

	/**
	 * The frequencies that "A-B" or "F" names: each grid frequency of the range, or F alone; null
	 * when it is not a number or a range inside MIN..MAX.
	 */
	static List<Integer> frequencies(String text) {
		if (text == null) {
			return null;
		}
		String[] parts = text.split("-", -1);
		int start, end;
		try {
			start = Integer.parseInt(parts[0].trim());
			end = parts.length == 2 ? Integer.parseInt(parts[1].trim()) : start;
		} catch (NumberFormatException e) {
			return null;
		}
		if (parts.length > 2 || start < MIN || end > MAX || start > end) {
			return null;
		}
		List<Integer> list = new ArrayList<Integer>();
		if (parts.length == 1) {
			list.add(start);
			return list;
		}
		for (int f = MIN; f <= end; f += STEP) {
			if (f >= start) {
				list.add(f);
			}
		}
		return list;
	}

	private static Map<String, Object> status(int status, String description) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("status", status);
		reply.put("description", description);
		return reply;
	}

	private static String text(JsonObject body, String key) {
		return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}
}
