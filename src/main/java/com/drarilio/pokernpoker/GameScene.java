/*
 * Draws every screen of a five-seat card game with OpenGL and handles its touch input, keyed by
 * the shared static screen number in SoundManager. drawScene runs each frame and onTouchEvent runs
 * on each touch; both switch on that number, and the handlers change it to move between screens.
 * The betting rules live here too: updateTurnTimer gives each seat other than seat 3 a timed turn
 * through decideAiAction, while touches on the table act for seat 3. Both paths change seat and
 * round state in the shared GameState through placeBet and advanceTurn. Touch handlers set
 * selectedButton on every event so the draw methods can highlight it, act only on ACTION_UP, and
 * then reset it to 0.
 */
package com.drarilio.pokernpoker;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.Toast;

import javax.microedition.khronos.opengles.GL10;

/*
 * GameScene - draws the screens of the game and handles their touch input.
 */

public class GameScene extends Mesh {
	/**
	 * Shared game state that every draw, touch and betting method reads and writes; the
	 * constructor sets it.
	 */
	GameState activity = null;

	// ------------------------------------------------------------------------------
	public GameScene(GameState game) {
		activity = game;
	}

	// convert screen x to normalized gl coordinate
	float normalizeX(float x) {
		// Maps 0..screenWidth to -1..1. Example: x = screenWidth / 4 gives -0.5.
		return ((x / SoundManager.screenWidth) - 0.5f) * 2.0f;
	}

	// ------------------------------------------------------------------------------
	int frameCount = 0;
	/**
	 * Goes up once every 10 frames, and its value modulo 2 picks between two sprites, so highlight
	 * frames and the showdown play button alternate every 10 frames.
	 */
	int tickCount = 0;
	// ------------------------------------------------------------------------------
	float resultScale = 1.0f;
	/**
	 * Amount added to pulseScale on each drawPulseChip call; its sign flips at the upper and lower
	 * bounds so the chip swells and shrinks.
	 */
	float pulseStep = 0.005f;
	/**
	 * Amount added to resultScale on each showdown frame; its sign flips so the hand-rank sprite
	 * pulses between about 0.9 and 1.1.
	 */
	float resultStep = 0.01f;

	// basic ai for betting decisions
	void decideAiAction() {
		// Seat n holds cards[2n] and cards[2n+1]. Each % 13 gives a 0..12 value, so score runs
		// 0..24. Example: cards 14 and 25 give 1 + 12 = 13.
		int score = activity.cards[activity.round.currentPlayer * 2] % 13
				+ activity.cards[activity.round.currentPlayer * 2 + 1] % 13;

		// updateTurnTimer stores the result of dealer.chooseHold in this state just before calling
		// here, so the state picks the betting style. Values outside 0..9 match no case and the
		// seat does nothing on this turn.
		switch (activity.seats[activity.round.currentPlayer].state) {
		case 0:
		{
			if (score < 10) {
				// There is nothing to match, so the seat passes by calling advanceTurn directly
				// instead of placeBet, and no sound plays.
				if (activity.round.highestBet <= activity.seats[activity.round.currentPlayer].bet) {
					activity.seats[activity.round.currentPlayer].state = 0;
					advanceTurn();
				} else {
					// Folding sets state to -1, and every turn loop and draw check tests state >
					// -1, so the seat drops out of the hand.
					if (activity.seats[activity.round.currentPlayer].state > -1) {
						activity.seats[activity.round.currentPlayer].state = -1;
						playActionSound(-1);
					}
				}
			} else {
				// A strong enough score calls only while betAmount is below three blinds. Example:
				// blind 5 gives a limit of 15, so betAmount 14 calls and betAmount 15 folds.
				if ((activity.round.blind * 3) > activity.round.betAmount)
					placeBet(0);
				else {
					if (activity.seats[activity.round.currentPlayer].state > -1) {
						activity.seats[activity.round.currentPlayer].state = -1;
						playActionSound(-1);
					}
				}
			}
		}
			break;
		case 1: {
			// Once two raises have been made in the round, this case and all the others below only
			// call or check through placeBet(0).
			if (activity.round.raiseCount < 2) {

				// All three score bands act the same way: a coin flip either raises by 0..14 or
				// calls. A raise of 0 also works as a call.
				if (score < 6) {
					if (SoundManager.random.nextBoolean())
						placeBet(SoundManager.random.nextInt(15));
					else
						placeBet(0);
				}
				else if (score < 16) {
					if (SoundManager.random.nextBoolean())
						placeBet(SoundManager.random.nextInt(15));
					else
						placeBet(0);
				} else {
					if (SoundManager.random.nextBoolean())
						placeBet(SoundManager.random.nextInt(15));
					else
						placeBet(0);
				}
			} else {
				placeBet(0);
			}
		}

			break;
		case 2: {
			if (activity.round.raiseCount < 2) {
				// nextInt(25) gives 0..24, and 0 works as a call.
				placeBet(SoundManager.random.nextInt(25));
			} else {
				placeBet(0);
			}
			break;
		}

		case 3: {
			if (activity.round.raiseCount < 2) {
				placeBet(SoundManager.random.nextInt(35));
			} else {
				placeBet(0);
			}
			break;
		}
		case 4:
		{
			if (activity.round.raiseCount < 2) {
				// Cases 4 to 9 add 15, so a raise is at least 15. Here nextInt(22) + 15 gives
				// 15..36.
				placeBet(SoundManager.random.nextInt(22) + 15);
			} else {
				placeBet(0);
			}
		}
			break;
		case 5:
		{
			if (activity.round.raiseCount < 2) {

				// Raise of 15..29.
				placeBet(SoundManager.random.nextInt(15) + 15);

			} else {
				placeBet(0);
			}
		}
			break;
		case 6:
		{
			if (activity.round.raiseCount < 2) {

				// Raise of 15..29, the same range as case 5.
				placeBet(SoundManager.random.nextInt(15) + 15);

			} else {
				placeBet(0);
			}
		}
			break;
		case 7:
		{
			if (activity.round.raiseCount < 2) {

				// Raise of 15..34.
				placeBet(SoundManager.random.nextInt(20) + 15);

			} else {
				placeBet(0);
			}
		}
			break;
		case 8:
		{
			if (activity.round.raiseCount < 2) {

				// Raise of 15..39.
				placeBet(SoundManager.random.nextInt(25) + 15);

			} else {
				placeBet(0);
			}
		}
			break;
		case 9:
		{
			if (activity.round.raiseCount < 2) {

				// Raise of 15..44, the widest range.
				placeBet(SoundManager.random.nextInt(30) + 15);

			} else {
				placeBet(0);
			}
		}
			break;
		}

	}

	// ------------------------------------------------------------------------------
	void playActionSound(int bet) {
		// A negative bet means a fold. placeBet calls this before it changes any bet, so the tests
		// below see the bets as they were before the action.
		if (bet < 0) {
			// Seats 0, 1 and 3 use the "1" set of sounds, and every other seat uses the "2" set.
			if (activity.round.currentPlayer == 0 || activity.round.currentPlayer == 1
					|| activity.round.currentPlayer == 3) {
				SoundManager.playEffect3(activity.context, R.raw.fold1);
			} else {
				SoundManager.playEffect7(activity.context, R.raw.fold2);
			}
			// fold
		} else {
			if (activity.round.currentPlayer == 0 || activity.round.currentPlayer == 1
					|| activity.round.currentPlayer == 3) {
				if (bet == 0) {
					// With no raise, a bet that already equals highestBet sounds as a check;
					// otherwise it sounds as a call.
					if (activity.round.highestBet == activity.seats[activity.round.currentPlayer].bet) {
						SoundManager.playEffect2(activity.context, R.raw.check1);
					} else {
						SoundManager.playEffect1(activity.context, R.raw.call1);
					}
				} else {
					// The raise sound plays only while the seat's chips exceed its bet; otherwise
					// the check sound plays.
					if (activity.seats[activity.round.currentPlayer].chips > activity.seats[activity.round.currentPlayer].bet) {
						SoundManager.playEffect4(activity.context, R.raw.raise1);
					} else {
						SoundManager.playEffect2(activity.context, R.raw.check1);
					}
				}
			} else {
				if (bet == 0) {

					if (activity.round.highestBet == activity.seats[activity.round.currentPlayer].bet) {
						SoundManager.playEffect6(activity.context, R.raw.check2);
					} else {
						SoundManager.playEffect5(activity.context, R.raw.call2);
					}
				} else {
					if (activity.seats[activity.round.currentPlayer].chips > activity.seats[activity.round.currentPlayer].bet) {
						SoundManager.playEffect8(activity.context, R.raw.raise2);

					} else {
						SoundManager.playEffect6(activity.context, R.raw.check2);
					}
				}
			}
		}
	}

