package com.zerog.ia.installer.util;

/**
 * Substitutes variables in settings at build time: the project's access paths (such as
 * $IA_PROJECT_DIR$) and the variables the designer knows.
 */
public class BuildTimeVariableManager
{
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static BuildTimeVariableManager instance = new BuildTimeVariableManager();

    public static BuildTimeVariableManager getInstance()
    {
        return instance;
    }

    /**
     * The text with its variables replaced; empty for null.
     */
    public String substitute(String text)
    {
        // Null gives an empty result, so callers need no null check.
        return text == null ? "" : ZGPathManager.getInstance().getSubstitutedFilePath(text);
    }
}
