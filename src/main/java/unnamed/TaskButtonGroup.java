package unnamed;

import com.zerog.ia.designer.gui.zgbutton.ZGTaskButton;

import java.awt.GridLayout;

/**
 * A section of the task list: its task buttons, one under the other.
 */
public class TaskButtonGroup extends TaskPanel {
  public TaskButtonGroup() {
    // Any number of rows in one column, so the buttons stack at equal height.
    setLayout(new GridLayout(0, 1));
  }

  public void add(ZGTaskButton button) {
    super.add(button);
  }
}
