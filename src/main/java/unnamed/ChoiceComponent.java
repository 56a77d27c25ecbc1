package unnamed;

import java.awt.event.ItemListener;

/**
 * A set of options with dependent controls as the custom-code API (IAChoiceGroup) sees it.
 */
public interface ChoiceComponent extends ControlComponent {

  void addForwardListener(ItemListener listener);

  void refresh();
}
