package unnamed;

import com.zerog.ia.installer.events.EndEvent;

import java.util.EventListener;

/**
 * Told when the installer ends; added with Installer.addListener.
 */
public interface InstallerEndListener extends EventListener
{
    /**
     * Called with the event that ends the installer.
     */
    public void end(EndEvent event);
}
