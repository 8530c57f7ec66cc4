/*
 * Holds a five-seat poker table and the sprites the scene draws. The constructor makes the seats
 * and the PokerAi dealer and decodes every drawable into a QuadMesh. newGame gives each seat 500
 * chips and calls nextHand. nextHand ends the game on screen 7 when seat 3 is broke, or on screen
 * 5 when the other four are. Otherwise it shuffles, deals, moves the button, posts the blinds and
 * switches to the table screen 4. The screen number, the Random and the sound calls are shared
 * through SoundManager's statics.
 */
package com.drarilio.pokernpoker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The table (seats, round, cards and the dealer that ranks them) and every sprite the scene draws.
 * Seat s holds cards[2s] and cards[2s+1]; the board is cards[10..14].
 */
public class GameState {
	/**
	 * Both are set to the same Start activity in Start.onCreate.
	 */
	static Start mainActivity;
	static Start timer;

	// Where the avatars sit; the cards are dealt towards them.
	static final float[] AVATAR_X = { -0.37f, 0.36f, 0.37f, 0f, -0.38f };
	/**
	 * Seats 0 and 1 sit at the top, at y 0.6; seats 2, 3 and 4 sit at the bottom, from right to
	 * left.
	 */
	static final float[] AVATAR_Y = { 0.6f, 0.6f, -0.6f, -0.6f, -0.6f };

	Context context;
	Seat[] seats = new Seat[5];
	Round round = new Round();
	/**
	 * Built with this state, so its ranking and payout work on these cards, seats and round.
	 */
	PokerAi dealer;
	/**
	 * Card values 0..51, copied from the head of a freshly shuffled deck each hand, so no value
	 * repeats within a hand.
	 */
	byte[] cards = new byte[15];
	GameEngine engine;

	/**
	 * Counted up by each dealt hand; newGame does not reset it.
	 */
	int handCount = 0;
	int score = 0;
	/**
	 * The largest stack seat 3 has had when nextHand was called.
	 */
	int bestScore = 0;
	/**
	 * Zeroed by nextHand for the deal that follows; with all five seats dealt it reaches ten.
	 */
	int dealCount = 0;
	int selectedButton = 0;
	int betInfoTimer = 0;
	int betInfoPlayer = 0;
	float sliderX = 0;
	/**
	 * Set by newGame and not cleared anywhere in this class.
	 */
	boolean canContinue = false;

	QuadMesh splash, menuLogo, extraButton, cornerHighlight, background, panel, screenTitle,
			messageText, infoScreen, closeButton, tableBackground, potLabel, pauseButton, cardBack,
			betPanel, raisePanel, sliderKnob, cancelButton, chipsLabel, bestScoreLabel, gameOverTitle,
			roundOverTitle, pausedTitle, backButton, nextButton, gameOverIcon, loadingBar,
			loadingMarker, loadingDone, progressFrame, progressBar, progressLabel;
	QuadMesh[] menuButtons, menuItems, menuHighlights, soundToggle, cardSprites, highlightFrames,
			dealerMarkers, betBadges, avatars, chipSprites, playButtons, handRankSprites,
			playAgainButtons, resumeButtons, continueButtons, soundOnButtons, soundOffButtons,
			scoreButtons;
	/**
	 * Four sets of two sprites each, action_button_0_0 through action_button_3_1.
	 */
	QuadMesh[][] actionButtons = new QuadMesh[4][];
	QuadMesh[][] digitSprites = new QuadMesh[2][];

	/**
	 * Only decodes bitmaps here, on the caller's thread, so it can run before any GL context
	 * exists.
	 */
	public GameState(Context context) {
		this.context = context;
		dealer = new PokerAi(this);
		for (int a = 0; a < seats.length; a++) {
			seats[a] = new Seat();
		}

		splash = sprite(R.drawable.splash);
		menuLogo = sprite(R.drawable.menu_logo);
		extraButton = sprite(R.drawable.extra_button);
		cornerHighlight = sprite(R.drawable.corner_highlight);
		background = sprite(R.drawable.background);
		panel = sprite(R.drawable.panel);
		screenTitle = sprite(R.drawable.screen_title);
		messageText = sprite(R.drawable.message_text);
		infoScreen = sprite(R.drawable.info_screen);
		closeButton = sprite(R.drawable.close_button);
		tableBackground = sprite(R.drawable.table_background);
		potLabel = sprite(R.drawable.pot_label);
		pauseButton = sprite(R.drawable.pause_button);
		cardBack = sprite(R.drawable.card_back);
		betPanel = sprite(R.drawable.bet_panel);
		raisePanel = sprite(R.drawable.raise_panel);
		sliderKnob = sprite(R.drawable.slider_knob);
		cancelButton = sprite(R.drawable.cancel_button);
		chipsLabel = sprite(R.drawable.chips_label);
		bestScoreLabel = sprite(R.drawable.best_score_label);
		gameOverTitle = sprite(R.drawable.game_over_title);
		roundOverTitle = sprite(R.drawable.round_over_title);
		pausedTitle = sprite(R.drawable.paused_title);
		backButton = sprite(R.drawable.back_button);
		nextButton = sprite(R.drawable.next_button);
		gameOverIcon = sprite(R.drawable.game_over_icon);
		loadingBar = sprite(R.drawable.loading_bar);
		loadingMarker = sprite(R.drawable.loading_marker);
		loadingDone = sprite(R.drawable.loading_done);
		progressFrame = sprite(R.drawable.progress_frame);
		progressBar = sprite(R.drawable.progress_bar);
		progressLabel = sprite(R.drawable.progress_label);

		menuButtons = sprites("menu_button_", 5);
		menuItems = sprites("menu_item_", 5);
		menuHighlights = sprites("menu_highlight_", 5);
		soundToggle = sprites("sound_toggle_", 2);
		cardSprites = sprites("card_", 52);
		highlightFrames = sprites("highlight_frame_", 2);
		dealerMarkers = sprites("dealer_marker_", 1);
		betBadges = sprites("bet_badge_", 2);
		avatars = sprites("avatar_", 5);
		chipSprites = sprites("chip_", 4);
		playButtons = sprites("play_button_", 2);
		handRankSprites = sprites("hand_rank_", 10);
		playAgainButtons = sprites("play_again_button_", 2);
		resumeButtons = sprites("resume_button_", 2);
		continueButtons = sprites("continue_button_", 2);
		soundOnButtons = sprites("sound_on_button_", 2);
		soundOffButtons = sprites("sound_off_button_", 2);
		scoreButtons = sprites("score_button_", 2);
		for (int a = 0; a < actionButtons.length; a++) {
			actionButtons[a] = sprites("action_button_" + a + "_", 2);
		}
		for (int a = 0; a < digitSprites.length; a++) {
			digitSprites[a] = sprites("digit_" + a + "_", 10);
		}
	}

