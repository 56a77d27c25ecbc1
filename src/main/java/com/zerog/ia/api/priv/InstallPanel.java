package com.zerog.ia.api.priv;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

/**
 * A panel the install frame shows: it is set up before it is shown (false skips it) and gives the
 * title the frame shows above it.
 */
public abstract class InstallPanel extends CustomCodePanel {

  /**
   * Redeclared abstract, so each installer panel must supply setup and title instead of
   * CustomCodePanel's defaults.
   */
  public abstract boolean setupUI(CustomCodePanelProxy customCodePanelProxy);

  public abstract String getTitle();
}
