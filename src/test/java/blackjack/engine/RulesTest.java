package blackjack.engine;

import static blackjack.engine.BlackjackEngineTest.setCards;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blackjack.engine.BlackjackAiPlayer.Action;
import blackjack.model.Card;
import blackjack.model.Hand;
import blackjack.model.Player;
import blackjack.model.PlayerColor;
import blackjack.model.Rank;
import blackjack.model.Suit;

import org.junit.jupiter.api.Test;

/** The rules the engine rests on: hand values, the computer player and the shoe. */
class RulesTest {

    private static Hand hand(Rank... ranks) {
        Hand h = new Hand();
        setCards(h, ranks);
        return h;
    }

    @Test
    void acesCountElevenUnlessTheHandBusts() {
        assertEquals(17, hand(Rank.ACE, Rank.SIX).bestValue());
        assertEquals(17, hand(Rank.ACE, Rank.SIX, Rank.TEN).bestValue());
        assertEquals(21, hand(Rank.ACE, Rank.ACE, Rank.NINE).bestValue());
        assertTrue(hand(Rank.ACE, Rank.JACK).isBlackjack());
        assertFalse(hand(Rank.SEVEN, Rank.SEVEN, Rank.SEVEN).isBlackjack());
        assertTrue(hand(Rank.TEN, Rank.SIX, Rank.SIX).isBust());
    }

    @Test
    void computerBetsATenthRoundedDownToTenAtLeastTheMinimum() {
        assertEquals(30, BlackjackAiPlayer.decideBet(new Player("IA", PlayerColor.RED, true, 345)));
        assertEquals(10, BlackjackAiPlayer.decideBet(new Player("IA", PlayerColor.RED, true, 95)));
    }

    @Test
    void computerActsOnThresholds() {
        Card six = new Card(Suit.HEARTS, Rank.SIX);
        Card seven = new Card(Suit.HEARTS, Rank.SEVEN);
        Hand eleven = hand(Rank.FIVE, Rank.SIX);
        eleven.setBet(100);
        assertEquals(Action.DOUBLE, BlackjackAiPlayer.decideAction(eleven, seven, 100, null));
        assertEquals(Action.HIT, BlackjackAiPlayer.decideAction(eleven, seven, 99, null));
        assertEquals(Action.STAND, BlackjackAiPlayer.decideAction(hand(Rank.TEN, Rank.SEVEN), seven, 0, null));
        assertEquals(Action.STAND, BlackjackAiPlayer.decideAction(hand(Rank.TEN, Rank.TWO), six, 0, null));
        assertEquals(Action.HIT, BlackjackAiPlayer.decideAction(hand(Rank.TEN, Rank.TWO), seven, 0, null));
        assertEquals(Action.HIT, BlackjackAiPlayer.decideAction(hand(Rank.TEN, Rank.SIX),
                new Card(Suit.SPADES, Rank.ACE), 0, null));
    }

    @Test
    void shoeFollowsItsSeedAndIsRebuiltOnlyBelowAQuarter() {
        Shoe a = new Shoe(42);
        Shoe b = new Shoe(42);
        assertEquals(312, a.remaining());
        for (int i = 0; i < 20; i++) assertEquals(a.draw().toString(), b.draw().toString());
        while (a.remaining() > 78) a.draw();
        a.reshuffleIfNeeded();
        assertEquals(78, a.remaining());
        a.draw();
        a.reshuffleIfNeeded();
        assertEquals(312, a.remaining());
    }
}
