package com.zerog.ia.api.pub;

import javax.swing.JPanel;

/**
 * The base of a custom-code installer panel, on which the com.zerog.ia.api.pub.controls controls
 * are placed.
 */
public class CustomCodePanel extends JPanel {

  /**
   * Sets the panel up before it is shown, with the way to the running installer; false skips the
   * panel.
   */
  public boolean setupUI(CustomCodePanelProxy customCodePanelProxy) {
    // The default shows every panel; subclasses return false to have it skipped.
    return true;
  }

  /**
   * The title shown above the panel; null shows none.
   */
  public String getTitle() {
    return null;
  }
}
