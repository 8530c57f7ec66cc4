/*
 * Plays the app through TableDriver's commands, whose coordinates are pixels on the 800 x 480
 * surface. It checks SoundManager.screen, the seats, the round and the printed output. Screens
 * seen here are 0 splash, 2 menu, 4 table, 1 raise slider, 10 hand over, 8 paused, 3 best score, 6
 * info, 7 game over and 5 round over. Screens 9, 11, 50 and 52 are set directly. TableDriver's
 * Random(1) makes each shuffle repeat.
 */
package com.drarilio.pokernpoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * What the game does, played through Start, its GameEngine and its GamePanel.
 */
public class GamePlayTest extends TableDriver {

	@Test
	public void launchShowsTheSplashThenTheMenuAndAsksForAnAd() {
		// 180 frames keep the splash, one quad a frame, with no ad failure printed yet; the next
		// frame opens the menu and prints the ad's failure.
		String printed = play("frames 180");
		assertEquals(0, SoundManager.screen);
		assertEquals(1, gl.quads);
		assertFalse(printed.contains("No fill"));

		printed = play("frames 1");
		assertEquals(2, SoundManager.screen);
		assertTrue(printed.contains("~ No fill ~"));
	}

	@Test
	public void newGameDealsTwoCardsToEverySeatAndPostsTheBlinds() {
		// New game at (400, 216) shows screen 51 for one frame before the table.
		play("frames 181; tap 400 216");
		assertEquals(51, SoundManager.screen);
		play("frames 1");
		assertEquals(4, SoundManager.screen);
		// The button moves from 0 to 1, seats 2 and 3 post 5 and 10, and seat 4 acts first.
		assertEquals(1, game.round.dealerSeat);
		assertEquals(5, game.seats[2].bet);
		assertEquals(10, game.seats[3].bet);
		assertEquals(4, game.round.currentPlayer);

		// 100 frames deal all ten hole cards, each past 0.28 from the centre; the blinds are still
		// bets, so every stack still reads 500.
		play("frames 100");
		assertEquals(10, game.dealCount);
		for (Seat seat : game.seats) {
			assertEquals(500, seat.chips);
			assertTrue(Math.abs(seat.card1Y) > 0.28f && Math.abs(seat.card2Y) > 0.28f);
		}
	}

	@Test
	public void aHandCheckedAndCalledToTheShowdownPaysTheBestHand() {
		newGame();
		// Kings and queens call; seat 3's aces win on a board that pairs nobody.
		System.arraycopy(cards("Kc Qd Kd Qh Kh Qs Ac Ad Ks Qc 2c 4d 6h 8s 3h"), 0, game.cards, 0, 15);
		Set<Integer> phases = new HashSet<Integer>();
		// Computer seats get ten frames at a time. Seat 3 checks at (624, 444) when level with the
		// highest bet, else calls at (744, 444). The cap of 200 passes stops a hand that never
		// reaches screen 10.
		for (int a = 0; a < 200 && SoundManager.screen != 10; a++) {
			phases.add(game.round.phase);
			if (game.round.currentPlayer != 3) {
				play("frames 10");
			} else {
				play(game.round.highestBet == game.seats[3].bet ? "tap 624 444" : "tap 744 444");
			}
		}
		assertEquals(10, SoundManager.screen);
		assertEquals(new HashSet<Integer>(Arrays.asList(0, 3, 4, 5)), phases);
		int total = 0;
		for (int a = 0; a < 5; a++) {
			// Seat 3 wins with state 1, its pair of aces, and 540 = 500 + 4 x 10; each loser ends
			// at -3 on 490.
			assertEquals(a == 3 ? 1 : -3, game.seats[a].state);
			assertEquals(a == 3 ? 540 : 490, game.seats[a].chips);
			total += game.seats[a].chips;
		}
		// No chips are made or lost.
		assertEquals(2500, total);
	}

	@Test
	public void foldSettlesTheHandAtOnce() {
		newGame();
		toMyTurn();
		int bet = game.seats[3].bet;
		// Fold at (56, 444) ends the hand on screen 10 with the board fully open, and the posted
		// bet is gone from seat 3.
		play("tap 56 444");
		assertEquals(10, SoundManager.screen);
		assertEquals(-1, game.seats[3].state);
		assertEquals(5, game.round.phase);
		assertEquals(500 - bet, game.seats[3].chips);
	}

