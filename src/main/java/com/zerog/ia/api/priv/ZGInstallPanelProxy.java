package com.zerog.ia.api.priv;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.actions.InstallPanelAction;

import java.awt.BorderLayout;

import unnamed.GridBagPanel;

/**
 * The panel of an install panel action. The installer prepares it once, sets it up each time it
 * is reached (false skips it), tells it when it is displayed, and asks it before Next and
 * Previous. Subclasses put their controls on contentPanel.
 */
public abstract class ZGInstallPanelProxy extends InstallPanel {

  public InstallPanelAction panelAction;
  public CustomCodePanelProxy installerProxy;
  public GridBagPanel contentPanel = new GridBagPanel();
  public boolean panelPrepared = false;

  public ZGInstallPanelProxy(InstallPanelAction panelAction) {
    this.panelAction = panelAction;
    setLayout(new BorderLayout());
    // Not opaque, so the panel's own background shows behind the controls.
    contentPanel.setOpaque(false);
    add(contentPanel, BorderLayout.CENTER);
  }

  public InstallPanelAction getAction() {
    return panelAction;
  }

  /**
   * Prepares the panel the first time only.
   */
  public void preflightPanelProxy() {
    if (!panelPrepared) {
      preparePanelProxy();
      // Set only after preparing returns, so a preparePanelProxy that throws runs again on the
      // next setup.
      panelPrepared = true;
    }
  }

  public void preparePanelProxy() {
  }

  public boolean setupUIProxy(CustomCodePanelProxy customCodePanelProxy) {
    return true;
  }

  public void panelIsDisplayedProxy() {
  }

  public boolean okToContinueProxy() {
    return true;
  }

  public boolean okToGoPreviousProxy() {
    return true;
  }

  public String getTitleProxy() {
    return panelAction.getTitle();
  }

  public boolean setupUI(CustomCodePanelProxy customCodePanelProxy) {
    // Stored before preparing, so preparePanelProxy and setupUIProxy can reach the installer.
    installerProxy = customCodePanelProxy;
    preflightPanelProxy();
    return setupUIProxy(customCodePanelProxy);
  }

  public String getTitle() {
    return getTitleProxy();
  }
}
