package com.zerog.ia.installer.util;

/**
 * Hands out the one BidiUtil of this process.
 */
public class BidiUtilFactory {

  private static BidiUtil instance;

  /**
   * Synchronized so that threads racing on the first call still share one instance.
   */
  public static synchronized BidiUtil getInstance() {
    if (instance == null) {
      instance = new BidiUtil();
    }
    return instance;
  }
}
