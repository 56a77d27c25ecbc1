/*
 * Shows a splash window where the user picks an install language from a combo box and confirms it
 * with the OK button or Enter, or where it is confirmed at once when only one language exists. The
 * parent constructor calls buildLayout, which creates the title label, combo and button. This
 * constructor then fills the combo from LocaleList and fits the title. Confirming runs
 * applyLanguage, which swaps the controls for the inherited progress bar, records the chosen
 * locale and sets accepted. Closing the window sets closed, and callers read the outcome through
 * isAccepted, isClosed and getSelectedLocale.
 */
package unnamed;

import com.zerog.ia.installer.util.BidiUtilFactory;
import com.zerog.util.ZGUtil;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.Beans;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

public class LanguageSplashWindow extends SplashWindow implements WindowListener, ActionListener, KeyListener, LanguageSelector {

    private JComboBox languageCombo;

    private PushButton okButton;

    private InstallLabel titleLabel;

    private GridBagPanel buttonPanel;

    private LocaleEntry[] locales;

    private Locale selectedLocale;

    private Locale defaultLocale;

    private boolean accepted = false;

    private LocaleList localeManager;

    private boolean closed = false;

    /**
     * The controls used below already exist because the parent constructor calls the overridden
     * buildLayout. Fields with initializers (accepted, closed) are assigned only after that call
     * returns.
     */
    public LanguageSplashWindow(String title, String okString, String titleString, Image image, Locale[] locales, Frame owner) {
        super(title, image, true, false, owner);
        localeManager = new LocaleList(locales);
        this.defaultLocale = localeManager.getDefaultLocale();
        if (localeManager.isChoiceRequired()) {
            populateLanguages();
            selectIfSingle();
        } else {
            // With no choice to make, locales stays null, so updateSelectedLocale yields
            // Locale.ENGLISH, and the language is applied at once except inside a design-time
            // tool.
            this.locales = null;
            if (!Beans.isDesignTime()) {
                applyLanguage();
            }
        }
        // The width available to the title is the image width, or the parent's computed width when
        // there is no image.
        String adjustedTitle = fitTitle(titleLabel, titleString, image == null ? super.width : image.getWidth(null));
        // A blank OK label keeps the text "OK" set in buildLayout.
        if ((okString == null) || ("".equals(okString.trim()))) {
        } else {
            okButton.setText(okString);
        }
        if ((adjustedTitle == null) || ("".equals(adjustedTitle.trim()))) {
            titleLabel.setVisible(false);
        } else {
            titleLabel.setText(adjustedTitle);
        }
        // Enter handling through keyPressed is not installed on Mac platforms.
        if (!ZGUtil.MACOS && !ZGUtil.MACOSX) {
            super.window.addKeyListener(this);
            okButton.addKeyListener(this);
        }
    }

