package blackjack.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blackjack.engine.BlackjackEngine.Phase;
import blackjack.gui.SetupDialog.PlayerSetup;
import blackjack.model.Player;
import blackjack.model.PlayerColor;
import blackjack.model.RoundOutcome;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BlackjackFrameTest {

    private BlackjackFrame frame;
    private SidebarPanel sidebar;

    @AfterEach
    void close() throws Exception {
        onEdt(() -> { frame.dispose(); return null; });
    }

    private static <T> T onEdt(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        SwingUtilities.invokeLater(task);
        return task.get(10, TimeUnit.SECONDS);
    }

    /** Clicks a button as a player would: only one that is on screen. */
    private void click(RoundButton button) throws Exception {
        onEdt(() -> {
            assertTrue(button.isShowing(), button.getText() + " is not shown");
            button.doClick();
            return null;
        });
    }

    private static boolean showsText(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof JLabel && ((JLabel) child).getText().contains(text)) return true;
            if (child instanceof Container && showsText((Container) child, text)) return true;
        }
        return false;
    }

    @Test
    void humanBetsAndPlaysWithTheButtonsAndTheComputerPlaysAlone() throws Exception {
        frame = onEdt(() -> {
            BlackjackFrame f = new BlackjackFrame();
            f.setVisible(true);
            f.startGame(List.of(new PlayerSetup("Alice", PlayerColor.BLUE, false),
                    new PlayerSetup("Robot", PlayerColor.RED, true)));
            return f;
        });
        sidebar = onEdt(() -> (SidebarPanel) ((BorderLayout) frame.getContentPane().getLayout())
                .getLayoutComponent(BorderLayout.EAST));
        Player alice = onEdt(() -> frame.engine.getPlayers().get(0));
        Player robot = onEdt(() -> frame.engine.getPlayers().get(1));

        click(sidebar.getConfirmBetButton());
        assertTrue(onEdt(() -> showsText(sidebar, "La mise minimale est de 10 jetons.")));
        assertFalse(onEdt(alice::isBetPlaced));

        click(sidebar.getAdd50Button());
        click(sidebar.getAdd10Button());
        click(sidebar.getConfirmBetButton());
        assertEquals(940, (int) onEdt(alice::getChips));

        long deadline = System.currentTimeMillis() + 30_000;
        while (onEdt(() -> frame.engine.getPhase()) != Phase.ROUND_OVER) {
            assertTrue(System.currentTimeMillis() < deadline, "the round did not end");
            if (onEdt(() -> frame.engine.getCurrentPlayer() == alice && frame.engine.getPhase() == Phase.PLAYER_TURN)) {
                click(alice.getHand().bestValue() < 12 ? sidebar.getHitButton() : sidebar.getStandButton());
            } else {
                Thread.sleep(100);
            }
        }
        RoundOutcome outcome = onEdt(() -> frame.engine.getOutcome(alice));
        int paid = switch (outcome) {
            case BLACKJACK -> 150;
            case WIN -> 120;
            case PUSH -> 60;
            case BUST, LOSE -> 0;
        };
        assertEquals(940 + paid, (int) onEdt(alice::getChips));
        assertTrue(onEdt(() -> robot.getHand().getBet() >= 100 && frame.engine.getOutcome(robot) != null));
        assertTrue(onEdt(() -> sidebar.getNextRoundButton().isShowing()));
    }
}
