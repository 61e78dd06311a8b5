package blackjack.model;

/** Carte immuable. */
public final class Card {
    public final Suit suit;
    public final Rank rank;

    public Card(Suit suit, Rank rank) {
        this.suit = suit;
        this.rank = rank;
    }

    /** Texte court, par exemple « R♥ ». */
    @Override
    public String toString() {
        return rank.getLabel() + suit.getSymbol();
    }
}
