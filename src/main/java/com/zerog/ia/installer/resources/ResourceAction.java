package com.zerog.ia.installer.resources;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.IAStatus;

/**
 * An action that puts a resource other than a file on the target, such as an archive deployed to
 * a server. It describes the resource by name, path, type and arguments, so that it can be found
 * again and removed at uninstall time.
 */
public abstract class ResourceAction extends Action
{
    public abstract IAStatus installResource();

    public IAStatus installSelf() throws Exception
    {
        return installResource();
    }

    public abstract String getResourceName();

    public abstract String getResourcePath();

    public abstract String getResourceType();

    public abstract String getResourceArguments();

    /**
     * What the uninstall log says when the resource could not be removed.
     */
    public String getUnableToUninstallMessage()
    {
        return getResourceName();
    }
}
