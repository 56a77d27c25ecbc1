package unnamed;

import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * An installer variable whose listeners are told when it changes.
 */
public class ListenedVariable
{
    private Vector listeners = new Vector();

    public void addChangeListener(ChangeListener listener)
    {
        listeners.addElement(listener);
    }

    /**
     * Tells the listeners; the flag says whether the user made the change.
     */
    public void fireChanged(boolean byUser)
    {
        // Each listener gets a new event whose source is this variable.
        for (int i = 0; i < listeners.size(); i++)
        {
            ((ChangeListener) listeners.elementAt(i)).stateChanged(new ChangeEvent(this));
        }
    }
}
