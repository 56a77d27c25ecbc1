package unnamed;

import java.util.EventObject;

/**
 * Sent when the install of a part (such as a media location) starts.
 */
public class InstallStartEvent extends EventObject
{
    private String name;

    public InstallStartEvent(Object source, String name)
    {
        super(source);
        // The name is stored as given; null stays null.
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
