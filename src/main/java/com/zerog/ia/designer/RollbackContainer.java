/*
 * Edits two rollback flags of a selected install piece: rollbackStateSelected loads the piece into
 * the label and check boxes, and a click on either box writes both boxes back to it. The shared
 * action field is null for a piece that is not a FileAction, which leaves both boxes unchecked and
 * disabled and makes clicks do nothing.
 */
package com.zerog.ia.designer;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.util.IAResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * The Rollback tab of the Install task: whether what the selected file action installed is
 * taken away again when the install is cancelled or fails.
 */
public class RollbackContainer extends Dashboard implements ActionListener
{
    private JLabel pieceLabel = new JLabel();
    private JCheckBox cancelBox = new JCheckBox(IAResourceBundle.getValue("Designer.Customizer.RollbackContainer.onCancel"));
    private JCheckBox errorBox = new JCheckBox(IAResourceBundle.getValue("Designer.Customizer.RollbackContainer.onError"));
    private FileAction action;

    public RollbackContainer()
    {
        add(pieceLabel, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), GridBagConstraints.NORTHWEST, 1.0D, 0.0D);
        add(cancelBox, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(4, 4, 0, 4), GridBagConstraints.NORTHWEST, 1.0D, 0.0D);
        add(errorBox, 0, 2, 1, 1, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), GridBagConstraints.NORTHWEST, 1.0D, 1.0D);
        cancelBox.addActionListener(this);
        errorBox.addActionListener(this);
    }

    public void rollbackStateSelected(InstallPiece piece, int pieceId)
    {
        // Only a FileAction has rollback flags; piece must not be null, since its visual name is
        // read next.
        action = piece instanceof FileAction ? (FileAction) piece : null;
        pieceLabel.setText(piece.getVisualName());
        cancelBox.setEnabled(action != null);
        errorBox.setEnabled(action != null);
        // Setting the selection from code fires no action event, so loading a piece does not mark
        // the project changed.
        cancelBox.setSelected(action != null && action.getRollbackEnabledCancel());
        errorBox.setSelected(action != null && action.getRollbackEnabledError());
    }

    public void actionPerformed(ActionEvent e)
    {
        if (action != null)
        {
            // Both flags are written on each click; the box not clicked just rewrites its current
            // state.
            action.setRollbackEnabledCancel(cancelBox.isSelected());
            action.setRollbackEnabledError(errorBox.isSelected());
            // A piece not yet in a project has no installer, so its flags change without marking
            // anything unsaved.
            if (action.getInstaller() != null)
            {
                action.getInstaller().setSaveDirty(true);
            }
        }
    }
}
