/*
 * Handles the choose button of a PathChooserPanel by starting a BrowseThread at top priority, so
 * this listener returns at once while the file dialog runs on that thread. Through
 * applyControlsEnabled, the thread turns off the navigator buttons and the panel's two buttons
 * before browsing and turns them back on after. At design time nothing happens.
 */
package unnamed;

import com.zerog.ia.installer.AAMgr;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;

public class BrowseAction implements ActionListener {
   public final Component component;
   public final FilteredTextField pathField;
   public final PushButton chooseButton;
   public final PushButton restoreButton;
   public final PathChooserPanel panel;

   public BrowseAction(PathChooserPanel panel, Component component, FilteredTextField pathField, PushButton chooseButton, PushButton restoreButton) {
      this.panel = panel;
      this.component = component;
      this.pathField = pathField;
      this.chooseButton = chooseButton;
      this.restoreButton = restoreButton;
   }

   public void actionPerformed(ActionEvent event) {
      if (!Beans.isDesignTime()) {
         BrowseThread thread = new BrowseThread(this, event);

         try {
            // If setting it fails, the thread still starts at its inherited priority.
            thread.setPriority(Thread.MAX_PRIORITY);
         } catch (Exception e) {
         }

         thread.start();
      }
   }

   /**
    * Runs the same way for both states, and focus moves to the restore button each time.
    */
   private void setControlsEnabled(boolean enabled) {
      AAMgr.getInstance().enableAllNavigatorButtons(enabled);
      this.chooseButton.setEnabled(enabled);
      this.restoreButton.setEnabled(enabled);
      this.restoreButton.requestFocus();
   }

   /**
    * Static entry the browse thread uses to reach the private toggle.
    */
   public static void applyControlsEnabled(BrowseAction action, boolean enabled) {
      action.setControlsEnabled(enabled);
   }

}
