package unnamed;

import javax.swing.JComponent;

/**
 * A component with no behaviour of its own.
 */
public class EmptyComponent extends JComponent {

}
