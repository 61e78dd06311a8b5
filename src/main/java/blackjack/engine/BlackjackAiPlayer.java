package blackjack.engine;

import blackjack.model.Card;
import blackjack.model.Hand;
import blackjack.model.Player;

import java.util.Random;

/**
 * IA rudimentaire mais cohérente pour un joueur autonome : mise proportionnelle
 * aux jetons, puis stratégie à base de seuils sur la valeur de la main.
 */
public final class BlackjackAiPlayer {

    /** Actions possibles pour l'IA. */
    public enum Action { HIT, STAND, DOUBLE }

    private BlackjackAiPlayer() {}

    /**
     * Mise : 10 % de la fortune arrondi à la dizaine inférieure,
     * jamais en dessous de {@link BlackjackEngine#MIN_BET}.
     */
    public static int decideBet(Player player) {
        int chips = player.getChips();
        // Ten percent rounded down to a multiple of ten, e.g. 345 chips give 34 then 30; 95 chips
        // give 0, raised to MIN_BET.
        int bet = Math.max(BlackjackEngine.MIN_BET, (chips / 10) / 10 * 10);
        // Caps the bet at the player's chips, so the bet never exceeds what the player holds.
        return Math.min(chips, bet);
    }

    /**
     * Stratégie simplifiée :
     * <ul>
     *   <li>double avec 10 ou 11 sur les deux premières cartes si les jetons le permettent ;</li>
     *   <li>reste à 17 et plus ; tire systématiquement sous 12 ;</li>
     *   <li>entre 12 et 16, reste si le croupier montre 2 à 6, sinon tire.</li>
     * </ul>
     */
    public static Action decideAction(Hand hand, Card dealerUpCard, int chips, Random random) {
        int total = hand.bestValue();
        // Doubling takes a second stake equal to the bet, so the chips must cover it.
        boolean canDouble = hand.size() == 2 && !hand.isDoubled()
                && chips >= hand.getBet();

        // Checked before the total <= 11 rule; otherwise a 10 or 11 would always hit.
        if (canDouble && (total == 10 || total == 11)) {
            return Action.DOUBLE;
        }
        if (total >= 17) {
            return Action.STAND;
        }
        if (total <= 11) {
            return Action.HIT;
        }
        int dealer = dealerUpCard.rank.getBlackjackValue();
        // A dealer up-card worth 2 to 6 counts as weak.
        boolean dealerWeak = dealer >= 2 && dealer <= 6;
        return dealerWeak ? Action.STAND : Action.HIT;
    }
}