	@Test
	public void raiseOpensTheSliderAndAddsTheChosenBet() {
		newGame();
		toMyTurn();
		int bet = game.seats[3].bet, left = game.seats[3].chips - bet;
		// Raise at (176, 444) opens the slider; (560, 384) cancels it without betting.
		play("tap 176 444");
		assertEquals(1, SoundManager.screen);
		play("tap 560 384");
		assertEquals(4, SoundManager.screen);
		assertEquals(bet, game.seats[3].bet);

		play("tap 176 444");
		// The knob's pixel x comes from sliderX, since -1..1 spans 0..800. The drag moves the knob
		// in 20-pixel steps to the centre at 400, and then (292, 396) confirms.
		int knob = (int) ((game.sliderX + 1) * 400);
		StringBuilder drag = new StringBuilder("down " + knob + " 451");
		for (int x = knob; x < 400; x += 20) {
			drag.append("; move " + Math.min(x + 20, 400) + " 451");
		}
		play(drag + "; up 400 451; tap 292 396");
		assertEquals(4, SoundManager.screen);
		// With 490 chips left above the bet, this adds about 245, truncated by the int cast.
		assertEquals(bet + (int) (left / 0.6f * 0.3f), game.seats[3].bet);
		assertEquals(game.seats[3].bet, game.round.highestBet);
		assertTrue(game.round.currentPlayer != 3);
	}

	@Test
	public void playAtTheShowdownDealsTheNextHandAndEveryThirdAsksForAnAd() {
		newGame();
		// Over three hands the button goes 1, 2, 3. Each fold is followed by Play at (400, 432)
		// and 101 frames of dealing. Only the third hand's fold prints an ad failure.
		for (int hand = 1; hand <= 3; hand++) {
			assertEquals(hand, game.round.dealerSeat);
			toMyTurn();
			String printed = play("tap 56 444");
			assertEquals(hand == 3, printed.contains("~ No fill ~"));
			play("tap 400 432; frames 101");
			assertEquals(4, SoundManager.screen);
		}
	}

	@Test
	public void aTapOnASeatShowsItsPanelForOneHundredFrames() {
		newGame();
		toMyTurn();
		// One frame first, so quads holds a full table frame to compare with.
		play("frames 1");
		int table = gl.quads;
		// Seat 0's place is at (220, 96); its extra quads last through the next 99 frames and are
		// gone on the 100th.
		play("tap 220 96; frames 99");
		assertTrue(gl.quads > table);
		play("frames 1");
		assertEquals(table, gl.quads);
	}

	@Test
	public void pauseResumesTogglesSoundShowsTheScoreAndGoesBackToTheMenu() {
		newGame();
		// Pause is at (752, 360). On the pause screen, (308, 317) toggles sound, (400, 384)
		// resumes and (468, 317) opens the best score.
		play("tap 752 360");
		assertEquals(8, SoundManager.screen);
		play("tap 308 317");
		assertFalse(SoundManager.soundEnabled);
		play("tap 400 384");
		assertEquals(4, SoundManager.screen);
		play("tap 752 360; tap 468 317");
		assertEquals(3, SoundManager.screen);
		// Close the score, continue at (400, 168), pause again and go back to the menu with (48,
		// 432).
		play("tap 752 432; tap 400 168; tap 752 360; tap 48 432");
		assertEquals(2, SoundManager.screen);
	}

	@Test
	public void continueWorksOnlyOnceAGameHasStarted() {
		// Continue at (400, 168) does nothing before a game has started.
		play("frames 181; tap 400 168");
		assertEquals(2, SoundManager.screen);
		play("tap 400 216; frames 101; tap 752 360; tap 48 432; tap 400 168");
		assertEquals(4, SoundManager.screen);
	}

	@Test
	public void gameOverAndRoundOverStartAgainAndTheBestScoreStays() {
		newGame();
		toMyTurn();
		play("tap 56 444");
		// Seat 3 is broke before Play, so nextHand ends on game over; play again at (400, 384)
		// starts a new game at 500 chips.
		game.seats[3].chips = 0;
		play("tap 400 432");
		assertEquals(7, SoundManager.screen);
		play("tap 400 384");
		assertEquals(4, SoundManager.screen);
		assertEquals(500, game.seats[3].chips);

		play("frames 101");
		toMyTurn();
		play("tap 56 444");
		// The others are broke and seat 3 holds all 2500: round over, and bestScore keeps the 2500
		// that nextHand read before stopping.
		game.seats[0].chips = game.seats[1].chips = game.seats[2].chips = game.seats[4].chips = 0;
		game.seats[3].chips = 2500;
		play("tap 400 432");
		assertEquals(5, SoundManager.screen);
		play("tap 400 384");
		assertEquals(4, SoundManager.screen);
		assertEquals(500, game.seats[0].chips);
		assertEquals(2500, game.bestScore);
	}

	@Test
	public void bestScoreAndInfoScreensCloseByTheCornerButton() {
		play("frames 181; tap 400 360");
		assertEquals(3, SoundManager.screen);
		play("tap 752 432; tap 400 264");
		assertEquals(6, SoundManager.screen);
		play("tap 752 432");
		assertEquals(2, SoundManager.screen);
	}

