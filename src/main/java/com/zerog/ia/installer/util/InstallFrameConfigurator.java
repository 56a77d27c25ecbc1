/*
 * Holds the appearance settings for installer wizard frames as a script object: decoration style,
 * background and label images, step-label icons, window titles, title-text color, frame size and
 * two background-color configurators. Image paths pass through a ZGPathManager: setters store the
 * form returned by createPathBasedOnAccessPath, the plain getters return restorePath of it, and
 * the getRaw getters return the stored form. The reset methods store default paths directly,
 * without that conversion. getSerializableProperties names the persisted properties and
 * getExternalizedProperties names the two title strings, while the title color is kept as a packed
 * RGB int with hex helpers for reading and writing it.
 */
package com.zerog.ia.installer.util;

import com.zerog.ia.script.AbstractScriptObject;

import java.awt.Color;
import java.awt.SystemColor;

import unnamed.InstallerUIMetrics;

/**
 * Class provides settings for various elements that appear on installation panels and
 * for wizard dialog boxes themselves.  Includes decorator settings for such things
 * as wizard banner (icons, images, etc.), background image, and size of wizard dialog.
 */
public class InstallFrameConfigurator extends AbstractScriptObject
{
    public static final int PANELCOLORNOTSET =
        InstallerUIMetrics.useLightTitleText() ? Color.white.getRGB() + 1 : 0;
    public static final String ENABLEPATHSUBST = "designer.color.schemez";
    public static final String INSTALLPANELBACKGROUND = "installer.panel.background.color";
    /**
     * Values for decorationType; setDecorationType stores any int without checking that it is one
     * of these.
     */
    public static final int NO_DECORATION = 0;
    public static final int USE_IMAGES = 1;
    public static final int USE_LABELS = 2;
    public static final int NOT_SET = 3;
    /**
     * Starts as USE_LABELS.
     */
    private int decorationType = USE_LABELS;
    private boolean bevelDecoration = false;
    private boolean resizePanelDecorations = false;
    private boolean allowLabelTextToWrap = false;
    public static final String installTimeLabelBackgroundImagePath = "com/zerog/ia/installer/images/";
    public static final String installTimeLabelBackgroundImageName = "introImage.png";
    public static final String defaultLabelBackgroundImagePath = "com/zerog/ia/installer/images/";
    public static final String defaultLabelBackgroundImageName = "labelBackground.png";
    private boolean useLabelBackgroundImage = false;
    /**
     * After a setter call this holds the path-manager form of the path, while the initial value
     * and the reset methods store the plain resource folder.
     */
    private String labelBackgroundImagePath = defaultLabelBackgroundImagePath;
    private String labelBackgroundImageName = defaultLabelBackgroundImageName;
    public static final String defaultBackgroundImagePath = "com/zerog/ia/installer/images/";
    public static final String defaultBackgroundImageName = "background_default.png";
    /**
     * The frame background image is on by default, unlike the label background image.
     */
    private boolean useBackgroundImage = true;
    private String backgroundImagePath = defaultBackgroundImagePath;
    private String backgroundImageName = defaultBackgroundImageName;
    private boolean zerogBannerUI = false;
    private boolean enablePathSubst = true;
    public static final String defaultCurrentLabelIconPath = "com/zerog/ia/installer/images/";
    public static final String defaultCurrentLabelIconName = "activeLabelIcon.png";
    /**
     * Both titles keep the $PRODUCT_NAME$ reference as literal text; this class never substitutes
     * it.
     */
    private String uninstallerTitle = "Uninstall $PRODUCT_NAME$";
    private String maintModeTitle = "Configure $PRODUCT_NAME$";
    /**
     * Packed RGB: white when the UI metrics ask for light title text, otherwise 0, which new
     * Color(int) turns into opaque black because that constructor ignores the alpha byte.
     */
    private int titleTextColorRGB =
        (InstallerUIMetrics.useLightTitleText()) ? Color.white.getRGB() : 0;
    /**
     * The frame defaults to 600 by 400; the size setters reject values of zero or less.
     */
    private int installFrameHeight = 400;
    private int installFrameWidth = 600;
    private boolean useSystemBackgroundColorForInstallLabels = false;
    /**
     * Both are created in the constructor and can be replaced whole by their setters, so
     * setInstallPanelBackgroundRGB and setUseSystemInstallPanelBackgroundRGB change whichever
     * object is current when they run.
     */
    private BackgroundColorConfigurator installPanelBackgroundSettings;
    private BackgroundColorConfigurator installStepsBackgroundSettings;
    private String currentLabelIconPath = defaultCurrentLabelIconPath;
    private String currentLabelIconName = defaultCurrentLabelIconName;
    public static final String defaultPreviousLabelIconPath = "com/zerog/ia/installer/images/";
    public static final String defaultPreviousLabelIconName = "completedLabelIcon.png";
    private String previousLabelIconPath = defaultPreviousLabelIconPath;
    private String previousLabelIconName = defaultPreviousLabelIconName;
    public static final String defaultFutureLabelIconPath = "com/zerog/ia/installer/images/";
    public static final String defaultFutureLabelIconName = "upcomingLabeIcon.png";
    private String futureLabelIconPath = defaultFutureLabelIconPath;
    private String futureLabelIconName = defaultFutureLabelIconName;
    /**
     * Both fit flags start true.
     */
    private boolean fitBackgroundImageHorizontally = true;
    private boolean fitBackgroundImageVertically = true;
    /**
     * Taken from the ZGPathManager singleton when the object is built; every path setter and every
     * non-raw path getter goes through it.
     */
    private ZGPathManager pathManager = ZGPathManager.getInstance();
    private boolean panelBorder = true;
    private boolean useSystemTitleTextColorRGB = false;
    /**
     * String codes for mirrorBidiImage; setMirrorBidiImage accepts any string, not only these two.
     */
    public static final String LTR_ORIENTED = "1";
    public static final String RTL_ORIENTED = "2";
    /**
     * Defaults to "2", the right-to-left code.
     */
    private String mirrorBidiImage = RTL_ORIENTED;

