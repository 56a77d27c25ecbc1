package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTabbedPane;

/**
 * A JTabbedPane whose tabs can be replaced all at once.
 */
public class PlainTabbedPane extends JTabbedPane{

  /**
   * Replaces the tabs by the components under the titles; the tab chosen before stays chosen
   * when there still is one at its place.
   */
  public void setTabs(String[] titles, Component[] components, Color background, Color selectedBackground){
    int selected = getSelectedIndex();
    removeAll();
    for(int i = 0; i < titles.length; i++){
      addTab(titles[i], components[i]);
      setBackgroundAt(i, background);
    }
    setSelectedIndex(selected >= 0 && selected < titles.length ? selected : 0);
    setBackgroundAt(getSelectedIndex(), selectedBackground);
  }
}
