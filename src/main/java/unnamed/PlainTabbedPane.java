package unnamed;

import javax.swing.JTabbedPane;

/**
 * A JTabbedPane subclass that adds no behaviour of its own.
 */
public class PlainTabbedPane extends JTabbedPane{

}
