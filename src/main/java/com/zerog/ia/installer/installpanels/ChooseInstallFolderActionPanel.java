/*
 * Shows a folder-only path chooser, prefilled from $USER_INSTALL_DIR$ with its variables
 * substituted, and writes the chooser's text back to USER_INSTALL_DIR when the user moves on.
 * setupUIProxy creates the chooser, so it has to run before okToContinueProxy, which reads it.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.priv.ZGInstallPanelProxy;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.util.VariableFacade;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JFileChooser;

import unnamed.PathChooserPanel;

/**
 * The panel of the install folder choice: a path field with restore and choose buttons. Next
 * sets $USER_INSTALL_DIR$ to the path chosen.
 */
public class ChooseInstallFolderActionPanel extends ZGInstallPanelProxy {

  private PathChooserPanel chooser;

  public ChooseInstallFolderActionPanel(InstallPanelAction action) {
    super(action);
  }

  public boolean setupUIProxy(CustomCodePanelProxy customCodePanelProxy) {
    // The chooser is built and added only on the first setup; later setups reuse it, so the path
    // already entered stays and no second chooser lands in the content panel.
    if (chooser == null) {
      chooser = new PathChooserPanel(VariableFacade.getInstance().substitute("$USER_INSTALL_DIR$"));
      chooser.setSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      contentPanel.add(chooser, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 1.0, 1.0);
    }
    return true;
  }

  public boolean okToContinueProxy() {
    VariableFacade.getInstance().setVariable("USER_INSTALL_DIR", chooser.getPathText());
    return true;
  }
}
