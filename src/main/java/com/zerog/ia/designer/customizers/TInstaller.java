/*
 * Lays out one tab for each sub-task that createTasks returns, and subclasses override createTasks
 * to choose their own tabs. createUI must run before setObject, because the tasks list is filled
 * only there; each setObject is then passed on to every sub-task, so all tabs edit the same
 * project. Other code reaches a tab through a lookup by class or through the selected tab.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.gui.zgbutton.ZGTaskButton;
import com.zerog.util.IAResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Vector;

import unnamed.PlainTabbedPane;

/**
 * The Project task: the project's information and its other settings, each on a tab.
 */
public class TInstaller extends TaskCustomizer
{
    protected PlainTabbedPane tabs = new PlainTabbedPane();
    /**
     * The sub-tasks in tab order, filled once by createUI.
     */
    protected Vector tasks = new Vector();

    public TInstaller(ZGTaskButton aButton, DesignerHost aHostDesigner)
    {
        super(aButton, aHostDesigner);
    }

    /**
     * The tabs of the task; the title of tab i has the key Designer.Customizer.&lt;task&gt;.tab&lt;i&gt;.
     */
    protected TaskCustomizer[] createTasks()
    {
        return new TaskCustomizer[] { new TProjInfo(null, designerHost), new TAdvanced(null, designerHost) };
    }

    public void createUI()
    {
        TaskCustomizer[] created = createTasks();
        for (int i = 0; i < created.length; i++)
        {
            // Sub-tasks are built with a null button and laid out here, before they are added as
            // tabs.
            created[i].createUI();
            tasks.addElement(created[i]);
            // getClass() is the runtime class, so a subclass gets its own keys: the only tab of
            // TInstallerUI reads Designer.Customizer.TInstallerUI.tab0.
            tabs.addTab(IAResourceBundle.getValue("Designer.Customizer." + getClass().getSimpleName() + ".tab" + i), created[i]);
        }
        add(tabs, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(4, 4, 4, 4), GridBagConstraints.CENTER, 1.0D, 1.0D);
    }

    public void setObject(Object object)
    {
        super.setObject(object);
        for (int i = 0; i < tasks.size(); i++)
        {
            ((TaskCustomizer) tasks.elementAt(i)).setObject(object);
        }
    }

    /**
     * Returns the first match in tab order, subclasses included through isInstance, or null when
     * no tab matches.
     */
    public TaskCustomizer getTaskCustomizerOfType(Class type)
    {
        for (int i = 0; i < tasks.size(); i++)
        {
            if (type.isInstance(tasks.elementAt(i)))
            {
                return (TaskCustomizer) tasks.elementAt(i);
            }
        }
        return null;
    }

    /**
     * The tab in view.
     */
    public TaskCustomizer getCurrentTaskCustomizer()
    {
        return (TaskCustomizer) tabs.getSelectedComponent();
    }

    /**
     * Goes back to the first tab.
     */
    public void resetTasks()
    {
        if (tabs.getTabCount() > 0)
        {
            tabs.setSelectedIndex(0);
        }
    }

    /**
     * Needs a TAdvanced tab; in subclasses whose createTasks leaves it out, the lookup returns
     * null.
     */
    public void setupAdvanced()
    {
        getTaskCustomizerOfType(TAdvanced.class).setup();
    }
}
