/*
 * Offers a search tab and a tags tab over the pieces reached from the installer, its install sets
 * and its pre-install, post-install, pre-uninstall and post-uninstall action lists. pieces()
 * gathers these through InstallTreeModel. The name search, run when Enter is pressed in the field,
 * and refreshTagsTab both walk that same list. setInst swaps the installer, and the lists keep
 * their old contents until the next search or refresh.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.rules.TagChk;
import com.zerog.util.IAResourceBundle;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import unnamed.InstallTreeModel;

/**
 * Finds the pieces of the project whose names hold the text typed, and lists the project's tags.
 */
public class SearchResultsWindow extends JFrame implements ActionListener
{
    private Installer installer;
    private JTextField searchField = new JTextField(30);
    private JList results = new JList();
    private JList tags = new JList();

    public SearchResultsWindow(JFrame owner, Installer installer)
    {
        super(IAResourceBundle.getValue("designer.search.window.title"));
        this.installer = installer;
        JPanel search = new JPanel(new BorderLayout());
        search.add(searchField, BorderLayout.NORTH);
        search.add(new JScrollPane(results), BorderLayout.CENTER);
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab(IAResourceBundle.getValue("designer.search.window.title"), search);
        tabs.addTab(IAResourceBundle.getValue("Designer.Customizer.BuildConfiguration.BuildView.TagTab.title"), new JScrollPane(tags));
        setContentPane(tabs);
        searchField.addActionListener(this);
        setSize(420, 360);
        setLocationRelativeTo(owner);
    }

    /**
     * Only replaces the installer used by later searches and refreshes; the tags list is not
     * rebuilt until refreshTagsTab is called.
     */
    public void setInst(Installer installer)
    {
        this.installer = installer;
    }

    private Enumeration pieces()
    {
        // Roots are walked in this order, so results list the installer's own tree first and the
        // post-uninstall actions last.
        Vector roots = new Vector();
        roots.addElement(installer);
        roots.addElement(installer.installSets);
        roots.addElement(installer.getPreInstallActions());
        roots.addElement(installer.getPostInstallActions());
        roots.addElement(installer.getPreUninstallActions());
        roots.addElement(installer.getPostUninstallActions());
        Vector all = new Vector();
        for (int i = 0; i < roots.size(); i++)
        {
            for (Enumeration e = new InstallTreeModel(roots.elementAt(i)).pieces(); e.hasMoreElements();)
            {
                all.addElement(e.nextElement());
            }
        }
        return all.elements();
    }

    public void refreshTagsTab()
    {
        Vector found = new Vector();
        for (Enumeration e = pieces(); e.hasMoreElements();)
        {
            // A piece may return null for its rules, which the loop treats as no rules. Every
            // element of pieces() must be an InstallPiece, or the cast throws.
            Enumeration rules = ((InstallPiece) e.nextElement()).getRules();
            while (rules != null && rules.hasMoreElements())
            {
                Object rule = rules.nextElement();
                // Duplicates are judged by their toString text, so two tag rules with the same
                // text show only once.
                if (rule instanceof TagChk && !found.contains(rule.toString()))
                {
                    found.addElement(rule.toString());
                }
            }
        }
        tags.setListData(found);
    }

    public void actionPerformed(ActionEvent event)
    {
        // Matches case-insensitive substrings: "copy" finds a piece named "Copy Files", and an
        // empty field matches each piece whose name is not null.
        String text = searchField.getText().toLowerCase();
        Vector found = new Vector();
        for (Enumeration e = pieces(); e.hasMoreElements();)
        {
            InstallPiece piece = (InstallPiece) e.nextElement();
            if (piece.getVisualName() != null && piece.getVisualName().toLowerCase().indexOf(text) >= 0)
            {
                found.addElement(piece);
            }
        }
        results.setListData(found);
    }
}
