package com.zerog.ia.installer.actions;

import com.zerog.ia.api.priv.ZGInstallPanelProxy;
import com.zerog.ia.installer.installpanels.ChooseJavaVMActionPanel;
import com.zerog.util.ZGUtil;

import java.io.File;
import java.util.Vector;

import unnamed.FlexeraVMSearcher;

/**
 * A panel in which the user chooses the Java VM the product uses, among the VMs found on this
 * machine, or chooses to have one installed. The VMs are searched for in the installer's VM search
 * paths of this platform (when it has none, in the folder that holds the installer's own VM), and
 * below a folder the user picks.
 */
public class ChooseJavaVMAction extends InstallPanelAction
{
    private String header = "";
    private boolean userHasVMChoice = true;
    private boolean allowSearchInOtherLocations = true;
    private boolean allowChooseSpecificExe = true;
    private Vector filterForExePatterns = new Vector();
    private Vector filtersForFoundJVMs = new Vector();
    /**
     * Transient and not among the serialized properties. Results add up over searches and are
     * never cleared.
     */
    private transient Vector currentFoundVMs = new Vector();

    public ChooseJavaVMAction()
    {
        // The defaults cover both the Unix and the Windows executable names.
        filterForExePatterns.addElement("bin/java");
        filterForExePatterns.addElement("bin/java.exe");
    }

    public static String[] getSerializableProperties()
    {
        return new String[] { "header", "userHasVMChoice", "allowSearchInOtherLocations", "allowChooseSpecificExe",
                "filterForExePatterns", "filtersForFoundJVMs" };
    }

    public ZGInstallPanelProxy createInstallPanel()
    {
        return new ChooseJavaVMActionPanel(this);
    }

    public void searchForVMs()
    {
        // Any platform other than Windows uses the Unix search paths.
        Vector paths = ZGUtil.WIN32 ? getInstaller().getWindowsVmSearchPaths() : getInstaller().getUnixVmSearchPaths();
        if (paths.isEmpty())
        {
            // A new Vector is used so the installer's empty list is not changed. For java.home
            // /opt/jdk/jre, /opt is searched.
            paths = new Vector();
            paths.addElement(new File(System.getProperty("java.home")).getParent());
        }
        search(paths);
    }

    public void searchForVMs(String folder)
    {
        // Searches only the folder the user picked, not the configured paths.
        Vector paths = new Vector();
        paths.addElement(folder);
        search(paths);
    }

    private void search(Vector paths)
    {
        Vector found = FlexeraVMSearcher.getInstance().search(paths, filterForExePatterns, filtersForFoundJVMs);
        for (int i = 0; i < found.size(); i++)
        {
            // A VM already found, by equals, is not added again; the list stays in order of
            // discovery.
            if (!currentFoundVMs.contains(found.elementAt(i)))
            {
                currentFoundVMs.addElement(found.elementAt(i));
            }
        }
    }

    /**
     * The VMs found so far.
     */
    public Vector getCurrentFoundVMs() { return currentFoundVMs; }

    /**
     * The raw header is stored, and variables are substituted on every read.
     */
    public String getHeader() { return variableFacade.substitute(header); }
    public void setHeader(String header) { this.header = header; }
    public boolean getUserHasVMChoice() { return userHasVMChoice; }
    public void setUserHasVMChoice(boolean b) { this.userHasVMChoice = b; }
    public boolean getAllowSearchInOtherLocations() { return allowSearchInOtherLocations; }
    public void setAllowSearchInOtherLocations(boolean b) { this.allowSearchInOtherLocations = b; }
    public boolean getAllowChooseSpecificExe() { return allowChooseSpecificExe; }
    public void setAllowChooseSpecificExe(boolean b) { this.allowChooseSpecificExe = b; }

    /**
     * The ends of the paths of VM executables, such as "bin/java".
     */
    public Vector<String> getFilterForExePatterns() { return filterForExePatterns; }
    /**
     * The setters keep the given Vector, not a copy.
     */
    public void setFilterForExePatterns(Vector v) { this.filterForExePatterns = v; }

    /**
     * The starts of the versions of the VMs offered, such as "17"; empty offers every VM.
     */
    public Vector<String> getFiltersForFoundJVMs() { return filtersForFoundJVMs; }
    public void setFiltersForFoundJVMs(Vector v) { this.filtersForFoundJVMs = v; }
}
