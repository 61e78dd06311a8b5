package blackjack.gui;

import blackjack.engine.BlackjackAiPlayer;
import blackjack.engine.BlackjackEngine;
import blackjack.engine.BlackjackEngine.Phase;
import blackjack.gui.SetupDialog.PlayerSetup;
import blackjack.model.Hand;
import blackjack.model.Player;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.JFrame;
import javax.swing.Timer;

/**
 * Main window: the table view in the centre and the sidebar on the right. It runs the game
 * through the engine: human players act with the sidebar's buttons, computer players step by
 * step on a timer.
 */
public class BlackjackFrame extends JFrame {

    private static final long serialVersionUID = 1L;

    /** Delay between two moves of a computer player, in milliseconds. */
    private static final int AI_DELAY = 800;

    private final TablePanel table = new TablePanel();
    private final SidebarPanel sidebar = new SidebarPanel();
    private final Timer aiTimer = new Timer(AI_DELAY, e -> act(this::playAiStep));
    private final Random random = new Random();

    /** The game in progress, null before the first one. */
    BlackjackEngine engine;
    /** The bet the current human player is building with the chip buttons. */
    private int betAmount;

    public BlackjackFrame() {
        super("Blackjack");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        add(table, BorderLayout.CENTER);
        add(sidebar, BorderLayout.EAST);
        aiTimer.setRepeats(false);

        sidebar.getAdd10Button().addActionListener(e -> setBet(betAmount + 10));
        sidebar.getAdd50Button().addActionListener(e -> setBet(betAmount + 50));
        sidebar.getAdd100Button().addActionListener(e -> setBet(betAmount + 100));
        sidebar.getClearBetButton().addActionListener(e -> setBet(0));
        sidebar.getConfirmBetButton().addActionListener(
            e -> act(() -> engine.placeBet(engine.getCurrentPlayerIndex(), betAmount)));
        sidebar.getHitButton().addActionListener(e -> act(() -> engine.hit(engine.getCurrentPlayerIndex())));
        sidebar.getStandButton().addActionListener(e -> act(() -> engine.stand(engine.getCurrentPlayerIndex())));
        sidebar.getDoubleButton().addActionListener(
            e -> act(() -> engine.doubleDown(engine.getCurrentPlayerIndex())));
        sidebar.getNextRoundButton().addActionListener(e -> act(engine::startNewRound));
        sidebar.getNewGameButton().addActionListener(e -> newGame());

        // Before the first game only "Nouvelle partie" is offered.
        sidebar.setBettingRowVisible(false);
        sidebar.setActionRowVisible(false);
        sidebar.setNextRoundVisible(false);
        pack();
        setLocationRelativeTo(null);
    }

    /**
     * Opens the setup dialog and starts the game it describes.
     *
     * @return false if the dialog was closed without confirming; the game in progress goes on
     */
    public boolean newGame() {
        SetupDialog dialog = new SetupDialog(this);
        dialog.setVisible(true);
        if (!dialog.isConfirmed()) {
            return false;
        }
        startGame(dialog.getPlayerSetups());
        return true;
    }

    /** Starts a game with one player per setup, each with the starting chips. */
    void startGame(List<PlayerSetup> setups) {
        aiTimer.stop();
        List<Player> players = new ArrayList<>();
        for (PlayerSetup s : setups) {
            players.add(new Player(s.name, s.color, s.ai, SetupDialog.startingChips()));
        }
        engine = new BlackjackEngine(players, random.nextLong());
        table.setEngine(engine);
        sidebar.clearLog();
        refresh();
    }

    private void setBet(int amount) {
        betAmount = amount;
        sidebar.setBetAmount(amount);
    }

    /** Runs one step of the game; a refused step shows the engine's message and changes nothing. */
    private void act(Runnable step) {
        try {
            step.run();
        } catch (IllegalArgumentException | IllegalStateException ex) {
            sidebar.setStatus(ex.getMessage());
            return;
        }
        if (engine.getPhase() == Phase.BETTING && engine.allBetsPlaced()) {
            engine.dealInitialCards();
        }
        refresh();
    }

    private void playAiStep() {
        int index = engine.getCurrentPlayerIndex();
        Player p = engine.getCurrentPlayer();
        if (engine.getPhase() == Phase.BETTING) {
            engine.placeBet(index, BlackjackAiPlayer.decideBet(p));
            return;
        }
        Hand hand = p.getHand();
        switch (BlackjackAiPlayer.decideAction(hand, engine.getDealerHand().getCards().get(0), p.getChips(), random)) {
            case HIT -> engine.hit(index);
            case STAND -> engine.stand(index);
            case DOUBLE -> engine.doubleDown(index);
        }
    }

    /** Brings the journal, status line, rows and table up to date, and schedules a computer move. */
    private void refresh() {
        for (String line : engine.drainLog()) {
            sidebar.appendLog(line);
        }
        setBet(0);
        Phase phase = engine.getPhase();
        Player current = engine.getCurrentPlayer();
        boolean human = current != null && !current.isAi();
        sidebar.setBettingRowVisible(human && phase == Phase.BETTING);
        sidebar.setActionRowVisible(human && phase == Phase.PLAYER_TURN);
        sidebar.setNextRoundVisible(phase == Phase.ROUND_OVER && engine.anyoneCanPlay());
        if (phase == Phase.ROUND_OVER) {
            Hand dealer = engine.getDealerHand();
            sidebar.setStatus(engine.anyoneCanPlay()
                ? "Manche terminée : le croupier a " + dealer.bestValue() + (dealer.isBust() ? " (dépassé)" : "")
                    + ". Cliquez sur « Manche suivante »."
                : "Partie terminée : plus aucun joueur n'a assez de jetons.");
        } else if (current.isAi()) {
            sidebar.setStatus(current.getName() + (phase == Phase.BETTING ? " mise…" : " joue…"));
            aiTimer.restart();
        } else {
            sidebar.setStatus(phase == Phase.BETTING
                ? current.getName() + ", à vous de miser (minimum " + BlackjackEngine.MIN_BET + " jetons)."
                : current.getName() + ", à vous de jouer : tirer, rester ou doubler.");
        }
        table.repaint();
    }
}
