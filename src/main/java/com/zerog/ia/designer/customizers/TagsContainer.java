/*
 * Tags tab: each setObject call rebuilds the list from scratch, keeping only the TagChk rules of
 * the given piece, in the order the piece returns them.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.Dashboard;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.rules.TagChk;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * The Tags tab: the tag rules of the selected piece.
 */
public class TagsContainer extends Dashboard
{
    private JList tags = new JList();

    public TagsContainer()
    {
        add(new JScrollPane(tags), 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(4, 4, 4, 4), GridBagConstraints.CENTER, 1.0D, 1.0D);
    }

    public void setObject(Object object)
    {
        Vector found = new Vector();
        // Anything that is not an InstallPiece, including null, or a piece with no rules leaves
        // the vector empty, so the list is cleared.
        if (object instanceof InstallPiece && ((InstallPiece) object).getRules() != null)
        {
            for (Enumeration e = ((InstallPiece) object).getRules(); e.hasMoreElements();)
            {
                Object rule = e.nextElement();
                if (rule instanceof TagChk)
                {
                    found.addElement(rule);
                }
            }
        }
        // The new vector replaces the previous piece's tags wholesale.
        tags.setListData(found);
    }
}