	// The art is sized in pixels for an 800 x 480 screen, which the -1..1 space spans.
	QuadMesh sprite(int id) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
		// Pixel size over screen size: a 400 x 240 bitmap gives QuadMesh(0.5, 0.5).
		QuadMesh mesh = new QuadMesh(bitmap.getWidth() / 800f, bitmap.getHeight() / 480f);
		mesh.loadBitmap(bitmap);
		return mesh;
	}

	// Loads the drawables name0, name1 ... in order.
	QuadMesh[] sprites(String name, int count) {
		QuadMesh[] meshes = new QuadMesh[count];
		for (int a = 0; a < count; a++) {
			// Looked up by name at run time, so sprites("card_", 52) needs drawables card_0 to
			// card_51.
			meshes[a] = sprite(context.getResources().getIdentifier(name + a, "drawable",
					context.getPackageName()));
		}
		return meshes;
	}

	void newGame() {
		for (Seat seat : seats) {
			// 2500 chips in all across the five seats.
			seat.chips = 500;
		}
		canContinue = true;
		nextHand();
	}

	void nextHand() {
		// Taken before the checks below, so the stack seat 3 finishes with still counts, as when
		// it holds all 2500.
		bestScore = Math.max(bestScore, seats[3].chips);
		// Seat 3 is broke: game over on screen 7, returning before anything of the old hand
		// changes.
		if (seats[3].chips <= 0) {
			SoundManager.screen = 7;
			return;
		}
		// The other four are broke: screen 5, also without dealing.
		if (seats[0].chips + seats[1].chips + seats[2].chips + seats[4].chips <= 0) {
			SoundManager.screen = 5;
			return;
		}
		handCount++;

		for (int a = 0; a < seats.length; a++) {
			Seat seat = seats[a];
			seat.bet = 0;
			// 0 for seats still in; -2 keeps a broke seat out of the hand.
			seat.state = (byte) (seat.chips > 0 ? 0 : -2);
			// Both hole cards start at the centre, the second 0.05 to the right.
			seat.card1X = 0;
			seat.card1Y = 0;
			seat.card2X = 0.05f;
			seat.card2Y = 0;
			// Ten steps take a card past 0.28 from the centre, where the deal counts it.
			seat.velocityX = AVATAR_X[a] / 20;
			// For seat 3 that is (0, -0.03) a step, so its card reaches y = -0.3 after ten steps.
			seat.velocityY = AVATAR_Y[a] / 20;
		}

		List<Byte> deck = new ArrayList<Byte>();
		for (byte c = 0; c < 52; c++) {
			deck.add(c);
		}
		// SoundManager.random is shared, so a seeded Random makes the deal repeatable.
		Collections.shuffle(deck, SoundManager.random);
		for (int a = 0; a < cards.length; a++) {
			cards[a] = deck.get(a);
		}

		// The button moves on, and the next two seats with chips post the blinds.
		round.dealerSeat = nextSeatWithChips(round.dealerSeat);
		// With round.dealerSeat at its initial 0, the first hand puts the button on 1 and the
		// blinds on 2 and 3, and seat 4 acts first.
		int small = nextSeatWithChips(round.dealerSeat);
		int big = nextSeatWithChips(small);
		round.blind = 10;
		// A stack shorter than the blind posts all it has; the small blind is 5.
		seats[small].bet = Math.min(round.blind / 2, seats[small].chips);
		seats[big].bet = Math.min(round.blind, seats[big].chips);
		// Set to the full blind even if the big blind posted less.
		round.highestBet = round.blind;
		round.betAmount = round.blind;
		round.openingPlayer = nextSeatWithChips(big);
		round.currentPlayer = round.openingPlayer;
		round.phase = 0;
		round.raiseCount = 0;
		round.turnTimer = 0;
		dealCount = 0;

		SoundManager.screen = 4;
		SoundManager.playLoop(context, R.raw.car_serv);
	}

	/**
	 * Walks forward round the table, wrapping from 4 to 0, and returns the first seat with chips.
	 * That can be the starting seat itself after a full lap. It needs at least one seat with
	 * chips; nextHand calls it only after finding chips at seat 3.
	 */
	int nextSeatWithChips(int seat) {
		do {
			seat = (seat + 1) % seats.length;
		} while (seats[seat].chips <= 0);
		return seat;
	}
}
