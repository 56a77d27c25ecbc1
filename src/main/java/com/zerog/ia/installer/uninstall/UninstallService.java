package com.zerog.ia.installer.uninstall;

import unnamed.UninstallSortComparison;

/**
 * An action that undoes its own work when the product is uninstalled. The uninstaller calls it
 * with the text the action recorded at install time, in the order of the sort type and sequence
 * number.
 */
public interface UninstallService
{
    public int getUninstallSequenceNum();

    public int getUninstallSortType();

    /**
     * Orders the entries of this service among themselves; null keeps the recorded order.
     */
    public UninstallSortComparison createSortComparisonObject();

    /**
     * Like the file path and the uninstall itself, the display name is derived from the text the
     * action recorded at install time.
     */
    public String getUninstallDisplayName(String uninstallText);

    public String getUninstallFilePath(String uninstallText);

    /**
     * Undoes the install; the result lists what could not be undone.
     */
    public String[] uninstall(String uninstallText);
}
