// Stand-in for the game's world-best score server (not the real one), JDK only. It keeps the lowest
// time posted for each game, difficulty and level, in memory, and answers the two requests that
// TimeFetcher and RecordTimeTask send. Run: java stubs/scores/ScoreServer.java [port] (default 80).
// The hosts file beside it points the app's server names at 127.0.0.1 (-Djdk.net.hosts.file).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ScoreServer {
	static final Map<String, Integer> best = new ConcurrentHashMap<>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/games/gettime2.php", exchange -> answer(exchange, times(form(exchange))));
		server.createContext("/games/recordtime2.php", exchange -> answer(exchange, record(form(exchange))));
		server.start();
		System.out.println("score stand-in listening on 127.0.0.1:" + port);
	}

	/** The lowest time of each difficulty 0..maxDifficulty, level 1..maxLevel, 0 where none, one space apart. */
	static String times(Map<String, String> form) {
		StringBuilder reply = new StringBuilder();
		try {
			int maxDifficulty = Integer.parseInt(form.get("maxDifficulty"));
			int maxLevel = Integer.parseInt(form.get("maxLevel"));
			for (int difficulty = 0; difficulty <= maxDifficulty; difficulty++)
				for (int level = 1; level <= maxLevel; level++)
					reply.append(best.getOrDefault(key(form.get("game"), difficulty, level), 0)).append(' ');
		} catch (RuntimeException e) {
			return "ERROR";
		}
		return reply.toString();
	}

	/**
	 * Fields are named after the seed sent as v12: d(seed) the difficulty, l(seed+1) the level XOR
	 * the difficulty, t(seed+2) the time XOR the seed, c(seed+4) the checksum of those.
	 */
	static String record(Map<String, String> form) {
		try {
			int seed = Integer.parseInt(form.get("v12"));
			int difficulty = Integer.parseInt(form.get("d" + seed));
			int lines = Integer.parseInt(form.get("l" + (seed + 1)));
			int time = Integer.parseInt(form.get("t" + (seed + 2)));
			int checksum = Integer.parseInt(form.get("c" + (seed + 4)));
			String game = form.get("game");
			if (game == null || checksum != (((difficulty * 5 + 0x25 + lines * 7 + (time / 100) * 3) % 1000) ^ seed))
				return "ERROR";
			best.merge(key(game, difficulty, lines ^ difficulty), time ^ seed, Math::min);
			return "OK";
		} catch (RuntimeException e) {
			return "ERROR";
		}
	}

	static String key(String game, int difficulty, int level) {
		return game + "/" + difficulty + "/" + level;
	}

	static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return form;
	}

	static void answer(HttpExchange exchange, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
