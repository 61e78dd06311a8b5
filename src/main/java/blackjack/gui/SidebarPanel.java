/*
 * Builds the right sidebar: header labels, three control groups (betting, in-round actions, round
 * end), a log heading and a scrolling text log. Everything but the log stacks vertically in one
 * panel placed in NORTH, so the log scroll pane in CENTER takes the remaining height. No listeners
 * are attached here; the getters expose the buttons so behavior can be wired from outside, and the
 * setters switch which control groups are shown and update the status, bet and log text.
 */
package blackjack.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * Right sidebar of the main window: game title, status line, betting controls, in-round
 * action buttons, "next round"/"new game" buttons, and the scrolling game log. It only
 * exposes accessors for the components the caller needs to read or toggle.
 */
public class SidebarPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JLabel statusLabel = new JLabel("", JLabel.LEFT);
    /**
     * This initial text uses a shorter format than setBetAmount, which replaces it on its first
     * call.
     */
    private final JLabel betLabel = new JLabel("Mise : 0");
    private final JTextArea logArea = new JTextArea();

    // Betting panel
    private final RoundButton add10Button = new RoundButton("+10", Theme.PANEL_BG_LIGHT, 90);
    private final RoundButton add50Button = new RoundButton("+50", Theme.PANEL_BG_LIGHT, 90);
    private final RoundButton add100Button = new RoundButton("+100", Theme.PANEL_BG_LIGHT, 90);
    private final RoundButton clearBetButton = new RoundButton("Effacer", Theme.PANEL_BG_LIGHT, 140);
    private final RoundButton confirmBetButton = new RoundButton("Miser", Theme.ACCENT, 140);

    // Action panel
    private final RoundButton hitButton = new RoundButton("Tirer", Theme.ACCENT);
    private final RoundButton standButton = new RoundButton("Rester", Theme.PANEL_BG_LIGHT);
    private final RoundButton doubleButton = new RoundButton("Doubler", Theme.DANGER);

    // Next round panel
    private final RoundButton nextRoundButton = new RoundButton("Manche suivante", Theme.ACCENT);
    private final RoundButton newGameButton = new RoundButton("Nouvelle partie", Theme.PANEL_BG_LIGHT);

    private final JPanel bettingRow;
    private final JPanel actionRow;
    private final JPanel nextRoundRow;

    public SidebarPanel() {
        // Only the 380 width matters here; the 10 height is a placeholder that a layout stretching
        // the sidebar vertically will ignore.
        setPreferredSize(new Dimension(380, 10));
        setBackground(Theme.PANEL_BG);
        setBorder(new EmptyBorder(18, 18, 18, 18));
        setLayout(new BorderLayout(0, 12));

        // Header
        JLabel title = new JLabel("Blackjack");
        title.setFont(Theme.titleFont());
        title.setForeground(Theme.TEXT_LIGHT);
        statusLabel.setFont(Theme.headingFont());
        statusLabel.setForeground(Theme.ACCENT);
        betLabel.setFont(Theme.bodyBoldFont());
        betLabel.setForeground(Theme.TEXT_MUTED);

        JPanel top = new JPanel();
        top.setOpaque(false);
        top.setLayout(new BoxLayout(top, BoxLayout.Y_AXIS));
        // Every child of the vertical BoxLayout gets LEFT_ALIGNMENT; mixing alignment values would
        // offset the children against each other.
        title.setAlignmentX(Component.LEFT_ALIGNMENT);
        statusLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        betLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        top.add(title);
        top.add(Box.createVerticalStrut(10));
        top.add(statusLabel);
        top.add(Box.createVerticalStrut(6));
        top.add(betLabel);
        top.add(Box.createVerticalStrut(8));

        // Betting phase panel
        bettingRow = new JPanel();
        bettingRow.setOpaque(false);
        bettingRow.setLayout(new BoxLayout(bettingRow, BoxLayout.Y_AXIS));
        add10Button.setForeground(Theme.TEXT_LIGHT);
        add50Button.setForeground(Theme.TEXT_LIGHT);
        add100Button.setForeground(Theme.TEXT_LIGHT);
        clearBetButton.setForeground(Theme.TEXT_LIGHT);
        confirmBetButton.setForeground(Theme.TEXT_DARK);
        // GridLayout gives the three chip buttons equal widths with 6-pixel gaps.
        JPanel chipRow = new JPanel(new GridLayout(1, 3, 6, 6));
        chipRow.setOpaque(false);
        chipRow.add(add10Button);
        chipRow.add(add50Button);
        chipRow.add(add100Button);
        chipRow.setAlignmentX(Component.LEFT_ALIGNMENT);
        JPanel confirmRow = new JPanel(new GridLayout(1, 2, 6, 6));
        confirmRow.setOpaque(false);
        confirmRow.add(clearBetButton);
        confirmRow.add(confirmBetButton);
        confirmRow.setAlignmentX(Component.LEFT_ALIGNMENT);
        bettingRow.add(chipRow);
        bettingRow.add(Box.createVerticalStrut(6));
        bettingRow.add(confirmRow);
        bettingRow.setAlignmentX(Component.LEFT_ALIGNMENT);
        top.add(bettingRow);

        // In-round action panel
        actionRow = new JPanel(new GridLayout(1, 3, 8, 6));
        actionRow.setOpaque(false);
        hitButton.setForeground(Theme.TEXT_DARK);
        standButton.setForeground(Theme.TEXT_LIGHT);
        doubleButton.setForeground(Theme.TEXT_LIGHT);
        actionRow.add(hitButton);
        actionRow.add(standButton);
        actionRow.add(doubleButton);
        actionRow.setAlignmentX(Component.LEFT_ALIGNMENT);
        top.add(actionRow);

        // Round-end panel
        nextRoundRow = new JPanel(new GridLayout(1, 2, 8, 6));
        nextRoundRow.setOpaque(false);
        nextRoundButton.setForeground(Theme.TEXT_DARK);
        newGameButton.setForeground(Theme.TEXT_LIGHT);
        nextRoundRow.add(nextRoundButton);
        nextRoundRow.add(newGameButton);
        nextRoundRow.setAlignmentX(Component.LEFT_ALIGNMENT);
        // This strut is kept even when the round-end row is hidden, so the spacing above the log
        // heading stays.
        top.add(Box.createVerticalStrut(4));
        top.add(nextRoundRow);

        JLabel journalTitle = new JLabel("Journal de la partie");
        journalTitle.setFont(Theme.headingFont());
        journalTitle.setForeground(Theme.TEXT_LIGHT);
        journalTitle.setBorder(new EmptyBorder(10, 0, 4, 0));
        journalTitle.setAlignmentX(Component.LEFT_ALIGNMENT);
        top.add(journalTitle);

        // The log is read-only and wraps at word boundaries, so long lines fold within the
        // sidebar's width instead of scrolling sideways.
        logArea.setEditable(false);
        logArea.setLineWrap(true);
        logArea.setWrapStyleWord(true);
        logArea.setFont(Theme.logFont());
        logArea.setBackground(Theme.PANEL_BG_LIGHT);
        logArea.setForeground(Theme.TEXT_MUTED);
        logArea.setBorder(new EmptyBorder(8, 8, 8, 8));
        JScrollPane logScroll = new JScrollPane(logArea);
        // A null border drops the scroll pane's default frame so the log blends into the panel
        // background.
        logScroll.setBorder(null);

        // NORTH gives the stacked controls their preferred height; CENTER gives the log all the
        // height left over.
        add(top, BorderLayout.NORTH);
        add(logScroll, BorderLayout.CENTER);
    }

    public void setStatus(String text) {
        // Wrapping in html tags makes the JLabel render markup and wrap long text; the text goes
        // in unescaped, so any markup it carries is interpreted.
        statusLabel.setText("<html>" + text + "</html>");
    }

    public void setBetAmount(int amount) {
        // For example, setBetAmount(150) shows "Mise en cours : 150 jetons".
        betLabel.setText("Mise en cours : " + amount + " jetons");
    }

    public void clearLog() {
        logArea.setText("");
    }

    public void appendLog(String line) {
        logArea.append(line + "\n");
        // Moving the caret to the document's end makes the scroll pane follow the newest line.
        logArea.setCaretPosition(logArea.getDocument().getLength());
    }

    public void setBettingRowVisible(boolean visible) {
        // In the vertical BoxLayout a hidden row takes no space, so the rows below move up.
        bettingRow.setVisible(visible);
    }

    public void setActionRowVisible(boolean visible) {
        actionRow.setVisible(visible);
    }

    public void setNextRoundVisible(boolean visible) {
        // Only the next-round button is toggled, not its row, so the new-game button stays visible
        // beside it.
        nextRoundButton.setVisible(visible);
    }

    /** Accessors for the buttons, so that listeners can be attached to them. */
    public RoundButton getAdd10Button() { return add10Button; }
    public RoundButton getAdd50Button() { return add50Button; }
    public RoundButton getAdd100Button() { return add100Button; }
    public RoundButton getClearBetButton() { return clearBetButton; }
    public RoundButton getConfirmBetButton() { return confirmBetButton; }
    public RoundButton getHitButton() { return hitButton; }
    public RoundButton getStandButton() { return standButton; }
    public RoundButton getDoubleButton() { return doubleButton; }
    public RoundButton getNextRoundButton() { return nextRoundButton; }
    public RoundButton getNewGameButton() { return newGameButton; }
}
