/*
 * Drives the app in Robolectric: open builds each app activity with an ActivityController and
 * pushes it on stack, follow turns the starts and finishes the activities record into stack
 * changes and delivered results, and settle alternates the main looper, follow and a check for
 * busy app threads until things are quiet. Actions find their view in the top window through find,
 * view and list; screen and png read the same windows. fresh, run by each constructor, resets the
 * app's statics from values computed once by firsts.
 */
package com.daldatia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.stream.Stream;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Host driver over Robolectric (no app logic): starts the manifest's launcher, follows the activities the app starts
 * and the results they return on a stack of live activities, settles the main looper and the app's threads, and acts
 * on the screen as a user would. Every action settles before it returns.
 */
public class Driver {
	/** A live activity, who started it for a result and with which request code (-1: not for a result). */
	private static class Entry {
		final ActivityController<? extends Activity> c;
		/**
		 * Null for the launcher; otherwise the entry that was on top when this one was started, to
		 * which close hands the result back.
		 */
		final Entry caller;
		final int request;

		Entry(ActivityController<? extends Activity> c, Entry caller, int request) {
			this.c = c;
			this.caller = caller;
			this.request = request;
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<Entry> stack = new ArrayList<Entry>();
	/** Every intent the app started, in order: its own activities, outside ones (calls, browser) and services. */
	public final List<Intent> started = new ArrayList<Intent>();
	/** Longest real time one settle may take (ms), and how far it may move the clock for delayed posts (ms). */
	public long timeout = 15000, delays = 10000;
	/**
	 * The activity built last; follow polls its shadow for starts, and it is set before setup so
	 * starts made in onCreate are seen.
	 */
	private Activity any;
	/**
	 * Toast count already reported by screen, so each toast is reported once.
	 */
	private int toasts;
	/**
	 * Outside intents and started services noted since screen last ran; screen appends and empties
	 * it.
	 */
	private final StringBuilder news = new StringBuilder();
	/**
	 * Static, so the scan of every class behind fresh happens once per test process and is shared
	 * by all drivers.
	 */
	private static List<Object[]> firsts;

	/** A driver for a new process: the app's static fields get back the values a newly loaded class starts with
	 *  (see fresh). Point the server settings first (StandIn.use): classes that build URLs from them load here. */
	public Driver() {
		fresh();
	}

	/** The stand-in server ({@link StandIn#use}), a new process, and the launcher started and settled. */
	public static Driver start() {
		StandIn.use();
		return new Driver().launch();
	}

	/** Starts the activity of the manifest's launch intent and settles. */
	public Driver launch() {
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null, -1);
		return settle();
	}