    public InstallFrameConfigurator()
    {
        installPanelBackgroundSettings = new BackgroundColorConfigurator();
        installStepsBackgroundSettings = new BackgroundColorConfigurator();
    }

    public void setDecorationType(int decorationType)
    {
        this.decorationType = decorationType;
    }

    public int getDecorationType()
    {
        return this.decorationType;
    }

    public void setBevelDecoration(boolean bevelDecoration)
    {
        this.bevelDecoration = bevelDecoration;
    }

    public boolean getBevelDecoration()
    {
        return this.bevelDecoration;
    }

    public void setResizePanelDecorations(boolean resizeDecorations)
    {
        this.resizePanelDecorations = resizeDecorations;
    }

    public boolean getResizePanelDecorations()
    {
        return this.resizePanelDecorations;
    }

    public void setAllowLabelTextToWrap(boolean allowLabelTextToWrap)
    {
        this.allowLabelTextToWrap = allowLabelTextToWrap;
    }

    public boolean getAllowLabelTextToWrap()
    {
        return this.allowLabelTextToWrap;
    }

    public void setUseLabelBackgroundImage(boolean useLabelBackgroundImage)
    {
        this.useLabelBackgroundImage = useLabelBackgroundImage;
    }

    public boolean getUseLabelBackgroundImage()
    {
        return this.useLabelBackgroundImage;
    }

    public boolean getZerogBannerUI()
    {
        return this.zerogBannerUI;
    }

    public void setZerogBannerUI(boolean zerogBannerUI)
    {
        this.zerogBannerUI = zerogBannerUI;
    }

    /**
     * Stores the path converted by createPathBasedOnAccessPath; getLabelBackgroundImagePath
     * converts it back with restorePath, and getRawLabelBackgroundImagePath returns the stored
     * form unchanged. The frame background path and the three icon paths follow the same pattern.
     */
    public void setLabelBackgroundImagePath(String labelBackgroundImagePath)
    {
        this.labelBackgroundImagePath = pathManager.createPathBasedOnAccessPath(labelBackgroundImagePath);
    }

    public String getLabelBackgroundImagePath()
    {
        return pathManager.restorePath(labelBackgroundImagePath);
    }

    public String getRawLabelBackgroundImagePath() {
        return labelBackgroundImagePath;
    }

    public void setLabelBackgroundImageName(String labelBackgroundImageName)
    {
        this.labelBackgroundImageName = labelBackgroundImageName;
    }

