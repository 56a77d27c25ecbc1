/*
 * A help window that shows one text above a button bar, either as HTML or as plain monospaced
 * black-on-white text. The constructor builds the views first and then lays them out. Body text
 * passes through escapeBackslashes and then convertFromEscapedUnicode, while the title passes only
 * through the latter. The bar's side of the window follows the preferred reading direction.
 */
package unnamed;

import com.zerog.ia.installer.util.BidiUtil;
import com.zerog.ia.installer.util.BidiUtilFactory;
import com.zerog.util.ZGUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;

public class HelpDialog extends JDialog implements HelpDialogApi {

  private TextPane helpView;
  private ButtonBar buttonBar;
  private boolean html;
  private BidiUtil orientation;
  
  /**
   * Constructor for HelpDialog
   * 
   * @param html true if the content will be HTML
   */
  public HelpDialog(Frame f, boolean modal, boolean html){
    super(f, modal);
    
    this.html = html;
    
    // createView must run first, because layoutContent adds helpView and buttonBar and sets
    // helpView's orientation; without it both would still be null.
    createView();
    layoutContent();
  }
  
  public void createView(){
    if(html){
      helpView = ComponentFactory.createHtmlPane();
      helpView.setContentType("text/html");
      helpView.setEditable(false);
      helpView.setFont(InstallerUIMetrics.captionFont);
      helpView.setHtmlRendering(true);
    } else {
      helpView = ComponentFactory.createTextPane(false);
      helpView.setFont(InstallerUIMetrics.monospacedFont);
      helpView.setEditable(false);
      helpView.setBackground(Color.white);
      helpView.setForeground(Color.black);
    }

    buttonBar = new ButtonBar(buttonBarKeys);
  }
  
  public void layoutContent(){
    setSize(400, 500);
    GridBagLayout gbl = new GridBagLayout();
    getContentPane().setLayout(gbl);
    // Column 0, row 0, spanning the rest of the row (a gridwidth of 0 is REMAINDER) and taking all
    // extra space in both directions.
    getContentPane().add((Component)helpView,
                         new GridBagConstraints(0, 0, 0, 1, 1, 1,
                                                GridBagConstraints.CENTER,
                                                 GridBagConstraints.BOTH,
                                                 new Insets(5, 5, 2, 5),
                                                 0, 0));

    orientation = BidiUtilFactory.getInstance();
    
    // The bar sits in row 1 and gets no extra height. It hugs the right edge for left-to-right
    // text and the left edge otherwise, with a right margin of 15 pixels on macOS and 5 elsewhere.
    if (orientation.getPreferredOrientation().isLeftToRight()) {
      getContentPane().add(buttonBar,
                           new GridBagConstraints(0, 1, 0, 0, 1, 0,
                                                  GridBagConstraints.EAST,
                                                  GridBagConstraints.NONE,
                                                  new Insets(2, 5, 2, ZGUtil.MACOSX ? 15 : 5),
                                                  0, 0));
    } else {
      getContentPane().add(buttonBar,
                           new GridBagConstraints(0, 1, 0, 0, 1, 0,
                                                  GridBagConstraints.WEST,
                                                  GridBagConstraints.NONE,
                                                  new Insets(2, 5, 2, ZGUtil.MACOSX ? 15 : 5),
                                                  0, 0));

    }
    setComponentOrientation(orientation.getPreferredOrientation());
  }

  public ButtonBar getButtonBar(){
    return buttonBar;
  }
  
  /**
   * Only the text view is reoriented; the dialog itself and the button bar keep their orientation.
   */
  public void setComponentOrientation(ComponentOrientation orientation) {
    helpView.setComponentOrientation(orientation);
  }

  public void setHelpText(String text) {
    // Null or empty text is shown as a single space, wrapped in html tags in HTML mode.
    if(text == null || text.length() < 1){
      helpView.setText(html ? "<html> </html>" : " ");
    } else {
      text = com.zerog.common.java.lang.StringUtil.convertFromEscapedUnicode(escapeBackslashes(text));
      helpView.setText(text);
    }
    helpView.repaint();
  }
  
  // Doubles backslashes that do not start an escape sequence.
  private String escapeBackslashes(String raw){
    int index = 0;
    int rawLength = raw.length();
    char c;
    StringBuffer retval = new StringBuffer();

    for(int i = 0; i < rawLength; i++){
      c = raw.charAt(i);
      // A backslash is doubled when it is the last character, or when the next character is
      // anything but another backslash or the letter u. For example, C:\temp becomes C:\\temp,
      // while a backslash followed by u is left as it is.
      if((c == '\\') 
         && (i + 1 >= rawLength
             || ((raw.charAt(i+1) != '\\') 
                 && (raw.charAt(i+1) != 'u')))){
        retval.append("\\\\");
      } else {
        retval.append(c);
      }
    }
    return retval.toString();
  }

  public void setTitleText(String title) {
    if(title == null){
      title = "Help";
    }
    title = com.zerog.common.java.lang.StringUtil.convertFromEscapedUnicode(title);
    setTitle(title);
    repaint();
  }
}
