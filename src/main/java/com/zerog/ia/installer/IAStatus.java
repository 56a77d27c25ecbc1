package com.zerog.ia.installer;

import com.zerog.util.IAResourceBundle;

import java.util.Vector;

/**
 * The outcome of one action at install time, as the install log shows it: the action, a status
 * code and the messages that were added while it ran. A code added later replaces the current one
 * when it is higher, so the status shows the worst thing that happened.
 */
public class IAStatus
{
    /**
     * Codes above this show as an error in toString, and codes up to it show as successful.
     */
    public static final int SUCCESS = 95;

    private InstallPiece piece;
    private int status;
    private Vector messages = new Vector();
    private String actionDescription;
    private String destinationName;
    /**
     * At 0 by default, so IAStatusLog keeps a status unless its level is set below 0.
     */
    private int reportLevel = 0;

    public IAStatus(InstallPiece piece, int status)
    {
        this.piece = piece;
        this.status = status;
    }

    /**
     * A null or empty message is not recorded.
     */
    public IAStatus(InstallPiece piece, String message, int status, String destinationName)
    {
        this(piece, status);
        if (message != null && message.length() > 0)
        {
            messages.addElement(message);
        }
        this.destinationName = destinationName;
    }

    public InstallPiece getPiece()
    {
        return piece;
    }

    public int getStatus()
    {
        return status;
    }

    public Vector getMessages()
    {
        return messages;
    }

    /**
     * Keeps the highest code seen. A lower code added later, such as a success after an error,
     * cannot hide the earlier error.
     */
    public void appendStatus(int status)
    {
        if (status > this.status)
        {
            this.status = status;
        }
    }

    /**
     * Only a null message is skipped. An empty one is kept, unlike in the constructor.
     */
    public void appendStatus(String message, int status)
    {
        if (message != null)
        {
            messages.addElement(message);
        }
        appendStatus(status);
    }

    /**
     * Takes over the messages and, when it is worse, the code of another status.
     */
    public void mergeStatus(IAStatus other)
    {
        if (other != null)
        {
            // The other status's messages go after this one's. The other status itself is left
            // unchanged.
            messages.addAll(other.messages);
            appendStatus(other.status);
        }
    }

    /**
     * What the log says the action did; by default the action's log description, or the piece's
     * name.
     */
    public String getActionDescription()
    {
        // A description that was set always wins. With neither a set description nor a piece, this
        // returns null, and toString then starts with "null".
        if (actionDescription == null && piece != null)
        {
            return piece instanceof Action ? ((Action) piece).getLogDescription() : piece.getVisualName();
        }
        return actionDescription;
    }

    public void setActionDescription(String actionDescription)
    {
        this.actionDescription = actionDescription;
    }

    public String getDestinationName()
    {
        return destinationName;
    }

    public void setDestinationName(String destinationName)
    {
        this.destinationName = destinationName;
    }

    /**
     * Below 0 the status is kept out of the install log.
     */
    public int getReportLevel()
    {
        return reportLevel;
    }

    public void setReportLevel(int reportLevel)
    {
        this.reportLevel = reportLevel;
    }

    public String toString()
    {
        StringBuffer line = new StringBuffer();
        line.append(getActionDescription()).append("    Status: ")
                .append(IAResourceBundle.getValue(status > SUCCESS ? "IAStatus.error" : "IAStatus.successful"));
        // Each message goes on its own line under the action, indented by four spaces, using the
        // platform's line separator.
        for (int i = 0; i < messages.size(); i++)
        {
            line.append(System.getProperty("line.separator")).append("    ").append(messages.elementAt(i));
        }
        return line.toString();
    }
}
