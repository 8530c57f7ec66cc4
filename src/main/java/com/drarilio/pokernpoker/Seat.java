package com.drarilio.pokernpoker;

/**
 * One of the five seats. chips is the whole stack, the current bet included. state is 0..9, the
 * level chooseHold returned, -1 folded, -2 out of chips and not dealt, -3 lost at the showdown.
 */
public class Seat {
	int chips;
	int bet;
	byte state;
	byte kicker;
	float card1X, card1Y, card2X, card2Y;
	float velocityX, velocityY;

	// Moves card 1 (first) or card 2 one step towards the seat.
	void moveCards(boolean first) {
		if (first) {
			card1X += velocityX;
			card1Y += velocityY;
		} else {
			card2X += velocityX;
			card2Y += velocityY;
		}
	}
}
