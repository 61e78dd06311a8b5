package blackjack.model;

/** Couleur d'un siège à la table, en 0xRRGGBB. */
public enum PlayerColor {
    BLUE(0x4FA3F7),
    RED(0xF0604D),
    ORANGE(0xF2994A),
    PURPLE(0xB48CF2);

    private final int rgb;

    PlayerColor(int rgb) { this.rgb = rgb; }

    public int getRgb() { return rgb; }
}
