package com.zerog.ia.installer.util;

import java.io.File;

/**
 * One control of a Get User Input panel, as saved with the project.
 */
public class GUIComponentData
{

    private String defaultValue = "";

    public String getDefaultValue()
    {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue)
    {
        this.defaultValue = defaultValue;
    }

    /**
     * The default value as a path in this platform's form, or null when there is none.
     */
    public String getDefaultValueAsPath(GUIGroupData group)
    {
        // A missing value gives null, not an empty path.
        if(defaultValue == null || defaultValue.length() == 0)
            return null;
        // getPath turns separators into this platform's form; on Windows "a/b" becomes "a\b".
        return new File(defaultValue).getPath();
    }
}
