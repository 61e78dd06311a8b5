/*
 * A modal dialog collects a player count from 1 to 4 and, for each seat, a name and a
 * computer-player flag, then turns the visible seats into PlayerSetup descriptors when the start
 * button is pressed. All four seat rows are built up front and kept in parallel arrays indexed by
 * seat. The count selector only hides or shows rows, so text typed into a hidden row is kept.
 * Because the dialog is modal, setVisible(true) blocks until it closes; isConfirmed and
 * getPlayerSetups then report the outcome, and closing it any other way leaves confirmed false and
 * the list empty.
 */
package blackjack.gui;

import blackjack.model.PlayerColor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Dialog shown before a game, allowing the user to choose the number of players
 * and the name, color and AI flag of each player. Returns a list of {@link PlayerSetup}
 * descriptors once confirmed.
 */
public class SetupDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /** The player descriptor produced by the dialog once the user confirms. */
    public static final class PlayerSetup {
        public final String name;
        public final PlayerColor color;
        public final boolean ai;

        public PlayerSetup(String name, PlayerColor color, boolean ai) {
            this.name = name;
            this.color = color;
            this.ai = ai;
        }
    }

    /**
     * Seat i takes COLORS[i % COLORS.length], both for its swatch and for its descriptor, so the
     * two always match; if the enum had fewer constants than seats, colors would repeat, for
     * example seat index 3 reusing the first color with three constants.
     */
    private static final PlayerColor[] COLORS = PlayerColor.values();
    /** Starting bankroll per player. Simplified: every player starts with 1000 chips. */
    private static final int STARTING_CHIPS = 1000;
    /** Maximum number of seats at the table. */
    private static final int MAX_PLAYERS = 4;

    /**
     * Only the start button listener sets this to true; result starts as an empty list, so
     * getPlayerSetups never returns null, even when the dialog is closed without confirming.
     */
    private boolean confirmed = false;
    private List<PlayerSetup> result = new ArrayList<PlayerSetup>();

    /**
     * These arrays are filled by buildPlayerRow, one entry per seat, and must be complete before
     * updateRowVisibility or the start listener reads them.
     */
    private final JTextField[] nameFields = new JTextField[MAX_PLAYERS];
    private final JCheckBox[] aiChecks = new JCheckBox[MAX_PLAYERS];
    private final JPanel[] rows = new JPanel[MAX_PLAYERS];
    private final JComboBox<Integer> countBox;
    private final JPanel playersPanel;

    public SetupDialog(Frame owner) {
        // The final true makes the dialog modal, which is what lets a caller read the result right
        // after showing it.
        super(owner, "Nouvelle partie — Blackjack", true);
        getContentPane().setBackground(Theme.PANEL_BG);
        setLayout(new BorderLayout(0, 12));
        ((JPanel) getContentPane()).setBorder(new EmptyBorder(20, 26, 20, 26));

        JPanel content = new JPanel();
        content.setOpaque(false);
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));

        // Player count selector row
        JPanel countRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        countRow.setOpaque(false);
        countRow.setAlignmentX(Component.LEFT_ALIGNMENT);
        JLabel countLabel = new JLabel("Nombre de joueurs à la table : ");
        countLabel.setFont(Theme.headingFont());
        countLabel.setForeground(Theme.TEXT_LIGHT);
        // The choices must stay within 1..MAX_PLAYERS because the selected value is the loop bound
        // over the seat arrays; a larger value would index past them.
        countBox = new JComboBox<Integer>(new Integer[] { 1, 2, 3, 4 });
        // With the AI defaults from buildPlayerRow, two seats gives one human and one computer
        // player.
        countBox.setSelectedItem(2);
        countRow.add(countLabel);
        countRow.add(countBox);
        content.add(countRow);
        content.add(Box.createVerticalStrut(10));

        // Dynamic list of player rows
        playersPanel = new JPanel();
        playersPanel.setOpaque(false);
        playersPanel.setLayout(new BoxLayout(playersPanel, BoxLayout.Y_AXIS));
        playersPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        for (int i = 0; i < MAX_PLAYERS; i++) {
            rows[i] = buildPlayerRow(i);
            playersPanel.add(rows[i]);
        }
        content.add(playersPanel);

        // Rules note
        JLabel note = new JLabel("<html><div style='width:380px'><i>Chaque joueur commence avec "
            + STARTING_CHIPS + " jetons et mise avant chaque manche. "
            + "Le croupier tire tant que sa main est inférieure à 17 et reste sur tout 17. "
            + "Voir le README pour les règles simplifiées (pas de partage, pas d'assurance).</i></div></html>");
        note.setFont(Theme.smallFont());
        note.setForeground(Theme.TEXT_MUTED);
        note.setBorder(new EmptyBorder(12, 0, 0, 0));
        note.setAlignmentX(Component.LEFT_ALIGNMENT);
        content.add(note);

        countBox.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) {
                updateRowVisibility();
            }
        });
        // Called once after the listener is attached so the initial layout matches the default of
        // 2: rows 0 and 1 are shown, rows 2 and 3 are hidden.
        updateRowVisibility();

        RoundButton startButton = new RoundButton("Commencer la partie", Theme.ACCENT);
        startButton.setForeground(Theme.TEXT_DARK);
        startButton.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) {
                int count = (Integer) countBox.getSelectedItem();
                // A fresh list is built on each press, so each descriptor comes from the fields as
                // they stand at confirmation.
                result = new ArrayList<PlayerSetup>();
                for (int i = 0; i < count; i++) {
                    String name = nameFields[i].getText().trim();
                    // A blank or whitespace-only name falls back to the 1-based default, so an
                    // emptied third field yields "Joueur 3".
                    if (name.isEmpty()) {
                        name = "Joueur " + (i + 1);
                    }
                    result.add(new PlayerSetup(name, COLORS[i % COLORS.length], aiChecks[i].isSelected()));
                }
                // Set before the dialog is hidden, so the flag is already true when the blocked
                // setVisible(true) call returns.
                confirmed = true;
                setVisible(false);
                dispose();
            }
        });

        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.CENTER));
        bottom.setOpaque(false);
        bottom.add(startButton);

        add(content, BorderLayout.CENTER);
        add(bottom, BorderLayout.SOUTH);

        setResizable(false);
        // Only the 460 minimum width matters; pack picks the height from the visible rows.
        setMinimumSize(new Dimension(460, 10));
        pack();
        setLocationRelativeTo(owner);
    }

    /** Shows only the rows corresponding to the currently selected player count. */
    private void updateRowVisibility() {
        int count = (Integer) countBox.getSelectedItem();
        for (int i = 0; i < MAX_PLAYERS; i++) {
            // Row i is shown when i < count; a count of 3 shows rows 0 to 2 and hides row 3.
            rows[i].setVisible(i < count);
        }
        // Repacking shrinks or grows the dialog to fit the rows now shown.
        pack();
    }

    private JPanel buildPlayerRow(int i) {
        JPanel row = new JPanel(new BorderLayout(8, 0));
        row.setOpaque(false);
        row.setBorder(new EmptyBorder(4, 0, 4, 0));
        // Capping the height at 34 stops the vertical BoxLayout from stretching rows to fill spare
        // space; the large width lets them span the panel.
        row.setMaximumSize(new Dimension(2000, 34));

        JLabel swatch = new JLabel("●");
        swatch.setForeground(Theme.forPlayerColor(COLORS[i % COLORS.length]));
        swatch.setFont(Theme.titleFont());

        JTextField field = new JTextField("Joueur " + (i + 1));
        field.setFont(Theme.bodyFont());
        nameFields[i] = field;

        JCheckBox ai = new JCheckBox("Ordinateur");
        ai.setOpaque(false);
        ai.setForeground(Theme.TEXT_MUTED);
        ai.setFont(Theme.bodyFont());
        // Seat 0 starts unchecked and every later seat starts checked.
        ai.setSelected(i >= 1); // Player 1 is a human by default
        aiChecks[i] = ai;

        row.add(swatch, BorderLayout.WEST);
        row.add(field, BorderLayout.CENTER);
        row.add(ai, BorderLayout.EAST);
        return row;
    }

    /** True if the user clicked the start button. False if the dialog was closed otherwise. */
    public boolean isConfirmed() {
        return confirmed;
    }

    /** The list of player descriptors built when the user confirmed. */
    public List<PlayerSetup> getPlayerSetups() {
        // Returns the field's own list, so changes made through it by a caller change what later
        // calls return.
        return result;
    }

    /** The starting bankroll of every player. */
    public static int startingChips() {
        // Static, so the bankroll can be read without a dialog; the same constant is written into
        // the rules note.
        return STARTING_CHIPS;
    }
}
