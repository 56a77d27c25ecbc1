/*
 * Runs one browse for a BrowseAction in a fixed order: the controls go off, then panel.browse runs
 * and blocks until the dialog closes, then the controls come back on. Last, the original event
 * goes to the panel's listeners, whether or not a path was chosen.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class BrowseThread extends Thread{
  
  public final BrowseAction action;
  
  public final ActionEvent event;
  
  public BrowseThread(BrowseAction action, ActionEvent event){
    super();
    this.action = action;
    this.event = event;
  }
  
  public void run(){
    BrowseAction.applyControlsEnabled(this.action, false);
    this.action.panel.browse(GuiUtil.findFrame(this.action.component),
                             this.action.pathField);
    BrowseAction.applyControlsEnabled(this.action, true);
    PathChooserPanel.dispatchAction(this.action.panel, this.event);
  }
  
}