	// ------------------------------------------------------------------------------
	void openMarketPage(String pkg) {
		Intent googleIntent = new Intent(Intent.ACTION_VIEW);
		googleIntent.setData(Uri.parse("market://details?id=" + pkg));
		// As with sharing, a device without a store app gets a toast.
		try {
			GameState.mainActivity.startActivity(googleIntent);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(GameState.mainActivity,
					"There is no store app installed.", Toast.LENGTH_SHORT).show();
		}
	}

	// ------------------------------------------------------------------------------
	@Override
	public void drawScene(GL10 gl) {
		// frameCount counts frames since its last reset. The splash, loading and progress screens
		// time themselves with it, and the main-menu "new game" button resets it before screen 51.
		frameCount++;

		if (frameCount % 10 == 0)
			tickCount++;
		// SoundManager.screen is the screen number. Each value must be drawn here and also
		// dispatched in onTouchEvent.
		switch (SoundManager.screen) {
		case 0:
			drawSprite(gl, activity.splash, 0, 0);
			// The splash stays up for 180 frames, then hands over to the main menu (screen 2) and
			// restarts the frame count.
			if (frameCount > 180) {
				GameState.mainActivity.onSplashEnd();
				SoundManager.screen = 2;
				frameCount = 0;
			}
			break;
		// Screens 1, 4 and 10 all draw the table. drawGameTable then adds the raise panel on 1 and
		// the showdown view on 10.
		case 1:
		case 4:
		case 10: {

			drawGameTable(gl);
		}
			break;
		case 52: {
			drawMenu(gl);
		}
			break;
		case 2: {
			drawMainMenu(gl);
		}
			break;

		case 3:
		case 9:
		case 6: {

			drawInfoScreen(gl);
		}
			break;
		case 5:
		case 7:
		case 8:

		{
			drawPauseScreen(gl);
		}
			break;

		case 11: {
			drawGameOver(gl);
		}
			break;

		case 50:
		{
			// After 100 frames the finished sprite replaces the bar. onTouchEvent requires the
			// same 100-frame limit before it accepts a tap on that sprite.
			if (frameCount > 100) {
				drawSprite(gl, activity.loadingDone, 0.9f, -0.9f);
			} else {
				drawSprite(gl, activity.loadingBar, 0.2f, -0.9f);

				// The marker moves width/100 per frame along the bar. Its x starts at -0.12 on
				// frame 0 and reaches -0.12 plus the bar width on frame 100.
				drawSprite(gl,
						activity.loadingMarker,
						(0.2f + ((frameCount) * (activity.loadingBar.getWidth() / 100.f))) - 0.32f,
						-0.9f);
			}
		}
			break;
		case 51:
		{

			drawSprite(gl, activity.progressFrame, 0f, -0.9f);
			// The bar's horizontal stretch grows by 0.31 per frame.
			activity.progressBar.drawStretched(gl, -0.63f, -0.9f,
					0.31f * frameCount, 1.3f);
			drawSprite(gl, activity.progressLabel, 0f, -0.8f);
			// frameCount is incremented before the switch, so this holds on the first frame drawn.
			// The screen then moves to the table (4) and starts the looping sound that
			// drawGameTable stops during dealing.
			if (frameCount > 0) {
				SoundManager.screen = 4;
				SoundManager.playLoop(activity.context, R.raw.car_serv);
			}

		}
			break;
		}
	}

	float pulseScale = 1;

	/**
	 * Draws menuButtons[3] at a scale that oscillates by 0.005 per call between about 0.9 and
	 * 1.04. When selectedButton is 100 it is drawn at 1.1 scale and half alpha instead. Each call
	 * advances the pulse.
	 */
	void drawPulseChip(GL10 gl, float x, float y) {

		activity.menuButtons[3].drawWithAlpha(gl, x, y, activity.selectedButton == 100 ? 1.1f
				: pulseScale, activity.selectedButton == 100 ? 0.5f : 1f);
		pulseScale += pulseStep;
		// Past 1.04 the step turns negative, and below 0.9 it turns positive, so the scale stays
		// within roughly 0.9..1.045.
		if (pulseScale > 1.04) {
			pulseStep = -0.005f;
		}
		if (pulseScale < 0.9) {
			pulseStep = 0.005f;
		}
	}

	/**
	 * Draws a bet panel beside a seat's avatar: the top number is chips minus bet and the lower
	 * one is the bet. A seat outside 0..4 draws nothing.
	 */
	void drawPlayerBets(GL10 gl, int player) {
		switch (player) {
		case 0: {
			drawSprite(gl, activity.betPanel, -0.5f, 0.6f);

			// chips includes the amount already bet, so this is what is left. Example: chips 100
			// and bet 30 show 70 above 30.
			drawNumber(gl, activity.seats[player].chips
					- activity.seats[player].bet, -0.48f, 0.69f,
					0);
			drawNumber(gl, activity.seats[player].bet, -0.48f, 0.6f, 0);

		}
			break;
		case 1: {
			drawSprite(gl, activity.betPanel, 0.5f, 0.6f);
			drawNumber(gl, activity.seats[player].chips
					- activity.seats[player].bet, 0.52f, 0.69f, 0);
			drawNumber(gl, activity.seats[player].bet, 0.52f, 0.6f, 0);
		}
			break;

		case 2: {
			drawSprite(gl, activity.betPanel, 0.5f, -0.6f);
			drawNumber(gl, activity.seats[player].chips
					- activity.seats[player].bet, 0.52f, -0.51f, 0);
			drawNumber(gl, activity.seats[player].bet, 0.52f, -0.6f, 0);

		}
			break;
		case 3: {
			drawSprite(gl, activity.betPanel, 0, -0.6f);
			drawNumber(gl, activity.seats[player].chips
					- activity.seats[player].bet, 0.02f, -0.51f, 0);
			drawNumber(gl, activity.seats[player].bet, 0.02f, -0.6f, 0);

		}

			break;
		case 4: {
			drawSprite(gl, activity.betPanel, -0.5f, -0.6f);
			drawNumber(gl, activity.seats[player].chips
					- activity.seats[player].bet, -0.48f, -0.51f, 0);
			drawNumber(gl, activity.seats[player].bet, -0.48f, -0.6f, 0);

		}
			break;
		}
	}

	// *********************************************************************************
	void drawNumber(GL10 gl, int value, float x, float y, int style) {
		// Digits are spaced at 0.6 of the first digit's width, starting at x. Example: 105 draws
		// its 1, 0 and 5 at x, x + offset and x + 2 * offset.
		float offset = activity.digitSprites[style][0].getWidth() * 0.6f;
		String num = "" + value;

		for (int a = 0; a < num.length(); a++) {
			// Subtracting '0' gives the digit. A '-' goes negative and is skipped, so
			// negative values draw without a sign.
			int digit = num.charAt(a) - '0';
			// The bound check also skips any character that has no sprite in this style's row.
			if (digit < 0 || digit >= activity.digitSprites[style].length)
				continue;

			activity.digitSprites[style][digit].draw(gl, x + a * offset, y);
		}
	}

	// *********************************************************************************
	void drawSprite(GL10 gl, QuadMesh sprite, float x, float y) {
		sprite.draw(gl, x, y);
	}

	// *********************************************************************************
	void drawSpriteScaled(GL10 gl, QuadMesh sprite, float x, float y, float scale) {
		sprite.drawScaled(gl, x, y, scale, scale);
	}

	// *********************************************************************************
	void drawSpriteSized(GL10 gl, QuadMesh sprite, float x, float y, float alpha,
			float scale) {
		sprite.drawWithAlpha(gl, x, y, scale, alpha);
	}

