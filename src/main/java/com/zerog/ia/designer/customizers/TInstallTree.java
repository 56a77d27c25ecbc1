package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.gui.zgbutton.ZGTaskButton;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;

/**
 * The Organization task: the project's install sets with their features, the features with their
 * sub-features and components, and the chosen piece's properties and rules.
 */
public class TInstallTree extends TInstaller
{
    public TInstallTree(ZGTaskButton aButton, DesignerHost aHostDesigner)
    {
        super(aButton, aHostDesigner);
    }

    protected TaskCustomizer[] createTasks()
    {
        // A single tab, titled by key Designer.Customizer.TInstallTree.tab0. Its tree shows the
        // install sets instead of an action list.
        return new TaskCustomizer[] { new TPreActions(null, designerHost)
        {
            protected Object getTreeRoot(Installer inst)
            {
                return inst.installSets;
            }

            public boolean pasteableInstallPiece(InstallPiece piece)
            {
                // The reverse of the action tasks: only sets, features and components can be
                // pasted here.
                return isOrganizationPiece(piece);
            }
        } };
    }

    public void refreshAfterMerge()
    {
        // Reloads the whole project into every tab after a merge.
        setObject(installer);
    }
}
