/*
 * Runs RankService against a RankServer on a free loopback port, which RankService finds through
 * the rank.server system property. The tests cover registration, renaming, score upload and the
 * ranking list. Results are checked through the server's player table, RankService's preferences
 * and static fields, and the latest toast. Each test resets RankService.prefs and the GameScene
 * fields it reads; afterwards the server is stopped and the property is restored.
 */
package com.online.rank;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.game.MainGame.GameScene;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** RankService against the rank-server stand-in on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public class RankServiceTest {
	RankServer server;
	Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * The property's value before the test. A null value means it was unset, so tearDown clears it
	 * instead of setting it.
	 */
	String oldSetting;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port.
		server = new RankServer(0);
		oldSetting = System.setProperty("rank.server", server.base());
		// Set to null so that no test sees preferences left from an earlier one.
		RankService.prefs = null;
		GameScene.frameCounter = 0;
		GameScene.bestRank = -99;
	}

	@After
	public void tearDown() {
		server.stop();
		if (oldSetting == null) System.clearProperty("rank.server"); else System.setProperty("rank.server", oldSetting);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void firstStartRegistersFromTheLinesThenWelcomesBack() {
		RankService.initServer(ctx);
		assertEquals(server.base(), RankService.serverUrl);
		// The server's entry for the stored login holds id, a field not compared, password and
		// name, in that order, and must match the preferences.
		String[] p = server.players.get(RankService.prefs.getString("playerLoginName", ""));
		assertArrayEquals(p, new String[] { RankService.prefs.getString("playerID", ""), p[1],
				RankService.prefs.getString("playerLoginPwd", ""), RankService.prefs.getString("playerName", "") });
		assertEquals(p[3], RankService.playerName);
		assertTrue(toast().contains("欢迎勇士 " + p[3]));
		// A second start with the stored login adds no player and greets the returning name.
		RankService.initServer(ctx);
		assertEquals(1, server.players.size());
		assertTrue(toast().contains(p[3] + " 回来"));
	}

	/** A registration answered in part leaves the player unregistered, to register at the next start. */
	@Test
	public void aRegistrationCutShortRegistersNobody() throws Exception {
		// Paths ending in .txt get this server's own base address; every other request gets a
		// registration reply that stops after the player id.
		HttpServer cut = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		String base = "http://127.0.0.1:" + cut.getAddress().getPort() + "/";
		cut.createContext("/", ex -> {
			byte[] b = (ex.getRequestURI().getPath().endsWith(".txt") ? base : "quickReg\r\nplayerID=7").getBytes();
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		cut.start();
		System.setProperty("rank.server", base);
		try {
			RankService.initServer(ctx);
		} finally {
			cut.stop(0);
		}
		assertEquals("", RankService.prefs.getString("playerName", ""));
	}

	@Test
	public void renameNeedsTheRightLogin() {
		RankService.initServer(ctx);
		String login = RankService.prefs.getString("playerLoginName", "");
		// A name with a space and a plus must reach both the server and the preferences unchanged;
		// a successful rename sets frameCounter to 1.
		RankService.changeName(ctx, "飞 侠+1");
		assertEquals("飞 侠+1", server.players.get(login)[3]);
		assertEquals("飞 侠+1", RankService.prefs.getString("playerName", ""));
		assertEquals(1, GameScene.frameCounter);
		GameScene.frameCounter = 0;
		// With a wrong password the rename returns an empty string and changes neither the
		// server's name nor frameCounter.
		RankService.prefs.edit().putString("playerLoginPwd", "wrong").commit();
		assertEquals("", RankService.changeName(ctx, "Other"));
		assertEquals("飞 侠+1", server.players.get(login)[3]);
		assertEquals(0, GameScene.frameCounter);
	}

	@Test
	public void uploadKeepsTheBestAndToastsTheRank() {
		RankService.serverUrl = server.base();
		// 甲 first ranks 1. After 乙 posts 900, 甲's lower 300 leaves 甲's best at 500, which ranks 2.
		RankService.uploadScore(ctx, "甲", 500, 1);
		assertTrue(toast().contains("排名为第1名"));
		assertEquals(1, GameScene.bestRank);
		RankService.uploadScore(ctx, "乙", 900, 2);
		RankService.uploadScore(ctx, "甲", 300, 1);
		assertTrue(toast().contains("排名为第2名"));
		assertEquals(2, GameScene.bestRank);
	}

	@Test
	public void refreshListsTheTop30ByScore() {
		RankService.serverUrl = server.base();
		// The 31 uploads score 10 to 310. The last one, named with space, plus and percent, tops
		// the list with 310 and ship 31 % 4 + 1 = 4. The 30th place is p2 with 20, so p1 with 10
		// drops off.
		for (int i = 1; i <= 31; i++)
			RankService.uploadScore(ctx, i == 31 ? "a b+c%" : "p" + i, i * 10, i % 4 + 1);
		RankService.refreshRanking(ctx);
		assertArrayEquals(new String[] { "a b+c%", "310", "4" },
				new String[] { RankService.rankNames[0], RankService.rankScores[0], RankService.rankShips[0] });
		assertEquals("p2", RankService.rankNames[29]);
	}
}
