/*
 * Catalogue of the action and rule classes a project can use, plus the lookup of a rule's
 * dashboard. Both name lists are loaded once, lazily, into vectors held by the single shared
 * instance. Every getter runs that load first, so callers never see null vectors. Rule dashboards
 * are found by a naming convention, with a plain RuleDashboard as the fallback.
 */
package com.zerog.ia.designer.util;

import com.zerog.ia.designer.customizers.RuleDashboard;

import java.util.Vector;

/**
 * The designer's catalogue of the actions and rules a project can use, and the dashboards that
 * edit the rules.
 */
public class DesignerClassProvider
{
    /**
     * Fully qualified names. The loaded vector keeps this order, with absent classes skipped.
     */
    private static final String[] ACTIONS = {
        "com.zerog.ia.installer.actions.InstallFile",
        "com.zerog.ia.installer.actions.InstallDirectory",
        "com.zerog.ia.installer.actions.CreateShortcut",
        "com.zerog.ia.installer.actions.MakeExecutable",
        "com.zerog.ia.installer.actions.ExpandFile",
        "com.zerog.ia.installer.actions.EditVariableTable",
        "com.zerog.ia.installer.actions.EditMultipleVariables",
        "com.zerog.ia.installer.actions.Comment",
        "com.zerog.ia.installer.actions.DisplayMessage",
        "com.zerog.ia.installer.actions.DisplayScrollingMessage",
        "com.zerog.ia.installer.actions.InstallSummary",
        "com.zerog.ia.installer.actions.ChooseInstallFolderAction",
        "com.zerog.ia.installer.actions.ChooseJavaVMAction",
        "com.zerog.ia.installer.actions.ShowDialogAction",
        "com.zerog.ia.installer.actions.UninstallAllOrFeaturesAction",
        "com.zerog.ia.installer.actions.UninstallCompleteAction",
        "com.zerog.ia.installer.actions.InstallUninstaller",
        "com.zerog.ia.installer.actions.InstallRPMPackage",
        "com.zerog.ia.installer.actions.InstallSolarisPackage",
        "com.zerog.ia.installer.jee.DeployJEEArchiveAction",
        "com.zerog.ia.installer.db.RunSQLScriptAction" };
    private static final String[] RULES = {
        "com.zerog.ia.installer.rules.CompareVariable",
        "com.zerog.ia.installer.rules.FileFolderPathChk",
        "com.zerog.ia.installer.rules.LocaleChk",
        "com.zerog.ia.installer.rules.PlatformChk",
        "com.zerog.ia.installer.rules.RunningModeChk" };
    /**
     * Created eagerly, but the classes themselves are loaded only by the first getter or loadAll
     * call.
     */
    private static DesignerClassProvider instance = new DesignerClassProvider();

    private Vector actionClasses;
    private Vector ruleClasses;

    public static DesignerClassProvider getInstance()
    {
        return instance;
    }

    /**
     * Loads every action and rule class there is, so that each registers itself; a class that
     * is not there is left out.
     */
    public synchronized void loadAll()
    {
        // actionClasses doubles as the loaded flag. Both vectors are filled in the same
        // synchronized block, so ruleClasses is set whenever actionClasses is.
        if (actionClasses == null)
        {
            actionClasses = load(ACTIONS);
            ruleClasses = load(RULES);
        }
    }

    private static Vector load(String[] names)
    {
        Vector classes = new Vector();
        for (int i = 0; i < names.length; i++)
        {
            // Throwable is caught, so linkage errors as well as ClassNotFoundException drop just
            // that one class.
            try
            {
                // Class.forName with one argument also initialises the class, running its static
                // initialisers.
                classes.addElement(Class.forName(names[i]));
            }
            catch (Throwable e)
            {
                // not in this designer
            }
        }
        return classes;
    }

    public Vector getActionClassesVector()
    {
        loadAll();
        return actionClasses;
    }

    public Vector getRuleClassesVector()
    {
        loadAll();
        return ruleClasses;
    }

    /**
     * The rule classes without the one given.
     */
    public Vector getRuleClassesVector(Class excluded)
    {
        // Works on a copy, so the cached vector is untouched. A class not in the list changes
        // nothing.
        Vector classes = new Vector(getRuleClassesVector());
        classes.removeElement(excluded);
        return classes;
    }

    /**
     * The dashboard of the rule class: the class R&lt;rule&gt; among the customizers, or the plain
     * rule dashboard.
     */
    public Object getCustomizer(Object owner, Class ruleClass)
    {
        // For example, com.zerog.ia.installer.rules.PlatformChk maps to RPlatformChk in
        // RuleDashboard's package. A class with no package keeps its whole name, because
        // lastIndexOf returns -1.
        String name = RuleDashboard.class.getPackage().getName() + ".R" + ruleClass.getName().substring(ruleClass.getName().lastIndexOf('.') + 1);
        try
        {
            // Any exception here, such as a missing class or no usable no-argument constructor,
            // gives a new RuleDashboard instead. owner is not used.
            return Class.forName(name).getDeclaredConstructor().newInstance();
        }
        catch (Exception e)
        {
            return new RuleDashboard();
        }
    }
}
