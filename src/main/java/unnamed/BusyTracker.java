package unnamed;

import java.awt.Cursor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JEditorPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Shows a wait cursor on an editor pane while its content loads, and tells a change listener when
 * a page has finished loading.
 */
public class BusyTracker implements PropertyChangeListener {

  private JEditorPane pane;
  private ChangeListener listener;

  public void setBusy(boolean busy) {
    if (pane != null) {
      pane.setCursor(Cursor.getPredefinedCursor(busy ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
    }
  }

  public void track(JEditorPane pane, ChangeListener listener) {
    // The listener moves only when the pane changes, so tracking the same pane again does not
    // register it twice.
    if (this.pane != pane) {
      if (this.pane != null) {
        this.pane.removePropertyChangeListener("page", this);
      }
      pane.addPropertyChangeListener("page", this);
    }
    this.pane = pane;
    this.listener = listener;
  }

  public void propertyChange(PropertyChangeEvent event) {
    // Any change of page ends the wait cursor; setBusy(true) is left to the caller.
    setBusy(false);
    if (listener != null) {
      listener.stateChanged(new ChangeEvent(pane));
    }
  }
}
