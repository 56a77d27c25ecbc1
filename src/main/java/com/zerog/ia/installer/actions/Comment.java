package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;

/**
 * A note in an action list; it does nothing when the installer runs.
 */
public class Comment extends Action
{
    private String commentStr = "";

    public static String[] getSerializableProperties()
    {
        return new String[] { "commentStr" };
    }

    public String getCommentStr() { return commentStr; }
    public void setCommentStr(String commentStr) { this.commentStr = commentStr; }

    /**
     * The note itself is what the action list shows.
     */
    public String getVisualNameSelf()
    {
        return commentStr;
    }
}
