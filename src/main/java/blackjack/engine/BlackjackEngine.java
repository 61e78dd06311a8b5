package blackjack.engine;

import blackjack.model.Hand;
import blackjack.model.Player;
import blackjack.model.RoundOutcome;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Moteur du jeu de blackjack : gère les phases d'une manche, les mises, les
 * actions (tirer, rester, doubler) et le règlement des gains.
 *
 * <p>Le moteur est indépendant de toute interface graphique et peut donc être
 * testé unitairement : il utilise une {@link Shoe} dont la graine de mélange
 * est fournie.
 */
public class BlackjackEngine {

    /** Phases possibles d'une manche. */
    public enum Phase {
        BETTING,      // les joueurs placent leur mise
        PLAYER_TURN,  // les joueurs jouent leur main
        DEALER_TURN,  // le croupier joue (implicite)
        ROUND_OVER    // résultats de la manche disponibles
    }

    /** Mise minimale autorisée, en jetons. */
    public static final int MIN_BET = 10;

    private final List<Player> players;
    private final Hand dealerHand = new Hand();
    private final Shoe shoe;

    private Phase phase = Phase.BETTING;
    /** Index du joueur dont c'est le tour, -1 sinon. */
    private int currentPlayerIndex = -1;
    /** Vrai tant que la carte cachée du croupier n'a pas été révélée. */
    private boolean dealerHoleHidden = true;

    private final Map<Player, RoundOutcome> lastOutcomes = new HashMap<>();
    private final List<String> pendingLog = new ArrayList<>();

    /**
     * Crée une table. Chaque joueur doit déjà posséder ses jetons de départ.
     *
     * @param players liste des joueurs à la table
     * @param seed    graine du shoe (chaque graine donne un ordre de cartes)
     */
    public BlackjackEngine(List<Player> players, long seed) {
        // A table holds 1 to 4 players.
        if (players.isEmpty() || players.size() > 4) {
            throw new IllegalArgumentException("Le blackjack se joue de 1 à 4 joueurs à la table.");
        }
        // Copied so later changes to the caller's list do not alter the table.
        this.players = new ArrayList<>(players);
        this.shoe = new Shoe(seed);
        // A new engine is always in the BETTING phase.
        startBettingRound();
    }

    // ------------------------------------------------------------------ //
    // Accesseurs d'état (utilisés par la vue)
    // ------------------------------------------------------------------ //

    public List<Player> getPlayers() { return Collections.unmodifiableList(players); }
    public Hand getDealerHand() { return dealerHand; }
    public Phase getPhase() { return phase; }
    public int getCurrentPlayerIndex() { return currentPlayerIndex; }
    public Player getCurrentPlayer() {
        // Null when no player has the turn (-1).
        return currentPlayerIndex >= 0 ? players.get(currentPlayerIndex) : null;
    }
    public boolean isDealerHoleHidden() { return dealerHoleHidden; }
    public RoundOutcome getOutcome(Player p) { return lastOutcomes.get(p); }

    /** Messages produits depuis le dernier appel ; le journal est ensuite vidé. */
    public List<String> drainLog() {
        // The caller gets a snapshot; messages logged afterwards go to the next drain.
        List<String> copy = new ArrayList<>(pendingLog);
        pendingLog.clear();
        return copy;
    }

    public int getShoeRemaining() { return shoe.remaining(); }

    /** Un joueur est « à la table » pour une manche s'il a misé. */
    public boolean isParticipating(Player p) {
        // Players with no chips left never bet and so stay out of dealing and settlement.
        return p.getHand().getBet() > 0;
    }

    // ------------------------------------------------------------------ //
    // Cycle d'une manche
    // ------------------------------------------------------------------ //

    private void startBettingRound() {
        for (Player p : players) {
            p.getHand().reset();
            // Un joueur sans assez de jetons ne peut plus miser : il est considéré
            // comme ayant déjà « misé » (il restera spectateur).
            p.setBetPlaced(p.getChips() < MIN_BET);
        }
        dealerHand.reset();
        dealerHoleHidden = true;
        lastOutcomes.clear();
        phase = Phase.BETTING;
        // -1 if every player already counts as having bet, e.g. all are short of MIN_BET.
        currentPlayerIndex = findNextUnbetPlayer(0);
        log("Nouvelle manche — misez !");
    }

    /** Lance une nouvelle manche après la phase de résultats. */
    public void startNewRound() {
        if (phase != Phase.ROUND_OVER) {
            throw new IllegalStateException("La manche en cours n'est pas terminée.");
        }
        startBettingRound();
    }

    /** Vrai si tous les joueurs ont misé et qu'on peut distribuer. */
    public boolean allBetsPlaced() {
        return players.stream().allMatch(Player::isBetPlaced);
    }

