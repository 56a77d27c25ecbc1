/*
 * A Swing label that starts in the colour scheme's text colour and is not opaque. normalize copies
 * its parent's background and, unless a font was set explicitly, its parent's font, so normalize
 * needs a parent. Mnemonics are not set on Mac OS.
 */
package unnamed;

import com.zerog.util.ZGUtil;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;

public class InstallLabel extends JLabel implements Normalizable, LabelingComponent {

  private boolean fontOverridden = false;

  
  public InstallLabel() {
    initLabel();
}

  
  public InstallLabel(Icon image) {
    super(image);
    initLabel();
}

  
  public InstallLabel(String text) {
    super(text);
    initLabel();
}

  
  public InstallLabel(String text, int alignment) {
    super(text, alignment);
    initLabel();
}

  
  public void initLabel() {
    setForeground(ColorScheme.getTextColor());
    setOpaque(false);
}

  
  public void setFont(Font f) {
    // normalize uses super.setFont, so only explicit calls mark the font as chosen.
    fontOverridden = true;
    super.setFont(f);
}

  
  public void normalize() {
    if (!fontOverridden) {
      super.setFont(getParent().getFont());
  }

    setBackground(getParent().getBackground());
}

  
  public void setLabelTarget(LabeledComponent comp) {
    super.setLabelFor((Component)comp);
}

  // Don't set mnemonics on Mac OS
  public void setDisplayedMnemonic(char aChar) {
    if (!ZGUtil.MACOS && !ZGUtil.MACOSX) {
      super.setDisplayedMnemonic(aChar);
    }
}
}
