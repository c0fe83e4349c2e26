/*
 * Stand-in for the game's online rank server (an outside service), for runs and tests on this
 * machine. It is not the real server: it keeps its players and scores in memory and speaks the
 * protocol RankService reads. Start: java stubs/server/com/online/rank/RankServer.java [port]
 * (port 9302 when none is given); it listens on the loopback address.
 */
package com.online.rank;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RankServer
{
	final HttpServer http;
	/** login -> { id, login, password, nickname } */
	public final Map<String, String[]> players = new HashMap<String, String[]>();
	/** nickname -> { best score, ship } */
	public final Map<String, int[]> best = new LinkedHashMap<String, int[]>();
	final SecureRandom random = new SecureRandom();

	public RankServer(int port) throws IOException
	{
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** The address RankService reaches this server at, e.g. http://127.0.0.1:9302/ */
	public String base()
	{
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop()
	{
		http.stop(0);
	}

	public static void main(String[] args) throws IOException
	{
		RankServer s = new RankServer(args.length > 0 ? Integer.parseInt(args[0]) : 9302);
		System.out.println("Rank server stand-in at " + s.base());
	}

	synchronized void handle(HttpExchange ex) throws IOException
	{
		// A form comes in a POST's body; the fields of a GET's query are not read.
		Map<String, String> q = new HashMap<String, String>();
		String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : raw.split("&"))
		{
			String[] kv = pair.split("=", 2);
			q.put(kv[0], kv.length > 1 ? decode(kv[1]) : "");
		}
		String out;
		switch (ex.getRequestURI().getPath())
		{
		case "/feijiWebURL.txt":
			out = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
			break;
		case "/quickReg.aspx":
			out = register();
			break;
		case "/modifyName.aspx":
			String[] p = players.get(q.get("playerLoginName"));
			out = p == null || !p[2].equals(q.get("playerLoginPwd")) ? "" : rename(p, q.get("playerNewName"));
			break;
		case "/BillboardFeiJi.aspx":
			out = "POST".equals(ex.getRequestMethod()) ? upload(raw) : refresh();
			break;
		default:
			ex.sendResponseHeaders(404, -1);
			return;
		}
		byte[] b = out.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
		try (OutputStream os = ex.getResponseBody())
		{
			os.write(b);
		}
	}

	/** Line 0 says what this is; lines 1-4 are id, login, password and nickname (URL-encoded). */
	String register()
	{
		String id = String.valueOf(1001 + players.size());
		String[] p = { id, "u" + id, Long.toString(random.nextLong() >>> 1, 36), "Hero" + id };
		players.put(p[1], p);
		return "quickReg\r\nplayerID=" + id + "\r\nplayerLoginName=" + p[1] + "\r\nplayerLoginPwd="
				+ encode(p[2]) + "\r\nplayerName=" + encode(p[3]);
	}

	/** The player's best score goes with the name. Any non-empty answer means done. */
	String rename(String[] p, String name)
	{
		int[] s = best.remove(p[3]);
		if (s != null)
			best.put(name, s);
		p[3] = name;
		return "OK";
	}

	/** The form's one field (empty name) holds URL-encoded name|score|0|ship; answers x|best|rank (0-based). */
	String upload(String form)
	{
		String[] v = decode(form.substring(form.indexOf('=') + 1)).split("\\|");
		String name = decode(v[0]);
		int score = Integer.parseInt(v[1]);
		int[] s = best.get(name);
		if (s == null || score > s[0])
			best.put(name, s = new int[] { score, Integer.parseInt(v[3]) });
		int rank = 0;
		for (int[] o : best.values())
			if (o[0] > s[0])
				rank++;
		return "Upload|" + s[0] + "|" + rank;
	}

	/** Refresh|count|name,score,ship|... for the top 30, the whole URL-encoded. */
	String refresh()
	{
		List<Map.Entry<String, int[]>> top = new ArrayList<Map.Entry<String, int[]>>(best.entrySet());
		top.sort((a, b) -> b.getValue()[0] - a.getValue()[0]);
		top = top.subList(0, Math.min(30, top.size()));
		StringBuilder sb = new StringBuilder("Refresh|" + top.size());
		for (Map.Entry<String, int[]> e : top)
			sb.append('|').append(e.getKey()).append(',').append(e.getValue()[0]).append(',').append(e.getValue()[1]);
		return encode(sb.toString());
	}

	static String encode(String s)
	{
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	static String decode(String s)
	{
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}
}