    public String getLabelBackgroundImageName()
    {
        return this.labelBackgroundImageName;
    }

    public void setUseBackgroundImage(boolean useBackgroundImage)
    {
        this.useBackgroundImage = useBackgroundImage;
    }

    public boolean getUseBackgroundImage()
    {
        return this.useBackgroundImage;
    }

    /**
     * Same stored-then-restored handling as the label background path; the image name beside it is
     * stored as given.
     */
    public void setBackgroundImagePath(String backgroundImagePath)
    {
        this.backgroundImagePath = pathManager.createPathBasedOnAccessPath(backgroundImagePath);
    }

    public String getBackgroundImagePath()
    {
        return pathManager.restorePath(backgroundImagePath);
    }

    public String getRawBackgroundImagePath() {
        return backgroundImagePath;
    }

    public void setBackgroundImageName(String backgroundImageName)
    {
        this.backgroundImageName = backgroundImageName;
    }

    public String getBackgroundImageName()
    {
        return this.backgroundImageName;
    }

    /**
     * The previous, current and future step-label icon paths are all converted through the path
     * manager, while their names are stored as given.
     */
    public void setPreviousLabelIconPath(String previousLabelIconPath)
    {
        this.previousLabelIconPath = pathManager.createPathBasedOnAccessPath(previousLabelIconPath);
    }

    public String getPreviousLabelIconPath()
    {
        return pathManager.restorePath(previousLabelIconPath);
    }

    public String getRawPreviousLabelIconPath()
    {
        return previousLabelIconPath;
    }

    public void setPreviousLabelIconName(String previousLabelIconName)
    {
        this.previousLabelIconName = previousLabelIconName;
    }

    public String getPreviousLabelIconName()
    {
        return this.previousLabelIconName;
    }

    public void setCurrentLabelIconPath(String currentLabelIconPath)
    {
        this.currentLabelIconPath = pathManager.createPathBasedOnAccessPath(currentLabelIconPath);
    }

    public String getCurrentLabelIconPath()
    {
        return pathManager.restorePath(currentLabelIconPath);
    }

    public String getRawCurrentLabelIconPath()
    {
        return currentLabelIconPath;
    }

    public void setCurrentLabelIconName(String currentLabelIconName)
    {
        this.currentLabelIconName = currentLabelIconName;
    }

    public String getCurrentLabelIconName()
    {
        return this.currentLabelIconName;
    }

    public void setFutureLabelIconPath(String futureLabelIconPath)
    {
        this.futureLabelIconPath = pathManager.createPathBasedOnAccessPath(futureLabelIconPath);
    }

    public String getFutureLabelIconPath()
    {
        return pathManager.restorePath(futureLabelIconPath);
    }

    public String getRawFutureLabelIconPath()
    {
        return futureLabelIconPath;
    }

    public void setFutureLabelIconName(String futureLabelIconName)
    {
        this.futureLabelIconName = futureLabelIconName;
    }

    public String getFutureLabelIconName()
    {
        return this.futureLabelIconName;
    }

    public void setFitBackgroundImageHorizontally(boolean fitImageToFrame)
    {
        this.fitBackgroundImageHorizontally = fitImageToFrame;
    }

    public boolean getFitBackgroundImageHorizontally()
    {
        return this.fitBackgroundImageHorizontally;
    }

    public void setFitBackgroundImageVertically(boolean fitImageToFrame)
    {
        this.fitBackgroundImageVertically = fitImageToFrame;
    }

    public boolean getFitBackgroundImageVertically()
    {
        return this.fitBackgroundImageVertically;
    }

    /**
     * Writes into the current panel background configurator rather than into a field of this
     * class.
     */
    public void setInstallPanelBackgroundRGB(int installPanelBackgroundRGB)
    {
        getInstallPanelBackgroundSettings().setColorRGB(installPanelBackgroundRGB);
    }

    public int getInstallFrameWidth()
    {
        return this.installFrameWidth;
    }

    public int getInstallFrameHeight()
    {
        return this.installFrameHeight;
    }

    /**
     * A width of zero or less is ignored, so setInstallFrameWidth(0) leaves the default 600 in
     * place.
     */
    public void setInstallFrameWidth(int installFrameWidth)
    {
        if (installFrameWidth > 0)
            this.installFrameWidth = installFrameWidth;
    }

