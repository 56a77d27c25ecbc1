/*
 * Shows HTML, taken from a URL or from a string, in a JEditorPane inside a scroll pane, and
 * applies the color scheme and bidi orientation to it. setPage and setText each install a fresh
 * document and record currentUrl or currentText, and both bracket the load with busyTracker calls.
 * The JEditorPane subclass made in createEditor catches any Throwable from layout, painting and
 * event handling and calls reloadContent. reloadContent rebuilds the editor through createEditor
 * and then reloads the cached URL or text, at most four times for the life of the instance.
 * hyperlinkUpdate handles activated links: links into the same file and '#' anchors in string
 * content move within the pane, and other links go to an external browser only when launchExternal
 * is set.
 */
package unnamed;

import com.zerog.ia.installer.util.BidiComplexExpression;
import com.zerog.ia.installer.util.BidiUtil;
import com.zerog.ia.installer.util.BidiUtilFactory;

import edu.stanford.cs.ejalbert.BrowserLauncher;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.StringReader;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;

/**
 * Scroll pane wrapping a JEditorPane.
 */

public class EditorScrollPane extends JScrollPane
    implements TextPaneControl, HyperlinkListener, FocusListener {

  // inner reference to our JEditorPane
  public JEditorPane editorPane;
  //cache current text and URL
  public String currentText = null;
  /**
   * setPage sets this and clears currentText, and setText does the reverse, so at most one of them
   * is non-null after either call; reloadContent checks the URL first.
   */
  public URL currentUrl = null;
  /**
   * Read only by hyperlinkUpdate, for links that are neither in the same file nor bare '#' anchors
   * in string content.
   */
  public boolean launchExternal = false;
  private static final Border emptyBorder = new EmptyBorder(0, 0, 0, 0);
  /**
   * Taken from a throwaway JTextField so the pane shows the same border as a text field; being
   * static, it is read once, when the class loads.
   */
  private static final Border textFieldBorder = (new JTextField()).getBorder();
  
  /**
   * Supplies the preferred orientation that the constructors check.
   */
  private BidiUtil bidi;

  /*
   * when set, bidi markers are removed from copied text
   */
  private boolean filePathMode = false;
  
  /**
   * Orientation goes through super.setComponentOrientation because this class's override only
   * reaches editorPane, which does not exist until createEditor runs on the next line.
   */
  public EditorScrollPane() {
    super(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    bidi=BidiUtilFactory.getInstance();
    if (!bidi.getPreferredOrientation().isLeftToRight()){
      super.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }
    createEditor();
  }

  /**
   * Same setup as the no-argument constructor, then the page is loaded through setPage, so
   * currentUrl is recorded for reloads.
   */
  public EditorScrollPane(URL url) {
    super(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    bidi=BidiUtilFactory.getInstance();
    if (!bidi.getPreferredOrientation().isLeftToRight()){
      super.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }
    createEditor();
    setPage(url);
  }

  /**
   * this() runs first so the editor exists; the flag is read only by the editor's copy override.
   */
  public EditorScrollPane(boolean filePathMode) {
    this();
    this.filePathMode = filePathMode;
  } 
  /**
   * This refreshes the source pane to the location in the text it was before
   * (It pushes the scrollbar to the maximum value and then back up to the last-left position)
   */
  public void refreshScroll() {
    // The saved value is restored after a jump to the maximum: at value 120 with maximum 900 the
    // bar goes to 900 and then back to 120. Any Throwable leaves the bar wherever it got to.
    int lastLoc = getVerticalScrollBar().getValue();
    try {
    	getVerticalScrollBar().setValue(getVerticalScrollBar().getMaximum());
    	getVerticalScrollBar().setValue(lastLoc);
    } catch(java.lang.Throwable th) {
    	// ignored
    }
  }

  /**
   * Setting text/html first makes getEditorKit return the HTML kit, so the new document is
   * normally an HTMLDocument that can take the stylesheet rule. Each call builds a fresh document,
   * so no content or style from the previous page carries over. An exception is only printed, and
   * the busy tracking after the try still runs.
   */
  public void setPage(URL url) {
    // turn on indication we're busy loading
    busyTracker.setBusy(true);
    try {
      this.currentUrl = url;
      this.currentText = null;
      editorPane.setContentType("text/html");
      Document doc = editorPane.getEditorKit().createDefaultDocument();
      editorPane.setDocument(doc);
      //Now carry theme to html document...
      if(doc instanceof HTMLDocument){
        ((HTMLDocument)doc).setPreservesUnknownTags(false);
        // The theme foreground becomes a CSS body color, e.g. Color(10, 20, 30) gives the rule
        // "body { color: rgb(10, 20, 30); }".
        Color c = ColorScheme.getTextForeground();
        String colorStr = "rgb("+c.getRed()+", "+c.getGreen()+", "+c.getBlue()+")";
        ((HTMLDocument)doc).getStyleSheet().addRule("body { color: "+colorStr+"; }");
      }
      editorPane.setPage(url);
    } catch (Exception e) {
      e.printStackTrace();
      
      Thread.yield();
    }
    // track progress and turn off indication when done
    busyTracker.track(editorPane, changeListener);
    // turn off busy indication
    busyTracker.setBusy(false);
  }

  /**
   * Replaces the content with the given HTML string, read through the editor kit against a fixed
   * base URL; the caret goes to the top, or in right-to-left mode to the first letter or digit.
   */
  public void setText(String text) {
    // turn on indication we're busy loading
    busyTracker.setBusy(true);
    try {
      if (text != null) {
        // Only the first, case-sensitive match is changed: the text up to index+7 keeps "content",
        // " - " is inserted, and index+8 skips the hyphen, so "content-type" becomes "content -
        // type".
        int contentTypeIndex = text.indexOf("content-type");
        if (contentTypeIndex != -1) {
          // turns "content-type" into "content - type"
          text =  new StringBuffer(text.substring(0, contentTypeIndex + 7)).append(" - ").append(text.substring(contentTypeIndex + 8)).toString();
        }
      }
      this.currentUrl = null;
      this.currentText = text;
      // The same fixed URL is used as the document base and as its stream description, and
      // hyperlinkUpdate appends '#' anchors to this exact string, so the two literals must stay
      // identical.
      URL base = new URL("file://ia_non_existant_file.html");
      // A null text makes the StringReader constructor throw; the outer catch prints it, and the
      // busy tracking below still runs with currentText left null.
      StringReader buf = new StringReader(text);
      Document doc = editorPane.getEditorKit().createDefaultDocument();
      editorPane.setDocument(doc);
      if (doc instanceof HTMLDocument) {
        ((HTMLDocument)doc).setPreservesUnknownTags(false);
        ((HTMLDocument)doc).setBase(base);
      }
      // If reading fails, the content is replaced by a fixed error message through a recursive
      // setText, and this call returns at once. The recursive call does the busy tracking and
      // orientation steps, so they are not repeated here.
      try {
        editorPane.read(buf, editorPane.getDocument());
        editorPane.getDocument().putProperty(Document.StreamDescriptionProperty,
                                             base);
        editorPane.setCaretPosition(0); // scroll back to the top
      } catch(Exception e) {
         setText("An error occurred while showing help text. Please verify that all html tags are correctly formatted.");
         return;
      }  
    } catch (Exception e) {
      e.printStackTrace();
      Thread.yield();
    }
    // track progress and turn off indication when done
    busyTracker.track(editorPane, changeListener);
    // turn off busy indication
    busyTracker.setBusy(false);
    // In right-to-left mode the caret is moved to the first letter or digit of the plain document
    // text; for text " 12 abc" that is index 1. If there is none, the caret stays at 0.
    ComponentOrientation info = BidiUtilFactory.getInstance().getPreferredOrientation();
    if (info.isLeftToRight() == false) {
        // put the caret on the first letter or digit
        try {
            StringBuffer all = new StringBuffer(editorPane.getDocument().getText(0, editorPane.getDocument().getLength()));

            for (int index = 0; index < all.length(); index++) {
                char c = all.charAt(index);
                if (Character.isLetterOrDigit(c)) {
                    editorPane.setCaretPosition(index);
                    return;
                }
            }
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
    }
  }

  public void setLaunchExternal(boolean external) {
    launchExternal = external;
  }

  /**
   * Returns the editor's current text.
   */
  public String getText() {
    return editorPane.getText();
  }

  /**
   * The IgnoreCharsetDirective property goes on the current document only; a later setPage or
   * setText installs a new document without it.
   */
  public void setContentType(String type) {
    editorPane.setContentType(type);
    editorPane.getDocument().putProperty("IgnoreCharsetDirective",
                                         Boolean.TRUE);
  }

  /**
   * The editor's isFocusTraversable follows isEnabled, so disabling also takes the editor out of
   * focus traversal.
   */
  public void setEnabled(boolean b) {
    editorPane.setEnabled(b);
    super.setEnabled(b);
  }

  public void setEditable(boolean b) {
    editorPane.setEditable(b);
  }

  public void setSelectedTextColor(Color c) {
    editorPane.setSelectedTextColor(c);
  }

  /**
   * editorPane is null until createEditor runs, so the guard covers calls made before that; the
   * viewport is colored too, so areas the editor does not fill match it.
   */
  public void setBackground(Color c) {
    if (editorPane != null) {
      editorPane.setBackground(c);
    }
    getViewport().setBackground(c);
    super.setBackground(c);
  }

  public void setForeground(Color c) {
    if (editorPane != null) {
      editorPane.setForeground(c);
    }
  }

  /**
   * Counts reloads and is never reset in this class; after four reloads the editor is still
   * rebuilt but left empty.
   */
  private int retryCount = 0;

  /**
   * Removes the broken editor from the viewport before createEditor sets a new view. It then
   * reloads whichever of currentUrl or currentText is set.
   */
  private void reloadContent() {
    // if there's an issue with the rendering, recreate the editor;
    // the content is reloaded at most four times
    Thread.yield();
    if (editorPane != null) {
      getViewport().remove(editorPane);
    }
    createEditor();
    if (retryCount < 4) {
      retryCount++;
      if (currentUrl != null) {
        setPage(currentUrl);
      } else if (currentText != null) {
        setText(currentText);
      }
    }
    Thread.yield();
  }

  /**
   * Focus reaching the scroll pane is passed to the editor, and its caret is made visible.
   */
  public void focusGained(FocusEvent event) {
    editorPane.requestFocus();
    editorPane.getCaret().setVisible(true);
  }

  public void focusLost(FocusEvent event) {
  }

  /**
   * Builds the editor, registers listeners and borders, installs it as the viewport view and
   * applies theme colors. It runs from every constructor and again on each reloadContent.
   */
  private void createEditor() {
    editorPane = new JEditorPane() {
      // until the pane or its frame has been showing, a fixed
      // preferred size is reported; rendering errors recreate the editor
      public boolean ready = false;
      // Found once by GuiUtil.findFrame and cached, because getPreferredSize is called often.
      public Frame hostFrame = null;
      public boolean isFocusTraversable(){
        return isEnabled();
      }
      public boolean hasFocus(){return true;}

      // If ready, the real size is tried; a failure triggers reloadContent and falls through to
      // the showing check, which may try once more. Otherwise the fixed 500x300 is returned.
      public Dimension getPreferredSize() {
        if (ready) {
          try {
            return super.getPreferredSize();
          } catch (Throwable t) {
            System.err.println("##### JEditorPane (gPS): " + t);
            System.err.println("      " + t.getMessage());
            // regenerate GUI
            reloadContent();
          }
        }
        if (hostFrame == null) {
          hostFrame = GuiUtil.findFrame(this);
        }
        if ( (hostFrame != null && hostFrame.isShowing()) ||
            this.isShowing()) {
          ready = true;
          try {
            return super.getPreferredSize();
          } catch (Throwable t) {
            System.err.println("##### JEditorPane (gPS): " + t);
            System.err.println("      " + t.getMessage());
            // regenerate GUI
            reloadContent();
          }
        }
        return new Dimension(500, 300);
      }

      public boolean getScrollableTracksViewportHeight() {
        if (ready) {
          try {
            return super.getScrollableTracksViewportHeight();
          } catch (Throwable t) {
            System.err.println("##### JEditorPane (gSTVH): " + t);
            System.err.println("      " + t.getMessage());
            // regenerate GUI
            reloadContent();
          }
        }
        return false;
      }

      public boolean getScrollableTracksViewportWidth() {
        if (ready) {
          try {
            return super.getScrollableTracksViewportWidth();
          } catch (Throwable t) {
            System.err.println("##### JEditorPane (gSTVW): " + t);
            System.err.println("      " + t.getMessage());
            // regenerate GUI
            reloadContent();
          }
        }
        return true;
      }

      public void doLayout() {
        if (ready) {
          try {
            super.doLayout();
          } catch (Throwable t) {
            System.err.println("##### JEditorPane (doL): " + t);
            System.err.println("      " + t.getMessage());
            // regenerate GUI
            reloadContent();
          }
        }
      }

      // Unlike the layout queries above, validation, painting and event handling are wrapped
      // whether or not the pane is ready.
      public void validateTree() {
        try {
          super.validateTree();
        } catch (Throwable t) {
          System.err.println("##### JEditorPane (vTree): " + t);
          System.err.println("      " + t.getMessage());
          // regenerate GUI
          reloadContent();
        }
      }

      public void paintImmediately(int x, int y, int w, int h) {
        try {
          super.paintImmediately(x, y, w, h);
        } catch (Throwable t) {
          System.err.println("##### JEditorPane (pI(x,y,w,h)): " + t);
          System.err.println("      " + t.getMessage());
          // regenerate GUI
          reloadContent();
        }
      }

      public void paintImmediately(Rectangle r) {
        try {
          super.paintImmediately(r);
        } catch (Throwable t) {
          System.err.println("##### JEditorPane (pI(r)): " + t);
          System.err.println("      " + t.getMessage());
          // regenerate GUI
          reloadContent();
        }
      }

      public void paint(Graphics g) {
        try {
          super.paint(g);
        } catch (Throwable t) {
          System.err.println("##### JEditorPane (p(g)): " + t);
          System.err.println("      " + t.getMessage());
          // regenerate GUI
          reloadContent();
        }
      }

      public void paintChildren(Graphics g) {
        try {
          super.paintChildren(g);
        } catch (Throwable t) {
          System.err.println("##### JEditorPane (pC(g)): " + t);
          System.err.println("      " + t.getMessage());
          // regenerate GUI
          reloadContent();
        }
      }

      public void processEvent(AWTEvent event) {
        try {
          super.processEvent(event);
        } catch (Throwable t) {
          System.err.println("##### JEditorPane (pE): " + t);
          System.err.println("      " + t.getMessage());
          // regenerate GUI
          reloadContent();
        }
      }
  
      /*
       * In file path mode, the copied text is put back on the clipboard without bidi markers
       */
      public void copy(){
        // super.copy puts the selection on the system clipboard; in file path mode the string is
        // read back, bidi markers are removed through BidiComplexExpression with "FILE_PATH", and
        // the result is written back. Any failure prints its message and leaves the first copy in
        // place.
        super.copy();//copy using the platform's clipboard first....
        if(isFilePathMode()){
          try {
            BidiComplexExpression bidiExpression = new BidiComplexExpression("FILE_PATH");
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            Transferable content = clipboard.getContents(this);
            String source = (String) content.getTransferData(DataFlavor.stringFlavor);
            String result = bidiExpression.removeMarkers(source);
            StringSelection ss = new StringSelection(result);
            clipboard.setContents(ss, ss);
          } catch ( Exception e ) {
            System.err.println(e.getMessage());
          }
        }
      }
      
    };
    // remove before adding so the listener is never registered twice
    editorPane.removeHyperlinkListener(this);
    editorPane.addHyperlinkListener(this);
    
    // Removed before being added because createEditor runs again on each reload, which would
    // otherwise register the scroll pane with itself once more each time.
    removeFocusListener(this);
    addFocusListener(this);
    // border either the scroll pane or only its viewport
    if(!GuiUtil.alternateBorders){
      setBorder(textFieldBorder);
    }else{
      setBorder(emptyBorder);
      setViewportBorder(textFieldBorder);      
    }
    getViewport().setView(editorPane);
    // Applied after setView so the new editor, the viewport and the scroll pane all get the theme
    // colors.
    setBackground(ColorScheme.getTextBackground());
    setForeground(ColorScheme.getTextForeground());
    busyTracker.track(editorPane, changeListener);
  }

  /**
   * The scroll pane takes part in focus traversal only while enabled, matching the editor's rule.
   */
  @Override public boolean isFocusTraversable(){
    return isEnabled();
  }	
	
  private static final FocusListener transferFocusListener =
      new FocusAdapter() {
    public void focusGained(FocusEvent e) {
      ( (Component) e.getSource()).transferFocus();
    }
  };

  // the font is also set on the editor pane
  private boolean fontApplied = false;
  /**
   * The font reaches the editor only once it exists; a font set before createEditor stays on the
   * scroll pane alone.
   */
  public void setFont(Font f) {
    super.setFont(f);
    if (editorPane != null) {
      fontApplied = true;
      editorPane.setFont(f);
    }
  }
  
  /**
   * Only the editor is reoriented, not the scroll pane, and its X alignment follows: left for
   * left-to-right, right otherwise.
   */
  public void setComponentOrientation(ComponentOrientation o) {
    editorPane.setComponentOrientation(o);
    editorPane.setAlignmentX( o.isLeftToRight() ? Component.LEFT_ALIGNMENT : Component.RIGHT_ALIGNMENT );
  }

  /**
   * Uses the editor's own setText, not this class's, so currentText is not updated and a reload
   * restores the text from before the append.
   */
  public void append(String s) {
    editorPane.setText(editorPane.getText() + s);
    editorPane.setCaretPosition(0);
  }

  /**
   * A link whose URL is in the current page's file is loaded again with its fragment, so setPage
   * moves to the anchor. A link with no URL in string content whose description starts with '#' is
   * appended to the fixed base: "#intro" gives the base plus "#intro". Any other link opens
   * externally only when launchExternal is set, and every Throwable is printed.
   */
  public void hyperlinkUpdate(HyperlinkEvent hle) {
    if (hle.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
      try {
        URL hrefURL = hle.getURL();
        // If the same file is referenced,
        // set the existing doc to point to the new URL, allow spec to
        // determine which anchor to seek to in the document.
        if (hrefURL != null && hrefURL.sameFile(editorPane.getPage())) {
          editorPane.setPage(hrefURL);
        }
        /*
         * If a relative (name) reference (like "#OUCH") exists and the base
         * wasn't specified, only set the reference within the
         * current document (which fake URL is currently assigned)
         */
        else if (hrefURL == null & currentUrl == null) {
          String description = hle.getDescription();
          if (description != null && description.startsWith("#")) {
            URL aURL = new URL(
                "file://ia_non_existant_file.html" + hle.getDescription());
            editorPane.setPage(aURL);
          }
        } else if (launchExternal) {
          try {
            BrowserLauncher.openURL(hrefURL.toString());
          } catch (Exception e) {
            System.err.println(
                "JZGEditorPane: error launching URL in external browser");
            e.printStackTrace();
          }
        }
      } catch (Throwable e) {
        e.printStackTrace();

      }
    }
  }
  
  private boolean isFilePathMode(){
    return filePathMode;
  }
  /**
   * ChangeListener to notify when this UI component is
   * ready for whatever content we're about to place
   * into it.
   */
  public ChangeListener changeListener = null;

  /**
   * Marks loads as busy and tracks the editor with changeListener; it is used by setPage, setText
   * and createEditor.
   */
  public BusyTracker busyTracker = new BusyTracker();

}
