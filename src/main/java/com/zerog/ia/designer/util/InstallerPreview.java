/*
 * Builds and shows a standalone installer frame that previews one panel as it would look at
 * install time, sized and colored from an optional frame configurator. showPreview stores the
 * frame in a static field that getPreviewFrame exposes, and the Previous, Next and Cancel buttons
 * all just hide and dispose it. While a preview is visible, further calls return at once, so only
 * one preview shows at a time.
 */
package com.zerog.ia.designer.util;

import com.zerog.common.java.lang.StringUtil;
import com.zerog.ia.api.priv.InstallPanel;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.customizers.TPostActions;
import com.zerog.ia.designer.customizers.TPreActions;
import com.zerog.ia.installer.util.InstallFrameConfigurator;
import com.zerog.util.ZGUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import unnamed.ColorScheme;
import unnamed.ComponentFactory;
import unnamed.GridBagComponent;
import unnamed.GuiUtil;
import unnamed.InstallFrame;
import unnamed.InstallerUIMetrics;

public class InstallerPreview {
    private static InstallFrame simpleInstallFrame = null;

    /**
     * Synchronized, so concurrent calls run one after another against the shared frame field.
     * Without a configurator the frame is 600 by 400 with a default configurator; a null custom
     * panel is replaced by a blank panel titled previewPanelTitle.
     */
    public static synchronized void showPreview(final Component parentUIComponent, final String previewPanelTitle, InstallFrameConfigurator configurator, CustomCodePanel customPanel, String previewWelcomeText, Vector shortcuts2create, int numShortcuts) {
        if (simpleInstallFrame != null && simpleInstallFrame.isVisible()) {
            return;
        }
        int frameWidth = 600;
        int previewFrameHeight = 400;
        if (configurator != null) {
            // Assigns a static background in ComponentFactory, so it also affects components built
            // after this call, not only this preview.
            ComponentFactory.panelBackground = configurator.getInstallPanelBackgroundColor();
            frameWidth = configurator.getInstallFrameWidth();
            previewFrameHeight = configurator.getInstallFrameHeight();
        }
        // Sized from the chosen frame dimensions; the container below reads its preferred size
        // from InstallerUIMetrics each time layout asks for it.
        InstallerUIMetrics.sizeInstallPanel(new Dimension(frameWidth, previewFrameHeight), configurator != null && configurator.getResizePanelDecorations());
        if (customPanel != null) {
            // A supplied panel gets setupUI with a null proxy, so during preview it has no proxy
            // to reach installer services through.
            customPanel.setupUI(null);
            customPanel.setFont(InstallerUIMetrics.labelSansFont);
        } else {
            customPanel = new InstallPanel(){

                public boolean setupUI(CustomCodePanelProxy proxy) {
                    return true;
                }

                public String getTitle() {
                    return previewPanelTitle;
                }
            };
        }
        GridBagComponent panelContainer = new GridBagComponent(){

            public Dimension getPreferredSize() {
                return new Dimension(InstallerUIMetrics.installPanelWidth, InstallerUIMetrics.installPanelHeight);
            }
        };
        panelContainer.add(customPanel, 0, 0, 0, 0, 1, new Insets(0, 0, 0, 0), 10, 1.0, 1.0);
        simpleInstallFrame = new InstallFrame(previewPanelTitle, configurator != null ? configurator : new InstallFrameConfigurator());
        // When the preview is opened from a pre- or post-install actions customizer, that
        // customizer's action dialog joins the parent window in the list passed to frame
        // placement.
        TaskCustomizer customizer = TaskCustomizer.find(parentUIComponent);
        Window actionsDialog = null;
        if (customizer instanceof TPreActions) {
            actionsDialog = ((TPreActions)customizer).getActionDialog();
        } else if (customizer instanceof TPostActions) {
            actionsDialog = ((TPostActions)customizer).getActionDialog();
        }
        GuiUtil.placeFrame(simpleInstallFrame, true, new Window[]{GuiUtil.getWindowFor(parentUIComponent), actionsDialog});
        // Looks the frame up through getPreviewFrame at click time, so each button closes
        // whichever preview is current.
        ActionListener defaultCancelActionListener = new ActionListener(){

            public void actionPerformed(ActionEvent e) {
                InstallerPreview.getPreviewFrame().setVisible(false);
                InstallerPreview.getPreviewFrame().dispose();
            }
        };
        simpleInstallFrame.getNavigationPanel().getPreviousButton().addActionListener(defaultCancelActionListener);
        simpleInstallFrame.getNavigationPanel().getNextButton().addActionListener(defaultCancelActionListener);
        simpleInstallFrame.getNavigationPanel().getCancelButton().addActionListener(defaultCancelActionListener);
        simpleInstallFrame.setIconImage(GuiUtil.loadImage("com/zerog/ia/installer/images/installIcon.gif", simpleInstallFrame));
        customPanel.setBackground(configurator == null ? ColorScheme.getDefaultBackground() : configurator.getInstallPanelBackgroundColor());
        simpleInstallFrame.setBackground(ColorScheme.getDefaultBackground());
        // A panel without a title hides the frame's title area instead of showing an empty
        // message.
        if (customPanel.getTitle() != null) {
            simpleInstallFrame.setMessage(customPanel.getTitle());
        } else {
            simpleInstallFrame.setTitleVisible(false);
        }
        if (previewWelcomeText != null) {
            previewWelcomeText = GuiUtil.fitText(previewWelcomeText, simpleInstallFrame, InstallerUIMetrics.innerWidth, InstallerUIMetrics.innerHeight);
            simpleInstallFrame.setWelcomeText(previewWelcomeText);
        } else {
            simpleInstallFrame.setWelcomeText(null);
        }
        if (shortcuts2create != null) {
            Vector shortcutNames = new Vector(shortcuts2create.size());
            for (int kk = 0; kk < shortcuts2create.size(); ++kk) {
                String shortcutName = (String)shortcuts2create.elementAt(kk);
                int tokenIdx;
                // Replace the placeholder with the platform's word for a shortcut
                if ((tokenIdx = shortcutName.indexOf("$SHORTCUT_NAME$")) != -1) {
                    // Only the first placeholder is replaced: "Create $SHORTCUT_NAME$ Now" becomes
                    // "Create Shortcut Now" on Windows, "Create Alias Now" on Mac OS and "Create
                    // Link Now" elsewhere.
                    String firstWords = shortcutName.substring(0, tokenIdx);
                    if (ZGUtil.WIN32) {
                        firstWords = firstWords + "Shortcut";
                    } else if (ZGUtil.MACOS || ZGUtil.MACOSX) {
                        firstWords = firstWords + "Alias";
                    } else {
                        firstWords = firstWords + "Link";
                    }
                    shortcutName = firstWords + shortcutName.substring(tokenIdx + "$SHORTCUT_NAME$".length());
                }
                // Escaped Unicode sequences in the name are converted after the placeholder
                // substitution.
                shortcutNames.addElement(StringUtil.convertFromEscapedUnicode(shortcutName));
            }
            simpleInstallFrame.setShortcutList(simpleInstallFrame, shortcutNames, -1);
            simpleInstallFrame.updateShortcutList();
            // The count comes from numShortcuts, not from the list size, so the two can differ.
            simpleInstallFrame.setShortcutCount(simpleInstallFrame, numShortcuts);
        }
        if (panelContainer != null) {
            simpleInstallFrame.setPanelContainer(panelContainer);
        }
        customPanel.invalidate();
        // Invalidating the panel first marks it for a fresh layout with its final font and
        // background when the frame is shown.
        simpleInstallFrame.showFrame();
    }

    /**
     * Returns the frame from the most recent showPreview call, even after it was disposed; null
     * before any preview.
     */
    public static InstallFrame getPreviewFrame() {
        return simpleInstallFrame;
    }

}
