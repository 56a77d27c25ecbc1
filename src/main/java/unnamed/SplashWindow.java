/*
 * Builds a borderless or titled splash window showing an image and, optionally, a progress bar
 * below it, and implements ComponentFacade by forwarding a few queries to that window. The
 * constructor picks the window type and calls the overridable buildLayout, which creates the
 * panels and computes width and height; it then sizes the window. setVisible positions the window
 * and, when requested, shows a shared off-screen frame along with it. Most facade setters, as well
 * as add, remove and repaint, do nothing.
 */
package unnamed;

import com.zerog.ia.installer.util.BidiUtilFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JWindow;
import javax.swing.WindowConstants;

public class SplashWindow implements ComponentFacade {

    public Window window;

    public static final GridBagConstraints defaultConstraints = null;

    public GridBagPanel contentPanel;

    public GridBagPanel progressPanel;

    public ImagePanel logoPanel;

    public Image image;

    public Component progressBar;

    public boolean showProgress;

    /**
     * Shared by all instances; a non-null owner passed to any constructor replaces it for later
     * windows.
     */
    public static Frame sharedFrame = new JFrame();

    public final boolean useSharedFrame;

    public int width = 0, height = 0;

    public boolean needsLayout = false;

    private Frame owner = null;

    public SplashWindow(String title, Image image, boolean showProgress, boolean useSharedFrame, Frame owner) {
        if (owner != null) {
            sharedFrame = owner;
        }
        // Only a non-language window with an empty title becomes a borderless JWindow, and a null
        // title also gives a JFrame. The JFrame ignores its close button, leaving closing to
        // listeners.
        if (!(this instanceof LanguageSplashWindow) && "".equals(title)) {
            window = new JWindow(sharedFrame);
        } else {
            window = new JFrame(title);
            ((JFrame) window).setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            ((JFrame) window).setIconImage(GuiUtil.loadWindowImage("com/zerog/ia/installer/images/installIcon.gif", window));
        }
        this.image = image;
        this.showProgress = showProgress;
        this.useSharedFrame = useSharedFrame;
        // The shared frame is parked off screen at 1x1, so it can be shown without being seen.
        if (useSharedFrame) {
            sharedFrame.setIconImage(GuiUtil.loadImage("com/zerog/ia/installer/images/installIcon.gif"));
            sharedFrame.setLocation(-2000, -2000);
            sharedFrame.setSize(1, 1);
        }
        // buildLayout runs before subclass field initializers, so overrides must not rely on them.
        // A JWindow takes the size computed there, and a JFrame is packed to its contents.
        buildLayout();
        if (window instanceof JWindow) {
            ((JWindow) window).getContentPane().add("Center", contentPanel);
            window.setSize(width, height);
        } else {
            ((JFrame) window).getContentPane().add("Center", contentPanel);
            ((JFrame) window).setResizable(false);
            window.pack();
        }
    }

    public void buildLayout() {
        contentPanel = createContentPanel();
        logoPanel = new ImagePanel();
        logoPanel.setImage(image);
        contentPanel.add(logoPanel, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), GridBagConstraints.CENTER, 0.0, 0.0);
        // The 6 covers the 3-pixel insets on each side. Example: a 300x200 logo with progress
        // gives a width of max(306, 206) = 306 and a height of 206 + 34 = 240.
        width = logoPanel.getSize().width + 6;
        height = logoPanel.getSize().height + 6;
        if (showProgress) {
            progressPanel = new GridBagPanel();
            progressBar = ProgressBarFactory.create(1);
            ((ProgressIndicator) progressBar).setValue(5);
            progressPanel.add(progressBar, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 0.0, 0.0);
            progressBar.setSize(new Dimension(200, 16));
            BidiUtilFactory.getInstance().applyComponentOrientation(progressBar);
            contentPanel.add(progressPanel, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 6, 10, 6), GridBagConstraints.CENTER, 0.0, 1.0);
            int progWidth = progressBar.getSize().width + 6;
            int progHeight = progressBar.getSize().height + 18;
            if (progWidth > width) width = progWidth;
            height += progHeight;
        }
    }

    public GridBagPanel createContentPanel() {
        return new GridBagPanel() {

            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                int maxX = getSize().width - 1;
                int maxY = getSize().height - 1;
                // Three nested one-pixel rectangles, the outermost darkest and the innermost
                // lightest, draw a bevelled frame.
                g.setColor(ColorScheme.getBaseColor().darker().darker());
                g.drawRect(1, 1, maxX - 2, maxY - 2);
                g.setColor(ColorScheme.getBaseColor().darker().darker().darker().darker());
                g.drawRect(0, 0, maxX, maxY);
                g.setColor(ColorScheme.getBaseColor().darker());
                g.drawRect(2, 2, maxX - 4, maxY - 4);
            }
        };
    }

    public void setVisible(boolean visible) {
        if (visible) {
            GuiUtil.positionWindow(window);
            // The shared frame is shown disabled before the window, so it cannot take input.
            if (useSharedFrame) {
                sharedFrame.setEnabled(false);
                sharedFrame.setVisible(true);
            }
            window.setVisible(true);
        } else {
            if (useSharedFrame) {
                sharedFrame.setVisible(false);
            }
            window.setVisible(false);
        }
    }

    /**
     * Flushing releases the image's cached pixel data before the window is disposed.
     */
    public void dispose() {
        if (image != null) {
            image.flush();
        }
        window.dispose();
    }

    public ProgressIndicator getProgressBar() {
        return (ProgressIndicator) progressBar;
    }

    public Frame getOwner() {
        return owner;
    }

    public void setOwner(Frame owner) {
        this.owner = owner;
    }

    public boolean isVisible() {
        return window.isVisible();
    }

    public void doLayout() {
    }

    public void setFont(Font font) {
    }

    public Font getFont() {
        return window.getFont();
    }

    public void show() {
        window.setVisible(true);
    }

    public Dimension getSize() {
        return window.getSize();
    }

    /**
     * Reports false regardless of the window's state, and isEnabled does likewise.
     */
    public boolean isShowing() {
        return false;
    }

    public boolean isEnabled() {
        return false;
    }

    public void setEnabled(boolean enable) {
    }

    public Color getBackground() {
        return window.getBackground();
    }

    public Color getForeground() {
        return window.getForeground();
    }

    public void setForeground(Color c) {
    }

    public void setBackground(Color c) {
    }

    public void setSize(int width, int height) {
    }

    public Container getParent() {
        return window.getParent();
    }

    public void repaint() {
    }

    public void validate() {
    }

    public void requestFocus() {
    }

    /**
     * Does not add comp; it only returns the window.
     */
    public Component add(Component comp) {
        return this.window;
    }

    public void remove(Component comp) {
    }

    public void transferFocus() {
    }

    public void setCursor(Cursor c) {
    }

    public void setLocation(int x, int y) {
    }

    public void setName(String s) {
    }

    public String getName() {
        return "";
    }
}
