package com.zerog.ia.installer.util;

import com.zerog.util.IAResourceBundle;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.image.BufferedImage;
import java.util.Locale;

/**
 * Left-to-right or right-to-left layout of components, text and images, following the installer's
 * locale unless a caller asks for one orientation. Justification values are those of
 * java.awt.Label (LEFT, CENTER, RIGHT).
 */
public class BidiUtil {

  // Embedding marks around right-to-left text, and the marks normalizeExpression removes.
  private static final char RLE = '\u202B';
  /**
   * Pops the embedding that RLE opened.
   */
  private static final char PDF = '\u202C';

  /**
   * 0 follows the locale, 1 is left to right, 2 is right to left (IAControl's BIDI_ constants).
   */
  public ComponentOrientation getPreferredOrientation(int bidiType) {
    switch (bidiType) {
      case 1: return ComponentOrientation.LEFT_TO_RIGHT;
      case 2: return ComponentOrientation.RIGHT_TO_LEFT;
      // Every other value follows the locale.
      default: return getPreferredOrientation();
    }
  }

  public ComponentOrientation getPreferredOrientation() {
    Locale locale = IAResourceBundle.getDesiredLocale();
    // Falls back to the JVM default locale when the installer has no locale chosen.
    return ComponentOrientation.getOrientation(locale != null ? locale : Locale.getDefault());
  }

  public void applyComponentOrientation(Component component) {
    applyComponentOrientation(component, getPreferredOrientation());
  }

  public void applyComponentOrientation(Component component, ComponentOrientation orientation) {
    component.applyComponentOrientation(orientation);
  }

  public String applyTextOrientation(String text) {
    // Null passes through. In a left-to-right locale the text is returned as is, with no marks.
    if (text == null || getPreferredOrientation().isLeftToRight()) {
      return text;
    }
    // The embedding makes the whole string run right to left, even when it starts with Latin
    // letters or digits.
    return RLE + text + PDF;
  }

  public String normalizeExpression(String text) {
    if (text == null) {
      return null;
    }
    // Removes only the two marks applyTextOrientation adds, so for text without those marks
    // normalizeExpression(applyTextOrientation(s)) equals s.
    return text.replace(String.valueOf(RLE), "").replace(String.valueOf(PDF), "");
  }

  /**
   * Leading and trailing swap sides for right-to-left text.
   */
  public int resolveJustification(int justification) {
    if (getPreferredOrientation().isLeftToRight()) {
      return justification;
    }
    if (justification == Label.LEFT) {
      return Label.RIGHT;
    }
    if (justification == Label.RIGHT) {
      return Label.LEFT;
    }
    // CENTER and any other value are kept.
    return justification;
  }

  /**
   * The image mirrored left to right at the given size; unchanged for left-to-right.
   */
  public Image flipImage(Image image, Component observer, int width, int height) {
    // Width and height are used only when mirroring; left to right gets the original image at its
    // own size.
    if (getPreferredOrientation().isLeftToRight()) {
      return image;
    }
    // ARGB keeps transparent pixels transparent in the copy.
    BufferedImage flipped = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    Graphics g = flipped.getGraphics();
    // Drawing at x = width with width -width mirrors horizontally. With width 100, source x 0
    // lands at 100 and source x 100 lands at 0.
    g.drawImage(image, width, 0, -width, height, observer);
    g.dispose();
    return flipped;
  }
}
