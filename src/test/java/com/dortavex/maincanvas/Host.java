package com.dortavex.maincanvas;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMidlet headless in this JVM, from the shipped JAD with the given lines on top, and
 * drives its screens. The host keeps one MIDlet per JVM, so each test class runs in a fork.
 */
public final class Host {

	/**
	 * Holds every byte printed since the launch, so count() totals are cumulative for the whole
	 * test class.
	 */
	private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

	/** A port on this machine where nothing listens. */
	public static final String NO_SERVER = "AdServer-URL: http://127.0.0.1:1";

	public static void start(String... jadLines) throws Exception {
		launch("memory", jadLines);
	}

	public static void launch(String rms, String... jadLines) throws Exception {
		// With these placeholders, AppProperties.version reads "Version 1.0.0".
		String jad = new String(Files.readAllBytes(Paths.get("src/main/jad/xray-scanner.jad")),
				"UTF-8").replace("@VERSION@", "1.0.0").replace("@JARSIZE@", "0");
		for (String line : jadLines) {
			// The key keeps its colon, e.g. "IOF:" for "IOF: No", so "SMID:" never matches
			// "SMIDX:".
			String key = line.substring(0, line.indexOf(':') + 1);
			// (?m) lets ^ match every line start. Each old line with that key is dropped and the
			// given line goes last. Only lines ending in "\n" are removed.
			jad = jad.replaceAll("(?m)^" + Pattern.quote(key) + ".*\n", "") + line + "\n";
		}
		final File file = File.createTempFile("xray", ".jad");
		file.deleteOnExit();
		Files.write(file.toPath(), jad.getBytes("UTF-8"));
		System.setProperty("supports.video.capture", "true");
		// Defaults only: a test that sets the encodings before start keeps them, and then no
		// camera.picture is set.
		if (System.getProperty("video.snapshot.encodings") == null) {
			System.setProperty("video.snapshot.encodings", "encoding=png encoding=image/bmp");
			System.setProperty("camera.picture", "src/main/resources/res/game/bg.png");
		}
		final PrintStream console = System.out;
		// Tees every byte to the console and to OUT. The lock guards OUT against app threads
		// printing while out() reads.
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				console.write(b);
				synchronized (OUT) {
					OUT.write(b);
				}
			}
		}, true));
		// The system class loader makes the MIDlet's static fields the same ones the tests read.
		final String[] args = { "--usesystemclassloader", "--rms", rms, "--propertiesjad",
				file.getPath(), "com.dortavex.maincanvas.GameMidlet" };
		// Headless runs on its own thread; waitFor holds until the first screen is current.
		new Thread(() -> Headless.main(args)).start();
		waitFor(() -> current() != null);
	}

	public static String out() {
		synchronized (OUT) {
			return OUT.toString();
		}
	}

	public static int count(String text) {
		// Counts literal, non-overlapping matches.
		Matcher m = Pattern.compile(Pattern.quote(text)).matcher(out());
		int n = 0;
		while (m.find()) {
			n++;
		}
		return n;
	}

	public static DisplayAccess display() {
		// Null before the launch and after the MIDlet is destroyed.
		return MIDletBridge.getMIDletAccess() == null ? null
				: MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	public static Displayable current() {
		return display() == null ? null : display().getCurrent();
	}

	public static void key(int... codes) throws Exception {
		for (int code : codes) {
			// Only presses are sent, never releases.
			display().keyPressed(code);
		}
		sync();
	}

	public static void tap(int x, int y) throws Exception {
		display().pointerPressed(x, y);
		sync();
	}

	/** Waits until the host's event thread has handled every event queued so far. */
	public static void sync() throws Exception {
		DisplayAccess access = display();
		if (access == null) {
			return; // the MIDlet is gone, as after Exit
		}
		CountDownLatch done = new CountDownLatch(1);
		// callSerially runs after the events already queued. After 20 seconds the wait gives up
		// quietly.
		access.getDisplay().callSerially(done::countDown);
		done.await(20, TimeUnit.SECONDS);
	}

	/** Calls the displayable's own paint on an offscreen image, as the host does on a repaint. */
	public static void paint(Displayable d) throws Exception {
		Method paint = d.getClass().getDeclaredMethod("paint", Graphics.class);
		paint.setAccessible(true);
		// A 240x320 offscreen image.
		paint.invoke(d, Image.createImage(240, 320).getGraphics());
	}

	public static Object get(Object owner, String name) throws Exception {
		Class c = owner instanceof Class ? (Class) owner : owner.getClass();
		// A name no class declares ends in a NullPointerException once the walk passes Object.
		while (!hasField(c, name)) {
			c = c.getSuperclass();
		}
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		// A Class owner means a static field.
		return f.get(owner instanceof Class ? null : owner);
	}

	private static boolean hasField(Class c, String name) {
		for (Field f : c.getDeclaredFields()) {
			if (f.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls every 50 ms for up to 40 seconds. The error carries the captured output.
		for (long end = System.currentTimeMillis() + 40000; !condition.call();) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out; output:\n" + out());
			}
			Thread.sleep(50);
		}
	}

	/** Chooses a language in the list, then leaves the splash for the main menu. */
	public static MainMenuCanvas toMenu(int language) throws Exception {
		// The list's command listener is the LanguageScreen, read from the list's field.
		LanguageScreen list = (LanguageScreen) get(current(), "listener");
		list.languageList.setSelectedIndex(language, true);
		// Calls the handler directly, as a SELECT on the list would.
		list.commandAction(javax.microedition.lcdui.List.SELECT_COMMAND, list.languageList);
		return fromSplash();
	}

	public static MainMenuCanvas fromSplash() throws Exception {
		waitFor(() -> current() instanceof SplashCanvas);
		Displayable splash = current();
		// Six paints get past the five frames during which a key does nothing.
		for (int i = 0; i < 6; i++) {
			paint(splash);
		}
		key(-5);
		waitFor(() -> current() instanceof MainMenuCanvas);
		return (MainMenuCanvas) current();
	}

	/**
	 * A launch in a JVM of its own with the record store in files under the given home: prints
	 * the first screen and the language, and on the list chooses the given language.
	 */
	public static void main(String[] args) throws Exception {
		// The file record store lives under this home, so a second launch with it sees the first
		// one's records.
		System.setProperty("user.home", args[0]);
		try {
			launch("file", NO_SERVER);
			String first = current().getClass().getSimpleName();
			if (current() instanceof javax.microedition.lcdui.List) {
				toMenu(Integer.parseInt(args[1]));
			}
			// Written to stderr, which the parent reads; stdout carries the host's log.
			System.err.println("launch: " + first + " " + LanguageScreen.selectedIndex);
		} finally {
			// Exits even when the launch throws, so the parent's read and wait end.
			System.exit(0);
		}
	}
}
