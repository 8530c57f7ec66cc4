/*
 * Base of the tests. Before each test it resets SoundManager's statics, seeds its Random with 1 so
 * shuffles repeat, and starts Start through Robolectric. It then calls the renderer's surface
 * callbacks with an 800 x 480 size. play splits a string on semicolons and runs each command as
 * frames, touches or a dialog click. After each command it lets the main looper run, then prints a
 * state line plus any new intents, dialog or toast. It returns all the printed text.
 */
package com.drarilio.pokernpoker;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Toast;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Random;

import javax.microedition.khronos.opengles.CountingGL10;

/**
 * Starts Start as the launcher does, gives its GameEngine an 800 x 480 surface through the GL10
 * stand-in and plays commands: frames N, tap X Y, down X Y, move X Y, up X Y, yes, no.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TableDriver {
	/**
	 * A card value is rank index + 13 x suit index: Td is 9 + 13 = 22, and As is 39.
	 */
	static final String CARD_RANKS = "A23456789TJQK", CARD_SUITS = "cdhs";
	Start start;
	GameState game;
	/**
	 * quads is zeroed before each frame, so after frames N it holds the last frame's count.
	 */
	CountingGL10 gl = new CountingGL10();
	/**
	 * The last dialog and toast reported, so each is printed only once.
	 */
	AlertDialog shownDialog;
	Toast shownToast;

	@Before
	public void launch() {
		// Static fields outlive a test, so each test starts on the splash with sound on.
		SoundManager.screen = 0;
		SoundManager.soundEnabled = true;
		SoundManager.random = new Random(1);
		start = Robolectric.buildActivity(Start.class).setup().get();
		game = start.panel.game.scene.activity;
		// The test thread calls the renderer itself, so each frame is drawn synchronously.
		start.panel.game.onSurfaceCreated(gl.gl, null);
		start.panel.game.onSurfaceChanged(gl.gl, 800, 480);
	}

	// Runs the ;-separated commands and returns all that was printed, a state line after each.
	String play(String commands) {
		return printed(() -> {
			for (String command : commands.split(";")) {
				run(command.trim().split("\\s+"));
				// Runs messages posted to the main thread, such as those Start's handlers receive,
				// before the report.
				shadowOf(Looper.getMainLooper()).idle();
				report();
			}
		});
	}

	static String printed(Runnable action) {
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			action.run();
		} finally {
			// Restored even when the action throws, so a failed assertion does not swallow later
			// output.
			System.setOut(console);
		}
		return printed.toString();
	}

	// From the splash to a new game's table, the cards dealt.
	void newGame() {
		play("frames 181; tap 400 216; frames 101");
	}

	// The computer seats act until it is seat 3's turn.
	void toMyTurn() {
		// At most 50 steps of ten frames, stopping as soon as the table screen closes.
		for (int a = 0; a < 50 && SoundManager.screen == 4 && game.round.currentPlayer != 3; a++) {
			play("frames 10");
		}
	}

	void run(String[] c) {
		switch (c[0]) {
		case "frames":
			for (int i = Integer.parseInt(c[1]); i > 0; i--) {
				gl.quads = 0;
				start.panel.game.onDrawFrame(gl.gl);
			}
			break;
		case "tap":
			// A tap is a down and an up at the same point.
			touch(MotionEvent.ACTION_DOWN, c);
			touch(MotionEvent.ACTION_UP, c);
			break;
		case "down":
			touch(MotionEvent.ACTION_DOWN, c);
			break;
		case "move":
			touch(MotionEvent.ACTION_MOVE, c);
			break;
		case "up":
			touch(MotionEvent.ACTION_UP, c);
			break;
		case "yes":
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			break;
		case "no":
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			break;
		default:
			throw new IllegalArgumentException("unknown command " + c[0]);
		}
	}

	void touch(int action, String[] c) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, Float.parseFloat(c[1]),
				Float.parseFloat(c[2]), 0);
		// Goes through the view's dispatch, so GamePanel.onTouchEvent receives it as it would on a
		// device.
		start.panel.dispatchTouchEvent(event);
		event.recycle();
	}

	void report() {
		StringBuilder line = new StringBuilder("screen=" + SoundManager.screen);
		int pot = 0;
		for (Seat seat : game.seats) {
			// The pot printed is the sum of the current bets.
			pot += seat.bet;
		}
		line.append(" pot=" + pot + " phase=" + game.round.phase + " turn="
				+ game.round.currentPlayer + " dealer=" + game.round.dealerSeat + " seats=");
		for (Seat seat : game.seats) {
			line.append(seat.chips + "/" + seat.bet + "/" + seat.state + " ");
		}
		line.append("you=" + card(game.cards[6]) + " " + card(game.cards[7]) + " board=");
		for (int a = 0; a < game.round.phase; a++) {
			line.append((a > 0 ? " " : "") + card(game.cards[10 + a]));
		}
		System.out.println(line + " drawn=" + gl.quads);

		for (Intent intent; (intent = shadowOf(start).getNextStartedActivity()) != null;) {
			// A chooser intent carries the shared intent as an extra; that inner one is printed,
			// so its action and text show.
			Intent shared = intent.getParcelableExtra(Intent.EXTRA_INTENT);
			if (shared != null) {
				intent = shared;
			}
			System.out.println("intent: " + intent.getAction() + " " + intent.getData() + " "
					+ intent.getStringExtra(Intent.EXTRA_TEXT));
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Only a dialog that is showing and has not yet been reported.
		if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
			shownDialog = dialog;
			System.out.println("dialog: " + shadowOf(dialog).getMessage());
		}
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null && toast != shownToast) {
			shownToast = toast;
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	// "As Td" as card values: rank + 13 * suit.
	static byte[] cards(String names) {
		String[] name = names.split(" ");
		byte[] values = new byte[name.length];
		for (int a = 0; a < name.length; a++) {
			values[a] = (byte) (CARD_RANKS.indexOf(name[a].charAt(0)) + 13 * CARD_SUITS.indexOf(name[a].charAt(1)));
		}
		return values;
	}

	static String card(byte value) {
		// The inverse of cards: 22 % 13 = 9 gives T, and 22 / 13 = 1 gives d.
		return "" + CARD_RANKS.charAt(value % 13) + CARD_SUITS.charAt(value / 13);
	}
}
