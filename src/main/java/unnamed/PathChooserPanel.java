/*
 * A path input made of a text field, with a restore-default button and a choose button in a row
 * below it. Choose goes through BrowseAction and BrowseThread, which call browse here and then
 * re-fire the click. Restore writes the default path, or the last path in effect, into the field.
 * The field's own action events are passed on as well. All three routes end in fireActionEvent,
 * which hands the event, with this panel as its source, to each listener added through
 * addListener.
 */
package unnamed;

import com.zerog.ia.installer.util.BidiUtilFactory;
import com.zerog.ia.installer.util.GUIComponentData;
import com.zerog.ia.installer.util.GUIGroupData;
import com.zerog.ia.installer.util.MnemonicString;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFileChooser;

public class PathChooserPanel extends GridBagComponent implements PathChooser, ActionListener {
   private FilteredTextField pathField;
   private PushButton restoreButton;
   private PushButton chooseButton;
   /**
    * The path that restore falls back to; it starts as the initial path and changes only when
    * restore runs.
    */
   private String currentPath = "";
   private GUIComponentData componentData;
   private GUIGroupData groupData;
   /**
    * Listeners are kept in the order they were added; a listener added twice runs twice per event.
    */
   private Vector listeners = new Vector();
   private int selectionMode = JFileChooser.FILES_ONLY;

   public PathChooserPanel() {
      this("");
   }

   public PathChooserPanel(String initialPath) {
      this.pathField = ComponentFactory.createInputField(initialPath, true);
      this.currentPath = initialPath;
      // Restore is created first because the choose button's BrowseAction needs it in order to
      // toggle it.
      this.restoreButton = this.createRestoreButton(this.pathField, initialPath);
      this.chooseButton = this.createChooseButton(this.pathField, this.restoreButton);
      GridBagComponent buttonRow = new GridBagComponent();
      buttonRow.setBackground(this.getBackground());
      // Within the row, restore sits in column 0 and choose sits in column 1, 5 pixels to its
      // right.
      buttonRow.add(this.restoreButton, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0D, 0.0D);
      buttonRow.add(this.chooseButton, 1, 0, GridBagConstraints.REMAINDER, 1, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), GridBagConstraints.WEST, 0.0D, 0.0D);
      this.add(this.pathField, 0, 0, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0D, 0.0D);
      // The button row goes under the field, on the right for left-to-right text and on the left
      // otherwise.
      if (BidiUtilFactory.getInstance().getPreferredOrientation().isLeftToRight()) {
         this.add(buttonRow, 0, 1, GridBagConstraints.REMAINDER, 1, GridBagConstraints.NONE, new Insets(3, 0, 0, 0), GridBagConstraints.EAST, 1.0D, 0.0D);
      } else {
         this.add(buttonRow, 0, 1, GridBagConstraints.REMAINDER, 1, GridBagConstraints.NONE, new Insets(3, 0, 0, 0), GridBagConstraints.WEST, 1.0D, 0.0D);
      }

