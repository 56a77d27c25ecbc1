/*
 * Holds the installer's shared UI metrics as static fields: a set of fonts and the pixel sizes of
 * the install panel and its button area. Loading the class builds every font through initFonts.
 * Font sizes drop by a scaler measured from how wide a long license label renders, or follow the
 * FONT_SCALER and MINIMUM_FONT_SIZE variables. sizeInstallPanel later measures some of those fonts
 * to grow the panel and content offset, then passes the panel width on to computeButtonSizes.
 * Platform flags and the locale's language choose font families, styles and sizes, so the fonts
 * must exist before any sizing call reads them.
 */
package unnamed;

import com.zerog.ia.installer.util.ExternalPropertyLoader;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.beans.Beans;
import java.util.Hashtable;
import java.util.Locale;

public class InstallerUIMetrics {

    /**
     * Both are set together by sizeInstallPanel, which also copies them into defaultWidth and
     * defaultHeight.
     */
    public static int installPanelWidth, installPanelHeight;
    public static int buttonAreaWidth, buttonAreaHeight;

    // width and height of the inner button area
    public static int innerWidth, innerHeight;
    /**
     * Top offset of the panel content: 114, moved down by half of any vertical inset that
     * sizeInstallPanel adds.
     */
    public static int contentTop;
    // left edge of the install panel, past the step list or side image
    public static int buttonAreaOffset;

    /**
     * Filled only by initFonts; several of these names share one Font instance, so changing one
     * assignment there can change many fields.
     */
    public static Font smallFont, mainFont, largeFont, smallBoldFont,
            plainSansFont, baseFont, boldFont;

    public static Font regularFont, textFont, largeBoldFont, panelFont, panelTitleFont, tableFont,
            accentFont, secondaryFont, noticeFont, summaryFont, subtitleFont,
            emphasisFont, legalFont, headingFont, labelFont, buttonFont,
            footnoteFont, sectionFont, headerFont, captionFont, hintFont,
            listFont, monospacedFont, largeTitleFont, titleLargeFont, mediumTitleFont, dialogBoldFont, sansSerifFont,
            labelSansFont, brandingFont;

    /**
     * Start at 587 by 340 and are overwritten with the computed panel size by each
     * sizeInstallPanel call.
     */
    public static int defaultWidth = 587;
    public static int defaultHeight = 340;

    /**
     * Points subtracted from most font sizes; initFonts sets it to 1 or 2 when the label
     * overflows, and getFontScaler replaces it with the negated FONT_SCALER variable.
     */
    private static int fontScaler = 0;
    /**
     * Is 1 only on Mac OS X, where it adds a point to the Dialog-family table and title fonts.
     */
    private static int macOsOffset = ZGUtil.MACOSX == true ? 1 : 0;
    /**
     * Style passed to several non-Mac fonts: 0 is Font.PLAIN and 1 is Font.BOLD; bold is used at
     * design time or when the locale uses a simple character set.
     */
    private static int fontStyleFlag;
    /**
     * Cache for getSansSerifFamily; null means the next call chooses the family again.
     */
    private static String sansSerifFamily;


    static {

        // Runs after the field initializers above, so fontScaler and macOsOffset already hold
        // their values when the fonts are sized.
        initFonts();

        // the family cached while initializing the fonts is looked up again on next use
        sansSerifFamily = null;

    }


