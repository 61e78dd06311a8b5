package blackjack.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

/**
 * A button painted as a filled rounded rectangle in its background color, darker while pressed
 * and lighter under the mouse.
 */
public class RoundButton extends JButton {

    private static final long serialVersionUID = 1L;

    public RoundButton(String text, Color background) {
        super(text);
        setBackground(background);
        setFont(Theme.bodyBoldFont());
        setContentAreaFilled(false);
        setBorderPainted(false);
        setFocusPainted(false);
        setBorder(new EmptyBorder(8, 14, 8, 14));
    }

    /** Same button with a fixed preferred width. */
    public RoundButton(String text, Color background, int width) {
        this(text, background);
        setPreferredSize(new Dimension(width, getPreferredSize().height));
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Color fill = getBackground();
        if (getModel().isPressed()) {
            fill = fill.darker();
        } else if (getModel().isRollover()) {
            fill = fill.brighter();
        }
        g2.setColor(fill);
        g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 16, 16);
        g2.dispose();
        super.paintComponent(g);
    }
}
