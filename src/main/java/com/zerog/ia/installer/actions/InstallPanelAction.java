package com.zerog.ia.installer.actions;

import com.zerog.ia.api.priv.ZGInstallPanelProxy;
import com.zerog.ia.installer.Action;

/**
 * An action of the pre- or post-install list that shows a panel in the install frame. Its title
 * is the panel's title and the text of its step label, the label at its label index.
 */
public abstract class InstallPanelAction extends Action
{
    private String title = "";
    private int labelIndex;
    private int labelOption;

    public static String[] getSerializableProperties()
    {
        return new String[] { "title", "labelIndex", "labelOption" };
    }

    /**
     * The panel the installer shows for this action.
     */
    public abstract ZGInstallPanelProxy createInstallPanel();

    public String getTitle()
    {
        // Variables are substituted on each read. The visual name below shows the title
        // unsubstituted.
        return variableFacade.substitute(title);
    }

    public void setTitle(String title) { this.title = title; }
    public int getLabelIndex() { return labelIndex; }
    public void setLabelIndex(int labelIndex) { this.labelIndex = labelIndex; }
    public int getLabelOption() { return labelOption; }
    public void setLabelOption(int labelOption) { this.labelOption = labelOption; }

    public String getVisualNameSelf()
    {
        return title;
    }
}
