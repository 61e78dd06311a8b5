package blackjack.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blackjack.engine.BlackjackEngine.Phase;
import blackjack.model.Card;
import blackjack.model.Hand;
import blackjack.model.Player;
import blackjack.model.PlayerColor;
import blackjack.model.Rank;
import blackjack.model.RoundOutcome;
import blackjack.model.Suit;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class BlackjackEngineTest {

    private static List<Player> players(int... chips) {
        List<Player> list = new ArrayList<>();
        for (int i = 0; i < chips.length; i++) {
            list.add(new Player("J" + i, PlayerColor.values()[i], false, chips[i]));
        }
        return list;
    }

    /** Replaces the cards of a hand and keeps its bet. */
    static void setCards(Hand hand, Rank... ranks) {
        int bet = hand.getBet();
        hand.reset();
        hand.setBet(bet);
        for (Rank r : ranks) hand.addCard(new Card(Suit.CLUBS, r));
    }

    /** An engine whose players have all placed the given bets, before the deal. */
    private static BlackjackEngine betting(List<Player> players, int... bets) {
        BlackjackEngine engine = new BlackjackEngine(players, 1);
        for (int i = 0; i < bets.length; i++) engine.placeBet(i, bets[i]);
        return engine;
    }

    @Test
    void betsAreCheckedAndPassTheTurn() {
        List<Player> ps = players(1000, 1000);
        BlackjackEngine engine = new BlackjackEngine(ps, 1);
        assertEquals(0, engine.getCurrentPlayerIndex());
        assertThrows(IllegalArgumentException.class, () -> engine.placeBet(0, 5));
        assertThrows(IllegalArgumentException.class, () -> engine.placeBet(0, 1001));
        assertEquals(1000, ps.get(0).getChips());
        assertFalse(ps.get(0).isBetPlaced());

        engine.placeBet(0, 50);
        assertEquals(950, ps.get(0).getChips());
        assertEquals(50, ps.get(0).getHand().getBet());
        assertEquals(1, engine.getCurrentPlayerIndex());
        assertThrows(IllegalStateException.class, () -> engine.placeBet(0, 50));
        engine.placeBet(1, 10);
        assertEquals(-1, engine.getCurrentPlayerIndex());
        assertTrue(engine.allBetsPlaced());
    }

    @Test
    void dealGivesTwoCardsAndDealerNaturalSettlesAtOnce() {
        boolean sawNatural = false;
        boolean sawTurn = false;
        for (long seed = 0; !(sawNatural && sawTurn); seed++) {
            List<Player> ps = players(1000, 1000);
            BlackjackEngine engine = new BlackjackEngine(ps, seed);
            engine.placeBet(0, 10);
            engine.placeBet(1, 10);
            engine.dealInitialCards();
            ps.forEach(p -> assertEquals(2, p.getHand().size()));
            if (engine.getDealerHand().isBlackjack()) {
                sawNatural = true;
                assertEquals(Phase.ROUND_OVER, engine.getPhase());
                assertFalse(engine.isDealerHoleHidden());
                assertTrue(engine.getOutcome(ps.get(0)) != null);
            } else if (engine.getPhase() == Phase.PLAYER_TURN) {
                sawTurn = true;
                assertEquals(2, engine.getDealerHand().size());
                int first = ps.get(0).getHand().isBlackjack() ? 1 : 0;
                assertEquals(first, engine.getCurrentPlayerIndex());
                assertTrue(engine.isDealerHoleHidden());
            }
        }
    }

    @Test
    void hitStandAndDoubleMoveTheTurnOn() {
        List<Player> ps = players(1000, 1000, 1000);
        BlackjackEngine engine = betting(ps, 100, 950, 100);
        setCards(ps.get(0).getHand(), Rank.TWO, Rank.THREE);
        setCards(ps.get(1).getHand(), Rank.FIVE, Rank.SIX);
        setCards(ps.get(2).getHand(), Rank.FIVE, Rank.FIVE);
        setCards(engine.getDealerHand(), Rank.TEN, Rank.SEVEN);
        engine.debugSetPlayerTurn(0);

        assertThrows(IllegalStateException.class, () -> engine.hit(1));
        engine.hit(0);
        assertEquals(3, ps.get(0).getHand().size());
        assertEquals(0, engine.getCurrentPlayerIndex());
        assertThrows(IllegalStateException.class, () -> engine.doubleDown(0));
        engine.stand(0);
        assertEquals(1, engine.getCurrentPlayerIndex());

        assertThrows(IllegalArgumentException.class, () -> engine.doubleDown(1));
        assertEquals(950, ps.get(1).getHand().getBet());
        assertEquals(50, ps.get(1).getChips());
        assertEquals(2, ps.get(1).getHand().size());
        assertFalse(ps.get(1).getHand().isDoubled());
        engine.stand(1);

        engine.doubleDown(2);
        assertEquals(200, ps.get(2).getHand().getBet());
        assertEquals(3, ps.get(2).getHand().size());
        assertEquals(Phase.ROUND_OVER, engine.getPhase());
        assertEquals(-1, engine.getCurrentPlayerIndex());
    }

    @Test
    void dealerDrawsBelowSeventeenAndStandsOnSoftSeventeen() {
        List<Player> ps = players(1000);
        BlackjackEngine engine = betting(ps, 10);
        setCards(ps.get(0).getHand(), Rank.TEN, Rank.NINE);
        setCards(engine.getDealerHand(), Rank.TEN, Rank.TWO);
        engine.debugSetPlayerTurn(0);
        engine.stand(0);
        Hand dealer = engine.getDealerHand();
        assertTrue(dealer.bestValue() >= 17);
        Hand withoutLast = new Hand();
        dealer.getCards().subList(0, dealer.size() - 1).forEach(withoutLast::addCard);
        assertTrue(withoutLast.bestValue() < 17);
        assertFalse(engine.isDealerHoleHidden());

        engine.startNewRound();
        engine.placeBet(0, 10);
        setCards(ps.get(0).getHand(), Rank.TEN, Rank.NINE);
        setCards(engine.getDealerHand(), Rank.ACE, Rank.SIX);
        engine.debugSetPlayerTurn(0);
        engine.stand(0);
        assertEquals(2, engine.getDealerHand().size());
        assertEquals(RoundOutcome.WIN, engine.getOutcome(ps.get(0)));
    }

    @Test
    void settlementPaysEachOutcome() {
        List<Player> ps = players(1000, 1000, 1000, 1000);
        BlackjackEngine engine = betting(ps, 15, 100, 100, 100);
        setCards(ps.get(0).getHand(), Rank.ACE, Rank.KING);
        setCards(ps.get(1).getHand(), Rank.TEN, Rank.NINE);
        setCards(ps.get(2).getHand(), Rank.TEN, Rank.EIGHT);
        setCards(ps.get(3).getHand(), Rank.TEN, Rank.SEVEN);
        setCards(engine.getDealerHand(), Rank.TEN, Rank.EIGHT);
        engine.debugSettle();
        assertEquals(RoundOutcome.BLACKJACK, engine.getOutcome(ps.get(0)));
        assertEquals(985 + 37, ps.get(0).getChips());
        assertEquals(RoundOutcome.WIN, engine.getOutcome(ps.get(1)));
        assertEquals(1100, ps.get(1).getChips());
        assertEquals(RoundOutcome.PUSH, engine.getOutcome(ps.get(2)));
        assertEquals(1000, ps.get(2).getChips());
        assertEquals(RoundOutcome.LOSE, engine.getOutcome(ps.get(3)));
        assertEquals(900, ps.get(3).getChips());

        engine.startNewRound();
        for (int i = 0; i < 3; i++) engine.placeBet(i, 100);
        setCards(ps.get(0).getHand(), Rank.TEN, Rank.FIVE, Rank.TEN);
        setCards(ps.get(1).getHand(), Rank.TEN, Rank.TWO);
        setCards(engine.getDealerHand(), Rank.TEN, Rank.SIX, Rank.NINE);
        engine.debugSettle();
        assertEquals(RoundOutcome.BUST, engine.getOutcome(ps.get(0)));
        assertEquals(922, ps.get(0).getChips());
        assertEquals(RoundOutcome.WIN, engine.getOutcome(ps.get(1)));

        engine.startNewRound();
        engine.placeBet(0, 100);
        setCards(ps.get(0).getHand(), Rank.ACE, Rank.QUEEN);
        setCards(engine.getDealerHand(), Rank.ACE, Rank.KING);
        engine.debugSettle();
        assertEquals(RoundOutcome.PUSH, engine.getOutcome(ps.get(0)));
    }

    @Test
    void newRoundOnlyAfterResultsAndShortPlayersSitOut() {
        List<Player> ps = players(1000, 5);
        BlackjackEngine engine = new BlackjackEngine(ps, 1);
        assertThrows(IllegalStateException.class, engine::startNewRound);
        assertTrue(ps.get(1).isBetPlaced());
        engine.placeBet(0, 10);
        engine.dealInitialCards();
        assertFalse(engine.isParticipating(ps.get(1)));
        assertEquals(0, ps.get(1).getHand().size());
        engine.debugSettle();
        assertNull(engine.getOutcome(ps.get(1)));
        assertEquals(5, ps.get(1).getChips());
        assertTrue(engine.anyoneCanPlay());
        assertFalse(new BlackjackEngine(players(9), 1).anyoneCanPlay());
    }
}
