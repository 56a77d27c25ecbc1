/*
 * Shows a DisplayMessage action's text, with its variables substituted, as a wrapping label that
 * fills the content panel, and sets the exit button's enabled state from the action. Each setup
 * clears the panel and builds a new label, so the text reflects the variable values at the time
 * the panel is shown.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.priv.ZGInstallPanelProxy;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.actions.DisplayMessage;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.util.BidiUtil;
import com.zerog.ia.installer.util.BidiUtilFactory;
import com.zerog.ia.installer.util.VariableFacade;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import unnamed.InstallerUIMetrics;
import unnamed.WrappingLabel;

/**
 * The panel of a message action: the message, with its variables replaced, at the top of the
 * panel. It enables the exit button as the action says.
 */
public class InstallCompleteActionPanel extends ZGInstallPanelProxy {

  /**
   * Public and replaced on every setup, so a reference kept elsewhere points at the old label once
   * the panel is shown again.
   */
  public Component messageLabel;

  public InstallCompleteActionPanel(InstallPanelAction action) {
    super(action);
  }

  public boolean setupUIProxy(CustomCodePanelProxy customCodePanelProxy) {
    DisplayMessage action = (DisplayMessage)getAction();
    AAMgr.getInstance().setExitButtonEnabled(action.isExitButtonEnabled());
    BidiUtil bidiUtil = BidiUtilFactory.getInstance();
    contentPanel.removeAll();
    // The bidi helper sets the text's orientation and resolves the justification before the label
    // is built.
    messageLabel = new WrappingLabel(bidiUtil.applyTextOrientation(VariableFacade.getInstance().substitute(action.getMessage())),
                                     bidiUtil.resolveJustification(0), null);
    messageLabel.setFont(InstallerUIMetrics.textFont);
    contentPanel.add(messageLabel, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 1.0, 1.0);
    return true;
  }
}