    /**
     * Grows the requested size to fit the current fonts, records the result as the default size
     * and then derives the button area; the fonts read here must already exist, which the static
     * initializer ensures.
     */
    public static void sizeInstallPanel(Dimension size, boolean buttonAreaPropagationNecessary) {

        final Toolkit defaultToolkit = Toolkit.getDefaultToolkit();

        int verticalInsets = 0;
        int horizontalInsets = 0;

        // Vertical insets
        final FontMetrics fontMetrics = defaultToolkit.getFontMetrics(titleLargeFont);
        final int titleHeight = fontMetrics.getAscent() + fontMetrics.getDescent();
        final FontMetrics tableFontMetrics = defaultToolkit.getFontMetrics(tableFont);
        // 37 pixels is the combined title and table line height that fits without growth. Example:
        // a title line of 22 and a table line of 17 give 2 extra pixels, so verticalInsets becomes
        // 5, the height grows by 5 and contentTop becomes 114 + 2 = 116.
        final int extraHeight = titleHeight + tableFontMetrics.getAscent() + tableFontMetrics.getDescent() - 37;
        if (extraHeight > 0) {
            verticalInsets = extraHeight + 3;
        }
        InstallerUIMetrics.installPanelHeight = size.height + verticalInsets;
        defaultHeight = installPanelHeight;
        if (verticalInsets > 0) {
            contentTop = 114 + verticalInsets / 2;
        }
        else {
            contentTop = 114;
        }
        final FontMetrics noticeFontMetrics = defaultToolkit.getFontMetrics(InstallerUIMetrics.noticeFont);
        // width overflow of a long license agreement label
        int widthScaler = noticeFontMetrics.stringWidth("I do NOT accept the terms of the License Agreement");
        // 325 pixels of the long label fit; only the overflow is kept, and nothing is kept when
        // the label fits.
        final int extraWidth = widthScaler - 325;

        if (extraWidth > 0) {
            widthScaler = extraWidth;
        }
        else {
            widthScaler = 0;
        }
        // widthScaler is never negative here, so Math.min yields size.width and the panel width is
        // the requested width, plus 3 pixels on UNIX.
        InstallerUIMetrics.installPanelWidth = Math.min(size.width + widthScaler, size.width) + (ZGUtil.UNIX ? 3 : 0);
        InstallerUIMetrics.defaultWidth = installPanelWidth;
        InstallerLog.logInfo("INSTALLPANEL_HEIGHT = " + InstallerUIMetrics.installPanelHeight);
        InstallerLog.logInfo(" Panel BaseLine (user specified) = " + (size.height));
        InstallerLog.logInfo(" INSTALLPANEL_WIDTH = " + InstallerUIMetrics.installPanelWidth);
        InstallerLog.logInfo(" Panel BaseLine (user specified) = " + (size.width));
        InstallerLog.logInfo("\n Scaler was = " + widthScaler);
        // Must come after installPanelWidth is set, because the button area width may be derived
        // from it.
        computeButtonSizes(buttonAreaPropagationNecessary);

    }

    /**
     * Sets the button area and its inner area, which is 2 pixels smaller each way; the install
     * panel content starts at the right edge of the button area.
     */
    private static void computeButtonSizes(final boolean buttonAreaPropagationNecessary) {
        if (buttonAreaPropagationNecessary) {
            // Example: a 587-pixel panel gives 587 * 0.29 = 170.23, truncated to 170; without
            // propagation the width is fixed at 176.
            InstallerUIMetrics.buttonAreaWidth = new Double(InstallerUIMetrics.installPanelWidth * 0.29).intValue();
        }
        else {
            InstallerUIMetrics.buttonAreaWidth = 176;
        }
        InstallerUIMetrics.buttonAreaHeight = 307;
        InstallerUIMetrics.innerWidth = InstallerUIMetrics.buttonAreaWidth - 2;
        InstallerUIMetrics.innerHeight = InstallerUIMetrics.buttonAreaHeight - 2;
        InstallerUIMetrics.buttonAreaOffset = InstallerUIMetrics.buttonAreaWidth;
    }

