package com.zerog.ia.installer.rules;

import com.zerog.ia.installer.Rule;

import unnamed.InstallerRuntime;

/**
 * A condition on the mode the installer runs in: holds when it runs in one of the user interface
 * modes chosen, GUI, console or silent (InstallerRuntime.getUIMode gives 2, 3 or 4).
 */
public class RunningModeChk extends Rule
{
    /**
     * All three start false, so a new rule holds in no mode until one is chosen.
     */
    private boolean guiMode;
    private boolean consoleMode;
    private boolean silentMode;

    public static String[] getSerializableProperties()
    {
        return new String[] { "guiMode", "consoleMode", "silentMode" };
    }

    public boolean getGuiMode() { return guiMode; }
    public void setGuiMode(boolean b) { this.guiMode = b; }
    public boolean getConsoleMode() { return consoleMode; }
    public void setConsoleMode(boolean b) { this.consoleMode = b; }
    public boolean getSilentMode() { return silentMode; }
    public void setSilentMode(boolean b) { this.silentMode = b; }

    public boolean evaluateRule()
    {
        // Only 3 and 4 are told apart; 2 and every other value count as GUI.
        switch (InstallerRuntime.getUIMode())
        {
        case 3:
            return consoleMode;
        case 4:
            return silentMode;
        default:
            return guiMode;
        }
    }
}