	@Test
	public void shareSendsTheBestScoreOrToastsWithoutAnApp() {
		newGame();
		// Share at (400, 312) on the best score screen sends the best score as text.
		String printed = play("tap 752 360; tap 48 432; tap 400 312");
		assertTrue(printed.contains("intent: android.intent.action.SEND null My Best Score is 500 in  Poker."));
		// From here Robolectric fails started intents that no activity resolves, so share falls
		// back to a toast.
		shadowOf(start.getApplication()).checkActivities(true);
		assertTrue(play("tap 400 312").contains("toast: There are no email clients installed."));
	}

	@Test
	public void thePulsingChipOpensTheStorePage() {
		String printed = play("frames 181; tap 560 84");
		assertTrue(printed.contains("intent: android.intent.action.VIEW market://details?id=" + SoundManager.packageId + " null"));
		// Without a store app the chip and the rate button toast.
		shadowOf(start.getApplication()).checkActivities(true);
		assertTrue(play("tap 560 84").contains("toast: There is no store app installed."));
		// Screen 52 is set directly; its (400, 408) button also opens the store.
		SoundManager.screen = 52;
		assertTrue(play("tap 400 408").contains("toast: There is no store app installed."));
	}

	@Test
	public void soundOffStartsNothingAndSoundOnStartsTheEffectAndTheDealLoop() {
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// A 200 ms duration lets the shadow players prepare; every player created is collected.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// (48, 432) on the menu turns sound off, so neither the fold nor the deal creates a
		// player.
		play("frames 181; tap 48 432; tap 400 216; frames 101");
		toMyTurn();
		play("tap 56 444");
		assertEquals(0, players.size());

		// With sound back on through the pause screen, the fold sound starts and then the deal
		// loop.
		play("tap 400 432; tap 752 360; tap 308 317; tap 400 384; frames 101");
		toMyTurn();
		play("tap 56 444");
		assertEquals(State.STARTED, started(players, R.raw.fold1));
		play("tap 400 432");
		assertEquals(State.STARTED, started(players, R.raw.car_serv));
	}

	/**
	 * The state of the last player made for the given resource.
	 */
	static State started(List<ShadowMediaPlayer> players, int sound) {
		ShadowMediaPlayer last = null;
		for (ShadowMediaPlayer player : players) {
			last = player.getSourceResId() == sound ? player : last;
		}
		return last.getState();
	}

	@Test
	public void exitAsksToQuitAndYesFinishes() {
		play("frames 181; tap 752 432");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		play("no");
		assertFalse(start.isFinishing());
		// Quitting must reset the engine's phase as well as the screen.
		start.panel.game.phase = 1;
		play("tap 752 432; yes");
		assertTrue(start.isFinishing());
		assertEquals(0, SoundManager.screen);
		assertEquals(0, start.panel.game.phase);
	}

	@Test
	public void screensNoCodeOpensAnswerTheirButtons() {
		play("frames 181");
		SoundManager.screen = 52;
		// The four taps on screen 52 print three store pages between them and leave the menu
		// showing.
		String printed = play("tap 400 408; tap 400 168; tap 240 43; tap 280 408");
		assertTrue(printed.contains("market://details?id=com.drarilio.pokernpoker null"));
		assertTrue(printed.contains("market://details?id=com.example.moregames null"));
		assertTrue(printed.contains("market://details?id=" + SoundManager.packageId + " null"));
		assertEquals(2, SoundManager.screen);

		SoundManager.screen = 50;
		// Screen 50 ignores its (760, 456) button until 101 frames have passed, then moves to 11.
		play("tap 760 456");
		assertEquals(50, SoundManager.screen);
		play("frames 101; tap 760 456");
		assertEquals(11, SoundManager.screen);
		play("tap 400 408");
		assertEquals(2, SoundManager.screen);
		SoundManager.screen = 11;
		assertTrue(play("tap 760 451").contains("dialog: Do you want to quit?"));

		// On screen 9 the corner button returns to the menu; on 52, (520, 408) finishes the
		// activity.
		SoundManager.screen = 9;
		play("tap 752 432");
		assertEquals(2, SoundManager.screen);
		SoundManager.screen = 52;
		play("tap 520 408");
		assertTrue(start.isFinishing());
		assertEquals(0, SoundManager.screen);
	}

	@Test
	public void adFailuresPrintTheirMessage() {
		String[] messages = { "Internal error", "Invalid request", "Network Error", "No fill", "" };
		// Codes 0 to 3 each have their own text; code 4 prints empty text between the marks.
		for (int code = 0; code < messages.length; code++) {
			int failure = code;
			assertTrue(printed(() -> new AdEventListener(start).onAdFailedToLoad(failure))
					.contains("~ " + messages[code] + " ~"));
		}
	}
}