    /**
     * Rebuilds every font from the current locale, platform and scaler; calling it again replaces
     * the Font objects held by the public fields.
     */
    public static void initFonts() {
        if (!Beans.isDesignTime() && !ExternalPropertyLoader.isStaticLocaleSimpleCharSet()) {
            InstallerUIMetrics.fontStyleFlag = 0;
        }
        else {
            InstallerUIMetrics.fontStyleFlag = 1;
        }
        final Toolkit defaultToolkit = Toolkit.getDefaultToolkit();
        final Locale desiredLocale = IAResourceBundle.getDesiredLocale();
        String language = null;
        if (desiredLocale != null) {
            language = desiredLocale.getLanguage();
        }
        else {
            language = "en";
        }
        final FontMetrics fontMetrics = defaultToolkit.getFontMetrics(new Font("Dialog", 0, 12));
        // How far the long license label in 12-point Dialog overruns 345 pixels picks the scaler:
        // 1 to 15 pixels gives 1, more gives 2; a label that fits leaves the scaler as it was,
        // which is 0 on the first call.
        final int labelOverflow = fontMetrics.stringWidth("I do NOT accept the terms of the License Agreement") - 345;
        if (labelOverflow > 0) {
            if (labelOverflow > 15) {
                InstallerUIMetrics.fontScaler = 2;
            }
            else {
                InstallerUIMetrics.fontScaler = 1;
            }
        }
        final String sansSerifFamily = getSansSerifFamily();
        final String dialogFamily = getDialogFamily();
        // Shrinks by at most one point, so a large scaler or a negative FONT_SCALER override
        // leaves this font at 9 or 10 points.
        InstallerUIMetrics.smallFont = new Font(sansSerifFamily, 0, 10 - ((getFontScaler() > 0) ? 1 : 0));
        InstallerUIMetrics.mainFont = InstallerUIMetrics.smallFont;
        InstallerUIMetrics.plainSansFont = new Font(dialogFamily, 0, 12 - getFontScaler());
        InstallerUIMetrics.labelSansFont = InstallerUIMetrics.plainSansFont;
        InstallerUIMetrics.baseFont = new Font(sansSerifFamily, 0, 12 - getFontScaler());
        InstallerUIMetrics.boldFont = new Font(sansSerifFamily, 1, 12 - getFontScaler());
        InstallerUIMetrics.largeFont = new Font(sansSerifFamily, 0, 14 - getFontScaler());
        InstallerUIMetrics.regularFont = InstallerUIMetrics.baseFont;
        InstallerUIMetrics.textFont = InstallerUIMetrics.baseFont;
        InstallerUIMetrics.listFont = InstallerUIMetrics.smallFont;
        InstallerUIMetrics.panelFont = InstallerUIMetrics.plainSansFont;
        InstallerUIMetrics.monospacedFont = new Font("Monospaced", 0, 12 - getFontScaler());
        InstallerUIMetrics.captionFont = InstallerUIMetrics.baseFont;
        // Hebrew text gets one or two more points for footnote and secondary text, and a 13-point
        // rather than 12-point dialog font outside Mac OS X.
        if (language != null && language.equals("iw")) {
            InstallerUIMetrics.footnoteFont = new Font(sansSerifFamily, 0, scaledFontSize(10));
            InstallerUIMetrics.secondaryFont = new Font(sansSerifFamily, 0, scaledFontSize(12));
            final int dialogStyle = (ZGUtil.WIN32 || ZGUtil.MACOSX) ? 1 : 0;
            final int dialogSize = ZGUtil.MACOSX ? 14 : 13;
            InstallerUIMetrics.dialogBoldFont = new Font("Dialog", dialogStyle, dialogSize);
            InstallerUIMetrics.sansSerifFont = new Font("SansSerif", 0, ZGUtil.MACOSX ? scaledFontSize(11) : scaledFontSize(11));
        }
        else {
            InstallerUIMetrics.footnoteFont = new Font(sansSerifFamily, 0, scaledFontSize(9));
            InstallerUIMetrics.secondaryFont = new Font(sansSerifFamily, 0, scaledFontSize(10));
            final int dialogStyle = (ZGUtil.WIN32 || ZGUtil.MACOSX) ? 1 : 0;
            final int dialogSize = ZGUtil.MACOSX ? 14 : 12;
            InstallerUIMetrics.dialogBoldFont = new Font("Dialog", dialogStyle, dialogSize);
            InstallerUIMetrics.sansSerifFont = new Font("SansSerif", 0, ZGUtil.MACOSX ? scaledFontSize(11) : scaledFontSize(10));
        }
        InstallerUIMetrics.accentFont = InstallerUIMetrics.baseFont;
        InstallerUIMetrics.emphasisFont = InstallerUIMetrics.baseFont;
        InstallerUIMetrics.noticeFont = InstallerUIMetrics.plainSansFont;
        InstallerUIMetrics.summaryFont = InstallerUIMetrics.secondaryFont;
        // Small bold text differs by platform: the 12-point bold font on Windows, the plain Dialog
        // font on Mac OS X, and a 10-point bold sans font elsewhere.
        if (ZGUtil.WIN32) {
            InstallerUIMetrics.smallBoldFont = InstallerUIMetrics.boldFont;
        }
        else if (ZGUtil.MACOSX) {
            InstallerUIMetrics.smallBoldFont = InstallerUIMetrics.plainSansFont;
        }
        else {
            InstallerUIMetrics.smallBoldFont = new Font(sansSerifFamily, 1, 10 - getFontScaler());
        }
        InstallerUIMetrics.brandingFont = InstallerUIMetrics.smallBoldFont;
        // Mac fonts are plain and use the Dialog family for tables and titles; other platforms use
        // bold headings and the fontStyleFlag style.
        if (ZGUtil.MACOS || ZGUtil.MACOSX) {
            InstallerUIMetrics.headingFont = InstallerUIMetrics.plainSansFont;
            InstallerUIMetrics.labelFont = InstallerUIMetrics.headingFont;
            InstallerUIMetrics.buttonFont = InstallerUIMetrics.headingFont;
            InstallerUIMetrics.panelTitleFont = InstallerUIMetrics.headingFont;
            InstallerUIMetrics.largeBoldFont = new Font(sansSerifFamily, 1, 13 - getFontScaler());
            // On classic Mac OS the table font is the heading font; on Mac OS X it is Dialog at 12
            // plus the one-point offset, minus the scaler.
            final Font tableFont = ZGUtil.MACOS ? InstallerUIMetrics.headingFont : new Font(dialogFamily, 0, 12 + InstallerUIMetrics.macOsOffset - getFontScaler());
            InstallerUIMetrics.tableFont = tableFont;
            InstallerUIMetrics.sectionFont = tableFont;
            InstallerUIMetrics.subtitleFont = InstallerUIMetrics.plainSansFont;
            InstallerUIMetrics.titleLargeFont = new Font(dialogFamily, 0, 16 + InstallerUIMetrics.macOsOffset - getFontScaler());
            InstallerUIMetrics.headerFont = (ZGUtil.MACOSX ? InstallerUIMetrics.plainSansFont : new Font(sansSerifFamily, 0, 11 - getFontScaler()));
            InstallerUIMetrics.largeTitleFont = new Font(dialogFamily, 0, 16 + InstallerUIMetrics.macOsOffset - getFontScaler());
            InstallerUIMetrics.mediumTitleFont = new Font(dialogFamily, 0, 14 + InstallerUIMetrics.macOsOffset - getFontScaler());
            InstallerUIMetrics.hintFont = InstallerUIMetrics.baseFont;
            InstallerUIMetrics.legalFont = tableFont;
        }
        else {
            InstallerUIMetrics.headingFont = InstallerUIMetrics.boldFont;
            InstallerUIMetrics.labelFont = InstallerUIMetrics.headingFont;
            InstallerUIMetrics.buttonFont = InstallerUIMetrics.headingFont;
            InstallerUIMetrics.panelTitleFont = InstallerUIMetrics.headingFont;
            InstallerUIMetrics.largeBoldFont = new Font(sansSerifFamily, 1, 13 - getFontScaler());
            InstallerUIMetrics.sectionFont = new Font(sansSerifFamily, 1, scaledFontSize(12));
            if (language != null && language.equals("iw")) {
                // Hebrew adds one point to the subtitle and table fonts.
                InstallerUIMetrics.subtitleFont = new Font(sansSerifFamily, InstallerUIMetrics.fontStyleFlag, 12 - getFontScaler() + 1);
                InstallerUIMetrics.tableFont = new Font(sansSerifFamily, InstallerUIMetrics.fontStyleFlag, 12 - getFontScaler() + 1);
            }
            else {
                InstallerUIMetrics.subtitleFont = new Font(sansSerifFamily, InstallerUIMetrics.fontStyleFlag, 12 - getFontScaler());
                InstallerUIMetrics.tableFont = new Font(sansSerifFamily, InstallerUIMetrics.fontStyleFlag, 12 - getFontScaler());
            }
            InstallerUIMetrics.titleLargeFont = new Font(dialogFamily, InstallerUIMetrics.fontStyleFlag, 16 - getFontScaler());
            InstallerUIMetrics.headerFont = InstallerUIMetrics.baseFont;
            InstallerUIMetrics.largeTitleFont = new Font(dialogFamily, InstallerUIMetrics.fontStyleFlag, 16 - getFontScaler());
            InstallerUIMetrics.mediumTitleFont = new Font(dialogFamily, InstallerUIMetrics.fontStyleFlag, 14 - getFontScaler());
            InstallerUIMetrics.hintFont = InstallerUIMetrics.baseFont;
            InstallerUIMetrics.legalFont = InstallerUIMetrics.baseFont;
        }
    }

