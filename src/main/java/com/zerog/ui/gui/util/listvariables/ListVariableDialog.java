/*
 * Builds a new modal dialog over the given field's window on each getInstance call, listing the
 * variable names held by VariableManager at that moment. A double click or the insert button
 * replaces the target's selection with $NAME$ and hides the dialog; cancel only hides it. The
 * target is the field itself, or the text component shown inside a scroll pane.
 */
package com.zerog.ui.gui.util.listvariables;

import com.zerog.ia.installer.util.VariableManager;
import com.zerog.util.IAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * The designer's variable picker (Alt+V in a text field): lists the installer variables and puts
 * the chosen one, as $NAME$, at the caret of the text field it was opened from.
 */
public class ListVariableDialog extends JDialog
{

    /** Set while the picker must be shown again (its list changed while it was open). */
    public static boolean isReloadingDialog = false;

    private JTextComponent target;
    private JList list;

    private ListVariableDialog(Component field)
    {
        // Being application-modal, the dialog blocks the caller of setVisible(true) until it is
        // hidden.
        super(SwingUtilities.getWindowAncestor(field), IAResourceBundle.getValue("Designer.ListVariableDialog.title"), ModalityType.APPLICATION_MODAL);
        target = findText(field);
        // The list is a snapshot, so variables set while the dialog is open do not appear.
        Vector names = VariableManager.getInstance().getVariableNames();
        // Natural String order puts uppercase names before lowercase ones.
        Collections.sort(names);
        list = new JList(names);
        list.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                // A single click only selects an entry.
                if(e.getClickCount() == 2)
                    insertSelected();
            }
        });
        JButton insert = new JButton(IAResourceBundle.getValue("Designer.ListVariableDialog.insert"));
        insert.addActionListener(e -> insertSelected());
        JButton cancel = new JButton(IAResourceBundle.getValue("Installer.Customizer.cancel"));
        cancel.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(cancel);
        buttons.add(insert);
        getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(300, 350);
        setLocationRelativeTo(field);
    }

    public static ListVariableDialog getInstance(Component field)
    {
        return new ListVariableDialog(field);
    }

    /**
     * Returns null for any other component, and insertSelected then only hides the dialog.
     */
    private static JTextComponent findText(Component c)
    {
        if(c instanceof JTextComponent)
            return (JTextComponent)c;
        if(c instanceof JScrollPane && ((JScrollPane)c).getViewport().getView() instanceof JTextComponent)
            return (JTextComponent)((JScrollPane)c).getViewport().getView();
        return null;
    }

    private void insertSelected()
    {
        Object name = list.getSelectedValue();
        // replaceSelection inserts at the caret, overwriting any selected text in the field.
        if(name != null && target != null)
            target.replaceSelection("$" + name + "$");
        setVisible(false);
    }
}
