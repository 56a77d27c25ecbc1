package com.zerog.ia.installer.actions;

/**
 * The panel that ends the uninstall.
 */
public class UninstallCompleteAction extends DisplayMessage
{

    public UninstallCompleteAction()
    {
        setExitButtonEnabled(true);
    }
}
