/*
 * Ranks each seat's best five-card hand and settles the pot among the top hands. A seat's two hole
 * cards sit at game.cards[seat*2] and [seat*2+1], and the board at game.cards 10 to 14. A card's
 * rank is value % 13 and its suit is value / 13. settleRound calls chooseHold for each seat with a
 * non-negative state. chooseHold ranks every five-card choice open in the current phase through
 * rankHand, then ranks the best one again through buildCombo. rankHand leaves each seat's kicker
 * in game.seats and its kept cards in the shared keptCards buffer, which settleRound reads to
 * break ties before it pays out and clears the buffer.
 */
package com.drarilio.pokernpoker;

public class PokerAi {

    /**
     * The methods here read its cards, round phase and seats, and write seat kickers, states,
     * chips and bets.
     */
    GameState game;
    /**
     * Scratch copy that rankHand sorts and reduces to ranks, so the order of the caller's array is
     * untouched; every call reuses it.
     */
    byte[] handBuffer = new byte[5];
    /**
     * Five slots per seat, seat s at indices s*5 to s*5+4, holding the cards rankHand kept for
     * that seat's last ranked hand, with -1 for dropped cards.
     */
    byte[] keptCards = new byte[5*5];
    /**
     * handRank holds the score of the last hand rankHand ranked, 0 to 9; state is the sorted copy
     * of seat states that settleRound uses to find the top value.
     */
    byte handRank = 0, state[] = new byte[5];
    /**
     * The buildCombo index of each combination chooseHold ranks on the turn, in its slot order.
     */
    static final int[] turnCombos = { 0, 3, 6, 10, 1, 13 };

    public PokerAi(GameState game) {
        this.game = game;
    }

