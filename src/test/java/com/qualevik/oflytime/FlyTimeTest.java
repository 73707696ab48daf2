/*
 * Tests the fly-time plug-in end to end by feeding console lines and comparing the printed text.
 * The tests cover /ft add and /ft check, the charge for airborne seconds, keeping time across quit
 * and join, regaining flight on teleport, and losing it on disable. A player exists only once a
 * join line names them.
 */
package com.qualevik.oflytime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Loads the plug-in on the stand-in server, types console lines and reads what they print.
class FlyTimeTest {
	
	/**
	 * Printed when the executor returns false; a player sees it after a "[Name] " prefix.
	 */
	private static final String USAGE = "/ft add <player> <time> or /ft check <player>\n";
	/**
	 * JUnit makes a new instance for each test method by default, so every test gets a fresh
	 * server and buffer.
	 */
	private final Server server = new Server();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	
	@BeforeEach
	void enable() throws Exception {
		System.setOut(new PrintStream(out, true));
		// Reads plugin.yml from the compiled main classes, so these must be built before the tests
		// run.
		server.load(new File("target/classes"));
	}
	
	private String run(String... lines) {
		// Clearing first makes the result hold only the output of these lines.
		out.reset();
		for(String line : lines)
			server.run(line);
		return out.toString();
	}
	
	@Test
	void enableRegistersTheCommand() {
		assertEquals(USAGE, run("/ft"));
	}
	
	@Test
	void addGivesFlightAndAddsToTheTimeLeft() {
		// Times add up: 2h, then 1w (7d) and 1m give 7d 2h 1m.
		assertEquals("Ann may fly: true\n", run("join Ann", "/ft add Ann 2h"));
		run("/ft add Ann 1w", "/ft add Ann 1m");
		assertTrue(run("/ft check Ann").contains(" 7d 2h 1m 0s "));
	}
	
	@Test
	void addRefusesOfflinePlayersNonOpsAndUnlistedTimes() {
		// Bob joins and quits, so he is known but offline.
		run("join Ann", "/ft add Ann 1m", "join Bob", "quit Bob");
		assertEquals("Invalid player.\n", run("/ft add Bob 1m"));
		// Bob is not op, so the permission message comes first and the usage follows.
		assertEquals("[Bob] You don't have permission to execute this command.\n[Bob] " + USAGE,
				run("join Bob", "as Bob /ft add Ann 1m"));
		// 3m is refused with the usage, and Ann keeps only the first 1m.
		assertEquals(USAGE, run("/ft add Ann 3m"));
		assertTrue(run("/ft check Ann").contains(" 0d 0h 1m 0s "));
	}
	
	@Test
	void checkTellsTheTimeLeft() {
		run("join Ann", "/ft add Ann 24h", "/ft add Ann 5m", "join Bob");
		// 24h shows as 1d 0h.
		assertEquals("[FlyTime] The player: Ann have 1d 0h 5m 0s time left.\n", run("/ft check Ann"));
		assertEquals(USAGE, run("/ft check Bob"));
	}
	
	@Test
	void countdownChargesAirborneSecondsAndEndsFlightAtZero() {
		// on the ground, then up, falling, and rising with the ground two blocks below
		run("join Ann", "/ft add Ann 1m", "tick 20");
		assertEquals("[Ann action bar] [Fly time - 0d 0h 1m 0s - Remaining]\neffect WITCH_MAGIC at height 4.8\n",
				run("move Ann 5", "tick 20"));
		assertEquals("", run("move Ann 4", "tick 20", "move Ann 0", "move Ann 1", "tick 20"));
		// 1180 ticks are 59 charges after the first one: the bar counts down from 1m 0s to 0m 1s,
		// and the last second ends flight.
		assertTrue(run("move Ann 5", "tick 1180").endsWith(" 0m 1s - Remaining]\neffect WITCH_MAGIC at height 4.8\nAnn may fly: false\n"));
		assertEquals("", run("tick 40"));
	}
	
	@Test
	void quitStopsTheCountdownAndKeepsTheTimeLeft() {
		run("join Ann", "/ft add Ann 1m", "move Ann 5", "tick 1");
		assertEquals("", run("quit Ann", "tick 40"));
		// One airborne run charged 1 of 60 seconds; Ann is the only player who joined, so she is
		// index 0.
		assertEquals(59, FlyCommand.timeLeft.get(Bukkit.getOfflinePlayers()[0].getUniqueId()));
	}
	
	@Test
	void joinGoesOnFromTheTimeKept() {
		run("join Ann", "/ft add Ann 1m", "move Ann 5", "tick 1", "quit Ann", "tick 10", "join Ann");
		assertTrue(run("tick 1").startsWith("[Ann action bar] [Fly time - 0d 0h 0m 59s - Remaining]\n"));
	}
	
	@Test
	void teleportGrantsFlightAgainAndRestartsTheCountdown() {
		run("join Ann", "/ft add Ann 1m", "tick 10");
		// Flight is taken directly, so only the teleport can give it back.
		Bukkit.getPlayer("Ann").setAllowFlight(false);
		assertTrue(run("tp Ann 5", "tick 1").startsWith("Ann may fly: true\n[Ann action bar] "));
	}
	
	@Test
	void disableTakesFlightFromEveryoneOnline() {
		run("join Ann", "/ft add Ann 1m", "move Ann 5", "join Bob", "/ft add Bob 1m", "quit Bob");
		assertEquals("Ann may fly: false\n", run("stop"));
		assertEquals("", run("tick 40"));
	}
	
}