      this.wireListeners();
   }

   private PushButton createRestoreButton(FilteredTextField field, final String defaultPath) {
      MnemonicString label = new MnemonicString(IAResourceBundle.getValue("GetUserInputPanel.restoreDefault"));
      PushButton button = ComponentFactory.createButton(BidiUtilFactory.getInstance().applyTextOrientation(label.toString()));
      button.setMnemonic(label.getMnemonicChar());
      return button;
   }

   private PushButton createChooseButton(FilteredTextField field, PushButton restore) {
      MnemonicString label = new MnemonicString(IAResourceBundle.getValue("GetUserInputPanel.choose"));
      PushButton button = ComponentFactory.createButton(BidiUtilFactory.getInstance().applyTextOrientation(label.toString()));
      button.setMnemonic(label.getMnemonicChar());
      button.addActionListener(new BrowseAction(this, this, field, button, restore));
      return button;
   }

   private void wireListeners() {
      this.pathField.addActionListener(this);
      this.restoreButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            if (!Beans.isDesignTime()) {
               // The default path is null unless setComponentData supplied both pieces of data. In
               // that case the current path is written back, which is the initial path unless an
               // earlier restore changed it.
               String path = PathChooserPanel.this.getDefaultPath();
               if (path == null) {
                  path = PathChooserPanel.this.currentPath;
               }

               PathChooserPanel.this.currentPath = path;
               PathChooserPanel.this.pathField.setText(PathChooserPanel.this.currentPath);
               // Listeners get the button's event, with its source reset to this panel.
               PathChooserPanel.this.fireActionEvent(event);
            }
         }
      });
   }

   private String getDefaultPath() {
      return this.componentData != null && this.groupData != null ? this.componentData.getDefaultValueAsPath(this.groupData) : null;
   }

   public void browse(Frame frame, FilteredTextField field) {
      // FILES_ONLY hands the work to FileBrowseHandler and returns at once. Any other mode, such
      // as DIRECTORIES_ONLY, opens a JFileChooser set to that mode.
      if (this.selectionMode == JFileChooser.FILES_ONLY) {
         new FileBrowseHandler(IAResourceBundle.getValue("ChooseFile.stepTitle")).browse(frame, field);
         return;
      }
      JFileChooser chooser = new JFileChooser();
      chooser.setDialogTitle(IAResourceBundle.getValue("ChooseFile.stepTitle"));
      chooser.setFileSelectionMode(this.selectionMode);
      String startDir = ZGUtil.getFileDialogStartingDir();
      // The chooser opens with ZGUtil's starting directory selected and with no parent window.
      chooser.setSelectedFile(new File(startDir));
      int result = chooser.showOpenDialog(null);
      if (result == JFileChooser.APPROVE_OPTION) {
         // Only an approved choice changes the field; cancelling leaves its text as it was.
         field.setText(chooser.getSelectedFile().getAbsolutePath());
      }

      if (frame != null) {
         // Raises the given frame again once the chooser has closed; the FILES_ONLY route returns
         // before reaching this point.
         frame.toFront();
      }

   }

   /**
    * JFileChooser.FILES_ONLY (the default) or DIRECTORIES_ONLY, for the browse dialog.
    */
   public void setSelectionMode(int selectionMode) {
      this.selectionMode = selectionMode;
   }

   public FilteredTextField getPathField() {
      return this.pathField;
   }

   public PushButton getRestoreButton() {
      return this.restoreButton;
   }

   public PushButton getChooseButton() {
      return this.chooseButton;
   }

   public Color getPathBackground() {
      return this.pathField.getBackground();
   }

   public Font getPathFont() {
      return this.pathField.getFont();
   }

   public Color getPathForeground() {
      return this.pathField.getForeground();
   }

   public void setPathBackground(Color color) {
      this.pathField.setBackground(color);
   }

   public void setPathFont(Font font) {
      this.pathField.setFont(font);
   }

   public void setPathForeground(Color color) {
      this.pathField.setForeground(color);
   }

   public void setPathText(String text) {
      this.pathField.setText(text);
   }

   public String getPathText() {
      return this.pathField.getText();
   }

   public void addListener(ActionListener listener) {
      this.listeners.add(listener);
   }

   public void actionPerformed(ActionEvent event) {
      this.fireActionEvent(event);
   }

   private void fireActionEvent(ActionEvent event) {
      // The same event object is changed in place, so listeners see this panel as the source
      // rather than the button or field that raised the event.
      event.setSource(this);
      Enumeration elements = this.listeners.elements();

      while(elements.hasMoreElements()) {
         ActionListener listener = (ActionListener)elements.nextElement();
         listener.actionPerformed(event);
      }

   }

   /**
    * Both are needed for getDefaultPath to compute a default; if either is null, restore uses the
    * current path.
    */
   public void setComponentData(GUIComponentData componentData, GUIGroupData groupData) {
      this.componentData = componentData;
      this.groupData = groupData;
   }

   // Lets the browse thread notify this panel's listeners.
   public static void dispatchAction(PathChooserPanel panel, ActionEvent event) {
      panel.fireActionEvent(event);
   }
}