    /**
     * Choose which cards to mark as hold
     *
     * @param seat the current seat
     * @return the best hand rank found for the seat
     */
    byte chooseHold(byte seat) {

        // holdingHand and kicker have one slot per tried five-card combination. Twenty-one slots
        // cover the most the river branch fills; slots left unused stay 0 and so never beat a real
        // rank.
        byte result = 0, best = 0, holdingHand[] = new byte[21], kicker[] = new byte[21], hand[] = new byte[5];

        hand[0] = game.cards[ (seat * 2) + 0];
        hand[1] = game.cards[ (seat * 2 ) + 1];

        for (int i = 0; i < holdingHand.length; i++) {
            holdingHand[i] = 0;
        }

        // Phases below 3 only test for a pocket pair through checkPair. Phase 3 ranks the one hand
        // of both hole cards plus board cards 0 to 2. Phases 4 and 5 try every five-card choice.
        // Any phase above 5 returns 0 and ranks nothing.
        if (game.round.phase < 3) {
            result = checkPair(seat);
        }
        else if (game.round.phase == 3) {

            hand[0] = game.cards[ (seat * 2) + 0];
            hand[1] = game.cards[ (seat * 2) + 1];
            hand[2] = game.cards[ 2*5 + 0];
            hand[3] = game.cards[ 2*5 + 1 ];
            hand[4] = game.cards[ 2*5 + 2 ];

            // This single call also sets the seat's kicker and keptCards slots for the hand.
            result = rankHand(hand, seat);
        }
        else if (game.round.phase == 4) {

            // Every combination rewrites all five slots, because rankHand puts -1 into the array
            // it is given for each card it drops, and hand is reused for each call.
            hand[0] = game.cards[ (seat * 2) + 0];
            hand[1] = game.cards[ (seat * 2) + 1];
            hand[2] = game.cards[ 2*5 + 0];
            hand[3] = game.cards[ 2*5 + 1];
            hand[4] = game.cards[ 2*5 + 2];

            // The turn tries all six ways to take five of the two hole cards and four board cards.
            // rankHand resets the seat's kicker on each call, so each slot's kicker is saved right
            // after it is ranked.
            holdingHand[0] = rankHand(hand, seat);
            kicker[0] = game.seats[seat].kicker;

            hand[0] = game.cards[ (seat * 2) + 0];
            hand[1] = game.cards[ (seat * 2) + 1];
            hand[2] = game.cards[ 2*5 + 0];
            hand[3] = game.cards[ 2*5 + 2];
            hand[4] = game.cards[ 2*5 + 3];

            holdingHand[1] = rankHand(hand, seat);
            kicker[1] = game.seats[seat].kicker;

            hand[0] = game.cards[ (seat * 2) + 0];
            hand[1] = game.cards[ (seat * 2) + 1];
            hand[2] = game.cards[ 2*5 + 1];
            hand[3] = game.cards[ 2*5 + 2];
            hand[4] = game.cards[ 2*5 + 3];

            holdingHand[2] = rankHand(hand, seat);
            kicker[2] = game.seats[seat].kicker;

            // Hole card 1 with the four board cards: hole card 0 is left out.
            hand[1] = game.cards[ (seat * 2) + 1];
            hand[0] = game.cards[ 2*5 + 3];

            hand[2] = game.cards[ 2*5 + 0];
            hand[3] = game.cards[ 2*5 + 1];
            hand[4] = game.cards[ 2*5 + 2];

            holdingHand[3] = rankHand(hand, seat);
            kicker[3] = game.seats[seat].kicker;

            hand[0] = game.cards[ (seat * 2) + 0];
            hand[1] = game.cards[ (seat * 2) + 1];
            hand[2] = game.cards[ 2*5 + 0];
            hand[3] = game.cards[ 2*5 + 1];
            hand[4] = game.cards[ 2*5 + 3];

            holdingHand[4] = rankHand(hand, seat);
            kicker[4] = game.seats[seat].kicker;

            hand[0] = game.cards[ (seat * 2) + 0];
            hand[1] = game.cards[ 2*5 + 3];
            hand[2] = game.cards[ 2*5 + 0];
            hand[3] = game.cards[ 2*5 + 1];
            hand[4] = game.cards[ 2*5 + 2];

            holdingHand[5] = rankHand(hand, seat);
            kicker[5] = game.seats[seat].kicker;

            // Each combination that beats the best so far gets its kicker restored and is ranked
            // again through buildCombo, by its index in turnCombos. This makes the seat's slots in
            // keptCards end up holding the cards of the best combination. With ties, the first
            // index wins.
            for (int i = 0; i < holdingHand.length; i++) {

                // Slots 6 to 20 stay 0 and never pass the strict test, so turnCombos is only
                // indexed at 0 to 5. If every combination ranks 0, nothing is ranked again, and
                // the kicker and keptCards stay as slot 5 left them.
                if (holdingHand[i] > best) {
                    best = holdingHand[i];
                    game.seats[seat].kicker = kicker[i];
                    // Example: slot 1 (hole cards with board cards 0, 2 and 3) maps through
                    // turnCombos[1] = 3 to the same five cards in buildCombo.
                    rankHand(buildCombo(seat, turnCombos[i]), seat);
                }
            }

            // Sorting holdingHand in place puts the largest rank first, which is the same value as
            // best.
            result = sortDescending(holdingHand)[0];
        }
        else if (game.round.phase == 5) {

            // The river tries all 21 ways to take five of seven cards. Slots 0 to 9 use both hole
            // cards with three board cards, slots 10 to 19 use one hole card with four board
            // cards, and slot 20 uses the board alone.
            hand[0] = game.cards[ (seat * 2) + 0];
            hand[1] = game.cards[ (seat * 2) + 1];
            hand[2] = game.cards[ 2*5 + 0];
            hand[3] = game.cards[ 2*5 + 1];
            hand[4] = game.cards[ 2*5 + 2];

            holdingHand[0] = rankHand(hand, seat);
            kicker[0] = game.seats[seat].kicker;

            hand[0] = game.cards[ (seat * 2) + 0];
            hand[1] = game.cards[ (seat * 2) + 1];
            hand[2] = game.cards[ 2*5 + 0];
            hand[3] = game.cards[ 2*5 + 1];
            hand[4] = game.cards[ 2*5 + 3];

            holdingHand[1] = rankHand(hand, seat);
            kicker[1] = game.seats[seat].kicker;

            hand[0] = game.cards[ (seat * 2) + 0];
            hand[1] = game.cards[ (seat * 2) + 1];
            hand[2] = game.cards[ 2*5 + 0];
            hand[3] = game.cards[ 2*5 + 1];
            hand[4] = game.cards[ 2*5 + 4];

            holdingHand[2] = rankHand(hand, seat);
            kicker[2] = game.seats[seat].kicker;

            hand[0] = game.cards[ (seat * 2) + 0];
            hand[1] = game.cards[ (seat * 2) + 1];
            hand[2] = game.cards[ 2*5 + 0];
            hand[3] = game.cards[ 2*5 + 2];
            hand[4] = game.cards[ 2*5 + 3];

            holdingHand[3] = rankHand(hand, seat);
            kicker[3] = game.seats[seat].kicker;

            hand[0] = game.cards[ (seat * 2) + 0];
            hand[1] = game.cards[ (seat * 2) + 1];
            hand[2] = game.cards[ 2*5 + 0];
            hand[3] = game.cards[ 2*5 + 2];
            hand[4] = game.cards[ 2*5 + 4];

            holdingHand[4] = rankHand(hand, seat);
            kicker[4] = game.seats[seat].kicker;

            hand[0] = game.cards[ (seat * 2) + 0];
            hand[1] = game.cards[ (seat * 2) + 1];
            hand[2] = game.cards[ 2*5 + 0];
            hand[3] = game.cards[ 2*5 + 3];
            hand[4] = game.cards[ 2*5 + 4];

            holdingHand[5] = rankHand(hand, seat);
            kicker[5] = game.seats[seat].kicker;

            hand[0] = game.cards[ (seat * 2) + 0];
            hand[1] = game.cards[ (seat * 2) + 1];
            hand[2] = game.cards[ 2*5 + 1];
            hand[3] = game.cards[ 2*5 + 2];
            hand[4] = game.cards[ 2*5 + 3];

            holdingHand[6] = rankHand(hand, seat);
            kicker[6] = game.seats[seat].kicker;

            hand[0] = game.cards[ (seat * 2) + 0];
            hand[1] = game.cards[ (seat * 2) + 1];
            hand[2] = game.cards[ 2*5 + 1];
            hand[3] = game.cards[ 2*5 + 2];
            hand[4] = game.cards[ 2*5 + 4];

            holdingHand[7] = rankHand(hand, seat);
            kicker[7] = game.seats[seat].kicker;

            hand[0] = game.cards[ (seat * 2) + 0];
            hand[1] = game.cards[ (seat * 2) + 1];
            hand[2] = game.cards[ 2*5 + 1];
            hand[3] = game.cards[ 2*5 + 3];
            hand[4] = game.cards[ 2*5 + 4];

            holdingHand[8] = rankHand(hand, seat);
            kicker[8] = game.seats[seat].kicker;

            hand[0] = game.cards[ (seat * 2) + 0];
            hand[1] = game.cards[ (seat * 2) + 1];
            hand[2] = game.cards[ 2*5 + 2];
            hand[3] = game.cards[ 2*5 + 3];
            hand[4] = game.cards[ 2*5 + 4];

            holdingHand[9] = rankHand(hand, seat);
            kicker[9] = game.seats[seat].kicker;

            // Slots 10 to 12 pair hole card 1 with the board minus card 4, 3 and 0 in turn. Slots
            // 13 to 15 do the same for hole card 0, and slots 16 to 19 leave out board card 1 or 2
            // for each hole card.
            hand[1] = game.cards[ (seat * 2) + 1];
            hand[0] = game.cards[ 2*5 + 3];

            hand[2] = game.cards[ 2*5 + 0];
            hand[3] = game.cards[ 2*5 + 1];
            hand[4] = game.cards[ 2*5 + 2];

            holdingHand[10] = rankHand(hand, seat);
            kicker[10] = game.seats[seat].kicker;

            hand[1] = game.cards[ (seat * 2) + 1];
            hand[0] = game.cards[ 2*5 + 4];

            hand[2] = game.cards[ 2*5 + 0];
            hand[3] = game.cards[ 2*5 + 1];
            hand[4] = game.cards[ 2*5 + 2];

            holdingHand[11] = rankHand(hand, seat);
            kicker[11] = game.seats[seat].kicker;

            hand[1] = game.cards[ (seat * 2) + 1];
            hand[0] = game.cards[ 2*5 + 3];

            hand[2] = game.cards[ 2*5 + 4];
            hand[3] = game.cards[ 2*5 + 1];
            hand[4] = game.cards[ 2*5 + 2];

            holdingHand[12] = rankHand(hand, seat);
            kicker[12] = game.seats[seat].kicker;

            hand[0] = game.cards[ (seat * 2) + 0];
            hand[1] = game.cards[ 2*5 + 3];
            hand[2] = game.cards[ 2*5 + 0];
            hand[3] = game.cards[ 2*5 + 1];
            hand[4] = game.cards[ 2*5 + 2];

            holdingHand[13] = rankHand(hand, seat);
            kicker[13] = game.seats[seat].kicker;

            hand[0] = game.cards[ (seat * 2) + 0];
            hand[1] = game.cards[ 2*5 + 4];
            hand[2] = game.cards[ 2*5 + 0];
            hand[3] = game.cards[ 2*5 + 1];
            hand[4] = game.cards[ 2*5 + 2];

            holdingHand[14] = rankHand(hand, seat);
            kicker[14] = game.seats[seat].kicker;

            hand[0] = game.cards[ (seat * 2) + 0];
            hand[1] = game.cards[ 2*5 + 3];
            hand[2] = game.cards[ 2*5 + 4];
            hand[3] = game.cards[ 2*5 + 1];
            hand[4] = game.cards[ 2*5 + 2];

            holdingHand[15] = rankHand(hand, seat);
            kicker[15] = game.seats[seat].kicker;

            hand[1] = game.cards[ (seat * 2) + 0];
            hand[0] = game.cards[ 2*5 + 0];
            hand[2] = game.cards[ 2*5 + 2];
            hand[3] = game.cards[ 2*5 + 3];
            hand[4] = game.cards[ 2*5 + 4];

            holdingHand[16] = rankHand(hand, seat);
            kicker[16] = game.seats[seat].kicker;

            hand[1] = game.cards[ (seat * 2) + 1];
            hand[0] = game.cards[ 2*5 + 0];
            hand[2] = game.cards[ 2*5 + 2];
            hand[3] = game.cards[ 2*5 + 3];
            hand[4] = game.cards[ 2*5 + 4];

            holdingHand[17] = rankHand(hand, seat);
            kicker[17] = game.seats[seat].kicker;

            hand[1] = game.cards[ (seat * 2) + 0];
            hand[0] = game.cards[ 2*5 + 0];
            hand[2] = game.cards[ 2*5 + 1];
            hand[3] = game.cards[ 2*5 + 3];
            hand[4] = game.cards[ 2*5 + 4];

            holdingHand[18] = rankHand(hand, seat);
            kicker[18] = game.seats[seat].kicker;

            hand[1] = game.cards[ (seat * 2) + 1];
            hand[0] = game.cards[ 2*5 + 0];
            hand[2] = game.cards[ 2*5 + 1];
            hand[3] = game.cards[ 2*5 + 3];
            hand[4] = game.cards[ 2*5 + 4];

            holdingHand[19] = rankHand(hand, seat);
            kicker[19] = game.seats[seat].kicker;

            // The five board cards alone.
            hand[0] = game.cards[ 2*5 + 0];
            hand[1] = game.cards[ 2*5 + 1];
            hand[2] = game.cards[ 2*5 + 2];
            hand[3] = game.cards[ 2*5 + 3];
            hand[4] = game.cards[ 2*5 + 4];

            holdingHand[20] = rankHand(hand, seat);
            kicker[20] = game.seats[seat].kicker;

            // As on the turn, the best combination is ranked again through buildCombo, so the
            // seat's slots in keptCards hold its cards.
            for (int i = 0; i < holdingHand.length; i++) {

                // Here slot i maps straight to buildCombo(i), which numbers its combinations in
                // this river order. Slot 16 gets the same five cards in another order. If every
                // slot ranks 0, the kicker and keptCards stay as the board-only slot 20 left them.
                if (holdingHand[i] > best) {
                    best = holdingHand[i];
                    game.seats[seat].kicker = kicker[i];
                    rankHand(buildCombo(seat, i), seat);
                }
            }

            result = sortDescending(holdingHand)[0];
        }

        return result;
    }

