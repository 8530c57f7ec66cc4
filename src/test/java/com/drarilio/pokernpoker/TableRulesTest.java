/*
 * Checks the betting, turn and dealing rules through the launched game's scene, using the
 * inherited game and start fields. Each test writes round and seat fields directly, calls one
 * scene or game method, then reads the fields back.
 */
package com.drarilio.pokernpoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The betting and dealing rules the jobs rest on, through the launched game's scene.
 */
public class TableRulesTest extends TableDriver {

	// Seat 0 to act with the given stack and bet, against the round's highest bet and bet amount.
	void seatToAct(int chips, int bet, int highestBet, int betAmount) {
		game.round.currentPlayer = 0;
		game.round.openingPlayer = 1;
		game.round.raiseCount = 0;
		game.seats[0].chips = chips;
		game.seats[0].bet = bet;
		game.round.highestBet = highestBet;
		game.round.betAmount = betAmount;
	}

	@Test
	public void placeBetChecksCallsRaisesTrimsAndGoesAllIn() {
		GameScene scene = start.panel.game.scene;
		seatToAct(500, 10, 10, 10);
		scene.placeBet(0);
		assertEquals(10, game.seats[0].bet);
		assertEquals(0, game.round.raiseCount);

		seatToAct(500, 10, 30, 10);
		scene.placeBet(0);
		assertEquals(30, game.seats[0].bet);

		// The bet becomes 30 + 20 + 15 = 65, the raise amount 20 + 15 = 35, and the raise count
		// goes to 1.
		seatToAct(500, 30, 30, 20);
		scene.placeBet(15);
		assertEquals(65, game.seats[0].bet);
		assertEquals(35, game.round.betAmount);
		assertEquals(65, game.round.highestBet);
		assertEquals(1, game.round.raiseCount);

		// Raising 60 would go past the 100-chip stack, so the bet is capped at 100 and still
		// counts as a raise.
		seatToAct(100, 20, 50, 30);
		scene.placeBet(60);
		assertEquals(100, game.seats[0].bet);
		assertEquals(1, game.round.raiseCount);

		// Calling 80 with only 40 chips puts the seat all in at 40, with no raise and the highest
		// bet unchanged.
		seatToAct(40, 20, 80, 10);
		scene.placeBet(0);
		assertEquals(40, game.seats[0].bet);
		assertEquals(0, game.round.raiseCount);
		assertEquals(80, game.round.highestBet);
	}

	@Test
	public void advanceTurnEndsAStreetAtTheOpenerAndSettlesAfterTheRiver() {
		GameScene scene = start.panel.game.scene;
		game.round.openingPlayer = 1;
		// Seat 1 has folded, so the opener moves on to seat 2 and the street continues.
		game.seats[1].state = -1;
		game.round.currentPlayer = 0;
		scene.advanceTurn();
		assertEquals(2, game.round.openingPlayer);
		assertEquals(0, game.round.phase);

		game.round.currentPlayer = 2;
		for (int phase : new int[] { 3, 4, 5 }) {
			scene.advanceTurn();
			assertEquals(phase, game.round.phase);
		}
		SoundManager.screen = 4;
		scene.advanceTurn();
		assertEquals(10, SoundManager.screen);
	}

	@Test
	public void updateTurnTimerSkipsFoldedSeatsAndSettlesWithOneSeatLeft() {
		GameScene scene = start.panel.game.scene;
		game.newGame();
		System.arraycopy(cards("Kc Qd 2c 3d 2h 3h 4c 5d Ks Qc"), 0, game.cards, 0, 10);
		// With seats 1 and 2 folded, an expired turn timer at 39 passes the turn from seat 0 to
		// seat 3.
		game.seats[1].state = game.seats[2].state = -1;
		game.round.currentPlayer = 0;
		game.round.turnTimer = 39;
		scene.updateTurnTimer();
		assertEquals(3, game.round.currentPlayer);
		assertEquals(0, game.round.turnTimer);

		// Only seat 4 is left, so the timer settles the hand and switches to screen 10.
		game.seats[0].state = game.seats[3].state = -1;
		game.round.currentPlayer = 4;
		game.round.turnTimer = 39;
		SoundManager.screen = 4;
		scene.updateTurnTimer();
		assertEquals(10, SoundManager.screen);
		assertEquals(0, game.seats[4].state);
	}

	@Test
	public void nextHandDealsOnlySeatsWithChipsAndTheBlindsFollowTheButton() {
		for (Seat seat : game.seats) {
			seat.chips = 500;
		}
		// Seat 1 has no chips, so it gets state -2 and the button moves from seat 0 past it to
		// seat 2.
		game.seats[1].chips = 0;
		game.round.dealerSeat = 0;
		game.nextHand();
		assertEquals(-2, game.seats[1].state);
		assertEquals(2, game.round.dealerSeat);
		assertEquals(5, game.seats[3].bet);
		assertEquals(10, game.seats[4].bet);
		assertEquals(0, game.round.currentPlayer);
		assertEquals(0, game.round.openingPlayer);

		play("frames 100");
		assertEquals(10, game.dealCount);
		// Seat 1's card stays near its start while seat 2's card has moved.
		assertTrue(Math.abs(game.seats[1].card1Y) < 0.28f && Math.abs(game.seats[2].card1Y) > 0.28f);
	}
}
