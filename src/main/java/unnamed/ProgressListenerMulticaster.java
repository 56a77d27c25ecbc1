/*
 * Joins two listeners into one node whose events go to a and then to b. add returns the other
 * argument alone when one is null, so repeated adds build a chain that keeps the order in which
 * listeners were added. For example, add(add(x, y), z) tells x, then y, then z.
 */
package unnamed;

import com.zerog.ia.installer.events.EndEvent;

/**
 * Chains progress listeners, as AWTEventMulticaster does: the chain tells each of them in turn.
 */
public class ProgressListenerMulticaster implements InstallProgressListener
{
    private InstallProgressListener a;
    private InstallProgressListener b;

    private ProgressListenerMulticaster(InstallProgressListener a, InstallProgressListener b)
    {
        this.a = a;
        this.b = b;
    }

    public static InstallProgressListener add(InstallProgressListener a, InstallProgressListener b)
    {
        // With both arguments null, the result is null.
        if (a == null)
        {
            return b;
        }
        if (b == null)
        {
            return a;
        }
        return new ProgressListenerMulticaster(a, b);
    }

    public void start(InstallStartEvent event)
    {
        // If a throws, b is not told of this event.
        a.start(event);
        b.start(event);
    }

    public void end(EndEvent event)
    {
        a.end(event);
        b.end(event);
    }
}
