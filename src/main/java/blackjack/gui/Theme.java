/*
 * Gathers the GUI's shared colors as constants, its fonts as factory methods and the mapping from
 * the model's player colors to Swing colors; the private constructor keeps the class from being
 * instantiated.
 */
package blackjack.gui;

import blackjack.model.PlayerColor;

import java.awt.Color;
import java.awt.Font;

/**
 * Centralized palette and font definitions for the Blackjack GUI.
 */
public final class Theme {

    private Theme() {
    }

    // Backgrounds
    public static final Color BG_TOP = new Color(14, 20, 17);
    public static final Color PANEL_BG = new Color(18, 26, 21);
    public static final Color PANEL_BG_LIGHT = new Color(28, 40, 32);

    // Felt
    public static final Color FELT = new Color(11, 74, 48);
    public static final Color FELT_EDGE = new Color(6, 48, 31);

    // Cards
    public static final Color CARD_FACE = new Color(250, 247, 238);
    public static final Color CARD_BACK = new Color(30, 58, 107);
    public static final Color CARD_BACK_PATTERN = new Color(46, 82, 143);
    public static final Color CARD_BORDER = new Color(32, 32, 32);
    public static final Color INK_RED = new Color(184, 34, 34);
    public static final Color INK_BLACK = new Color(26, 26, 26);

    // Text
    public static final Color TEXT_LIGHT = new Color(236, 244, 236);
    public static final Color TEXT_MUTED = new Color(166, 188, 174);
    public static final Color TEXT_DARK = new Color(26, 26, 26);

    // Accents
    public static final Color ACCENT = new Color(224, 176, 32);
    public static final Color DANGER = new Color(216, 52, 42);
    public static final Color SUCCESS = new Color(46, 158, 76);
    public static final Color HIGHLIGHT = new Color(245, 214, 122);

    /** Maps a {@link PlayerColor} to a Swing color. */
    public static Color forPlayerColor(PlayerColor color) {
        // The player color's int is read by Color(int) as 0xRRGGBB with alpha fixed at 255, so any
        // high byte is ignored; each call returns a new Color.
        return new Color(color.getRgb());
    }

    public static Font titleFont() {
        // Each font method builds a new Font per call; SANS_SERIF and MONOSPACED are logical
        // family names that Java maps to an installed font.
        return new Font(Font.SANS_SERIF, Font.BOLD, 26);
    }

    public static Font headingFont() {
        return new Font(Font.SANS_SERIF, Font.BOLD, 15);
    }

    public static Font bodyFont() {
        return new Font(Font.SANS_SERIF, Font.PLAIN, 13);
    }

    public static Font bodyBoldFont() {
        return new Font(Font.SANS_SERIF, Font.BOLD, 13);
    }

    public static Font smallFont() {
        return new Font(Font.SANS_SERIF, Font.PLAIN, 11);
    }

    public static Font logFont() {
        // A monospaced face keeps the log's characters equally wide.
        return new Font(Font.MONOSPACED, Font.PLAIN, 12);
    }
}
