package com.zerog.ia.designer;

import com.zerog.ia.designer.util.DesignerClassProvider;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.util.IAResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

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
        editor.setBean(object instanceof InstallPiece ? object : null, owner.installer);
    }

    /**
     * The piece joins the task's project; it is the piece that is then put in the tree.
     */
    public Object addActionToContainer(InstallPiece piece)
    {
        piece.setInstaller(owner.installer);
        owner.installer.setSaveDirty(true);
        return piece;
    }

    /**
     * Asks which action to add and adds a new one of that kind.
     */
    public void requestActionAdding()
    {
        Vector classes = DesignerClassProvider.getInstance().getActionClassesVector();
        String[] names = new String[classes.size()];
        for (int i = 0; i < names.length; i++)
        {
            String name = ((Class) classes.elementAt(i)).getName();
            names[i] = name.substring(name.lastIndexOf('.') + 1);
        }
        Object chosen = JOptionPane.showInputDialog(this, IAResourceBundle.getValue("Designer.Customizer.InstallTreeCustomizer.chooseAction"),
                IAResourceBundle.getValue("Designer.Customizer.InstallTreeCustomizer.addAction"), JOptionPane.PLAIN_MESSAGE, null, names, names.length > 0 ? names[0] : null);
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
                    System.err.println("cannot add " + chosen + ": " + e);
                }
            }
        }
    }
}
