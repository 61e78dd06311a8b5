package blackjack.model;

/** Les quatre couleurs d'un jeu de cartes, avec leur symbole. */
public enum Suit {
    SPADES("♠", false),
    HEARTS("♥", true),
    DIAMONDS("♦", true),
    CLUBS("♣", false);

    private final String symbol;
    private final boolean red;

    Suit(String symbol, boolean red) {
        this.symbol = symbol;
        this.red = red;
    }

    public String getSymbol() { return symbol; }
    public boolean isRed() { return red; }
}
