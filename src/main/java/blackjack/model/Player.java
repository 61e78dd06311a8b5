package blackjack.model;

/** Joueur à la table : humain ou ordinateur, avec ses jetons et sa main. */
public class Player {
    private final String name;
    private final PlayerColor color;
    private final boolean ai;
    private final Hand hand = new Hand();
    private int chips;
    private boolean betPlaced;

    public Player(String name, PlayerColor color, boolean ai, int chips) {
        this.name = name;
        this.color = color;
        this.ai = ai;
        this.chips = chips;
    }

    public String getName() { return name; }
    public PlayerColor getColor() { return color; }
    public boolean isAi() { return ai; }
    public int getChips() { return chips; }
    public void addChips(int amount) { chips += amount; }

    /** Retire des jetons ; faux, sans rien changer, si le joueur n'en a pas assez. */
    public boolean removeChips(int amount) {
        if (amount > chips) return false;
        chips -= amount;
        return true;
    }

    public Hand getHand() { return hand; }
    public boolean isBetPlaced() { return betPlaced; }
    public void setBetPlaced(boolean betPlaced) { this.betPlaced = betPlaced; }
}
