package com.drarilio.pokernpoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Each job the game offers, through Start, its GameEngine and its GamePanel.
 */
public class GameJobsTest extends TableDriver {

	@Test
	public void launchShowsTheSplashThenTheMenuAndAsksForAnAd() {
		String printed = play("frames 180");
		assertEquals(0, SoundManager.counter);
		assertEquals(1, gl.quads);
		assertFalse(printed.contains("No fill"));

		printed = play("frames 1");
		assertEquals(2, SoundManager.counter);
		assertTrue(printed.contains("~ No fill ~"));
	}

	@Test
	public void newGameDealsTwoCardsToEverySeatAndPostsTheBlinds() {
		play("frames 181; tap 400 216");
		assertEquals(51, SoundManager.counter);
		play("frames 1");
		assertEquals(4, SoundManager.counter);
		assertEquals(1, game.round.dealerSeat);
		assertEquals(5, game.seats[2].bet);
		assertEquals(10, game.seats[3].bet);
		assertEquals(4, game.round.currentPlayer);

		play("frames 100");
		assertEquals(10, game.dealCount);
		for (Seat seat : game.seats) {
			assertEquals(500, seat.chips);
			assertTrue(Math.abs(seat.card1Y) > 0.28f && Math.abs(seat.card2Y) > 0.28f);
		}
	}
}