    /**
     * Sets the seat's state to 1 when its two hole cards share a rank, else 0, and returns that
     * state; it writes neither kicker nor keptCards. Example: values 5 and 18 both give rank 5, so
     * the state becomes 1.
     */
    byte checkPair(int seat) {

        if (game.cards[ (seat * 2) + 0] % 13 == game.cards[ (seat * 2) + 1] % 13) {
            game.seats[seat].state = 1;
        }
        else {
            game.seats[seat].state = 0;
        }

        return game.seats[seat].state;
    }

    /**
     * Scores five card values from 0 to 9, stores the score in handRank and returns it. It sets
     * the seat's kicker to the rank index of the grouped cards, or -1 when there is no pair, trips
     * or quads. It replaces each card the score does not keep with -1 in the caller's array, then
     * copies the five entries into the seat's keptCards slots. Values must lie in 0 to 51.
     */
    byte rankHand(byte[] cards, byte seat) {

        int flush = 0, straightFlush = 0, quads = 0, trips = 0, pairs = 0;

        game.seats[seat].kicker = -1;

        int[] suits = new int[4];
        int[] ranks = new int[13];

        //copy the hand into the buffer
        for (int i = 0; i < handBuffer.length; i++) {
            handBuffer[i] = cards[i];
        }

        //sort hand
        handBuffer = sortDescending(handBuffer);

        //Clear our values
        for (int i = 0; i < 4; i++) {
            suits[i] = 0;
        }

        for (int i = 0; i < 13; i++) {
            ranks[i] = 0;
        }

        //count ranks and suits
        for (int i = 0; i < 5; i++) {
            ranks[handBuffer[i] % 13]++;
            // A value of 52 or more would give suit index 4 and throw an exception.
            suits[handBuffer[i] / 13]++;
        }

        //check for quads, trips, pairs
        for (int i = 0; i < 13; i++) {

            // Ranks are scanned upward, so the kicker ends as the highest grouped rank index. The
            // exception is rank 0: once it is grouped the kicker becomes 0, and the != 0 test
            // keeps it there. Example: pairs of ranks 0 and 7 leave kicker 0, while pairs of ranks
            // 3 and 7 leave 7.
            if (ranks[i] == 2) {
                if (game.seats[seat].kicker != 0) {
                    game.seats[seat].kicker = (byte) i;
                    pairs++;
                }
                else {
                    pairs++;
                }
            }
            else if (ranks[i] == 3) {
                if (game.seats[seat].kicker != 0) {
                    game.seats[seat].kicker = (byte) i;
                    trips++;
                }
                else {
                    trips++;
                }
            }
            else if (ranks[i] == 4) {
                if (game.seats[seat].kicker != 0) {
                    game.seats[seat].kicker = (byte) i;
                    quads++;
                }
                else {
                    quads++;
                }
            }
        }

        //check for flush
        for (int i = 0; i < 4; i++) {
            // Only a count of 5 counts, which with five cards means all share one suit.
            if (suits[i] == 5) {
                flush = 1;
            }
        }

        //royal flush
        if (handBuffer[0] - handBuffer[3] == 3 && handBuffer[0] - handBuffer[4] == 12 && flush != 0) {
            // handBuffer still holds raw values sorted downward, and in a flush all cards share
            // one suit, so the differences between values equal the differences between ranks.
            // Ranks 12, 11, 10, 9, 0 give 12 - 9 = 3 and 12 - 0 = 12, which scores 9.
            handRank = 9;
            straightFlush = 1;
        }
        //straight flush
        else if (handBuffer[0] - handBuffer[4] == 4 && flush != 0) {
            // Five distinct values sorted downward whose span is exactly 4 are consecutive: ranks
            // 8 down to 4 give 8 - 4 = 4.
            handRank = 8;
            straightFlush = 1;
        }

        //reduce all values to ranks 0-12
        for (int i = 0; i < 5; i++) {
            // Reducing to ranks lets the straight test compare cards of mixed suits, and the array
            // is sorted again because % 13 changes the order.
            handBuffer[i] %= 13;
        }

        //sort descending
        handBuffer = sortDescending(handBuffer);

        //4 of a kind
        if (straightFlush == 0) {
            // These branches run only when no straight flush was found, and they go from the
            // strongest score down, so a hand takes the first one that matches. The straight test
            // needs steps of 1 from the top through the fourth card and a span of 4 or 12. So 12,
            // 11, 10, 9, 0 and 8, 7, 6, 5, 4 pass, but 6, 5, 5, 4, 2 fails.
            if (quads > 0) {

                //this rank
                handRank = 7;

                // The kicker is the quad rank here, so the four cards of that rank stay and the
                // fifth becomes -1.
                for (int i = 0; i < 5; i++) {
                    if (cards[i] % 13 != game.seats[seat].kicker) {
                        cards[i] = -1;
                    }
                }
            }
            //full house
            else if (trips == 1 && pairs == 1) {
                //this rank
                handRank = 6;
            }
            //flush
            else if (flush != 0) {
                //this rank
                handRank = 5;
            }
            //straight
            else if ((handBuffer[0] - handBuffer[4] == 12 || handBuffer[0] - handBuffer[4] == 4) && handBuffer[0] - handBuffer[3] == 3 && handBuffer[0] - handBuffer[2] == 2 && handBuffer[0] - handBuffer[1] == 1) {
                //this rank
                handRank = 4;
            }
            //3 of a kind
            else if (trips > 0) {
                //this rank
                handRank = 3;

                // Full houses never reach this branch, so the kicker is the trips rank and only
                // those three cards survive.
                for (int i = 0; i < 5; i++) {
                    if (cards[i] % 13 != game.seats[seat].kicker) {
                        cards[i] = -1;
                    }
                }
            }
            //2  pair
            else if (pairs == 2) {
                handRank = 2;

                int i2;

                //drop the first card that has no partner of the same rank
                for (int i = 0; i < 5; i++) {
                    // Looks for a card of the same rank among the other four. Reaching i2 == 5
                    // means there is none, which in a two-pair hand is the one odd card.
                    i2 = 0;
                    while (i2 < 5) {
                        if (cards[i] % 13 == cards[i2] % 13 && i != i2) {
                            break;
                        }
                        i2++;
                    }
                    if (i2 == 5) {
                        cards[i] = -1;
                        break;
                    }
                }
            }
            //1 pair
            else if (pairs == 1) {
                handRank = 1;

                // The kicker is the pair's rank, so the two paired cards stay and the other three
                // become -1.
                for (int i = 0; i < 5; i++) {
                    if (cards[i] % 13 != game.seats[seat].kicker) {
                        cards[i] = -1;
                    }
                }
            }
            //nothing
            else {
                // Full house, flush, straight and a score of 0 keep all five cards.
                handRank = 0;
            }
        }

        //place output in memory
        for (int i = 0; i < 5; i++) {
            // The last rankHand call for a seat decides what settleRound later finds in that
            // seat's slots.
            keptCards[ (seat * 5) + i] = cards[i];
        }

        return handRank;

    }

