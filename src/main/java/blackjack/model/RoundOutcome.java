package blackjack.model;

/** Résultat d'une main à la fin d'une manche, avec le mot affiché à la table. */
public enum RoundOutcome {
    BLACKJACK("Blackjack !"),
    WIN("Gagné"),
    PUSH("Égalité"),
    BUST("Dépassé"),
    LOSE("Perdu");

    private final String label;

    RoundOutcome(String label) { this.label = label; }

    public String getLabel() { return label; }
}
