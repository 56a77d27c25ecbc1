package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.IAStatus;

import java.io.File;

import unnamed.UninstallRecord;

/**
 * A folder, named by the destination name, that the file actions below it install into. A
 * folder the install created is recorded for the uninstaller.
 */
public class InstallDirectory extends FileAction
{
    public IAStatus installSelf() throws Exception
    {
        IAStatus status = new IAStatus(this, IAStatus.SUCCESS);
        File folder = new File(getDestinationPath(), variableFacade.substitute(getDestinationName()));
        // An existing folder is neither created nor recorded, so the uninstaller never removes a
        // folder this install did not make.
        if (!folder.isDirectory())
        {
            // mkdirs also creates missing parent folders, but only the innermost folder is
            // recorded.
            if (!folder.mkdirs())
            {
                // Returns before recording, so a folder that failed is not recorded.
                status.appendStatus("Could not create the folder " + folder, 97);
                return status;
            }
            addUninstallRecord(new UninstallRecord(getInstallComponent(), folder.getAbsolutePath(),
                    getShouldUninstall(), getRollbackEnabledCancel(), getRollbackEnabledError()));
        }
        return status;
    }
}
