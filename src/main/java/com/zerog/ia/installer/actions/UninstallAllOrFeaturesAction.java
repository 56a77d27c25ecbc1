/*
 * Holds the texts and image paths of the uninstaller's panel that chooses complete or partial
 * removal. createInstallPanel hands this action to a new UninstallAllOrFeaturesPanel. The getters
 * for instructions, labels and descriptions run variable substitution at each call, while the
 * setters store raw text. The step title and image names are returned as stored.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.api.priv.ZGInstallPanelProxy;
import com.zerog.ia.installer.installpanels.UninstallAllOrFeaturesPanel;

/**
 * The uninstaller's panel that asks whether to remove the whole product or chosen features; the
 * answer is kept as uninstallsAll.
 */
public class UninstallAllOrFeaturesAction extends InstallPanelAction
{
    /**
     * Same text as the title the constructor sets, but kept in a separate field with its own
     * accessors.
     */
    private String stepTitle = "Uninstall Options";
    private String instructions = "Choose whether to uninstall all of $PRODUCT_NAME$ or only some of its features.";
    private String allLabel = "Complete Uninstall";
    private String allDescription = "Completely remove all features and components.";
    private String someLabel = "Uninstall Specific Features";
    private String someDescription = "Choose specific features of $PRODUCT_NAME$ to uninstall.";
    /**
     * Both image names are slash-separated resource paths, returned as stored.
     */
    private String allImageName = "com/zerog/ia/installer/images/uninstallAll.png";
    private String someImageName = "com/zerog/ia/installer/images/uninstallFeatures.png";
    /**
     * Defaults to true, the complete uninstall. Unlike the texts, it is not among the names
     * getSerializableProperties returns.
     */
    private boolean uninstallsAll = true;

    public static String[] getSerializableProperties()
    {
        return new String[] { "stepTitle", "instructions", "allLabel", "allDescription", "someLabel", "someDescription",
                "allImageName", "someImageName" };
    }

    public UninstallAllOrFeaturesAction()
    {
        // The title comes from the parent's setter; stepTitle is not changed by this.
        setTitle("Uninstall Options");
    }

    // an uninstaller's panel, not offered in the pre- and post-install lists
    public static boolean canBePreAction() { return false; }
    public static boolean canBePostAction() { return false; }

    public ZGInstallPanelProxy createInstallPanel()
    {
        // A new panel is made on each call, always built around this same action.
        return new UninstallAllOrFeaturesPanel(this);
    }

    /**
     * The step title is returned without substitution, unlike the texts below.
     */
    public String getStepTitle() { return stepTitle; }
    public void setStepTitle(String s) { this.stepTitle = s; }
    /**
     * Substituted at each call, so with $PRODUCT_NAME$ set to Foo the default reads "Choose
     * whether to uninstall all of Foo or only some of its features."
     */
    public String getInstructions() { return variableFacade.substitute(instructions); }
    public void setInstructions(String s) { this.instructions = s; }
    public String getAllLabel() { return variableFacade.substitute(allLabel); }
    public void setAllLabel(String s) { this.allLabel = s; }
    public String getAllDescription() { return variableFacade.substitute(allDescription); }
    public void setAllDescription(String s) { this.allDescription = s; }
    /**
     * Like the other substituted getters, changing a variable after the setter runs still changes
     * what this returns.
     */
    public String getSomeLabel() { return variableFacade.substitute(someLabel); }
    public void setSomeLabel(String s) { this.someLabel = s; }
    public String getSomeDescription() { return variableFacade.substitute(someDescription); }
    public void setSomeDescription(String s) { this.someDescription = s; }
    /**
     * Image names skip substitution, so a variable in one stays as typed.
     */
    public String getAllImageName() { return allImageName; }
    public void setAllImageName(String s) { this.allImageName = s; }
    public String getSomeImageName() { return someImageName; }
    public void setSomeImageName(String s) { this.someImageName = s; }

    /**
     * The user's answer: true to remove everything, false for chosen features.
     */
    public boolean getUninstallsAll() { return uninstallsAll; }
    public void setUninstallsAll(boolean b) { this.uninstallsAll = b; }
}
