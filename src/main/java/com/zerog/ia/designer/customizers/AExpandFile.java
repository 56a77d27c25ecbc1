/*
 * Edits one Expand Archive action. setObject copies the action's source type, existing path and
 * destination into a checkbox and two text fields. After that, each checkbox click and each text
 * edit writes all three back through apply. A ticked checkbox maps to the existing source type,
 * and an unticked one to the resource type.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.installer.actions.ExpandFile;
import com.zerog.util.IAResourceBundle;

import java.awt.GridLayout;
import java.beans.Customizer;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The designer's editor of an Expand Archive action: whether the archive is already on the target
 * machine and where, and the folder it is expanded into.
 */
public class AExpandFile extends JPanel implements Customizer, DocumentListener
{
    private ExpandFile action;
    private JCheckBox existing = new JCheckBox(IAResourceBundle.getValue("Designer.Customizer.AExpandFile.existing"));
    private JTextField existingPath = new JTextField(30);
    private JTextField destinationName = new JTextField(30);

    public AExpandFile()
    {
        super(new GridLayout(0, 1));
        add(existing);
        add(new JLabel(IAResourceBundle.getValue("Designer.Customizer.AExpandFile.existingPath")));
        add(existingPath);
        add(new JLabel(IAResourceBundle.getValue("Designer.Customizer.AExpandFile.destinationName")));
        add(destinationName);
        existing.addActionListener(e -> apply());
        existingPath.getDocument().addDocumentListener(this);
        destinationName.getDocument().addDocumentListener(this);
    }

    public void setObject(Object bean)
    {
        // Cleared first because each setText fires document events that call apply. With action
        // null those calls do nothing, instead of writing half-loaded values into the previously
        // edited action.
        action = null;
        existing.setSelected(((ExpandFile) bean).getSourceFileType() == ExpandFile.EXISTING_SOURCE_TYPE);
        existingPath.setText(((ExpandFile) bean).getExistingFilePath());
        destinationName.setText(((ExpandFile) bean).getDestinationName());
        action = (ExpandFile) bean;
    }

    private void apply()
    {
        if (action != null)
        {
            // Any source type other than existing becomes resource on the first edit, because only
            // these two are ever written.
            action.setSourceFileType(existing.isSelected() ? ExpandFile.EXISTING_SOURCE_TYPE : ExpandFile.RESOURCE_SOURCE_TYPE);
            action.setExistingFilePath(existingPath.getText());
            action.setDestinationName(destinationName.getText());
        }
    }

    public void insertUpdate(DocumentEvent e) { apply(); }
    public void removeUpdate(DocumentEvent e) { apply(); }
    public void changedUpdate(DocumentEvent e) { apply(); }
}