    /** Vrai si au moins un joueur a encore de quoi miser. */
    public boolean anyoneCanPlay() {
        return players.stream().anyMatch(p -> p.getChips() >= MIN_BET);
    }

    /**
     * Place la mise d'un joueur.
     *
     * @throws IllegalStateException si ce n'est pas la bonne phase ou déjà misé
     * @throws IllegalArgumentException si la mise est invalide
     */
    public void placeBet(int playerIndex, int amount) {
        requirePhase(Phase.BETTING);
        Player p = players.get(playerIndex);
        if (p.isBetPlaced()) {
            throw new IllegalStateException(p.getName() + " a déjà misé cette manche.");
        }
        if (amount < MIN_BET) {
            throw new IllegalArgumentException("La mise minimale est de " + MIN_BET + " jetons.");
        }
        // The stake leaves the chips here; settlement returns stake plus winnings in one amount.
        if (!p.removeChips(amount)) {
            throw new IllegalArgumentException(p.getName() + " n'a pas assez de jetons.");
        }
        p.getHand().setBet(amount);
        p.setBetPlaced(true);
        log(p.getName() + " mise " + amount + " jetons.");

        // passe au joueur suivant
        currentPlayerIndex = findNextUnbetPlayer(playerIndex + 1);
    }

    private int findNextUnbetPlayer(int from) {
        for (int i = from; i < players.size(); i++) {
            if (!players.get(i).isBetPlaced()) return i;
        }
        return -1;
    }

    /** Distribution initiale : deux cartes par joueur et pour le croupier. */
    public void dealInitialCards() {
        requirePhase(Phase.BETTING);
        if (!allBetsPlaced()) {
            throw new IllegalStateException("Tous les joueurs n'ont pas encore misé.");
        }
        // The shoe is only rebuilt here, between rounds; draw() refills it only when empty.
        shoe.reshuffleIfNeeded();
        // tour de table, cartes alternées comme à la table physique
        for (int round = 0; round < 2; round++) {
            for (Player p : players) {
                if (isParticipating(p)) {
                    p.getHand().addCard(shoe.draw());
                }
            }
            dealerHand.addCard(shoe.draw());
        }
        // blackjack naturel au départ : la main est terminée
        for (Player p : players) {
            if (isParticipating(p) && p.getHand().isBlackjack()) {
                p.getHand().setDone(true);
            }
        }
        // Checked after naturals are marked, so a player's blackjack against the dealer's falls
        // through to PUSH in settleRound.
        if (dealerHand.isBlackjack()) {
            // le croupier a un blackjack : il révèle d'entrée, la manche se règle
            log("Le croupier a un blackjack naturel !");
            dealerHoleHidden = false;
            // The players' turn is skipped entirely; hands without blackjack lose or push on the
            // comparison.
            phase = Phase.DEALER_TURN;
            settleRound();
            return;
        }
        phase = Phase.PLAYER_TURN;
        currentPlayerIndex = findNextActingPlayer(0);
        // Happens when every participant has a natural blackjack.
        if (currentPlayerIndex < 0) {
            // aucun joueur n'a de décision à prendre
            playDealerTurn();
        }
    }

