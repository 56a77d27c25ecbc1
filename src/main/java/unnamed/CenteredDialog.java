package unnamed;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * Dialog that centers itself when shown and takes part in its owner
 * frame's quit approval while visible.
 */
public class CenteredDialog extends JDialog implements QuitApprovalListener, DialogWidget{
	
	public static final GridBagConstraints defaultConstraints=null;	
	private boolean skipCentering=false;
	/**
	 * Quit approval is joined only when the owner is a QuitApprovalFrame.
	 */
	public Frame owner=null;
	private Component relativeTo = null;

    /**
     * Create a CenteredDialog with no title, non-modal.
     */
    public CenteredDialog(Frame parent) {
        this (parent,"",false);
    }
    /**
     * Create a CenteredDialog with no title and the given modal setting.
     *
     *  @param modal true implies the dialog is created modal,
     *  false implies the dialog is created modeless.
     */
    public CenteredDialog(Frame parent, boolean modal) {
        this (parent,"",modal);
    }
    /**
     * Create a non-modal CenteredDialog with the given title.
     * @param title of the dialog box
     */
    public CenteredDialog(Frame parent, String title) {
    		// create non-modal dialog
        this (parent,title,false);
    }
    /**
     * Create a CenteredDialog with the given title and modal setting.
     *
     * @param title of the dialog box
     * @param modal true implies the dialog is created modal,
     *  false implies the dialog is created modeless.
     */
    public CenteredDialog(Frame parent,String title, boolean modal) {
        super (parent,title,modal);
        owner = parent;
		  // The close button does nothing by itself; hiding must be done in code.
		  this.setDefaultCloseOperation(
				  WindowConstants.DO_NOTHING_ON_CLOSE);
		  GuiUtil.prepareDialog(this);
    }

	/**
	 * Dialog will be centered to the component c
	 */
	public void setRelativeTo(Component c){
		relativeTo=c;
	}
	
	/**
	 * Set whether or not the dialog skips centering when shown and just stays where it is.
	 */
	public void setSkipCentering(boolean skip){ skipCentering = skip; }

    /**
     * A modal dialog blocks quitting; a modeless one allows it.
     */
    @Override
    public boolean quitApprovalRequested() {
        return !isModal();
    }

    /**
     * The listener is added before showing and removed before hiding. super.setVisible also goes
     * through show() or hide(), which do the same again.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            addQuitListener();
        } else {
            removeQuitListener();
        }

        super.setVisible(visible);
    }

	 /**
	 * Hides the dialog, stops listening for quit approval and
	 * unregisters it from the window tracker.
	 */	
	 public void hide(){
		 // Also reached from setVisible(false).
		 super.hide();
         removeQuitListener();
		 WindowTracker.getInstance().windowHidden(this);
	 }

    private void removeQuitListener() {
        if (owner instanceof QuitApprovalFrame) {
            ((QuitApprovalFrame)owner).removeZGQuitApprovalListener(this);
        }
    }

    private void addQuitListener() {
        if (owner instanceof QuitApprovalFrame) {
            ((QuitApprovalFrame)owner).addZGQuitApprovalListener(this);
        }
    }

	 /**
	 * Registers the dialog with the window tracker, listens for quit
	 * approval and, unless skipped, centers the dialog before showing it.
	 */	
	 public void show(){
		 // For a modal dialog super.show() blocks until it is hidden, so registration and
		 // centering must happen first.
		 WindowTracker.getInstance().windowShown(this);

         addQuitListener();
         
		 if (skipCentering == true){
			super.show();
			return;
		 }
		
		if (relativeTo != null) {
			GuiUtil.centerOn(this, relativeTo);
		} else {
			GuiUtil.centerWindow(this);
		}
		super.show();
	 }  	
	 
	 /**
	 * Adds the given panel to the content pane.
	 */	
	public void addPanel(PanelWidget newPanel){
		// The panel must also be a Component, or the cast fails.
		getContentPane().add((Component)newPanel);
	}
}
