/*
 * Runs the app by hand under Robolectric. The custom runner turns on native graphics where the
 * platform allows it. start wipes the app's data, sets how StandInServer answers the version
 * check, starts the Driver and then reads one action a line. act maps each action onto a Driver
 * method. The screen goes to the real stdout after every step, while the app's own prints and
 * stack traces go to stderr. The session ends on quit, at the end of input, or when no activity is
 * left on top.
 */
package com.daldatia;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: starts the app for a human with the stand-in server, prints the screen after each step and takes
 * actions one a line, from -Dactions=file or typed at the terminal. Run: mvn -q test -Dtest=Start [-Dactions=file]
 * [-Dnewer=true] (the stand-in's version check then answers that a newer version exists).
 * Actions: tap ID|TEXT, long ID|TEXT, type ID TEXT, row LIST N, longrow LIST N, key back|search|menu|enter|up|...,
 * dialog TEXT, touch X Y, drag X1 Y1 X2 Y2 (positions in the png's pixels), gps LAT LON, png FILE, wait [MS], quit;
 * # starts a comment.
 */
@RunWith(Start.Runner.class)
public class Start {
	/** Draws real pixels for png where Robolectric ships its native graphics (Linux x86_64, macOS); plain elsewhere. */
	public static class Runner extends RobolectricTestRunner {
		static {
			// Runs once, when the runner class loads. putIfAbsent keeps any
			// robolectric.graphicsMode already given on the command line.
			String os = System.getProperty("os.name"), arch = System.getProperty("os.arch");
			if (os.startsWith("Mac") || (os.startsWith("Linux") && arch.matches("amd64|x86_64")))
				System.getProperties().putIfAbsent("robolectric.graphicsMode", "NATIVE");
		}

		public Runner(Class<?> c) throws InitializationError {
			super(c);
		}
	}

	@Test
	public void start() throws Exception {
		// Keeps the real stdout, so the screens and prompts still reach the user after System.out
		// is redirected.
		PrintStream out = System.out;
		System.setOut(System.err); // the app's own prints go to stderr
		// Without -Dactions the actions come from the controlling terminal, so a run with no file
		// needs /dev/tty.
		String file = System.getProperty("actions", "/dev/tty");
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
		wipe(new java.io.File("/data/data/com.daldatia")); // a fresh install: no app data from an earlier run
		// Boolean.getBoolean reads the system property newer; if it is absent or not "true", the
		// result is false.
		stubs.StandInServer.newerVersion = Boolean.getBoolean("newer");
		Driver d = Driver.start();
		if (file.equals("/dev/tty")) out.println("one action a line: tap, long, type, row, longrow, key, dialog, touch, drag, gps, png, wait, quit");
		out.print(d.screen());
		// The top activity is checked before each line is read, so the loop stops as soon as the
		// app has no activity left, even if actions remain.
		for (String line; d.top() != null && (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
			// Splits into the verb and the rest of the line, with a limit of 2, so arguments keep
			// their inner spaces. For example, "type name hello world" gives the verb type and the
			// argument "name hello world".
			String[] w = line.trim().split("\\s+", 2);
			// Blank lines and # comments are skipped and do not reprint the screen.
			if (w[0].isEmpty() || w[0].startsWith("#")) continue;
			out.println("> " + line.trim());
			// If an action fails, the error is reported and the session goes on. Catching
			// Throwable also covers assertion errors and errors raised inside the app.
			try {
				act(d, w[0], w.length > 1 ? w[1] : "");
			} catch (Throwable t) {
				out.println("! " + t);
				t.printStackTrace();
			}
			out.print(d.screen());
		}
	}

	/**
	 * Deletes depth first, so each directory is empty before it is deleted itself. listFiles gives
	 * null for a plain file or a missing path, which ends the recursion. Failed deletes are
	 * ignored.
	 */
	private static void wipe(java.io.File f) {
		java.io.File[] in = f.listFiles();
		if (in != null) for (java.io.File c : in) wipe(c);
		f.delete();
	}

	private static void act(Driver d, String verb, String arg) throws Exception {
		// p splits off the first word from the rest, for an id followed by text or a row number. n
		// splits every word, for the numeric actions; "drag 10 20 30 40" gives n = 10, 20, 30, 40.
		// Missing words throw index or number-format exceptions, which start reports before it
		// carries on.
		String[] p = arg.split("\\s+", 2), n = arg.split("\\s+");
		if (verb.equals("tap")) d.tap(arg);
		else if (verb.equals("long")) d.longPress(arg);
		else if (verb.equals("type")) d.type(p[0], p.length > 1 ? p[1] : "");
		else if (verb.equals("row")) d.row(p[0], Integer.parseInt(p[1].trim()));
		else if (verb.equals("longrow")) d.longRow(p[0], Integer.parseInt(p[1].trim()));
		else if (verb.equals("key")) d.key(arg);
		else if (verb.equals("dialog")) d.dialog(arg);
		else if (verb.equals("touch")) d.touch(Float.parseFloat(n[0]), Float.parseFloat(n[1]));
		else if (verb.equals("drag")) d.drag(Float.parseFloat(n[0]), Float.parseFloat(n[1]), Float.parseFloat(n[2]), Float.parseFloat(n[3]));
		else if (verb.equals("gps")) d.gps(Double.parseDouble(n[0]), Double.parseDouble(n[1]));
		else if (verb.equals("png")) d.png(arg);
		else if (verb.equals("wait")) d.pass(arg.isEmpty() ? 0 : Long.parseLong(arg));
		else throw new IllegalArgumentException("unknown action: " + verb);
	}
}