    /**
     * Whether the system draws title text in a light colour, so that the installer's title text
     * should be light too.
     */
    public static boolean useLightTitleText() {
        // Converts the system caption text colour to HSB and reads its brightness; above 0.5
        // counts as light text.
        float[] hsb = java.awt.Color.RGBtoHSB(java.awt.SystemColor.activeCaptionText.getRed(),
                java.awt.SystemColor.activeCaptionText.getGreen(), java.awt.SystemColor.activeCaptionText.getBlue(), null);
        return hsb[2] > 0.5f;
    }

    /**
     * Outside design time a FONT_SCALER variable overrides the measured scaler and is negated, so
     * a value of 2 returns -2 and a 12-point font becomes 14 points; a value that is not an
     * integer makes parseInt throw NumberFormatException.
     */
    public static int getFontScaler() {
        if (Beans.isDesignTime() || VariableManager.getInstance().getVariable("FONT_SCALER") == null) {
            return InstallerUIMetrics.fontScaler;
        }
        InstallerLog.logNotice("Overriding font scaler with: " + VariableManager.getInstance().getVariable("FONT_SCALER"));
        return -Integer.parseInt((String) VariableManager.getInstance().getVariable("FONT_SCALER"));
    }

    /**
     * Subtracts the scaler but never goes below the minimum size. Example: for Japanese with no
     * variables set, the minimum is 12, so size 9 with scaler 2 gives 12 rather than 7.
     */
    private static int scaledFontSize(final int n) {
        final int minimumFontSize = getMinimumFontSize();
        final int fontScaler = getFontScaler();
        if (n - fontScaler >= minimumFontSize) {
            return n - fontScaler;
        }
        return minimumFontSize;
    }