    @Override
    public void buildLayout() {
        super.buildLayout();
        buttonPanel = new GridBagPanel();
        languageCombo = new JComboBox();
        okButton = new PushButton("OK");
        titleLabel = new InstallLabel();
        if (!ZGUtil.MACOSX) {
            okButton.setMargin(new Insets(0, 3, 0, 3));
        }
        if (!(ZGUtil.MACOS || ZGUtil.MACOSX)) {
            // Each open, activation or focus gain schedules focus onto OK, so keyboard input
            // reaches the button.
            super.window.addWindowListener(new WindowAdapter() {

                public void windowOpened(WindowEvent evt) {
                    onWindowShown(LanguageSplashWindow.this);
                }

                public void windowActivated(WindowEvent evt) {
                    onWindowShown(LanguageSplashWindow.this);
                }
            });
            super.window.addFocusListener(new FocusAdapter() {

                public void focusGained(FocusEvent e) {
                    onWindowShown(LanguageSplashWindow.this);
                }
            });
        }
        okButton.addActionListener(this);
        super.window.addWindowListener(this);
        buttonPanel.add(titleLabel, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 3, 0, 6), GridBagConstraints.CENTER, 0.0, 0.0);
        buttonPanel.add(languageCombo, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 3, 0, 0), GridBagConstraints.CENTER, 0.0, 0.0);
        buttonPanel.add(okButton, 2, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 12, 0, 0), GridBagConstraints.CENTER, 0.0, 0.0);
        BidiUtilFactory.getInstance().applyComponentOrientation(buttonPanel);
        setContent(buttonPanel);
        // Making OK the root pane's default button lets Enter confirm; any exception thrown here
        // is ignored.
        try {
            if (super.window instanceof JWindow) {
                ((JWindow) super.window).getRootPane().setDefaultButton(okButton);
            } else {
                ((JFrame) super.window).getRootPane().setDefaultButton(okButton);
            }
        } catch (Exception ex) {
        }
        languageCombo.setNextFocusableComponent(okButton);
    }

    /**
     * Focus is requested from a separate thread after a 100 ms pause, giving the window time to
     * finish showing; an interrupted sleep still goes on to the request.
     */
    private void focusOkButtonLater() {
        Thread t = new Thread() {

            public void run() {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }
                getOkButton(LanguageSplashWindow.this).requestFocus();
            }
        };
        t.start();
    }

    /**
     * Replaces whatever progressPanel holds with comp and re-adds the panel at row 1 with tighter
     * insets than the parent layout. It needs progressPanel, which exists because this class
     * passes showProgress as true.
     */
    private void setContent(Component comp) {
        super.progressPanel.removeAll();
        super.progressPanel.add(comp, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 0.0, 0.0);
        super.contentPanel.remove(super.progressPanel);
        super.contentPanel.add(super.progressPanel, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 6, 6, 6), GridBagConstraints.CENTER, 0.0, 1.0);
        super.progressPanel.doLayout();
        super.progressPanel.repaint();
    }

    private void populateLanguages() {
        locales = localeManager.getEntries();
        locales = localeManager.sortEntries(locales);
        for (int i = 0; i < locales.length; i++) {
            languageCombo.addItem(locales[i].getDisplayName());
        }
        selectDefaultLanguage();
    }

    /**
     * The item is selected by display name, so this relies on the combo items being the entries'
     * display names. If the default locale maps to no listed entry, the fallback entry is chosen.
     */
    private void selectDefaultLanguage() {
        Locale defaultLocale = LocaleList.forLocale(this.defaultLocale).getLocale();
        boolean aMatch = false;
        for (int j = 0; j < locales.length; j++) {
            if (defaultLocale.equals(locales[j].getLocale())) {
                aMatch = true;
            }
        }
        if (!aMatch) {
            languageCombo.setSelectedItem(LocaleList.getFallbackEntry().getDisplayName());
        } else {
            languageCombo.setSelectedItem(LocaleList.forLocale(this.defaultLocale).getDisplayName());
        }
    }

    public boolean isAccepted() {
        return accepted;
    }

    public boolean isClosed() {
        return closed;
    }

    public Locale getSelectedLocale() {
        return selectedLocale;
    }

    /**
     * The combo index doubles as an index into locales, which holds because populateLanguages adds
     * the items in the sorted order of that array.
     */
    private void updateSelectedLocale() {
        if ((locales == null) || (locales.length == 0)) {
            selectedLocale = Locale.ENGLISH;
        } else {
            int index = languageCombo.getSelectedIndex();
            selectedLocale = locales[index].getLocale();
        }
    }

    /**
     * A lone language is confirmed through the same path as a click, so the visibility check in
     * actionPerformed applies to it too.
     */
    private void selectIfSingle() {
        if (locales.length == 1) {
            actionPerformed(new ActionEvent(okButton, ActionEvent.ACTION_PERFORMED, okButton.getLabel()));
        }
    }

    /**
     * The progress bar replaces the language controls before the locale is read; the removed combo
     * keeps its selection.
     */
    private void applyLanguage() {
        setContent(super.progressBar);
        updateSelectedLocale();
        accepted = true;
        // Right-to-left is used for Arabic ("ar") and Hebrew ("iw", the code Java's Locale
        // reports).
        if ((selectedLocale.getLanguage().equals("ar")) || (selectedLocale.getLanguage().equals("iw"))) {
            super.progressBar.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        } else {
            super.progressBar.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        }
    }

    /**
     * In a design-time tool any action just hides the window; otherwise only a click on OK while
     * the window is shown applies the language.
     */
    public void actionPerformed(ActionEvent evt) {
        if (Beans.isDesignTime()) {
            setVisible(false);
        } else if (evt.getSource() == okButton && isVisible()) {
            applyLanguage();
        }
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            applyLanguage();
        }
    }

    /**
     * closed is set on both closing and closed events, so callers see it whichever event arrives.
     */
    public void windowClosing(WindowEvent evt) {
        if (Beans.isDesignTime()) {
            setVisible(false);
        }
        closed = true;
    }

    public void windowClosed(WindowEvent evt) {
        closed = true;
    }

    public void windowOpened(WindowEvent evt) {
    }

    public void windowIconified(WindowEvent evt) {
        if (Beans.isDesignTime()) {
            setVisible(false);
        }
    }

    public void windowDeiconified(WindowEvent evt) {
    }

    public void windowActivated(WindowEvent evt) {
    }

    public void windowDeactivated(WindowEvent evt) {
    }

    /**
     * Grows a prefix one character at a time until its pixel width reaches 90% of the width left
     * beside the combo and button. Example: a width of 400, a combo of 150 and a button of 50 give
     * a maxWidth of 180. If the prefix reaches 180 px at 30 characters, the first 11 are kept and
     * "..." is appended. Text that never reaches maxWidth is returned whole, and null or empty
     * text or a null label is returned unchanged.
     */
    private String fitTitle(InstallLabel title, String text, int width) {
        String bite;
        String newText = text;
        int maxWidth = (int) (0.9 * (width - (languageCombo.getWidth() + okButton.getWidth())));
        FontMetrics fm = null;
        if (title != null) {
            fm = title.getFontMetrics(title.getFont());
        }
        int charWidth = 0;
        bite = "";
        if ((newText == null) || ("".equals(newText)) || (fm == null)) {
            return newText;
        } else {
            int i = 0;
            while (i < newText.length()) {
                char c;
                c = newText.charAt(i);
                bite += Character.toString(c);
                charWidth = SwingUtilities.computeStringWidth(fm, bite);
                if (charWidth >= maxWidth) {
                    break;
                } else {
                    i++;
                }
            }
        }
        if (charWidth < maxWidth) {
            return newText;
        } else {
            // keep the cut from going below the start of the text
            bite = (bite.substring(0, Math.max(0, bite.length() - 19)));
            bite += "...";
            return bite;
        }
    }

    /**
     * Static entry point the listeners in buildLayout use to reach the private focus helper.
     */
    public static void onWindowShown(LanguageSplashWindow languageSplashWindow) {
        languageSplashWindow.focusOkButtonLater();
    }

    public static PushButton getOkButton(LanguageSplashWindow languageSplashWindow) {
        return languageSplashWindow.okButton;
    }
}