    /**
     * Ranks each seat whose state is above -1 and finds the top state. It moves all bets into the
     * pot, breaks ties with a kicker taken from each tied seat's hole cards, then pays the winners
     * and runs chooseHold again for them. Seats that were in and lose get state -3, and seats
     * already negative keep their state.
     */
    void settleRound( ) {

        int winners = 0, postedPot = 0;
        // In Java, -1 % 13 is -1, not 0, so the first tied seat's kicker always replaces this
        // starting value in the comparisons below.
        byte bestKicker = -1;

        //loop through seats to start evaluation of hand strength
        for (byte i = 0; i < 5; i++) {

            // The returned score, 0 to 9 (or checkPair's 0 or 1 before phase 3), replaces the
            // seat's state.
            if (game.seats[i].state > -1) {

                game.seats[i].state = chooseHold(i);

            }

            System.out.println( i + "  state   = " + game.seats[i].state );

        }

        // Copying the states before sorting keeps game.seats in seat order. Bytes compare signed,
        // so state[0] is the highest state and negative states sort last.
        for (int p = 0; p < 5; p++) {
            state[p] = game.seats[p].state;
        }


        state = sortDescending(state);

        System.out.println( "~~~~~  state   = " + state[0] );



        for (int i = 0; i < 5; i++) {

            // Every seat's bet leaves its chips and goes into postedPot, including seats already
            // out.
            game.seats[i].chips -= game.seats[i].bet;
            postedPot += game.seats[i].bet;
            game.seats[i].bet = 0;

            // Every seat matching the top state counts as a winner for now. A seat that was in and
            // falls short is set to -3, so later equality tests skip it.
            if (state[0] == game.seats[i].state) {

                winners++;

            }
            else {

                if (game.seats[i].state > -1) {
                    game.seats[i].state = -3;

                }
            }
        }

        // When several seats share the top state, each tied seat takes a kicker card from its hole
        // cards, and only the seats whose kicker rank equals the best one stay winners.
        if (winners > 1) {

            for (int i = 0; i < 5; i++) {

                if (state[0] == game.seats[i].state) {

                    boolean found1 = false, found2 = false;

                    //check which hole cards are among the kept cards
                    for (int slot = 0; slot < 5; slot++) {

                        // A hole card counts as used when its value appears among the seat's kept
                        // cards, as the seat's last rankHand call left them.
                        if (keptCards[i * 5 + slot] == game.cards[i * 2 + 0]) {
                            found1 = true;
                        }

                        if (keptCards[i * 5 + slot] == game.cards[i * 2 + 1]) {
                            found2 = true;
                        }

                    }

                    // With both or neither hole card kept, the kicker is the higher-ranked hole
                    // card, with rank 0 counting above all others. Ranks 3 and 7 give the 7, ranks
                    // 0 and 7 give the 0, and equal ranks give hole card 1. With exactly one kept,
                    // that card is the kicker. From here the kicker holds a card value, not a rank
                    // index, so comparisons use % 13.
                    if ((found1 && found2) || (!found1 && !found2)) {
                        if ((game.cards[ (i * 2) + 0] % 13 <= game.cards[ (i * 2) + 1] % 13 && game.cards[ (i * 2) + 0] % 13 != 0) ||
                                game.cards[ (i * 2) + 1] % 13 == 0) {
                            game.seats[i].kicker = game.cards[ (i * 2) + 1];
                        }
                        else {
                            game.seats[i].kicker = game.cards[ (i * 2) + 0];
                        }
                    }
                    else {
                        if (found1) {
                            game.seats[i].kicker = game.cards[ (i * 2) + 0];
                        }
                        else {
                            game.seats[i].kicker = game.cards[ (i * 2) + 1];
                        }
                    }

                    // The best kicker only moves up, and once it has rank 0 nothing replaces it.
                    // Example: kickers of ranks 5, 9 and 0 move bestKicker from -1 to 5, then to
                    // 9, then to 0.
                    if ((game.seats[i].kicker % 13 > bestKicker % 13 || game.seats[i].kicker % 13 == 0) && bestKicker % 13 != 0) {

                        bestKicker = game.seats[i].kicker;

                    }
                }

            }

            // Recount, keeping only tied seats whose kicker rank matches the best. At least the
            // seat that set bestKicker still matches, and the others that were in go to -3.
            winners = 0;

            for (int i = 0; i < 5; i++) {

                if (state[0] == game.seats[i].state) {
                    if (game.seats[i].kicker % 13 == bestKicker % 13) {
                        winners++;
                    }
                    else {
                        if (game.seats[i].state > -1) {
                            game.seats[i].state = -3;
                        }
                    }
                }

            }
        }

        // For seats still tied with a score of 0, a second pass picks each kicker again from the
        // hole cards and repeats the best-kicker count.
        if (state[0] == 0 && winners > 1) {

            for (int i = 0; i < 5; i++) {

                if (state[0] == game.seats[i].state) {

                    // Example: hole ranks 4 and 9 give the rank-9 card, and a first hole card of
                    // rank 0 is always chosen.
                    if (game.cards[i * 2] % 13 != 0 &&
                            (game.cards[i * 2] % 13 <= game.cards[i * 2 + 1] % 13 ||
                            game.seats[i].kicker % 13 == 0)) {

                        game.seats[i].kicker = game.cards[ (i * 2) + 1];

                    }
                    else {

                        game.seats[i].kicker = game.cards[ (i * 2) + 0];
                    }

                }

            }

            // Reset so that the first tied seat's kicker is taken, as in the first pass.
            bestKicker = -1;

            for (int i = 0; i < 5; i++) {

                if (state[0] == game.seats[i].state) {
                    if ((game.seats[i].kicker % 13 > bestKicker % 13 || game.seats[i].kicker % 13 == 0) && bestKicker % 13 != 0) {
                        bestKicker = game.seats[i].kicker;
                    }
                }

            }

            winners = 0;

            for (int i = 0; i < 5; i++) {
                if (state[0] == game.seats[i].state) {
                    if (game.seats[i].kicker % 13 == bestKicker % 13) {
                        winners++;
                    }
                    else {
                        if (game.seats[i].state > -1) {
                            game.seats[i].state = -3;
                        }
                    }
                }

            }
        }



        // Clearing every slot before paying means that afterwards only the winners' slots hold
        // cards, refilled by the chooseHold call below. checkPair, used before phase 3, writes
        // none.
        for (int i = 0; i < keptCards.length; i++) {
            keptCards[i] = -1;
        }


        // oddChips is what remains after an even split, always less than winners.
        int oddChips = postedPot % winners;

        for (int i = 0; i < 5; i++) {

            if (state[0] == game.seats[i].state) {
                // The pot is shared evenly and the first winner also takes the remainder. For
                // example, a pot of 100 split among 3 winners pays 34, 33 and 33. winners cannot
                // be 0 here, because the seat whose state is state[0] always counts.
                game.seats[i].chips += postedPot / winners + oddChips;
                // After settlement, a winning seat's bet holds the amount it was paid.
                game.seats[i].bet = postedPot / winners + oddChips;
                oddChips = 0;

                // Running chooseHold again refills this winner's keptCards and kicker for its best
                // hand; the returned score is not used.
                chooseHold((byte) i);
            }
        }


        SoundManager.screen = 10;
        System.out.println( " Show ~~~~~~~~~~~~~~~~~~~~~~~~ " + game.handCount );
        // Each hand count divisible by 3 (0, 3, 6 and so on) ticks the static GameState.timer. Any
        // exception it throws is caught and ignored, so settlement still returns normally.
        if (game.handCount % 3 == 0) {

            System.out.println( " Show ~~~~~~~~~~~~~~~~~~~~~~~~ " );

            try {

                GameState.timer.tick();
            }
            catch (Exception ex) {
            }
        }
    }

