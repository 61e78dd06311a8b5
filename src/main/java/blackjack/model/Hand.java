package blackjack.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Main d'un joueur ou du croupier : ses cartes, sa mise et son état. */
public class Hand {
    private final List<Card> cards = new ArrayList<>();
    private int bet;
    private boolean doubled;
    private boolean done;

    /** Vide la main : aucune carte, mise 0, ni doublée ni terminée. */
    public void reset() {
        cards.clear();
        bet = 0;
        doubled = false;
        done = false;
    }

    public void addCard(Card card) { cards.add(card); }
    public List<Card> getCards() { return Collections.unmodifiableList(cards); }
    public int size() { return cards.size(); }

    /** Meilleure valeur : chaque as compte 11, sauf s'il fait dépasser 21, alors 1. */
    public int bestValue() {
        int total = 0;
        int aces = 0;
        for (Card c : cards) {
            total += c.rank.getBlackjackValue();
            if (c.rank == Rank.ACE) aces++;
        }
        while (total > 21 && aces > 0) {
            total -= 10;
            aces--;
        }
        return total;
    }

    public boolean isBust() { return bestValue() > 21; }

    /** Blackjack naturel : exactement deux cartes qui font 21. */
    public boolean isBlackjack() { return cards.size() == 2 && bestValue() == 21; }

    public boolean isDone() { return done; }
    public void setDone(boolean done) { this.done = done; }
    public int getBet() { return bet; }
    public void setBet(int bet) { this.bet = bet; }
    public boolean isDoubled() { return doubled; }
    public void setDoubled(boolean doubled) { this.doubled = doubled; }
}
