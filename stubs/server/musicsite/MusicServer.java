// Stand-in for the music site's server (http://www.music-app.example/app/*.php), which can't be had
// here. It answers each endpoint that UserFunctions names from the catalogue in songs.tsv beside
// this file and from what it has been asked. start() points the JVM's HTTP proxy setting at it, so
// the app's URLs stay as written.
package musicsite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicServer implements HttpHandler {

	static final int PAGE_SIZE = 20;
	/** The catalogue's category that each list's schtag (and endpoint) names. */
	static final Map<String, String> CATEGORY = Map.of("fullsong", "song", "del", "Del Studio",
			"dhamma", "Dhamma");

	static class Song {
		String[] column;
		int views;
		long opened;

		String id() {
			return column[0];
		}

		String row() {
			return column[1] + "|" + column[2];
		}
	}

	/** The newest app version that ver.php reports: by default the manifest's versionCode. */
	public int vercode;
	/** The messages contact.php kept, each the form it was sent. */
	public final List<Map<String, String>> messages = new ArrayList<>();
	private final List<Song> songs = new ArrayList<>();
	private final Map<String, Long> seen = new HashMap<>();
	private long opens;
	private HttpServer server;

	public MusicServer() throws IOException {
		List<String> lines = Files.readAllLines(Paths.get("stubs/server/musicsite/songs.tsv"));
		for (String line : lines.subList(1, lines.size())) {
			Song song = new Song();
			song.column = line.split("\t");
			song.views = Integer.parseInt(song.column[9]);
			songs.add(song);
		}
		String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")),
				StandardCharsets.UTF_8);
		Matcher code = Pattern.compile("android:versionCode=\"(\\d+)\"").matcher(manifest);
		code.find();
		vercode = Integer.parseInt(code.group(1));
	}

	/** Starts on a free port of this machine and points the JVM's HTTP proxy setting at it. */
	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String field : body.split("&")) {
			String[] pair = field.split("=", 2);
			form.put(URLDecoder.decode(pair[0], "UTF-8"),
					pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
		}
		String path = exchange.getRequestURI().getPath();
		JSONObject json = new JSONObject();
		try {
			JSONObject user = answer(path.substring(path.lastIndexOf('/') + 1), form,
					exchange.getRemoteAddress().getAddress().getHostAddress());
			json.put("success", user == null ? 0 : 1);
			json.putOpt("user", user);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream os = exchange.getResponseBody();
		os.write(bytes);
		os.close();
	}

	synchronized JSONObject answer(String endpoint, Map<String, String> form, String client)
			throws JSONException {
		long now = System.currentTimeMillis();
		seen.put(client, now);
		List<Song> list = new ArrayList<>(songs);
		switch (endpoint) {
		case "ver.php":
			int online = 0;
			for (long last : seen.values()) {
				if (now - last < 5 * 60 * 1000) {
					online++;
				}
			}
			return new JSONObject().put("vercode", vercode).put("sngs", songs.size())
					.put("arts", artists().size()).put("onln", online);
		case "topnw.php":
			list.sort(Comparator.comparingInt((Song s) -> s.views).reversed());
			return rows("Top-Ten-Songs", firstTen(list), true);
		case "rand.php":
			Collections.shuffle(list);
			return rows("Random-Songs", firstTen(list), true);
		case "dwnnw.php":
			list.removeIf(s -> s.opened == 0);
			list.sort(Comparator.comparingLong((Song s) -> s.opened).reversed());
			return rows("Latest-Downloads", firstTen(list), true);
		case "fullsong.php":
		case "del.php":
		case "dhamma.php":
			String category = CATEGORY.get(endpoint.replace(".php", ""));
			return rows(category.equals("song") ? "Full-Songs" : category.replace(' ', '-'),
					category(category), false);
		case "fullartist.php":
			JSONArray names = new JSONArray().put("Artists");
			for (String artist : artists()) {
				names.put(artist);
			}
			return new JSONObject().put("sn1", names.toString());
		case "searchnw.php":
		case "search.php":
			List<Song> found = search(form.get("id"), form.get("pg"));
			JSONObject result = rows("Search-Results", found, false);
			if (found.isEmpty()) {
				result.put("sn1", new JSONArray().put("Search-Results").put("2511").toString());
			}
			return result;
		case "snreqnw.php":
			Song song = requested(form);
			if (song == null) {
				return null;
			}
			song.views++;
			song.opened = ++opens;
			String[] c = song.column;
			return new JSONObject().put("title", plain(c[1])).put("artist", plain(c[2]))
					.put("dwn", c[8]).put("vw", song.views).put("fs", c[4]).put("duration", c[5])
					.put("birate", c[6]).put("smplrate", c[7]).put("surl", c[10]).put("sngurl", c[11]);
		case "contact.php":
			for (String key : new String[] { "nm", "sub", "msg" }) {
				if (form.getOrDefault(key, "").trim().isEmpty()) {
					return null;
				}
			}
			messages.add(form);
			return new JSONObject(form);
		default:
			return null;
		}
	}

	/** The song that snreqnw's row "id" meant, in the list named by "schtag" and "que". */
	private Song requested(Map<String, String> form) {
		try {
			int row = Integer.parseInt(form.get("id"));
			String tag = form.getOrDefault("schtag", "");
			if (tag.equals("rand")) {
				String id = form.get("que").split(",")[row];
				for (Song song : songs) {
					if (song.id().equals(id)) {
						return song;
					}
				}
				return null;
			}
			List<Song> list = tag.equals("search") ? search(form.get("que"), "")
					: category(CATEGORY.get(tag));
			return list.get(row - 1);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private List<Song> category(String name) {
		List<Song> list = new ArrayList<>();
		for (Song song : songs) {
			if (song.column[3].equals(name)) {
				list.add(song);
			}
		}
		return list;
	}

	private TreeSet<String> artists() {
		TreeSet<String> artists = new TreeSet<>();
		for (Song song : songs) {
			artists.add(song.column[2]);
		}
		return artists;
	}

	/** The songs whose title or artist holds the query, case, "-" and space alike, one page. */
	private List<Song> search(String query, String page) {
		String wanted = fold(query == null ? "" : query);
		List<Song> found = new ArrayList<>();
		for (Song song : songs) {
			if (fold(song.column[1]).contains(wanted) || fold(song.column[2]).contains(wanted)) {
				found.add(song);
			}
		}
		int number = 1;
		try {
			number = Math.max(1, Integer.parseInt(page));
		} catch (NumberFormatException e) {
			// "" and anything else that is not a number ask for the first page
		}
		int from = Math.min(found.size(), (number - 1) * PAGE_SIZE);
		return found.subList(from, Math.min(found.size(), from + PAGE_SIZE));
	}

	private static List<Song> firstTen(List<Song> list) {
		return list.subList(0, Math.min(10, list.size()));
	}

	private static String fold(String text) {
		return text.toLowerCase().replace('-', ' ');
	}

	/** The site's list text as a reader sees it: "-" a space, "&amp" and "," and, "|" a line break. */
	private static String plain(String text) {
		return text.replace("-", " ").replace("&amp", "and").replace(",", "and").replace("|", "\n");
	}

	private static JSONObject rows(String heading, List<Song> list, boolean withIds)
			throws JSONException {
		JSONArray rows = new JSONArray().put(heading);
		StringBuilder ids = new StringBuilder("0");
		for (Song song : list) {
			rows.put(song.row());
			ids.append(',').append(song.id());
		}
		JSONObject user = new JSONObject().put("sn1", rows.toString());
		return withIds ? user.put("ids", ids.toString()) : user;
	}
}