    private int findNextActingPlayer(int from) {
        for (int i = from; i < players.size(); i++) {
            Player p = players.get(i);
            if (isParticipating(p) && !p.getHand().isDone()) return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ //
    // Actions du joueur
    // ------------------------------------------------------------------ //

    /** Tirer une carte. */
    public void hit(int playerIndex) {
        requirePhase(Phase.PLAYER_TURN);
        requireCurrentPlayer(playerIndex);
        Hand hand = players.get(playerIndex).getHand();
        hand.addCard(shoe.draw());
        if (hand.isBust()) {
            log(players.get(playerIndex).getName() + " dépasse 21 avec " + hand.bestValue() + ".");
            hand.setDone(true);
        } else if (hand.bestValue() == 21) {
            hand.setDone(true); // 21 : on ne peut plus décider
        }
        // The turn only moves on once the hand is over; otherwise the same player acts again.
        if (hand.isDone()) advanceTurn();
    }

    /** Rester avec la main actuelle. */
    public void stand(int playerIndex) {
        requirePhase(Phase.PLAYER_TURN);
        requireCurrentPlayer(playerIndex);
        players.get(playerIndex).getHand().setDone(true);
        advanceTurn();
    }

    /** Doubler la mise, tirer une seule carte, puis rester. */
    public void doubleDown(int playerIndex) {
        requirePhase(Phase.PLAYER_TURN);
        requireCurrentPlayer(playerIndex);
        Player p = players.get(playerIndex);
        Hand hand = p.getHand();
        // Only on the first two cards, and only once per hand.
        if (hand.size() != 2 || hand.isDoubled()) {
            throw new IllegalStateException("Le double n'est possible que sur les 2 premières cartes.");
        }
        // On failure the bet and the hand stay unchanged.
        if (!p.removeChips(hand.getBet())) {
            throw new IllegalArgumentException(p.getName() + " n'a pas assez de jetons pour doubler.");
        }
        // The hand gets one card and is closed, so a double always ends the turn.
        hand.setBet(hand.getBet() * 2);
        hand.setDoubled(true);
        hand.addCard(shoe.draw());
        hand.setDone(true);
        log(p.getName() + " double et tire " + hand.getCards().get(hand.size() - 1) + ".");
        advanceTurn();
    }

    private void advanceTurn() {
        // Search starts after the current player; earlier players have already finished.
        currentPlayerIndex = findNextActingPlayer(currentPlayerIndex + 1);
        if (currentPlayerIndex < 0) playDealerTurn();
    }

    // ------------------------------------------------------------------ //
    // Tour du croupier et résultats
    // ------------------------------------------------------------------ //

    private void playDealerTurn() {
        // The hole card is revealed even if all players have bust; the dealer still draws.
        phase = Phase.DEALER_TURN;
        dealerHoleHidden = false;
        // tire jusqu'à 17 (le 17 soft s'arrête aussi)
        while (dealerHand.bestValue() < 17) {
            dealerHand.addCard(shoe.draw());
        }
        log("Le croupier termine avec " + dealerHand.bestValue()
                + (dealerHand.isBust() ? " (dépassé)." : "."));
        settleRound();
    }

    private void settleRound() {
        for (Player p : players) {
            if (!isParticipating(p)) continue;
            Hand hand = p.getHand();
            int bet = hand.getBet();
            RoundOutcome outcome;
            int totalReturn; // jetons rendus au joueur

            // Bust is tested first, so a bust player loses even when the dealer also busts.
            if (hand.isBust()) {
                outcome = RoundOutcome.BUST;
                totalReturn = 0;
            } else if (hand.isBlackjack() && !dealerHand.isBlackjack()) {
                outcome = RoundOutcome.BLACKJACK;
                // Integer division rounds down the 3:2 part, e.g. bet 15 returns 15 + 22 = 37.
                totalReturn = bet + bet * 3 / 2; // paie 3:2, mise incluse
            } else if (dealerHand.isBust()) {
                outcome = RoundOutcome.WIN;
                totalReturn = bet * 2;
            } else if (hand.bestValue() > dealerHand.bestValue()) {
                outcome = RoundOutcome.WIN;
                totalReturn = bet * 2;
            } else if (hand.bestValue() == dealerHand.bestValue()) {
                outcome = RoundOutcome.PUSH;
                totalReturn = bet;
            } else {
                outcome = RoundOutcome.LOSE;
                totalReturn = 0;
            }
            // totalReturn includes the stake already removed in placeBet or doubleDown.
            if (totalReturn > 0) p.addChips(totalReturn);
            lastOutcomes.put(p, outcome);
            log(describeOutcome(p, outcome, bet));
        }
        // No player has the turn once results are available; startNewRound now accepts the call.
        currentPlayerIndex = -1;
        phase = Phase.ROUND_OVER;
    }

    private String describeOutcome(Player p, RoundOutcome o, int bet) {
        return switch (o) {
            // Shows the net gain only, without the stake returned.
            case BLACKJACK -> p.getName() + " a un blackjack et gagne " + (bet * 3 / 2) + " jetons !";
            case WIN       -> p.getName() + " gagne " + bet + " jetons.";
            case PUSH      -> p.getName() + " fait égalité (mise remboursée).";
            case BUST      -> p.getName() + " a dépassé 21 et perd " + bet + " jetons.";
            case LOSE      -> p.getName() + " perd " + bet + " jetons.";
        };
    }

    // ------------------------------------------------------------------ //
    // Garde-fous
    // ------------------------------------------------------------------ //

    private void requirePhase(Phase expected) {
        if (phase != expected) {
            throw new IllegalStateException("Action impossible en phase " + phase + ".");
        }
    }

    private void requireCurrentPlayer(int playerIndex) {
        if (playerIndex != currentPlayerIndex) {
            throw new IllegalStateException("Ce n'est pas le tour de ce joueur.");
        }
    }

    private void log(String message) { pendingLog.add(message); }

    /** Accès réservé aux tests pour amener le moteur dans un état donné. */
    void debugSetPlayerTurn(int playerIndex) {
        // Sets only phase, turn and hole card; hands and bets keep their current state.
        phase = Phase.PLAYER_TURN;
        currentPlayerIndex = playerIndex;
        dealerHoleHidden = true;
    }

    /** Accès réservé aux tests : force le règlement de la manche. */
    void debugSettle() {
        settleRound();
    }
}
