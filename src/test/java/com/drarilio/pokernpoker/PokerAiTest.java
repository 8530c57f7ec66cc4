package com.drarilio.pokernpoker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

/**
 * PokerAi as the game's dealer: hand ranks, the best five of six or seven cards, and the payout.
 */
public class PokerAiTest extends TableDriver {

	@Test
	public void rankHandGivesEachRank() {
		String[] hands = { "2c 5d 9h Js Kc", "2c 2d 9h Js Kc", "2c 2d 9h 9s Kc", "2c 2d 2h 9s Kc",
				"5c 6d 7h 8s 9c", "2c 5c 9c Jc Kc", "2c 2d 2h 9s 9c", "2c 2d 2h 2s 9c",
				"5h 6h 7h 8h 9h", "Ts Js Qs Ks As" };
		for (int rank = 0; rank < hands.length; rank++) {
			assertEquals(hands[rank], rank, game.dealer.rankHand(cards(hands[rank]), (byte) 3));
		}
		// The ace is high in a straight as well as low.
		assertEquals(4, game.dealer.rankHand(cards("Tc Jd Qh Ks Ad"), (byte) 3));
		assertEquals(4, game.dealer.rankHand(cards("Ac 2d 3h 4s 5d"), (byte) 3));
	}

	@Test
	public void chooseHoldFindsTheBestFiveOfTheTurnAndOfTheRiver() {
		System.arraycopy(cards("5h 6h"), 0, game.cards, 6, 2);
		System.arraycopy(cards("7h 8h Kc 9h 2d"), 0, game.cards, 10, 5);
		game.round.phase = 4;
		assertEquals(8, game.dealer.chooseHold((byte) 3));
		assertArrayEquals(sorted("5h 6h 7h 8h 9h"), sorted(game.dealer.keptCards, 15));

		// The board's straight beats all that the hole cards add.
		System.arraycopy(cards("2c 2s"), 0, game.cards, 6, 2);
		System.arraycopy(cards("5c 6d 7h 8s 9c"), 0, game.cards, 10, 5);
		game.round.phase = 5;
		assertEquals(4, game.dealer.chooseHold((byte) 3));
		assertArrayEquals(sorted("5c 6d 7h 8s 9c"), sorted(game.dealer.keptCards, 15));
	}

	static byte[] sorted(String cards) {
		return sorted(cards(cards), 0);
	}

	static byte[] sorted(byte[] cards, int from) {
		byte[] five = Arrays.copyOfRange(cards, from, from + 5);
		Arrays.sort(five);
		return five;
	}

	// Seat s holds the cards at 2s; the board follows.
	void deal(String seatsAndBoard, int... bets) {
		System.arraycopy(cards(seatsAndBoard), 0, game.cards, 0, 15);
		game.round.phase = 5;
		for (int a = 0; a < 5; a++) {
			game.seats[a].chips = 500;
			game.seats[a].bet = bets[a];
			game.seats[a].state = 0;
		}
	}

	@Test
	public void settleRoundKeepsTheWinnersCardsFromRiverCombinationEighteen() {
		// Seat 3's straight flush is hole card 0 with board cards 0, 1, 3 and 4.
		deal("2c 3c 4c 5c 6d 7d 9h 2s 8c 8s Th Jh 3d Qh Kh", 10, 10, 10, 10, 10);
		for (int a : new int[] { 0, 1, 2, 4 }) {
			game.seats[a].state = -1;
		}
		game.dealer.settleRound();

		assertEquals(8, game.seats[3].state);
		assertEquals(540, game.seats[3].chips);
		assertArrayEquals(sorted("9h Th Jh Qh Kh"), sorted(game.dealer.keptCards, 15));
	}

	@Test
	public void settleRoundPaysTheBestHandAndSplitsATieByTheKicker() {
		// Pairs of jacks at seats 0 and 2 tie, with jacks as kickers; the pair of eights at seat 4
		// loses on its kicker; seat 1's trips are folded.
		deal("Jh 3d 9c 9d Jd 3h Kc Qd 8c 8d 2c 7d 9h Js 4s", 20, 10, 20, 20, 21);
		game.seats[1].state = -1;
		SoundManager.screen = 4;
		game.dealer.settleRound();

		assertEquals(10, SoundManager.screen);
		assertEquals(526, game.seats[0].chips);
		assertEquals(490, game.seats[1].chips);
		assertEquals(525, game.seats[2].chips);
		assertEquals(480, game.seats[3].chips);
		assertEquals(479, game.seats[4].chips);
		assertArrayEquals(new byte[] { 1, -1, 1, -3, -3 }, new byte[] { game.seats[0].state,
				game.seats[1].state, game.seats[2].state, game.seats[3].state, game.seats[4].state });
	}
}