    /**
     * Same rule as the width: setInstallFrameHeight(-1) leaves the default 400.
     */
    public void setInstallFrameHeight(int installFrameHeight)
    {
        if (installFrameHeight > 0) {
            this.installFrameHeight = installFrameHeight;
        }
    }

    public boolean getEnablePathSubst()
    {
        return this.enablePathSubst;
    }

    public void setEnablePathSubst(boolean EnablePathSubst)
    {
        this.enablePathSubst = EnablePathSubst;
    }

    public void setUninstallerTitle(String paramString)
    {
        this.uninstallerTitle = paramString;
    }

    public String getUninstallerTitle()
    {
        return this.uninstallerTitle;
    }

    public String getMaintModeTitle()
    {
        return this.maintModeTitle;
    }

    public void setMaintModeTitle(String paramString)
    {
        this.maintModeTitle = paramString;
    }

    /**
     * Assigns the default path directly, skipping createPathBasedOnAccessPath, so the stored and
     * raw values become the plain resource folder; getBackgroundImagePath still passes it through
     * restorePath.
     */
    public void resetBackgroundImageToDefault()
    {
        this.backgroundImagePath = defaultBackgroundImagePath;
        this.backgroundImageName = defaultBackgroundImageName;
    }

    /**
     * Same direct assignment as resetBackgroundImageToDefault, for the label background image.
     */
    public void resetLabelBackgroundImageToDefault()
    {
        this.labelBackgroundImagePath = defaultLabelBackgroundImagePath;
        this.labelBackgroundImageName = defaultLabelBackgroundImageName;
    }

    /**
     * Resets the name and path of all three step-label icons together, again without path-manager
     * conversion.
     */
    public void resetLabelIconImagesToDefault()
    {
        this.previousLabelIconName = defaultPreviousLabelIconName;
        this.previousLabelIconPath = defaultPreviousLabelIconPath;
        this.currentLabelIconName = defaultCurrentLabelIconName;
        this.currentLabelIconPath = defaultCurrentLabelIconPath;
        this.futureLabelIconName = defaultFutureLabelIconName;
        this.futureLabelIconPath = defaultFutureLabelIconPath;
    }

    /**
     * Only the two title properties are returned for externalizing.
     */
    public String[] getExternalizedProperties()
    {
        return new String[] { "uninstallerTitle", "maintModeTitle" };
    }

    public void setPanelBorder(boolean drawPanelBorder)
    {
        this.panelBorder = drawPanelBorder;
    }

    public boolean getPanelBorder()
    {
        return this.panelBorder;
    }

    /**
     * Stored as given; getTitleTextColor builds a Color from it and getTitleTextColorAsHex drops
     * its alpha byte.
     */
    public void setTitleTextColorRGB(int titleTextColorRGB)
    {
        this.titleTextColorRGB = titleTextColorRGB;
    }

    /**
     * Reads three two-digit hex fields, e.g. "FF8000" gives red 255, green 128, blue 0. Input that
     * is null or not exactly six characters, such as "#FF8000", leaves the color unchanged, while
     * six characters that do not parse as hex set opaque black.
     */
    public void setTitleTextColorAsHex(String hexColor)
    {
        if ( (hexColor != null) && (hexColor.length() == 6))
            try
            {
                int red = Integer.parseInt(hexColor.substring(0, 2), 16);
                int green = Integer.parseInt(hexColor.substring(2, 4), 16);
                int blue = Integer.parseInt(hexColor.substring(4, hexColor.length()), 16);
                this.titleTextColorRGB = new Color(red, green, blue).getRGB();
            }
            catch (Exception e)
            {
                this.titleTextColorRGB = Color.black.getRGB();
            }
    }

    public int getTitleTextColorRGB()
    {
        return this.titleTextColorRGB;
    }

    /**
     * When the system flag is on, the stored RGB is ignored and the platform's active caption text
     * color is returned.
     */
    public Color getTitleTextColor()
    {
        Color color = null;

        if (!useSystemTitleTextColorRGB) {
            color = new Color(getTitleTextColorRGB());
        } else {
            color = SystemColor.activeCaptionText;
        }

        return color;
    }

