package com.zerog.ia.installer;

import java.awt.Frame;

/**
 * The installer runtime's manager of the install frame. This is the part the controls and dialogs
 * call; the runtime (Main, InstallFrame) sets the frame up.
 */
public class AAMgr {

  private static AAMgr instance;

  private Frame aaFrame;

  public static synchronized AAMgr getInstance() {
    if (instance == null) {
      instance = new AAMgr();
    }
    return instance;
  }

  public Frame getAAFrame() {
    return aaFrame;
  }

  /**
   * The install frame's Previous, Next and Cancel buttons; with no install frame there are none.
   */
  public void enableAllNavigatorButtons(boolean enabled) {
  }

  public boolean isInstallFrameActive() {
    return aaFrame != null && aaFrame.isShowing();
  }
}
