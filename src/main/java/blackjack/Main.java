package blackjack;

import blackjack.gui.BlackjackFrame;

import javax.swing.SwingUtilities;

/** Starts the game: the main window, then the setup of a new game. */
public final class Main {

    private Main() {}

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            BlackjackFrame frame = new BlackjackFrame();
            frame.setVisible(true);
            if (!frame.newGame()) {
                frame.dispose();
            }
        });
    }
}