    /**
     * Inverse of setTitleTextColorAsHex: red 255, green 128, blue 0 gives "FF8000", with no alpha
     * in the result.
     */
    public String getTitleTextColorAsHex() {
        Color titleColor = new Color(getTitleTextColorRGB());
        String rHex = toHexPair(titleColor.getRed());
        String gHex = toHexPair(titleColor.getGreen());
        String bHex = toHexPair(titleColor.getBlue());
        return rHex + gHex + bHex;
    }

    /**
     * Pads values below 16 to two digits and uppercases them, e.g. 10 becomes "a", then "0a", then
     * "0A".
     */
    private String toHexPair(int colorIntensity) {
        String hexVal = Integer.toHexString(colorIntensity);
        if (colorIntensity < 16) {
            hexVal = "0" + hexVal;
        }
        return hexVal.toUpperCase();
    }

    /**
     * Names of the persisted properties; each name matches a get and set pair in this class.
     */
    public static String[] getSerializableProperties() {
        return new String[] { "decorationType",
                "bevelDecoration",
                "resizePanelDecorations",
                "useLabelBackgroundImage",
                "labelBackgroundImagePath",
                "labelBackgroundImageName",
                "useBackgroundImage",
                "backgroundImagePath",
                "backgroundImageName",
                "mirrorBidiImage",
                "currentLabelIconPath",
                "currentLabelIconName",
                "previousLabelIconPath",
                "previousLabelIconName",
                "futureLabelIconPath",
                "futureLabelIconName",
                "enablePathSubst",
                "fitBackgroundImageHorizontally",
                "fitBackgroundImageVertically",
                "zerogBannerUI",
                "uninstallerTitle",
                "maintModeTitle",
                "panelBorder",
                "titleTextColorRGB",
                "installFrameWidth",
                "installFrameHeight",
                "useSystemTitleTextColorRGB",
                "useSystemBackgroundColorForInstallLabels",
                "installPanelBackgroundSettings",
                "installStepsBackgroundSettings",
                "allowLabelTextToWrap" };
    }

    /**
     * Maps true to SYSTEM_COLOR and false to CUSTOM_COLOR on the current panel configurator; this
     * class has no matching getter.
     */
    public void setUseSystemInstallPanelBackgroundRGB(boolean useSystemInstallPanelBackgroundRGB)
    {
        if (useSystemInstallPanelBackgroundRGB)
            getInstallPanelBackgroundSettings().setBehavior(BackgroundColorConfigurator.SYSTEM_COLOR);
        else
            getInstallPanelBackgroundSettings().setBehavior(BackgroundColorConfigurator.CUSTOM_COLOR);
    }

    public boolean getUseSystemTitleTextColorRGB()
    {
        return this.useSystemTitleTextColorRGB;
    }

    public void setUseSystemTitleTextColorRGB(boolean useSystemTitleTextColorRGB)
    {
        this.useSystemTitleTextColorRGB = useSystemTitleTextColorRGB;
    }

    public String getMirrorBidiImage() {
        return mirrorBidiImage;
    }

    public void setMirrorBidiImage(String mirrorBidiImage) {
        this.mirrorBidiImage = mirrorBidiImage;
    }

    public boolean getUseSystemBackgroundColorForInstallLabels()
    {
        return this.useSystemBackgroundColorForInstallLabels;
    }

    public void setUseSystemBackgroundColorForInstallLabels(boolean useSystem)
    {
        this.useSystemBackgroundColorForInstallLabels = useSystem;
    }

    public BackgroundColorConfigurator getInstallPanelBackgroundSettings() { return this.installPanelBackgroundSettings; }

    public void setInstallPanelBackgroundSettings(BackgroundColorConfigurator settings)
    {
        this.installPanelBackgroundSettings = settings;
    }

    /**
     * Delegates to the current panel configurator's getRuntimeColor; this class keeps no panel
     * color of its own.
     */
    public Color getInstallPanelBackgroundColor() {
        return getInstallPanelBackgroundSettings().getRuntimeColor();
    }

    public BackgroundColorConfigurator getInstallStepsBackgroundSettings()
    {
        return this.installStepsBackgroundSettings;
    }

    public void setInstallStepsBackgroundSettings(BackgroundColorConfigurator installStepsBackgroundSettings)
    {
        this.installStepsBackgroundSettings = installStepsBackgroundSettings;
    }
}
