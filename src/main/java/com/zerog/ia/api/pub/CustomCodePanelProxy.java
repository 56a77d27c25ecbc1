package com.zerog.ia.api.pub;

import com.zerog.ia.installer.Installer;

/**
 * What the installer hands a panel when it sets the panel up: the way to the running installer.
 */
public class CustomCodePanelProxy {

  private Installer installer;

  /**
   * Kept for panels to reach the running installer after setupUI.
   */
  public CustomCodePanelProxy(Installer installer) {
    this.installer = installer;
  }

  public Installer getInstaller() {
    return installer;
  }
}