	/** The activity on top, or null when none is left. */
	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).c.get();
	}

	/** The live activities, bottom first. */
	public List<Activity> activities() {
		List<Activity> l = new ArrayList<Activity>();
		for (Entry e : stack) l.add(e.c.get());
		return l;
	}

	/** The dialog shown last that is still showing, or null. */
	public Dialog dialog() {
		// The search runs from the end and skips dialogs that were dismissed since they were
		// shown.
		List<Dialog> l = ShadowDialog.getShownDialogs();
		for (int k = l.size() - 1; k >= 0; k--) if (l.get(k).isShowing()) return l.get(k);
		return null;
	}

	/** The text of the latest toast, or null. */
	public String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Runs the main looper, follows started and finished activities, waits while the app's threads run and moves the
	 *  clock to delayed posts (up to {@link #delays} ms in all) until all is quiet for 200 ms or {@link #timeout}. */
	public Driver settle() {
		ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
		// end bounds real time, quiet is when work was last seen, and moved sums the clock time
		// advanced for delayed posts.
		long end = System.currentTimeMillis() + timeout, quiet = System.currentTimeMillis(), moved = 0;
		while (System.currentTimeMillis() < end) {
			boolean work = false;
			if (!main.isIdle()) {
				main.idle();
				work = true;
			}
			work |= follow();
			// busy is only asked when nothing else ran this round, since it walks every thread's
			// stack.
			boolean busy = !work && busy();
			long next = main.getNextScheduledTaskTime().toMillis(), wait = Math.max(next - SystemClock.uptimeMillis(), 0);
			// The clock moves only when nothing runs and the budget allows: a post due 500 ms
			// ahead with moved 0 gives idleFor(500) and moved 500; once moved + wait would exceed
			// delays, later posts are left waiting and the loop ends on quiet or timeout.
			if (!work && !busy && next > 0 && moved + wait <= delays) {
				main.idleFor(Duration.ofMillis(wait));
				moved += wait;
				work = true;
			}
			// The loop returns after 200 ms of real time with no work and no busy thread, or at
			// end with no error even if threads still run.
			if (work || busy) quiet = System.currentTimeMillis();
			else if (System.currentTimeMillis() - quiet >= 200) break;
			// Sleeps 10 ms between idle rounds rather than spinning.
			if (!work) LockSupport.parkNanos(10000000);
		}
		return this;
	}

	/** Moves the clock by ms (delayed posts due by then run), then settles. */
	public Driver pass(long ms) {
		// Unlike in settle, this move is not counted against delays.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		return settle();
	}

	/** A visible view of the top window (the dialog's if one shows) by id name, else by exact text, else by text
	 *  containing key; null if none. */
	public View find(String key) {
		List<View> all = new ArrayList<View>();
		visible(window(), all);
		// getIdentifier gives 0 for an unknown name, so the app's ids are tried, then the
		// platform's, before any text is matched.
		int id = app.getResources().getIdentifier(key, "id", app.getPackageName());
		if (id == 0) id = app.getResources().getIdentifier(key, "id", "android");
		for (View v : all) if (id != 0 && v.getId() == id) return v;
		// Exact text beats containment: with views "Search" and "Search nearby", key "Search"
		// finds the first even if the second comes earlier in the tree.
		for (View v : all) if (v instanceof TextView && text(v).equals(key)) return v;
		for (View v : all) if (v instanceof TextView && text(v).contains(key)) return v;
		return null;
	}

	/** The text of a view found as for view. */
	public String text(String key) {
		return text(view(key));
	}

	/** Like find, but fails when there is no such view. */
	public View view(String key) {
		View v = find(key);
		if (v == null) throw new IllegalArgumentException("no view: " + key);
		return v;
	}

	/** Taps a view (a list cell that takes no clicks itself becomes a row click; a view that takes no clicks passes it to its parent). */
	public Driver tap(String key) {
		return press(key, false);
	}

	/** Long-presses a view (a list cell becomes a row long click). */
	public Driver longPress(String key) {
		return press(key, true);
	}

	/** Puts text into a field; one that takes no focus takes no typing. */
	public Driver type(String key, String text) {
		TextView v = (TextView) view(key);
		if (!v.isFocusable() || !v.isEnabled()) throw new IllegalStateException("takes no typing: " + key);
		v.requestFocus();
		// setText replaces the whole content at once; no key events are sent.
		v.setText(text);
		return settle();
	}

	/** Picks row n of a list, grid or spinner: the one key names, or holds, or the first inside it. */
	public Driver row(String list, int n) {
		return row(list(list), n, false);
	}

	/** Long-presses row n of a list or grid (found as for row). */
	public Driver longRow(String list, int n) {
		return row(list(list), n, true);
	}

	/** Presses and releases a key on the dialog, else on the top activity: back, search, menu, enter, up, down,
	 *  left, right, center, call, or any other KeyEvent KEYCODE_ name (with or without the prefix). */
	public Driver key(String name) {
		String k = name.toUpperCase().replaceFirst("^KEYCODE_", "");
		// Names are upper-cased and any prefix dropped, so "up" becomes KEYCODE_DPAD_UP and "back"
		// KEYCODE_BACK; a name with no key code is rejected.
		int code = KeyEvent.keyCodeFromString("KEYCODE_" + (k.matches("UP|DOWN|LEFT|RIGHT|CENTER") ? "DPAD_" + k : k));
		if (code == KeyEvent.KEYCODE_UNKNOWN) throw new IllegalArgumentException("no key: " + name);
		Dialog d = dialog();
		for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
			KeyEvent e = new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, code, 0);
			if (d != null) d.dispatchKeyEvent(e);
			else top().dispatchKeyEvent(e);
		}
		return settle();
	}

	/** A tap at a position of the screen, in the png's pixels. */
	public Driver touch(float x, float y) {
		return drag(x, y, x, y);
	}

	/** A finger put down at x1, y1, moved to x2, y2 in small steps and lifted there (positions in the png's pixels:
	 *  the top activity's, or the showing dialog's drawn over it). */
	public Driver drag(float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		// A tap sends only down and up; a drag adds ten moves 10 ms apart, so from (0,0) to
		// (100,50) the moves reach (10,5), (20,10) and so on to (100,50), and the up comes 120 ms
		// after the down.
		int steps = x1 == x2 && y1 == y2 ? 0 : 10;
		finger(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		for (int i = 1; i <= steps; i++)
			finger(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps, 0));
		finger(MotionEvent.obtain(t, t + steps * 10 + 20, MotionEvent.ACTION_UP, x2, y2, 0));
		return settle();
	}

	/** Hands the app a location fix through the location manager, as the device's GPS would. */
	public Driver gps(double lat, double lon) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		return settle();
	}

	/** Presses the showing dialog's button or list item with this text, else taps its view by id or text. */
	public Driver dialog(String text) {
		Dialog d = dialog();
		if (d == null) throw new IllegalStateException("no dialog");
		if (d instanceof AlertDialog) {
			for (int b : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
				Button x = ((AlertDialog) d).getButton(b);
				// Only a visible button whose text matches exactly is pressed; an item's text must
				// match exactly as well.
				if (x != null && x.getVisibility() == View.VISIBLE && text.equals(text(x))) {
					x.performClick();
					return settle();
				}
			}
			CharSequence[] items = ((ShadowAlertDialog) shadowOf(d)).getItems();
			for (int i = 0; items != null && i < items.length; i++) {
				if (text.equals(String.valueOf(items[i]))) {
					((ShadowAlertDialog) shadowOf(d)).clickOnItem(i);
					return settle();
				}
			}
		}
		// With no matching button or item, tap searches the dialog's window, since window prefers
		// a showing dialog.
		return tap(text);
	}

	/** Saves the screen (the top activity, the showing dialog drawn over it) as a PNG. It shows real drawing in
	 *  Robolectric's native graphics mode (-Drobolectric.graphicsMode=NATIVE), a plain picture in its legacy one. */
	public void png(String file) throws IOException {
		View a = top().getWindow().getDecorView();
		// Bitmap.createBitmap rejects a zero size, so a window not yet laid out still yields a 1x1
		// image.
		Bitmap b = Bitmap.createBitmap(Math.max(a.getWidth(), 1), Math.max(a.getHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		a.draw(c);
		Dialog d = dialog();
		if (d != null) {
			View v = d.getWindow().getDecorView();
			// The dialog is drawn centred over the activity; finger applies the same offset to
			// touches.
			c.translate((a.getWidth() - v.getWidth()) / 2f, (a.getHeight() - v.getHeight()) / 2f);
			v.draw(c);
		}
		try (OutputStream o = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}

	/** The screen as text: the activity stack; each visible view of the top activity that has an id of the app,
	 *  text, a check or rows (id name, class, text, disabled, checked, rows); the showing dialog's views; then what
	 *  came since the last call: a new toast, intents to outside activities, services started. */
	public String screen() {
		StringBuilder s = new StringBuilder("==");
		// The first entry gets no separator, so a stack of three prints as "== A > B > C".
		for (Entry e : stack) s.append(e == stack.get(0) ? " " : " > ").append(e.c.get().getClass().getSimpleName());
		s.append('\n');
		if (top() != null) print(top().getWindow().getDecorView(), "", s);
		if (dialog() != null) print(dialog().getWindow().getDecorView(), "", s.append("== dialog\n"));
		// Only the latest toast's text is shown, even when several came since the last call.
		if (ShadowToast.shownToastCount() > toasts) s.append("toast: ").append(toast()).append('\n');
		toasts = ShadowToast.shownToastCount();
		s.append(news);
		news.setLength(0);
		return s.toString();
	}

	private void print(View v, String indent, StringBuilder s) {
		if (v.getVisibility() != View.VISIBLE) return;
		String name = null;
		try {
			if (v.getId() != View.NO_ID) name = app.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			// an id the code made up
		}
		boolean list = v instanceof AdapterView;
		// Ids whose top byte is 0x7f belong to the app's own resources, so a platform id alone
		// does not make a view print; lists, checkables and text views with text or focus always
		// print.
		if ((name != null && v.getId() >>> 24 == 0x7f) || list || v instanceof Checkable
				|| (v instanceof TextView && (text(v).length() > 0 || v.isFocusable()))) {
			s.append(indent).append(name == null ? "-" : name).append(' ').append(v.getClass().getSimpleName());
			if (v instanceof TextView) s.append(" \"").append(text(v)).append('"');
			if (!v.isEnabled()) s.append(" disabled");
			if (v instanceof Checkable) s.append(((Checkable) v).isChecked() ? " checked" : " unchecked");
			if (list) s.append(" rows=").append(((AdapterView<?>) v).getCount());
			s.append('\n');
			// Children are indented only under a printed view, so unprinted containers add no
			// depth.
			indent += "  ";
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			// Each child of a list is labelled with its adapter position: first visible position
			// plus child index.
			if (list) s.append(indent).append('[').append(((AdapterView<?>) v).getFirstVisiblePosition() + i).append("]\n");
			print(((ViewGroup) v).getChildAt(i), list ? indent + "  " : indent, s);
		}
	}

	private static String text(View v) {
		return String.valueOf(((TextView) v).getText());
	}

	private View window() {
		if (dialog() != null) return dialog().getWindow().getDecorView();
		if (top() == null) throw new IllegalStateException("no activity");
		return top().getWindow().getDecorView();
	}

	private static void visible(View v, List<View> out) {
		// A view that is invisible or gone hides its whole subtree, so nothing under it can be
		// found.
		if (v.getVisibility() != View.VISIBLE) return;
		out.add(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) visible(((ViewGroup) v).getChildAt(i), out);
	}

	private void finger(MotionEvent e) {
		Dialog d = dialog();
		if (d == null) top().dispatchTouchEvent(e);
		else {
			View a = top().getWindow().getDecorView(), v = d.getWindow().getDecorView();
			// Moves the touch into the dialog window's coordinates: with an activity of 480x800
			// and a dialog of 400x300 the offset is (40, 250), so (240, 400) reaches the dialog at
			// (200, 150).
			e.offsetLocation(-(a.getWidth() - v.getWidth()) / 2f, -(a.getHeight() - v.getHeight()) / 2f);
			d.dispatchTouchEvent(e);
		}
		// Events from MotionEvent.obtain are recycled after dispatch.
		e.recycle();
	}

	private Driver press(String key, boolean longPress) {
		View v = view(key);
		// Walks up from the found view: reaching a list's cell before any view that takes the
		// press turns it into a click on that cell's row.
		for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
			if (longPress ? c.isLongClickable() : c.isClickable()) break; // a control in a row takes its own press
			if (c.getParent() instanceof AdapterView) {
				AdapterView<?> l = (AdapterView<?>) c.getParent();
				return row(l, l.getPositionForView(c), longPress);
			}
		}
		while (!(longPress ? v.isLongClickable() : v.isClickable()) && v.getParent() instanceof View) v = (View) v.getParent();
		// The enabled check applies to the view actually pressed, after that climb.
		if (!v.isEnabled()) throw new IllegalStateException("disabled: " + key);
		if (longPress) v.performLongClick();
		else v.performClick();
		return settle();
	}

	private AdapterView<?> list(String key) {
		View v = view(key);
		// An enclosing list wins over one nested inside the found view.
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null)
			if (p instanceof AdapterView) return (AdapterView<?>) p;
		List<View> all = new ArrayList<View>();
		visible(v, all);
		for (View x : all) if (x instanceof AdapterView) return (AdapterView<?>) x;
		throw new IllegalArgumentException("no list: " + key);
	}

	private Driver row(AdapterView<?> list, int n, boolean longPress) {
		if (n < 0 || n >= list.getCount()) throw new IllegalArgumentException("no row " + n + " of " + list.getCount());
		// A row scrolled out of view has no child, so a detached cell is built from the adapter to
		// pass to the listener.
		View cell = list.getChildAt(n - list.getFirstVisiblePosition());
		if (cell == null) cell = list.getAdapter().getView(n, null, list);
		long id = list.getItemIdAtPosition(n);
		// A long press with no long-click listener does nothing; a spinner row is selected rather
		// than clicked.
		if (longPress && list.getOnItemLongClickListener() != null) list.getOnItemLongClickListener().onItemLongClick(list, cell, n, id);
		else if (!longPress && list instanceof AbsSpinner) list.setSelection(n);
		else if (!longPress) list.performItemClick(cell, n, id);
		return settle();
	}

	/** True while a thread other than this one runs app code (not parked in an untimed wait). */
	private static boolean busy() {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			// Running, blocked and timed-waiting threads count if any frame is in a com.daldatia
			// class; the driver's own thread is skipped although it is in that package.
			if (t.getKey() == Thread.currentThread() || t.getKey().getState() == Thread.State.WAITING) continue;
			for (StackTraceElement f : t.getValue()) if (f.getClassName().startsWith("com.daldatia.")) return true;
		}
		return false;
	}

	/** Starts what the app asked to start and closes what finished; true if anything changed. */
	private boolean follow() {
		boolean moved = false;
		// Each start is opened above the current top, which becomes its caller, with the recorded
		// request code.
		for (ShadowActivity.IntentForResult r; any != null && (r = shadowOf(any).getNextStartedActivityForResult()) != null; moved = true) {
			// Takes one start off the application's record as well, so that record stays in step
			// with the starts opened here.
			shadowOf(app).getNextStartedActivity();
			open(r.intent, stack.isEmpty() ? null : stack.get(stack.size() - 1), r.requestCode);
		}
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; moved = true) {
			started.add(i);
			news.append("service: ").append(i.toUri(0)).append('\n');
		}
		// Iterates a copy because close changes the stack. Starts are handled before finishes, so
		// an activity that starts another and then finishes, as Unicom116114 does, has the new one
		// opened above it and is then closed while not on top.
		for (Entry e : new ArrayList<Entry>(stack)) {
			if (stack.contains(e) && e.c.get().isFinishing()) {
				close(e);
				moved = true;
			}
		}
		return moved;
	}

	/** Starts one of the app's activities on top (CLEAR_TOP ends those above one of its class; singleTop brings
	 *  that one a new intent); an intent for another app is only noted. */
	private void open(Intent i, Entry caller, int request) {
		started.add(i);
		ComponentName cn = i.getComponent();
		// An intent with no component is resolved through the package manager; one that resolves
		// outside the app, or not at all, is only noted.
		ResolveInfo r = cn == null ? app.getPackageManager().resolveActivity(i, 0) : null;
		if (r != null) cn = new ComponentName(r.activityInfo.packageName, r.activityInfo.name);
		ActivityInfo info = null;
		try {
			info = app.getPackageManager().getActivityInfo(cn, 0);
		} catch (Exception e) {
			// not one of the app's activities
		}
		if (info == null || !app.getPackageName().equals(cn.getPackageName())) {
			news.append("outside: ").append(i.toUri(0)).append('\n');
			return;
		}
		Entry same = null;
		for (Entry e : stack) if (e.c.get().getClass().getName().equals(cn.getClassName())) same = e;
		boolean clearTop = (i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
		// Any launch mode other than standard counts as single-top here, as does the flag.
		boolean singleTop = info.launchMode != ActivityInfo.LAUNCH_MULTIPLE || (i.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
		boolean cleared = false; // CLEAR_TOP ends the activities above without bringing any of them back
		// Example: with stack A > B > C and a new standard A with CLEAR_TOP, C is dropped while
		// showing, B as already stopped, then the old A, and a fresh A is built; were A singleTop,
		// the old A would restart and get the intent instead.
		if (same != null && (clearTop || (singleTop && same == stack.get(stack.size() - 1)))) {
			boolean wasTop = same == stack.get(stack.size() - 1);
			// Only the first entry dropped was showing, so only it is paused and stopped first.
			for (; stack.get(stack.size() - 1) != same; cleared = true) drop(stack.get(stack.size() - 1), !cleared);
			if (singleTop) {
				(wasTop ? same.c.pause() : same.c.restart()).newIntent(i).resume();
				return;
			}
			drop(same, wasTop);
			cleared = true;
		}
		Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		// When the old top was cleared it is already gone, so there is nothing to pause or stop.
		if (below != null && !cleared) below.c.pause();
		Class<? extends Activity> cls;
		try {
			cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		Entry e = new Entry(Robolectric.buildActivity(cls, i), caller, request);
		stack.add(e);
		any = e.c.get();
		e.c.setup();
		// Stops the one below only if it is still on the stack after the new activity came up.
		if (below != null && !cleared && stack.contains(below)) below.c.stop();
	}

	/** Ends an activity that CLEAR_TOP clears; live is true for the one that was showing. */
	private void drop(Entry e, boolean live) {
		stack.remove(e);
		// A showing activity goes through pause and stop before destroy; one already stopped is
		// only destroyed.
		if (live) e.c.pause().stop();
		e.c.destroy();
	}

	/** Ends an activity; the one below comes back, and a caller waiting for its result gets it. */
	private void close(Entry e) {
		boolean top = e == stack.get(stack.size() - 1);
		if (top) e.c.pause();
		stack.remove(e);
		Entry back = top && !stack.isEmpty() ? stack.get(stack.size() - 1) : null;
		// The one below restarts before the result is delivered and resumes after it, so the
		// caller sees the result before it resumes; the closed one is stopped and destroyed last.
		if (back != null) back.c.restart();
		// The result goes to the caller only if it asked with a request code and is still live.
		if (e.request >= 0 && stack.contains(e.caller)) {
			ShadowActivity a = shadowOf(e.c.get());
			shadowOf(e.caller.c.get()).callOnActivityResult(e.request, a.getResultCode(), a.getResultIntent());
		}
		if (back != null) back.c.resume();
		e.c.stop().destroy();
	}

	/** Sets each static field of the app's classes back to its value in a copy of the class loaded anew, where that
	 *  is null, a number, boolean or char; collections that start empty are emptied; strings and other objects stay.
	 *  The values are found once (loading every class), then set at each call. */
	private static void fresh() {
		try {
			if (firsts == null) firsts = firsts();
			for (Object[] f : firsts) {
				Field g = (Field) f[0];
				Object v = g.get(null);
				// Collection.class marks a collection or map that started empty; it is cleared in
				// place rather than replaced. Other fields get the recorded value: a static int
				// declared 5 and later set to 9 is set back to 5.
				if (f[1] != Collection.class) g.set(null, f[1]);
				else if (v instanceof Collection) ((Collection<?>) v).clear();
				else if (v instanceof Map) ((Map<?, ?>) v).clear();
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static List<Object[]> firsts() throws Exception {
		List<Object[]> l = new ArrayList<Object[]>();
		ClassLoader own = Driver.class.getClassLoader();
		// R.class sits at com/daldatia under the classes root, so three parents up is that root.
		Path root = Paths.get(own.getResource("com/daldatia/R.class").toURI()).getParent().getParent().getParent();
		ClassLoader copy = new URLClassLoader(new URL[] {root.toUri().toURL()}, own) {
			// Child-first for the app's classes: a class found under root is defined by this
			// loader, so its static initializer runs here without touching the classes the tests
			// use; anything else is delegated.
			protected Class<?> loadClass(String n, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(n)) {
					if (!Files.exists(root.resolve(n.replace('.', '/') + ".class"))) return super.loadClass(n, resolve);
					Class<?> c = findLoadedClass(n);
					return c != null ? c : findClass(n);
				}
			}
		};
		try (Stream<Path> files = Files.walk(root)) {
			for (Object p : files.filter(p -> p.toString().endsWith(".class")).toArray()) {
				String n = root.relativize((Path) p).toString().replace('/', '.').replaceAll("\\.class$", "");
				try {
					// Passing true runs the copy's static initializers, which produce the starting
					// values.
					for (Field f : Class.forName(n, true, copy).getDeclaredFields()) {
						if (!Modifier.isStatic(f.getModifiers())) continue;
						f.setAccessible(true);
						Object v = f.get(null);
						boolean empty = v instanceof Collection ? ((Collection<?>) v).isEmpty() : v instanceof Map && ((Map<?, ?>) v).isEmpty();
						boolean plain = v == null || v instanceof Number || v instanceof Boolean || v instanceof Character;
						// Kept: fields that start as empty collections or maps, and non-final
						// fields holding null, a number, boolean or char; strings, other objects
						// and final plain values are skipped.
						if (!empty && (!plain || Modifier.isFinal(f.getModifiers()))) continue;
						// The test's own class is looked up without initializing it, so listing
						// fields does not run its initializers.
						Field g = Class.forName(n, false, own).getDeclaredField(f.getName());
						g.setAccessible(true);
						l.add(new Object[] {g, empty ? Collection.class : v});
					}
				} catch (Throwable t) {
					// a class that does not load on its own keeps its fields as they are
				}
			}
		}
		return l;
	}
}