	// *********************************************************************************
	boolean isInsideCircle(double x1, double y1, double r1, double x2,
			double y2, double r2) {
		// Two circles overlap when the distance between their centres is below the sum of their
		// radii. Example: centres 0.1 apart with radii 0.11 and 0.05 overlap, since 0.1 < 0.16.
		if ((float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)) < r1 + r2)
			return true;
		return false;
	}

	// *********************************************************************************
	boolean isInsideBox(double x1, double y1, double w1, double h1, double x2,
			double y2, double tolerance) {

		// w1 and h1 are half-extents, which is why callers pass 0.4 to 0.6 of a sprite's size.
		// Example: centre 0, half-width 0.1 and tolerance 0.05 accept x from -0.15 to 0.15.
		if (Math.abs(x2 - x1) <= w1 + tolerance
				&& Math.abs(y2 - y1) <= h1 + tolerance) {
			return true;
		}

		return false;

	}

	// *********************************************************************************
	public boolean onTouchEvent(MotionEvent event) {

		// Screens with no case here, such as 0 and 51, ignore touches.
		switch (SoundManager.screen) {

		case 52:
			handleMenuTouch(event);
			break;
		case 2:
			handleMainMenuTouch(event);
			break;
		case 11:
			handleResultTouch(event);
			break;
		case 3:
		case 6:
		case 9: {

			handleConfirmTouch(event);
		}
			break;
		case 5:
		case 7:
		case 8: {
			handlePauseTouch(event);
		}
			break;
		case 4:
		case 10: {
			handleBetTouch(event);
		}
			break;
		case 1: {
			handleRaiseTouch(event);
		}
			break;
		case 50:

			// Down and move events only highlight, and the button fires on release.
			if (MotionEvent.ACTION_UP == event.getAction())
				if (frameCount > 100)
					if (isInsideCircle(0.9f, -0.9f, 0.11f,
							normalizeX(event.getX()), normalizeY(event.getY()),
							0.05f)) {
						// A tap on the finished sprite moves to screen 11.
						SoundManager.screen = 11;
					}
			break;

		}
		// The method returns true for every event, so the whole gesture, including its move and up
		// events, keeps coming here.
		return true;
	}

	// ------------------------------------------------------------------------------
	float normalizeY(float y) {
		// Y is flipped so the top of the screen is 1. Example: y = 0 gives 1 and y = screenHeight
		// gives -1.
		return ((y / SoundManager.screenHeight) - 0.5f) * -2.f;
	}

	// ------------------------------------------------------------------------------
	void advanceTurn() {
		// Moves openingPlayer forward to the first seat still in the hand, at most once round the
		// table. If every seat has folded, it wraps back to where it started.
		for (int a = 0; a < activity.seats.length; a++) {
			if (activity.seats[activity.round.openingPlayer].state > -1)
				break;
			activity.round.openingPlayer++;
			activity.round.openingPlayer %= activity.seats.length;
		}

		// When the turn comes back to the opening player the street ends. phase goes 0 → 3 → 4
		// → 5, and after the fifth card the round is settled.
		if (activity.round.openingPlayer == activity.round.currentPlayer) {
			// phase is the number of board cards drawGameTable shows, so setting it to 3 reveals
			// the flop all at once.
			if (activity.round.phase < 3) {
				activity.round.phase = 3;
			} else {
				if (activity.round.phase < 5) {
					activity.round.phase++;
				} else
					activity.dealer.settleRound();
			}
		}
	}

	// ------------------------------------------------------------------------------
	void placeBet(int raiseAmount) {

		// The sound is chosen first, while the bets still show the state before this action.
		playActionSound(raiseAmount);

		// Nothing is owed and nothing is raised, so this is a check: the turn ends without any
		// chips moving.
		if (activity.round.highestBet <= activity.seats[activity.round.currentPlayer].bet && raiseAmount == 0) {
			advanceTurn();
		} else {
			if (raiseAmount == 0) {
				// For a call, betAmount becomes the shortfall. Example: highestBet 20 and seat bet
				// 10 give betAmount 10.
				int call = activity.round.highestBet - activity.seats[activity.round.currentPlayer].bet;
				if (call > 0)
					activity.round.betAmount = call;
			}

			// The new bet is the current bet plus betAmount plus the raise. It is accepted only
			// when it stays strictly under chips. Then betAmount also grows by the raise, so later
			// seats must match it.
			int newBet = activity.seats[activity.round.currentPlayer].bet + activity.round.betAmount;
			newBet += raiseAmount;
			if (activity.seats[activity.round.currentPlayer].chips > newBet) {

				activity.seats[activity.round.currentPlayer].bet += activity.round.betAmount + raiseAmount;
				activity.round.betAmount += raiseAmount;
			} else {
				// If the full raise does not fit, the raise shrinks to whatever is left. Example:
				// chips 30, bet 10, betAmount 10, raise 15 gives newBet 35, too much; total 20 <
				// 30, so the raise becomes 10, the bet 30 and betAmount 20.
				int total = activity.seats[activity.round.currentPlayer].bet + activity.round.betAmount;
				if (activity.seats[activity.round.currentPlayer].chips > total) {
					raiseAmount = activity.seats[activity.round.currentPlayer].chips - total;
					if (raiseAmount <= 0) {
						raiseAmount = 0;
					}

					activity.seats[activity.round.currentPlayer].bet += activity.round.betAmount + raiseAmount;
					activity.round.betAmount += raiseAmount;

				} else {
					// If the stack cannot even cover the call, the bet goes all in at chips. A
					// seat that is already all in just passes the turn.
					if (activity.seats[activity.round.currentPlayer].bet != activity.seats[activity.round.currentPlayer].chips) {
						activity.seats[activity.round.currentPlayer].bet = activity.seats[activity.round.currentPlayer].chips;
					} else
						advanceTurn();
				}

			}

			// Every nonzero raise counts, including one that was shrunk to fit the stack.
			// decideAiAction stops raising after two.
			if (raiseAmount != 0)
				activity.round.raiseCount++;
		}
		// highestBet follows the largest seat bet, so later calls and the check or call sounds
		// measure against it.
		if (activity.round.highestBet < activity.seats[activity.round.currentPlayer].bet)
			activity.round.highestBet = activity.seats[activity.round.currentPlayer].bet;
	}

	// ------------------------------------------------------------------------------
	void handleMenuTouch(MotionEvent event) {

		// Cleared on every event so the highlight follows the finger and drops when it slides off
		// a button.
		activity.selectedButton = 0;

		// The three bottom buttons are tested at x -0.3, 0 and 0.3. All three use menuButtons[0]'s
		// size.
		if (isInsideBox(-0.3f, -0.7f, 0.5f * activity.menuButtons[0].getWidth(),
				0.5f * activity.menuButtons[0].getHeight(), normalizeX(event.getX()),
				normalizeY(event.getY()), 0.02)) {
			activity.selectedButton = 1;
		}
		if (isInsideBox(0f, -0.7f, 0.5f * activity.menuButtons[0].getWidth(),
				0.5f * activity.menuButtons[0].getHeight(), normalizeX(event.getX()),
				normalizeY(event.getY()), 0.02)) {
			activity.selectedButton = 2;
		}
		if (isInsideBox(0.3f, -0.7f, 0.5f * activity.menuButtons[0].getWidth(),
				0.5f * activity.menuButtons[0].getHeight(), normalizeX(event.getX()),
				normalizeY(event.getY()), 0.02)) {
			activity.selectedButton = 3;
		}

		if (isInsideBox(0f, 0.3f, 0.5f * activity.menuButtons[4].getWidth(),
				0.5f * activity.menuButtons[4].getHeight(), normalizeX(event.getX()),
				normalizeY(event.getY()), 0.02)) {
			activity.selectedButton = 10;
		}

		// This is the same position where drawMenu draws the pulsing chip.
		if (isInsideBox(-0.4f, 0.82f, 0.5f * activity.menuButtons[0].getWidth(),
				0.5f * activity.menuButtons[0].getHeight(), normalizeX(event.getX()),
				normalizeY(event.getY()), 0.02)) {
			activity.selectedButton = 100;
		}

		// Only a release over a button acts, and a release over empty space does nothing.
		if (MotionEvent.ACTION_UP == event.getAction() && activity.selectedButton > 0) {
			switch (activity.selectedButton) {
			case 1: {
				SoundManager.screen = 2;
			}
				break;
			case 2: {
				rateApp();
			}
				break;
			case 10: {
				// Opens the store page of a fixed package id instead of this app's own.
				openMarketPage("com.example.moregames");
			}
				break;
			case 3: {
				// Finishes the main activity and puts the screen and engine phase back to 0.
				GameState.mainActivity.finish();
				SoundManager.screen = 0;
				activity.engine.phase = 0;
			}
				break;

			case 100: {
				openMarketPage(SoundManager.packageId);
			}
				break;

			}

			activity.selectedButton = 0;
		}

	}

	// ------------------------------------------------------------------------------
	void drawMenu(GL10 gl) {

		drawSprite(gl, activity.menuLogo, 0f, -0.45f);
		// The selected button is drawn at 1.1 scale and half alpha; the others are drawn at 1 and
		// full alpha.
		drawSpriteHighlight(gl, activity.menuButtons[4], 0, 0,
				activity.selectedButton == 10 ? 1.1f : 1f, activity.selectedButton == 10 ? 0.5f : 1f);
		drawSpriteHighlight(gl, activity.menuButtons[0], -0.3f, -0.65f,
				activity.selectedButton == 1 ? 1.1f : 1f, activity.selectedButton == 1 ? 0.5f : 1f);
		drawSpriteHighlight(gl, activity.menuButtons[1], 0f, -0.65f,
				activity.selectedButton == 2 ? 1.1f : 1f, activity.selectedButton == 2 ? 0.5f : 1f);
		drawSpriteHighlight(gl, activity.menuButtons[2], 0.3f, -0.65f,
				activity.selectedButton == 3 ? 1.1f : 1f, activity.selectedButton == 3 ? 0.5f : 1f);
		drawPulseChip(gl, -0.4f, 0.82f);
	}

	//*********************************************************************************
		void drawSpriteHighlight(GL10 gl, QuadMesh sprite, float x, float y,
				float scale, float alpha) {
			sprite.drawWithAlpha(gl, x, y, scale, alpha);
		}

	// ------------------------------------------------------------------------------
	void updateTurnTimer() {
		// Runs every table frame once dealing is done, outside the showdown. A seat other than 3
		// acts after 40 frames, while seat 3 waits for touches in handleBetTouch.
		activity.round.turnTimer++;
		if (activity.round.turnTimer >= 40 && activity.round.currentPlayer != 3) {
			// A folded seat decides nothing, but the turn still moves on below.
			if (activity.seats[activity.round.currentPlayer].state > -1) {
				// The seat index is passed as a byte. The returned value replaces the state that
				// decideAiAction switches on.
				activity.seats[activity.round.currentPlayer].state = activity.dealer
						.chooseHold((byte) activity.round.currentPlayer);
				decideAiAction();
			}
			// Tries at most five seats and stops at the next seat still in the hand, or at seat 3
			// whatever its state. Resetting turnTimer gives the next seat its full 40 frames.
			for (int a = 0; a < 5; a++) {
				activity.round.currentPlayer++;
				activity.round.currentPlayer %= 5;
				activity.round.turnTimer = 0;
				if (activity.seats[activity.round.currentPlayer].state > -1 || activity.round.currentPlayer == 3)
					break;
			}

			// When only one seat is still in the hand, the round is settled at once.
			int seatsInHand = 0;

			for (int a = 0; a < activity.seats.length; a++) {
				if (activity.seats[a].state > -1)
					seatsInHand++;
			}
			if (seatsInHand == 1) {
				activity.dealer.settleRound();
			}
		}

	}

	// ------------------------------------------------------------------------------
	void drawInfoScreen(GL10 gl) {

		// Screen 6 shows a full-screen info image, screen 9 a title with a message, and screen 3
		// the best score.
		if (SoundManager.screen == 6) {

			drawSprite(gl, activity.infoScreen, 0f, 0f);
		}

		if (SoundManager.screen == 9) {
			drawSprite(gl, activity.background, 0f, 0f);
			drawSprite(gl, activity.panel, 0, 0);
			drawSprite(gl, activity.screenTitle, 0f, 0.4f);
			drawSprite(gl, activity.messageText, 0f, -0.1f);
		}

		if (SoundManager.screen == 3) {
			drawSprite(gl, activity.background, 0f, 0f);
			drawSprite(gl, activity.panel, 0, 0);
			drawSprite(gl, activity.screenTitle, 0f, 0.4f);
			drawSpriteSized(gl, activity.menuItems[4], 0, 0.2f, 0.4f, 1f);
			drawNumber(gl, activity.bestScore, -0.1f, -0.1f, 1);

		}

		drawSprite(gl, activity.closeButton, 0.88f, -0.8f);

		// handleConfirmTouch sets 1 while the finger is over the close button.
		if (activity.selectedButton == 1) {
			drawSprite(gl, activity.cornerHighlight, 0.88f, -0.8f);
		}

	}

	// ------------------------------------------------------------------------------
	boolean handleConfirmTouch(MotionEvent event) {
		// The close button is the only target here, and releasing on it returns to the main menu
		// (screen 2).
		activity.selectedButton = 0;

		if (isInsideBox(0.88f, -0.8f, activity.closeButton.getWidth() * 0.4f,
				activity.closeButton.getHeight() * 0.4f, normalizeX(event.getX()),
				normalizeY(event.getY()), 0.05f)) {
			activity.selectedButton = 1;
		}

		if (MotionEvent.ACTION_UP == event.getAction()) {
			switch (activity.selectedButton) {
			case 1: {
				SoundManager.screen = 2;
			}
				break;
			}

			activity.selectedButton = 0;
		}

		return true;
	}

	// ------------------------------------------------------------------------------
	void shareScore() {

		// Builds an android.resource URI for a drawable named "share" in this class's package and
		// attaches it as a PNG stream.
		Uri bmpUri = Uri.parse("android.resource://"
				+ this.getClass().getPackage().getName() + "/drawable/share");

		Intent emailIntent = new Intent();
		emailIntent.setType("image/png");

		emailIntent.setAction(Intent.ACTION_SEND);
		emailIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
		// The text includes the best score, the app name from resources and a store link built
		// from this class's package name.
		emailIntent
				.putExtra(
						Intent.EXTRA_TEXT,
						"My Best Score is "
								+ activity.bestScore
								+ " in  "
								+ activity.context.getResources().getString(
										R.string.app_name)
								+ ". Can you beat me...Let the battle commence!!! Download it now and let’s ROCK!!!!  https://play.google.com/store/apps/details?id="
								+ this.getClass().getPackage().getName());

		// The chooser lets the user pick any app that accepts ACTION_SEND. Without one, a toast is
		// shown.
		try {
			activity.context.startActivity(Intent.createChooser(emailIntent,
					"Share from"));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(GameState.mainActivity,
					"There are no email clients installed.", Toast.LENGTH_SHORT)
					.show();
		}

	}

	// ------------------------------------------------------------------------------
	void drawGameOver(GL10 gl) {

		drawSprite(gl, activity.background, 0, 0);

		// Index 1 is the pressed sprite, shown while handleResultTouch has selectedButton 1.
		drawSprite(gl, activity.playButtons[activity.selectedButton == 1 ? 1 : 0], 0f, -0.7f);
		drawSprite(gl, activity.gameOverIcon, -0.87f, -0.88f);
		drawSprite(gl, activity.cancelButton, 0.9f, -0.88f);

	}

	// ------------------------------------------------------------------------------
	boolean handleResultTouch(MotionEvent event) {
		activity.selectedButton = 0;

		if (isInsideBox(0f, -0.7f, activity.playButtons[0].getWidth() * 0.4f,
				activity.playButtons[0].getHeight() * 0.4f, normalizeX(event.getX()),
				normalizeY(event.getY()), 0.05f)) {
			activity.selectedButton = 1;
		}

		// This box sits where drawGameOver draws cancelButton, but it is sized from gameOverIcon.
		if (isInsideBox(0.9f, -0.88f, activity.gameOverIcon.getWidth() * 0.4f,
				activity.gameOverIcon.getHeight() * 0.4f, normalizeX(event.getX()),
				normalizeY(event.getY()), 0.05f)) {
			activity.selectedButton = 3;
		}

		if (MotionEvent.ACTION_UP == event.getAction())

		{
			switch (activity.selectedButton) {
			case 1: {

				SoundManager.screen = 2;
			}
				break;
			case 3: {
				// A release here passes control to the main activity's extra-button action.
				GameState.mainActivity.onExtraButton();
			}
				break;
			}

			activity.selectedButton = 0;
		}
		return true;

	}

	// ------------------------------------------------------------------------------
	void rateApp() {

		// Opens the store listing for this class's own package name.
		Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri
				.parse("market://details?id="
						+ this.getClass().getPackage().getName()));
		try {
			activity.context.startActivity(goToMarket);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(GameState.mainActivity,
					"There is no store app installed.", Toast.LENGTH_SHORT).show();
		}
	}

	// ------------------------------------------------------------------------------
	void drawMainMenu(GL10 gl) {
		drawSprite(gl, activity.background, 0, 0);
		drawSprite(gl, activity.panel, 0, -0.1f);

		// Items stack downward from y 0.3 in steps of 0.2. Example: item 2 sits at -0.1. Item 0 is
		// drawn normally only when canContinue is true; otherwise it is drawn faintly at alpha
		// 0.3.
		for (int a = 0; a < activity.menuHighlights.length; a++) {

			if (activity.canContinue && a == 0
					|| a != 0) {
				drawSprite(gl, activity.menuItems[a], 0, 0.3f - a * 0.2f);
				if (a == activity.selectedButton - 1) {
					drawSprite(gl, activity.menuHighlights[a], 0, 0.3f - a * 0.2f);
				}
			} else {
				drawSpriteSized(gl, activity.menuItems[a], 0, 0.3f - a * 0.2f, 0.3f,
						1.0f);

			}
		}

		// When sound is off, soundToggle[1] is drawn over soundToggle[0].
		drawSprite(gl, activity.soundToggle[0], -0.88f, -0.8f);
		if (!SoundManager.soundEnabled)
			drawSprite(gl, activity.soundToggle[1], -0.88f, -0.8f);
		// Buttons 6 and 7 are the bottom-left and bottom-right corners, and they share
		// cornerHighlight.
		if (activity.selectedButton == 6) {
			drawSprite(gl, activity.cornerHighlight, -0.88f, -0.8f);
		}

		drawSprite(gl, activity.extraButton, 0.88f, -0.8f);

		if (activity.selectedButton == 7) {
			drawSprite(gl, activity.cornerHighlight, 0.88f, -0.8f);
		}

		drawPulseChip(gl, 0.4f, 0.65f);

	}

	// ------------------------------------------------------------------------------
	boolean handleMainMenuTouch(MotionEvent event) {
		activity.selectedButton = 0;

		// Uses the same layout as drawMainMenu. Item 0 cannot be hit while canContinue is false.
		for (int a = 0; a < activity.menuHighlights.length; a++) {
			if (activity.canContinue && a == 0
					|| a != 0) {

				// Every item's hit box uses soundOnButtons[0]'s size scaled by 0.4.
				if (isInsideBox(0, 0.3f - a * 0.2f,
						activity.soundOnButtons[0].getWidth() * 0.4f, activity.soundOnButtons[0].getHeight() * 0.4f,
						normalizeX(event.getX()), normalizeY(event.getY()),
						0.05f)) {

					// Menu item a maps to button a + 1, matching drawMainMenu, which highlights
					// item selectedButton - 1.
					activity.selectedButton = a + 1;
				}
			}
		}

		// The bottom-left corner is button 6, which toggles sound on release.
		if (isInsideBox(-0.88f, -0.8f, activity.backButton.getWidth() * 0.4f,
				activity.backButton.getHeight() * 0.4f, normalizeX(event.getX()),
				normalizeY(event.getY()), 0.05f)) {
			activity.selectedButton = 6;
		}

		// The bottom-right corner is button 7, the extra button.
		if (isInsideBox(0.88f, -0.8f, activity.nextButton.getWidth() * 0.4f,
				activity.nextButton.getHeight() * 0.4f, normalizeX(event.getX()),
				normalizeY(event.getY()), 0.05f)) {
			activity.selectedButton = 7;
		}

		// The chip's box is flatter than the others (0.3 of the height) and has a tighter
		// tolerance of 0.01.
		if (isInsideBox(0.4f, 0.65f, activity.menuButtons[3].getWidth() * 0.4f,
				activity.menuButtons[3].getHeight() * 0.3f, normalizeX(event.getX()),
				normalizeY(event.getY()), 0.01f)) {
			activity.selectedButton = 100;
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {

			switch (activity.selectedButton) {
			// A new game resets the score and frameCount, then goes to the progress screen, which
			// moves on to the table.
			case 2: {
				activity.newGame();
				activity.score = 0;
				frameCount = 0;
				SoundManager.screen = 51;
			}
				break;
			// Continue returns to the table without resetting anything.
			case 1: {
				SoundManager.screen = 4;
			}
				break;
			case 6: {
				SoundManager.soundEnabled = !SoundManager.soundEnabled;

			}
				break;
			case 3: {
				SoundManager.screen = 6;
			}
				break;
			case 5: {
				SoundManager.screen = 3;
			}
				break;
			case 100: {
				openMarketPage(SoundManager.packageId);
			}
				break;
			// Button 4 shares the best score through shareScore.
			case 4: {
				shareScore();
			}
				break;

			case 7: {

				GameState.mainActivity.onExtraButton();

			}
				break;
			}
			activity.selectedButton = 0;
		}

		return true;
	}

	// ------------------------------------------------------------------------------
	void drawPauseScreen(GL10 gl) {
		// Screens 5, 7 and 8 share the panel, labels, sound and score buttons. Only the title and
		// the centre button differ.
		drawSprite(gl, activity.background, 0, 0);
		drawSprite(gl, activity.panel, 0, 0);
		drawSprite(gl, activity.chipsLabel, 0f, 0.1f);
		drawSprite(gl, activity.bestScoreLabel, 0f, -0.1f);

		if (SoundManager.screen == 7) {

			drawSprite(gl, activity.gameOverTitle, 0f, 0.3f);

			drawSprite(gl, activity.nextButton, 0.88f, -0.8f);
			if (activity.selectedButton == 3) {
				drawSprite(gl, activity.playAgainButtons[1], 0f, -0.6f);
			} else {
				drawSprite(gl, activity.playAgainButtons[0], 0f, -0.6f);
			}

		}
		if (SoundManager.screen == 8) {
			drawSprite(gl, activity.pausedTitle, 0f, 0.3f);
			if (activity.selectedButton == 3) {
				drawSprite(gl, activity.resumeButtons[1], 0f, -0.6f);
			} else {
				drawSprite(gl, activity.resumeButtons[0], 0f, -0.6f);
			}
		}

		if (SoundManager.screen == 5) {
			drawSprite(gl, activity.roundOverTitle, 0f, 0.3f);

			drawSprite(gl, activity.nextButton, 0.88f, -0.8f);
			if (activity.selectedButton == 3) {
				drawSprite(gl, activity.continueButtons[1], 0f, -0.6f);
			} else {
				drawSprite(gl, activity.continueButtons[0], 0f, -0.6f);
			}
		}

		// Shows seat 3's chips and the best score in the larger digit style.
		drawNumber(gl, activity.seats[3].chips, .05f, 0.1f, 1);
		drawNumber(gl, activity.bestScore, .05f, -0.1f, 1);

		// The sprite is chosen by sound state, and index 1 is the pressed variant.
		if (SoundManager.soundEnabled) {
			if (activity.selectedButton == 1) {
				drawSprite(gl, activity.soundOnButtons[1], -0.23f, -0.32f);
			} else {
				drawSprite(gl, activity.soundOnButtons[0], -0.23f, -0.32f);
			}
		} else {
			if (activity.selectedButton == 1) {
				drawSprite(gl, activity.soundOffButtons[1], -0.23f, -0.32f);
			} else {
				drawSprite(gl, activity.soundOffButtons[0], -0.23f, -0.32f);
			}
		}

		if (activity.selectedButton == 2) {
			drawSprite(gl, activity.scoreButtons[1], 0.17f, -0.32f);
		} else {
			drawSprite(gl, activity.scoreButtons[0], 0.17f, -0.32f);
		}
		drawSprite(gl, activity.backButton, -0.88f, -0.8f);
		if (activity.selectedButton == 4) {
			drawSprite(gl, activity.cornerHighlight, -0.88f, -0.8f);
		}

		if (activity.selectedButton == 5) {
			drawSprite(gl, activity.cornerHighlight, 0.88f, -0.8f);
		}

	}

	// ------------------------------------------------------------------------------
	boolean handlePauseTouch(MotionEvent event) {
		activity.selectedButton = 0;

		if (isInsideBox(-0.23f, -0.32f, activity.soundOnButtons[0].getWidth() * 0.4f,
				activity.soundOnButtons[0].getHeight() * 0.4f, normalizeX(event.getX()),
				normalizeY(event.getY()), 0.05f)) {
			activity.selectedButton = 1;
		}

		if (isInsideBox(0.17f, -0.32f, activity.scoreButtons[0].getWidth() * 0.4f,
				activity.scoreButtons[0].getHeight() * 0.4f, normalizeX(event.getX()),
				normalizeY(event.getY()), 0.05f)) {
			activity.selectedButton = 2;
		}

		// The centre button is tested with playAgainButtons[0]'s size on all three screens.
		if (isInsideBox(0f, -0.6f, activity.playAgainButtons[0].getWidth() * 0.4f,
				activity.playAgainButtons[0].getHeight() * 0.4f, normalizeX(event.getX()),
				normalizeY(event.getY()), 0.05f)) {
			activity.selectedButton = 3;
		}

		if (isInsideBox(-0.88f, -0.8f, activity.backButton.getWidth() * 0.4f,
				activity.backButton.getHeight() * 0.4f, normalizeX(event.getX()),
				normalizeY(event.getY()), 0.05f)) {
			activity.selectedButton = 4;
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (activity.selectedButton) {
			case 1: {

				SoundManager.soundEnabled = !SoundManager.soundEnabled;
			}
				break;
			// On screen 8 the centre button resumes the table. Screen 5 starts a new game and
			// keeps the score, and screen 7 starts one with the score set to 0.
			case 3: {
				if (8 == SoundManager.screen) {
					SoundManager.screen = 4;
				} else if (5 == SoundManager.screen) {
					activity.newGame();
				} else {
					activity.newGame();
					activity.score = 0;
				}
			}
				break;
			// The back button returns to the main menu.
			case 4: {
				SoundManager.screen = 2;
			}
				break;

			// The score button opens the best-score screen (3).
			case 2: {
				SoundManager.screen = 3;
			}
				break;
			}
			activity.selectedButton = 0;
		}

		return true;
	}

	// ------------------------------------------------------------------------------
	void drawGameTable(GL10 gl) {
		drawSprite(gl, activity.tableBackground, 0, 0);
		// The pot is the sum of all seat bets and is counted again each frame.
		int pot = 0;
		drawSprite(gl, activity.potLabel, -0.88f, -0.5f);
		for (int a = 0; a < activity.seats.length; a++) {
			pot += activity.seats[a].bet;

		}

		drawNumber(gl, pot, -0.94f, -0.55f, 1);

		// The pause button shows only on the plain table, not on the raise panel or the showdown.
		if (SoundManager.screen == 4) {
			drawSprite(gl, activity.pauseButton, 0.88f, -0.5f);
		}

		// Dealing runs dealCount from 0 to 9 in two passes over the five seats: the first pass
		// moves first cards, the second moves second cards.
		if (activity.dealCount < 10) {
			activity.seats[activity.dealCount
					% activity.seats.length]
					.moveCards(activity.dealCount < activity.seats.length);
			// During the first pass a seat is done once card1 has moved past |y| 0.28. A seat with
			// state -2 is skipped at once.
			if ((activity.dealCount < activity.seats.length && Math
					.abs(activity.seats[activity.dealCount
							% activity.seats.length].card1Y) > 0.28f)
					|| activity.seats[activity.dealCount
							% activity.seats.length].state == -2) {
				activity.dealCount++;

			} else if (Math
					.abs(activity.seats[activity.dealCount
							% activity.seats.length].card2Y) > 0.28f) {
				// Once the second card has moved past |y| 0.28, its motion is stopped by clearing
				// both velocities.
				activity.seats[activity.dealCount
						% activity.seats.length].velocityX = 0;

				activity.seats[activity.dealCount
						% activity.seats.length].velocityY = 0;
				activity.dealCount++;
			}

			// When the tenth and last card starts moving, the looping sound started on screen 51
			// stops.
			if (activity.dealCount == 9) {
				SoundManager.stopLoop();
			}
		} else {
			// The turn timer runs only after dealing is finished and never at showdown (screen
			// 10).
			if (SoundManager.screen != 10)
				updateTurnTimer();
		}
		if (activity.dealCount >= 10
				&& SoundManager.screen != 10) {

			// Seats 0 and 1 sit at the top (their avatars are drawn at y 0.6), so their marker
			// goes below the cards. Seats 2 to 4 get it above.
			if (activity.round.dealerSeat < 2) {
				drawSprite(
						gl,
						activity.dealerMarkers[0],
						activity.seats[activity.round.dealerSeat].card1X + 0.08f,
						activity.seats[activity.round.dealerSeat].card1Y - 0.15f);
			} else {
				drawSprite(
						gl,
						activity.dealerMarkers[0],
						activity.seats[activity.round.dealerSeat].card1X + 0.08f,
						activity.seats[activity.round.dealerSeat].card1Y + 0.15f);
			}
			drawPlayerBets(gl, activity.round.currentPlayer);
		}

		for (int a = 0; a < activity.seats.length; a++) {
			// At showdown, seats with state -3 show both cards face up but get no highlight.
			if (SoundManager.screen == 10)
				if (activity.seats[a].state == -3) {
					drawSprite(gl,
							activity.cardSprites[activity.cards[a * 2 + 0]],
							activity.seats[a].card1X,
							activity.seats[a].card1Y);
					drawSprite(gl,
							activity.cardSprites[activity.cards[a * 2 + 1]],
							activity.seats[a].card2X,
							activity.seats[a].card2Y);
				}

			// Seats still in the hand show seat 3's cards, or every seat's cards at showdown, face
			// up; all others show card backs.
			if (activity.seats[a].state > -1) {
				if (3 == a || SoundManager.screen == 10)
					drawSprite(gl,
							activity.cardSprites[activity.cards[a * 2 + 0]],
							activity.seats[a].card1X,
							activity.seats[a].card1Y);
				else
					drawSprite(gl,
							activity.cardBack,
							activity.seats[a].card1X,
							activity.seats[a].card1Y);

				if (3 == a || SoundManager.screen == 10)
					drawSprite(gl,
							activity.cardSprites[activity.cards[a * 2 + 1]],
							activity.seats[a].card2X,
							activity.seats[a].card2Y);
				else
					drawSprite(gl,
							activity.cardBack,
							activity.seats[a].card2X,
							activity.seats[a].card2Y);
				// At showdown, cards listed in keptCards are redrawn with a frame that blinks
				// via tickCount.
				if (SoundManager.screen == 10 && activity.seats[a].state > -1)
					for (int b = 0; b < activity.dealer.keptCards.length; b++) {
						// keptCards holds card values, so a match with either hole card redraws
						// that card and puts the blinking frame over it.
						if (activity.dealer.keptCards[b] == activity.cards[a * 2 + 0]) {
							drawSprite(
									gl,
									activity.cardSprites[activity.cards[a * 2 + 0]],
									activity.seats[a].card1X,
									activity.seats[a].card1Y);

							drawSprite(gl,
									activity.highlightFrames[tickCount % 2],
									activity.seats[a].card1X,
									activity.seats[a].card1Y);
						}

						if (activity.dealer.keptCards[b] == activity.cards[a * 2 + 1]) {
							drawSprite(
									gl,
									activity.cardSprites[activity.cards[a * 2 + 1]],
									activity.seats[a].card2X,
									activity.seats[a].card2Y);

							drawSprite(gl,
									activity.highlightFrames[tickCount % 2],
									activity.seats[a].card2X,
									activity.seats[a].card2Y);
						}

					}
			}

			// The badge and bet show for folded seats as well (state -1) after dealing, but at
			// showdown only for seats still in the hand.
			if ((activity.seats[a].state >= -1 && activity.dealCount >= 10 && SoundManager.screen != 10)
					|| (SoundManager.screen == 10 && activity.seats[a].state > -1)) {

				// betBadges[0] marks the seat whose turn it is, and betBadges[1] marks all the
				// others.
				if (a == activity.round.currentPlayer) {

					if (a < 2) {
						drawSprite(gl, activity.betBadges[0],
								activity.seats[a].card1X,
								activity.seats[a].card1Y - 0.15f);
					} else {
						drawSprite(gl, activity.betBadges[0],
								activity.seats[a].card1X,
								activity.seats[a].card1Y + 0.15f);
					}
				} else {

					if (a < 2) {
						drawSprite(gl, activity.betBadges[1],
								activity.seats[a].card1X,
								activity.seats[a].card1Y - 0.15f);
					} else {
						drawSprite(gl, activity.betBadges[1],
								activity.seats[a].card1X,
								activity.seats[a].card1Y + 0.15f);
					}

				}

				if (a < 2) {

					drawNumber(gl,
							 activity.seats[a].bet,
							activity.seats[a].card1X - 0.03f,
							activity.seats[a].card1Y - 0.15f, 0);
				} else {
					drawNumber(gl,
							activity.seats[a].bet,
							activity.seats[a].card1X - 0.03f,
							activity.seats[a].card1Y + 0.15f, 0);
				}

			}
			// Avatars are drawn for every seat except those with state -2.
			if (activity.seats[a].state != -2) {

				switch (a) {
				case 0:
					drawSprite(gl, activity.avatars[0], -0.37f, 0.6f);
					break;
				case 1:
					drawSprite(gl, activity.avatars[1], 0.36f, 0.6f);
					break;
				case 2:
					drawSprite(gl, activity.avatars[2], 0.37f, -0.6f);
					break;
				case 3:
					drawSprite(gl, activity.avatars[3], 0f, -0.6f);
					break;

				case 4:
					drawSprite(gl, activity.avatars[4], -0.38f, -0.6f);
					break;

				}

			}

		}

		if (activity.dealCount >= 10 && SoundManager.screen != 10)
			drawPlayerBets(gl, activity.round.currentPlayer);

		// Each seat with chips shows up to four chip sprites as its bet passes 0, 10, 20 and 30
		// (40 for the fourth chip of seat 3). Example: a bet of 25 shows three.
		if (activity.dealCount >= 10) {
			if (activity.seats[0].chips > 0) {
				if (activity.seats[0].bet > 0)
					drawSprite(gl, activity.chipSprites[0], -0.26f, 0.3f);
				if (activity.seats[0].bet > 10)
					drawSprite(gl, activity.chipSprites[1], -0.29f, 0.29f);
				if (activity.seats[0].bet > 20)
					drawSprite(gl, activity.chipSprites[2], -0.29f, 0.32f);
				if (activity.seats[0].bet > 30)
					drawSprite(gl, activity.chipSprites[3], -0.26f, 0.33f);
			}
			if (activity.seats[1].chips > 0) {
				if (activity.seats[1].bet > 0)
					drawSprite(gl, activity.chipSprites[1], 0.26f, 0.31f);
				if (activity.seats[1].bet > 10)
					drawSprite(gl, activity.chipSprites[2], 0.24f, 0.34f);
				if (activity.seats[1].bet > 20)
					drawSprite(gl, activity.chipSprites[3], 0.29f, 0.33f);
				if (activity.seats[1].bet > 30)
					drawSprite(gl, activity.chipSprites[0], 0.27f, 0.34f);
			}
			if (activity.seats[2].chips > 0) {
				if (activity.seats[2].bet > 0)
					drawSprite(gl, activity.chipSprites[3], 0.28f, -0.28f);
				if (activity.seats[2].bet > 10)
					drawSprite(gl, activity.chipSprites[2], 0.29f, -0.29f);
				if (activity.seats[2].bet > 20)
					drawSprite(gl, activity.chipSprites[1], 0.23f, -0.3f);
				if (activity.seats[2].bet > 30)
					drawSprite(gl, activity.chipSprites[0], 0.26f, -0.31f);
			}

			if (activity.seats[3].chips > 0) {
				if (activity.seats[3].bet > 0)
					drawSprite(gl, activity.chipSprites[2], -0.14f, -0.25f);
				if (activity.seats[3].bet > 10)
					drawSprite(gl, activity.chipSprites[3], -0.15f, -0.29f);
				if (activity.seats[3].bet > 20)
					drawSprite(gl, activity.chipSprites[1], -0.16f, -0.27f);
				if (activity.seats[3].bet > 40)
					drawSprite(gl, activity.chipSprites[0], -0.12f, -0.28f);
			}

			if (activity.seats[4].chips > 0) {
				if (activity.seats[4].bet > 0)
					drawSprite(gl, activity.chipSprites[1], -0.27f, -0.34f);
				if (activity.seats[4].bet > 10)
					drawSprite(gl, activity.chipSprites[2], -0.28f, -0.36f);
				if (activity.seats[4].bet > 20)
					drawSprite(gl, activity.chipSprites[3], -0.29f, -0.32f);
				if (activity.seats[4].bet > 30)
					drawSprite(gl, activity.chipSprites[0], -0.30f, -0.34f);
			}

		}

		// Community cards are cards[10..14]. They are spaced 0.1 apart from -0.2, so five cards
		// span -0.2..0.2.
		for (int a = 0; a < activity.round.phase; a++) {
			drawSprite(gl, activity.cardSprites[activity.cards[a + 10]], -0.2f + a
					* 0.1f, 0f);

			// At showdown, board cards listed in keptCards get the same blinking frame as hole
			// cards.
			for (int b = 0; b < activity.dealer.keptCards.length; b++) {
				if (SoundManager.screen == 10)
					if (activity.dealer.keptCards[b] == activity.cards[a + 10]) {

						drawSprite(gl, activity.highlightFrames[tickCount % 2], -0.2f
								+ a * 0.1f, 0f);
					}

			}
		}

		// The showdown shows a blinking play button and the pulsing chip instead of the betting
		// buttons.
		if (SoundManager.screen == 10) {

			drawSpriteSized(gl, activity.playButtons[tickCount % 2], 0f, -0.8f, 0.7f,
					1);
			drawPulseChip(gl, 0.8f, -0.7f);

		} else if (activity.round.currentPlayer == 3 && SoundManager.screen != 1) {

			// On seat 3's turn outside the raise panel, the fold button at -0.86 is always active.
			drawSprite(gl, activity.actionButtons[2][0], -0.86f, -0.85f);

			// Raise is active only when seat 3's remaining chips exceed betAmount. handleBetTouch
			// uses the same test before it opens the raise panel.
			if (activity.seats[3].chips - activity.seats[3].bet > activity.round.betAmount) {
				drawSprite(gl, activity.actionButtons[3][0], -0.56f, -0.85f);
			} else {
				drawSpriteSized(gl, activity.actionButtons[3][1], -0.56f, -0.85f, 0.3f, 1);
			}

			// When seat 3's bet already equals highestBet, check is active and call is dimmed;
			// otherwise call is active and check is dimmed.
			if (activity.round.highestBet == activity.seats[3].bet) {
				drawSprite(gl, activity.actionButtons[1][0], .56f, -0.85f);
				drawSpriteSized(gl, activity.actionButtons[0][1], .86f, -0.85f, 0.4f, 1);

			} else {
				drawSpriteSized(gl, activity.actionButtons[1][1], .56f, -0.85f, 0.4f, 1);
				drawSprite(gl, activity.actionButtons[0][0], .86f, -0.85f);
			}

			// The pressed sprite of the touched button is drawn over the normal one.
			switch (activity.selectedButton) {
			case 2:
				drawSprite(gl, activity.actionButtons[1][1], .56f, -0.85f);
				break;
			case 1:
				drawSprite(gl, activity.actionButtons[0][1], .86f, -0.85f);
				break;
			case 3:
				drawSprite(gl, activity.actionButtons[2][1], -0.86f, -0.85f);
				break;
			case 4:
				drawSprite(gl, activity.actionButtons[3][1], -0.56f, -0.85f);
				break;
			}

		} else {
			// When it is not seat 3's turn, or the raise panel is open, all four buttons are
			// dimmed to alpha 0.3.
			drawSpriteSized(gl, activity.actionButtons[2][1], -0.86f, -0.85f, 0.3f, 1);
			drawSpriteSized(gl, activity.actionButtons[3][1], -0.56f, -0.85f, 0.3f, 1);

			drawSpriteSized(gl, activity.actionButtons[1][1], .56f, -0.85f, 0.3f, 1);
			drawSpriteSized(gl, activity.actionButtons[0][1], .86f, -0.85f, 0.3f, 1);

		}
		// Tapping a seat sets betInfoTimer to 100, so that seat's panel stays up for about 100
		// table frames.
		activity.betInfoTimer--;
		if (activity.betInfoTimer > 0) {

			drawPlayerBets(gl, activity.betInfoPlayer);
		}

		if (SoundManager.screen == 1) {
			drawSprite(gl, activity.raisePanel, 0f, -0.78f);
			drawSprite(gl, activity.cancelButton, 0.4f, -0.6f);
			drawSprite(gl, activity.sliderKnob, activity.sliderX, -0.88f);
			// sliderX in -0.3..0.3 maps straight onto 0..remaining chips. Example: 100 remaining
			// and sliderX 0 give 100 / 0.6 * 0.3 = 50.
			drawNumber(
					gl,
					(int) ((activity.seats[3].chips - activity.seats[3].bet) / 0.6f * (activity.sliderX + 0.3f)),
					-0.05f, -0.69f, 1);
		}

		// state[0] indexes handRankSprites, so only 0..9 is drawn.
		if (10 == SoundManager.screen)
			if (activity.dealer.state[0] >= 0
					&& activity.dealer.state[0] < 10) {
				drawSpriteScaled(gl, activity.handRankSprites[activity.dealer.state[0]],
						0f, 0.2f, resultScale);

				// The scale reverses past 1.1 and below 0.9.
				if (resultScale > 1.1f) {
					resultStep = -0.01f;
				}
				if (resultScale < 0.9f) {
					resultStep = 0.01f;
				}
				resultScale += resultStep;
			}

	}

	// ------------------------------------------------------------------------------
	boolean handleBetTouch(MotionEvent event) {
		activity.selectedButton = 0;

		// Screen 10 is the showdown. The play button starts the next hand and the chip opens the
		// store page.
		if (SoundManager.screen == 10) {
			if (event.getAction() == MotionEvent.ACTION_UP) {

				// The play button's box uses resumeButtons[0]'s size at 0.6 scale. Releasing on it
				// deals the next hand.
				if (isInsideBox(0f, -0.8f, activity.resumeButtons[0].getWidth() * 0.6f,
						activity.resumeButtons[0].getHeight() * 0.6f, normalizeX(event.getX()),
						normalizeY(event.getY()), 0.05f)) {
					activity.nextHand();
				}

				if (isInsideBox(0.8f, -0.7f, activity.menuButtons[3].getWidth() * 0.5f,
						activity.menuButtons[3].getHeight() * 0.5f, normalizeX(event.getX()),
						normalizeY(event.getY()), 0.05f)) {
					openMarketPage(SoundManager.packageId);
				}

			}
		} else {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Each of these five boxes sits near a seat's avatar. Releasing on one shows that
				// seat's bet panel for 100 frames.
				if (isInsideBox(-0.45f, 0.6f, activity.actionButtons[0][0].getWidth() * 0.4f,
						activity.actionButtons[0][0].getHeight() * 0.4f, normalizeX(event.getX()),
						normalizeY(event.getY()), 0.05f)) {
					activity.betInfoTimer = 100;
					activity.betInfoPlayer = 0;
				}
				if (isInsideBox(0.45f, 0.6f, activity.actionButtons[0][0].getWidth() * 0.4f,
						activity.actionButtons[0][0].getHeight() * 0.4f, normalizeX(event.getX()),
						normalizeY(event.getY()), 0.05f)) {
					activity.betInfoTimer = 100;
					activity.betInfoPlayer = 1;
				}

				if (isInsideBox(0.45f, -0.6f, activity.actionButtons[0][0].getWidth() * 0.4f,
						activity.actionButtons[0][0].getHeight() * 0.4f, normalizeX(event.getX()),
						normalizeY(event.getY()), 0.05f)) {

					activity.betInfoTimer = 100;
					activity.betInfoPlayer = 2;
				}

				if (isInsideBox(0f, -0.6f, activity.actionButtons[0][0].getWidth() * 0.4f,
						activity.actionButtons[0][0].getHeight() * 0.4f, normalizeX(event.getX()),
						normalizeY(event.getY()), 0.05f)) {

					activity.betInfoTimer = 100;
					activity.betInfoPlayer = 3;
				}

				if (isInsideBox(-0.45f, -0.6f, activity.actionButtons[0][0].getWidth() * 0.4f,
						activity.actionButtons[0][0].getHeight() * 0.4f, normalizeX(event.getX()),
						normalizeY(event.getY()), 0.05f)) {

					activity.betInfoTimer = 100;
					activity.betInfoPlayer = 4;
				}
				// Pausing moves to screen 8 and stops the looping sound.
				if (isInsideBox(0.88f, -0.5f, activity.pauseButton.getWidth() * 0.4f,
						activity.pauseButton.getHeight() * 0.4f, normalizeX(event.getX()),
						normalizeY(event.getY()), 0.05f)) {

					SoundManager.screen = 8;
					SoundManager.stopLoop();

				}

				activity.selectedButton = 0;
			}

			// The action buttons respond only on seat 3's turn, and highlight as the finger moves
			// over them.
			if (activity.round.currentPlayer == 3) {

				if (isInsideBox(0.86f, -0.85f, activity.actionButtons[0][0].getWidth() * 0.4f,
						activity.actionButtons[0][0].getHeight() * 0.4f, normalizeX(event.getX()),
						normalizeY(event.getY()), 0.05f)) {

					// Call can be picked only when seat 3 owes chips, matching the button that
					// drawGameTable enables.
					if (activity.round.highestBet != activity.seats[3].bet) {
						activity.selectedButton = 1;
					}
				}

				if (isInsideBox(0.56f, -0.85f, activity.actionButtons[0][0].getWidth() * 0.4f,
						activity.actionButtons[0][0].getHeight() * 0.4f, normalizeX(event.getX()),
						normalizeY(event.getY()), 0.05f)) {
					// Check can be picked only when seat 3's bet equals highestBet.
					if (activity.round.highestBet == activity.seats[3].bet) {
						activity.selectedButton = 2;
					}
				}

				if (isInsideBox(-0.86f, -0.85f, activity.actionButtons[0][0].getWidth() * 0.4f,
						activity.actionButtons[0][0].getHeight() * 0.4f, normalizeX(event.getX()),
						normalizeY(event.getY()), 0.05f)) {
					activity.selectedButton = 3;
				}

				if (isInsideBox(-0.56f, -0.85f, activity.actionButtons[0][0].getWidth() * 0.4f,
						activity.actionButtons[0][0].getHeight() * 0.4f, normalizeX(event.getX()),
						normalizeY(event.getY()), 0.05f)) {
					activity.selectedButton = 4;
				}

				if (event.getAction() == MotionEvent.ACTION_UP) {

					switch (activity.selectedButton) {
					case 2:

						// After the action, currentPlayer moves forward and turnTimer resets. The
						// loop stops at a seat still in the hand and runs 5 - currentPlayer times,
						// which is twice for seat 3.
						placeBet(0);

						for (int a = activity.round.currentPlayer; a < 5; a++) {
							activity.round.currentPlayer++;
							activity.round.currentPlayer %= 5;
							activity.round.turnTimer = 0;

							if (activity.seats[activity.round.currentPlayer].state > -1)
								break;

							if (activity.round.currentPlayer == 3) {
								activity.dealer.settleRound();
								break;
							}

						}

						break;

					case 1:
						placeBet(0);

						for (int a = activity.round.currentPlayer; a < 5; a++) {
							activity.round.currentPlayer++;
							activity.round.currentPlayer %= 5;
							activity.round.turnTimer = 0;

							if (activity.seats[activity.round.currentPlayer].state > -1)
								break;

							if (activity.round.currentPlayer == 3) {
								activity.dealer.settleRound();
								break;
							}

						}

						break;
					case 3:
						// A fold by seat 3 ends the hand at once: phase 5 shows every board card
						// and the round is settled.
						activity.seats[3].state = -1;
						playActionSound(-1);
						activity.round.phase = 5;
						activity.dealer.settleRound();
						break;
					case 4:

						// The raise panel opens only when there is more than betAmount left to
						// bet. The knob starts at betAmount's position. Example: betAmount 10 with
						// 60 remaining gives 10 * 0.6 / 60 - 0.3 = -0.2.
						if (activity.seats[3].chips - activity.seats[3].bet > activity.round.betAmount) {
							SoundManager.screen = 1;
							activity.sliderX = ((activity.round.betAmount * 0.6f) / (activity.seats[3].chips - activity.seats[3].bet)) - 0.3f;
						}
						break;
					}

					activity.selectedButton = 0;
				}

			}
		}

		return true;
	}

	// ------------------------------------------------------------------------------
	boolean handleRaiseTouch(MotionEvent event) {
		activity.selectedButton = 0;

		// The cancel button at (0.4, -0.6) returns to the table without betting.
		if (isInsideBox(0.4f, -0.6f, activity.cancelButton.getWidth() * 0.45f,
				activity.cancelButton.getHeight() * 0.45f, normalizeX(event.getX()),
				normalizeY(event.getY()), 0.05f)) {
			activity.selectedButton = 1;
		}

		// The knob's hit box moves with sliderX, so a drag keeps hitting it while the finger stays
		// close.
		if (isInsideBox(activity.sliderX, -0.88f, activity.sliderKnob.getWidth() * 0.4f,
				activity.sliderKnob.getHeight() * 0.4f, normalizeX(event.getX()),
				normalizeY(event.getY()), 0.05f)) {
			activity.selectedButton = 2;

			// minSliderX is the knob position for betAmount. Drags below it are ignored, so the raise
			// never drops under the current bet amount.
			float minSliderX = ((activity.round.betAmount * 0.6f) / (activity.seats[3].chips - activity.seats[3].bet)) - 0.3f;

			if (normalizeX(event.getX()) > minSliderX && normalizeX(event.getX()) < 0.3) {
				activity.sliderX = normalizeX(event.getX());
			}

			// A drag past the right end pins the knob at 0.3, which means all remaining chips.
			if (normalizeX(event.getX()) > 0.3) {
				activity.sliderX = 0.3f;
			}

		}

		// The confirm button's box is sized from cancelButton.
		if (isInsideBox(-0.27f, -0.65f, activity.cancelButton.getWidth() * 0.4f,
				activity.cancelButton.getHeight() * 0.4f, normalizeX(event.getX()),
				normalizeY(event.getY()), 0.05f)) {
			activity.selectedButton = 3;
		}

		if (MotionEvent.ACTION_UP == event.getAction())

		{
			switch (activity.selectedButton) {
			case 1: {
				SoundManager.screen = 4;
			}
				break;
			case 3: {
				SoundManager.screen = 4;
				// call or raise
				int bet = (int) ((activity.seats[3].chips - activity.seats[3].bet) / 0.6f * (activity.sliderX + 0.3f));
				// The slider amount, worked out as in drawGameTable, is added straight to seat 3's
				// bet. The raise sound plays once, then sound is muted so that placeBet(0) updates
				// highestBet and the turn without a second sound.
				if (bet > 0) {
					activity.seats[3].bet += bet;
					// The previous sound setting is restored after placeBet, so the mute never
					// sticks.
					boolean soundWasEnabled = SoundManager.soundEnabled;
					playActionSound(10);
					SoundManager.soundEnabled = false;
					placeBet(0);
					SoundManager.soundEnabled = soundWasEnabled;
				}

				// This is the same turn-advance loop used after a check or call, and it runs even
				// when the slider amount is 0.
				for (int a = activity.round.currentPlayer; a < 5; a++) {
					activity.round.currentPlayer++;
					activity.round.currentPlayer %= 5;
					activity.round.turnTimer = 0;

					if (activity.seats[activity.round.currentPlayer].state > -1)
						break;

					if (activity.round.currentPlayer == 3) {
						activity.dealer.settleRound();
						break;
					}

				}

			}

				break;
			}

			activity.selectedButton = 0;
		}
		return true;
	}
}
