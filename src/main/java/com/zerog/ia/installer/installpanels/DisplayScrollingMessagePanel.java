/*
 * Shows the action's message, with its variables substituted, in a read-only pane that renders it
 * as HTML or plain text according to the action's flag.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.priv.ZGInstallPanelProxy;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.actions.DisplayScrollingMessage;
import com.zerog.ia.installer.util.VariableFacade;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import unnamed.EditorScrollPane;

/**
 * The panel of a scrolling message: the message, with its variables replaced, in a read-only pane.
 */
public class DisplayScrollingMessagePanel extends ZGInstallPanelProxy {

  public DisplayScrollingMessagePanel(DisplayScrollingMessage action) {
    super(action);
  }

  public boolean setupUIProxy(CustomCodePanelProxy customCodePanelProxy) {
    DisplayScrollingMessage action = (DisplayScrollingMessage)getAction();
    EditorScrollPane pane = new EditorScrollPane();
    pane.setEditable(false);
    // The action's HTML flag decides whether markup in the message is rendered or shown as typed
    // text.
    pane.setContentType(action.getIsHtml() ? "text/html" : "text/plain");
    pane.setText(VariableFacade.getInstance().substitute(action.getMessageText()));
    // Clearing first means each setup rebuilds the pane from the current variable values instead
    // of adding a second pane below the old one.
    contentPanel.removeAll();
    contentPanel.add(pane, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 1.0, 1.0);
    return true;
  }
}