    /**
     * Extra points of minimum size for Chinese (2), Korean (1) and Japanese (2); any other or
     * missing language gives 0.
     */
    private static int getLanguageFontBoost() {
        final Hashtable<String, Integer> hashtable = new Hashtable<String, Integer>();
        hashtable.put("zh", new Integer(2));
        hashtable.put("ko", new Integer(1));
        hashtable.put("ja", new Integer(2));
        final Locale desiredLocale = IAResourceBundle.getDesiredLocale();
        if (desiredLocale == null) {
            return 0;
        }
        final String language = desiredLocale.getLanguage();
        if (language == null) {
            return 0;
        }
        if (hashtable.get(language) == null) {
            return 0;
        }
        return hashtable.get(language);
    }

    /**
     * Without a MINIMUM_FONT_SIZE variable, or at design time, the minimum is 10 plus the boost
     * for boosted languages and 0 otherwise, which leaves sizes unfloored; a set variable is used
     * as given and must parse as an integer.
     */
    private static int getMinimumFontSize() {
        if (Beans.isDesignTime() || VariableManager.getInstance().getVariable("MINIMUM_FONT_SIZE") == null) {
            final int languageFontBoost = getLanguageFontBoost();
            if (languageFontBoost > 0) {
                return 10 + languageFontBoost;
            }
            return 0;
        }
        else {
            return Integer.parseInt((String)VariableManager.getInstance().getVariable("MINIMUM_FONT_SIZE"));
        }
    }

    /**
     * Drops spaces and lowercases so names compare loosely; for example, Lucida Sans becomes
     * lucidasans.
     */
    private static String normalizeFontName(final String s) {
        final StringBuffer sb = new StringBuffer();
        final char[] charArray = s.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            if (charArray[i] != ' ') {
                sb.append(charArray[i]);
            }
        }
        return sb.toString().toLowerCase();
    }

    /**
     * Builds a 1-point font from the name and checks that AWT reports the same family back; AWT
     * falls back to another family for a name it does not know, so the normalized names then
     * differ.
     */
    private static boolean isFontFamilyAvailable(final String str) {
        System.out.println("checking: " + normalizeFontName(new Font(normalizeFontName(str), 0, 1).getFamily()) + " = " + normalizeFontName(str));
        return normalizeFontName(new Font(normalizeFontName(str), 0, 1).getFamily()).equals(normalizeFontName(str));
    }

    /**
     * Sets the cache to SansSerif before any search, so on Red Hat 9 the first available candidate
     * is returned by this call only; later calls get SansSerif until the cache is cleared again.
     */
    private static String getSansSerifFamily() {
        if (InstallerUIMetrics.sansSerifFamily == null) {
            InstallerUIMetrics.sansSerifFamily = "SansSerif";
            if (ZGUtil.isRedhat9()) {
                System.err.println("finding a more suitable font for Redhat " + ZGUtil.getRedhatVersion());
                final String[] array = { "Lucida Sans", "Lucida Bright", "SansSerif" };
                for (int i = 0; i < array.length; ++i) {
                    if (isFontFamilyAvailable(array[i])) {
                        System.out.println("Sans Serif Font: " + array[i]);
                        return array[i];
                    }
                }
            }
        }
        return InstallerUIMetrics.sansSerifFamily;
    }

    private static String getDialogFamily() {
        // Unix other than Mac OS X uses the sans family for Dialog-family fonts; elsewhere the
        // logical Dialog font is used.
        if (ZGUtil.UNIX && !ZGUtil.MACOSX) {
            return getSansSerifFamily();
        }
        return "Dialog";
    }
}