    /**
     * Rebuilds the five cards for combination index comb, matching the slots chooseHold fills for
     * the river. Any index above 20 returns five zero values.
     */
    byte[] buildCombo(int seat, int comb) {


        // A new array on each call, so rankHand's -1 writes stay inside it. A negative comb also
        // leaves all five entries at 0.
        byte[] combo = new byte[5];

        // Indices 0 to 9 hold both hole cards with three board cards, and the board positions rise
        // from one index to the next.
        if (comb == 0) {

            combo[0] = game.cards[ (seat * 2) + 0];
            combo[1] = game.cards[ (seat * 2) + 1];
            combo[2] = game.cards[ 2*5 + 0];
            combo[3] = game.cards[ 2*5 + 1];
            combo[4] = game.cards[ 2*5 + 2];
        }

        if (comb == 1) {
            combo[0] = game.cards[ (seat * 2) + 0];
            combo[1] = game.cards[ (seat * 2) + 1];
            combo[2] = game.cards[ 2*5 + 0];
            combo[3] = game.cards[ 2*5 + 1];
            combo[4] = game.cards[ 2*5 + 3];
        }

        if (comb == 2) {
            combo[0] = game.cards[ (seat * 2) + 0];
            combo[1] = game.cards[ (seat * 2) + 1];
            combo[2] = game.cards[ 2*5 + 0];
            combo[3] = game.cards[ 2*5 + 1];
            combo[4] = game.cards[ 2*5 + 4];
        }

        if (comb == 3) {
            combo[0] = game.cards[ (seat * 2) + 0];
            combo[1] = game.cards[ (seat * 2) + 1];
            combo[2] = game.cards[ 2*5 + 0];
            combo[3] = game.cards[ 2*5 + 2];
            combo[4] = game.cards[ 2*5 + 3];
        }

        if (comb == 4) {
            combo[0] = game.cards[ (seat * 2) + 0];
            combo[1] = game.cards[ (seat * 2) + 1];
            combo[2] = game.cards[ 2*5 + 0];
            combo[3] = game.cards[ 2*5 + 2];
            combo[4] = game.cards[ 2*5 + 4];
        }

        if (comb == 5) {
            combo[0] = game.cards[ (seat * 2) + 0];
            combo[1] = game.cards[ (seat * 2) + 1];
            combo[2] = game.cards[ 2*5 + 0];
            combo[3] = game.cards[ 2*5 + 3];
            combo[4] = game.cards[ 2*5 + 4];
        }

        if (comb == 6) {
            combo[0] = game.cards[ (seat * 2) + 0];
            combo[1] = game.cards[ (seat * 2) + 1];
            combo[2] = game.cards[ 2*5 + 1];
            combo[3] = game.cards[ 2*5 + 2];
            combo[4] = game.cards[ 2*5 + 3];
        }

        if (comb == 7) {
            combo[0] = game.cards[ (seat * 2) + 0];
            combo[1] = game.cards[ (seat * 2) + 1];
            combo[2] = game.cards[ 2*5 + 1];
            combo[3] = game.cards[ 2*5 + 2];
            combo[4] = game.cards[ 2*5 + 4];
        }

        if (comb == 8) {
            combo[0] = game.cards[ (seat * 2) + 0];
            combo[1] = game.cards[ (seat * 2) + 1];
            combo[2] = game.cards[ 2*5 + 1];
            combo[3] = game.cards[ 2*5 + 3];
            combo[4] = game.cards[ 2*5 + 4];
        }

        if (comb == 9) {
            combo[0] = game.cards[ (seat * 2) + 0];
            combo[1] = game.cards[ (seat * 2) + 1];
            combo[2] = game.cards[ 2*5 + 2];
            combo[3] = game.cards[ 2*5 + 3];
            combo[4] = game.cards[ 2*5 + 4];
        }

        // Indices 10 to 15 hold one hole card with four board cards. Which card sits in which
        // position only changes where the cards land in keptCards, since rankHand ranks a sorted
        // copy.
        if (comb == 10) {
            combo[1] = game.cards[ (seat * 2) + 1];
            combo[0] = game.cards[ 2*5 + 3];
            combo[2] = game.cards[ 2*5 + 0];
            combo[3] = game.cards[ 2*5 + 1];
            combo[4] = game.cards[ 2*5 + 2];
        }

        if (comb == 11) {
            combo[1] = game.cards[ (seat * 2) + 1];
            combo[0] = game.cards[ 2*5 + 4];
            combo[2] = game.cards[ 2*5 + 0];
            combo[3] = game.cards[ 2*5 + 1];
            combo[4] = game.cards[ 2*5 + 2];
        }

        if (comb == 12) {
            combo[1] = game.cards[ (seat * 2) + 1];
            combo[0] = game.cards[ 2*5 + 3];
            combo[2] = game.cards[ 2*5 + 4];
            combo[3] = game.cards[ 2*5 + 1];
            combo[4] = game.cards[ 2*5 + 2];
        }

        if (comb == 13) {
            combo[0] = game.cards[ (seat * 2) + 0];
            combo[1] = game.cards[ 2*5 + 3];
            combo[2] = game.cards[ 2*5 + 0];
            combo[3] = game.cards[ 2*5 + 1];
            combo[4] = game.cards[ 2*5 + 2];
        }

        if (comb == 14) {
            combo[0] = game.cards[ (seat * 2) + 0];
            combo[1] = game.cards[ 2*5 + 4];
            combo[2] = game.cards[ 2*5 + 0];
            combo[3] = game.cards[ 2*5 + 1];
            combo[4] = game.cards[ 2*5 + 2];
        }

        if (comb == 15) {
            combo[0] = game.cards[ (seat * 2) + 0];
            combo[1] = game.cards[ 2*5 + 3];
            combo[2] = game.cards[ 2*5 + 4];
            combo[3] = game.cards[ 2*5 + 1];
            combo[4] = game.cards[ 2*5 + 2];
        }

        // This pairs a hole card with board cards 4, 0, 3 and 2.
        if (comb == 16) {
            // chooseHold's slot 16 lists these same five cards in another order, so the score and
            // the kicker match.
            combo[1] = game.cards[ (seat * 2) + 0];
            combo[0] = game.cards[ 2*5 + 4];
            combo[2] = game.cards[ 2*5 + 0];
            combo[3] = game.cards[ 2*5 + 3];
            combo[4] = game.cards[ 2*5 + 2];
        }

        if (comb == 17) {
            combo[1] = game.cards[ (seat * 2) + 1];
            combo[0] = game.cards[ 2*5 + 4];
            combo[2] = game.cards[ 2*5 + 0];
            combo[3] = game.cards[ 2*5 + 3];
            combo[4] = game.cards[ 2*5 + 2];
        }

        if (comb == 18) {
            combo[1] = game.cards[ (seat * 2) + 0];
            combo[0] = game.cards[ 2*5 + 0];
            combo[2] = game.cards[ 2*5 + 1];
            combo[3] = game.cards[ 2*5 + 3];
            combo[4] = game.cards[ 2*5 + 4];
        }

        if (comb == 19) {
            combo[1] = game.cards[ (seat * 2) + 1];
            combo[0] = game.cards[ 2*5 + 0];
            combo[2] = game.cards[ 2*5 + 1];
            combo[3] = game.cards[ 2*5 + 3];
            combo[4] = game.cards[ 2*5 + 4];
        }

        // chooseHold ranks this board-only hand again only when it strictly beats all twenty
        // combinations that use a hole card.
        if (comb == 20) {
            combo[0] = game.cards[ 2*5 + 0];
            combo[1] = game.cards[ 2*5 + 1];
            combo[2] = game.cards[ 2*5 + 2];
            combo[3] = game.cards[ 2*5 + 3];
            combo[4] = game.cards[ 2*5 + 4];
        }

        return combo;
    }

    /**
     * Sorts values in place from largest to smallest, swapping a later larger entry forward at
     * each step, and returns the same array. Bytes compare signed, so -1 sorts after 0. Example:
     * {3, -1, 7} becomes {7, 3, -1}.
     */
    byte[] sortDescending(byte[] values) {

        for (int i = 0; i < values.length; i++) {

            for (int j = i + 1; j < values.length; j++) {

                if (values[i] < values[j]) {
                    byte x = values[i];
                    values[i] = values[j];
                    values[j] = x;
                }

            }

        }

        return values;
    }
}
