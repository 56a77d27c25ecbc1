/*
 * Holds a message and whether it is HTML, and builds a new DisplayScrollingMessagePanel on this
 * action on each createInstallPanel call. Both fields are saved with the project.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.api.priv.ZGInstallPanelProxy;
import com.zerog.ia.installer.installpanels.DisplayScrollingMessagePanel;

/**
 * A panel with a long message in a scrolling pane, as plain text or as HTML.
 */
public class DisplayScrollingMessage extends InstallPanelAction
{
    private String messageText = "";
    /**
     * Stays false until setIsHtml is called, so a new message counts as plain text.
     */
    private boolean isHtml;

    public static String[] getSerializableProperties()
    {
        return new String[] { "messageText", "isHtml" };
    }

    public ZGInstallPanelProxy createInstallPanel()
    {
        return new DisplayScrollingMessagePanel(this);
    }

    public String getMessageText() { return messageText; }
    public void setMessageText(String messageText) { this.messageText = messageText; }
    public boolean getIsHtml() { return isHtml; }
    public void setIsHtml(boolean isHtml) { this.isHtml = isHtml; }
}
