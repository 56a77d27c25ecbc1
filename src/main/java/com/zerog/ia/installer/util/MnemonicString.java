package com.zerog.ia.installer.util;

/**
 * A label whose mnemonic is marked with '&' before the letter ("&Next"); "&&" stands for '&'.
 * toString() gives the label without the marker.
 */
public class MnemonicString {

  private String text;
  private char mnemonic;

  public MnemonicString(String label) {
    StringBuffer sb = new StringBuffer();
    if (label != null) {
      for (int i = 0; i < label.length(); i++) {
        char c = label.charAt(i);
        // An '&' drops out and the next character is kept. A trailing '&' stays as text. E.g.
        // "Sa&ve && &Quit" gives "Save & Quit" with mnemonic 'v'.
        if (c == '&' && i + 1 < label.length()) {
          c = label.charAt(++i);
          // Only the first marked letter counts. A later one is plain text.
          if (c != '&' && mnemonic == 0) {
            mnemonic = c;
          }
        }
        sb.append(c);
      }
    }
    text = sb.toString();
  }

  /**
   * The marked character, or 0 when the label has none.
   */
  public char getMnemonicChar() {
    return mnemonic;
  }

  public boolean isMnemonicSpecified() {
    return mnemonic != 0;
  }

  public String toString() {
    return text;
  }
}
