package com.zerog.ia.designer;

import com.zerog.ia.designer.util.DesignerClassProvider;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.db.RunSQLScriptAction;
import com.zerog.ia.installer.hosts.DBHost;
import com.zerog.ia.installer.hosts.InstallHost;
import com.zerog.ia.installer.hosts.JEEHost;
import com.zerog.ia.installer.hosts.JEEHostable;
import com.zerog.util.IAResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import unnamed.DbHostFactory;

/**
 * The Properties tab of an install-tree task: the selected piece's properties. New pieces of the
 * task go through it to join the project.
 */
public class AbstractActionsContainer extends Dashboard
{
    private InstallTreeCustomizer owner;
    private TaskCustomizer.BeanEditor editor = new TaskCustomizer.BeanEditor();

    public AbstractActionsContainer(InstallTreeCustomizer owner)
    {
        this.owner = owner;
        editor.setBackground(backgroundColor);
        add(new JScrollPane(editor), 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1.0D, 1.0D);
    }

    public void setObject(Object object)
    {
        // Anything but an install piece, null included, clears the editor.
        editor.setBean(object instanceof InstallPiece ? object : null, owner.installer);
    }

    /**
     * The piece joins the task's project; it is the piece that is then put in the tree, but for
     * one that is deployed to a JEE server (JEEHostable) or runs a script on a database server
     * and does not go into one: a new server holding it is put in the tree, a database server
     * made by DbHostFactory from the default server type.
     */
    public Object addActionToContainer(InstallPiece piece)
    {
        piece.setInstaller(owner.installer);
        // The project is marked unsaved here; the caller puts the returned object in the tree.
        owner.installer.setSaveDirty(true);
        Object place = owner.getTree().getSelectedNode();
        // Walk up to the nearest enclosing host. The walk stops at a node that is not a piece,
        // such as a list root, which is no host.
        while (place instanceof InstallPiece && !(place instanceof InstallHost))
        {
            place = ((InstallPiece) place).getVisualParent();
        }
        // JEEHostable is tested first, so a piece that is both goes into a JEEHost.
        InstallHost host = piece instanceof JEEHostable && !(place instanceof JEEHost) ? new JEEHost()
                : piece instanceof RunSQLScriptAction && !(place instanceof DBHost) ? DbHostFactory.createDbHost(DBHost.DEFAULT_SERVER_TYPE)
                : null;
        if (host != null)
        {
            // The new host joins the project too. The piece becomes its child, and the host is
            // what gets inserted.
            host.setInstaller(owner.installer);
            host.addVisualChild(piece);
            return host;
        }
        return piece;
    }

    /**
     * Asks which action to add, of those offered here, and adds a new one of that kind.
     */
    public void requestActionAdding()
    {
        Vector classes = new Vector();
        for (Object action : DesignerClassProvider.getInstance().getActionClassesVector())
        {
            if (isOffered((Class) action))
            {
                classes.addElement(action);
            }
        }
        String[] names = new String[classes.size()];
        for (int i = 0; i < names.length; i++)
        {
            String name = ((Class) classes.elementAt(i)).getName();
            // Actions are offered by simple class name.
            names[i] = name.substring(name.lastIndexOf('.') + 1);
        }
        Object chosen = JOptionPane.showInputDialog(this, IAResourceBundle.getValue("Designer.Customizer.InstallTreeCustomizer.chooseAction"),
                IAResourceBundle.getValue("Designer.Customizer.InstallTreeCustomizer.addAction"), JOptionPane.PLAIN_MESSAGE, null, names, names.length > 0 ? names[0] : null);
        // A cancelled dialog returns null, which matches no name, so nothing is added. Every class
        // whose simple name matches the choice is added.
        for (int i = 0; i < names.length; i++)
        {
            if (names[i].equals(chosen))
            {
                try
                {
                    owner.pasteInstallPiece((InstallPiece) ((Class) classes.elementAt(i)).getDeclaredConstructor().newInstance());
                }
                catch (Exception e)
                {
                    // A class without a usable no-argument constructor, or one that throws, is
                    // only reported here.
                    System.err.println("cannot add " + chosen + ": " + e);
                }
            }
        }
    }

    /**
     * Whether the action is offered here: its static canBeDisplayed (the edition allows it) and,
     * in the pre- or post-install list, its canBePreAction or canBePostAction, where it has them.
     * A panel is offered in the action lists only, where the installer shows it.
     */
    private boolean isOffered(Class action)
    {
        Object list = owner.treeModel.getRoot();
        // A root that is not a Vector is not an action list, so panels are left out.
        if (!(list instanceof Vector) && InstallPanelAction.class.isAssignableFrom(action))
        {
            return false;
        }
        // The lists are told apart by identity with the installer's own vectors.
        String check = list == owner.installer.getPreInstallActions() ? "canBePreAction"
                : list == owner.installer.getPostInstallActions() ? "canBePostAction" : "canBeDisplayed";
        // Outside those lists, check is canBeDisplayed, so it is asked twice.
        return ask(action, "canBeDisplayed") && ask(action, check);
    }

    private static boolean ask(Class action, String check)
    {
        try
        {
            return ((Boolean) action.getMethod(check).invoke(null)).booleanValue();
        }
        catch (NoSuchMethodException e)
        {
            // An action without the method is allowed.
            return true;
        }
        catch (Exception e)
        {
            // A non-static method, a null or non-Boolean result, or one that throws refuses the
            // action.
            return false;
        }
    }
}
