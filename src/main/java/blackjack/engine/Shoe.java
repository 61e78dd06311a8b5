package blackjack.engine;

import blackjack.model.Card;
import blackjack.model.Rank;
import blackjack.model.Suit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Sabot de cartes composé de plusieurs jeux, mélangé avec une graine fixe pour
 * garantir la reproductibilité.  Le sabot est reconstitué quand il ne reste
 * plus qu'un quart de ses cartes.
 */
public final class Shoe {

    /** Nombre de jeux standard dans le sabot. */
    private static final int DECKS = 6;

    private final Random random;
    private final List<Card> cards = new ArrayList<>();
    private int initialSize;

    /**
     * @param seed graine du générateur; même graine = même ordre de cartes
     */
    public Shoe(long seed) {
        // One Random for the lifetime of the shoe, so a seed fixes every successive shuffle, not
        // only the first.
        this.random = new Random(seed);
        shuffleNewShoe();
    }

    private void shuffleNewShoe() {
        cards.clear();
        for (int d = 0; d < DECKS; d++) {
            for (Suit s : Suit.values()) {
                for (Rank r : Rank.values()) {
                    cards.add(new Card(s, r));
                }
            }
        }
        Collections.shuffle(cards, random);
        // Recorded after each rebuild; reshuffleIfNeeded's threshold is measured against it.
        initialSize = cards.size();
    }

    /** Reconstitue le sabot si sa réserve est tombée sous le quart. */
    public void reshuffleIfNeeded() {
        // Integer division: the shoe is rebuilt once fewer than a quarter of its cards remain.
        if (cards.size() < initialSize / 4) {
            shuffleNewShoe();
        }
    }

    /** Pioche une carte. Le sabot se regarnit seul si nécessaire. */
    public Card draw() {
        // Refills mid-round if the shoe runs dry, so draw() always returns a card.
        if (cards.isEmpty()) {
            shuffleNewShoe();
        }
        // Draws from the end of the list, which ArrayList removes without shifting.
        return cards.remove(cards.size() - 1);
    }

    /** Nombre de cartes restantes dans le sabot. */
    public int remaining() {
        return cards.size();
    }
}
