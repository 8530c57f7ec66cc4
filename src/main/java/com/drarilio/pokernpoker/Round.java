package com.drarilio.pokernpoker;

/**
 * The betting state of one hand. phase is the number of open board cards: 0, 3, 4 or 5.
 */
public class Round {
	int currentPlayer;
	int openingPlayer;
	int dealerSeat;
	int phase;
	int highestBet;
	int betAmount;
	int blind;
	int raiseCount;
	int turnTimer;
}
