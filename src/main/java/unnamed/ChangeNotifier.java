package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Tells a change listener when the text of a text component is edited. With a delay, a run of
 * edits is told once, that many milliseconds after the last one. Edits made while suspended (text
 * set by the program) are not told.
 */
public class ChangeNotifier implements DocumentListener, ActionListener {

  private JTextComponent component;
  private ChangeListener listener;
  private boolean suspended = false;
  private Timer timer;

  public void attach(JTextComponent component, ChangeListener listener) {
    this.component = component;
    this.listener = listener;
    // Only the document held now is listened to; a document set on the component later is not
    // seen.
    component.getDocument().addDocumentListener(this);
  }

  public void setSuspended(boolean suspended) {
    this.suspended = suspended;
  }

  public void setDelay(int delay) {
    // Each call makes a new timer; restart pushes it back on every edit, so a run of edits fires
    // once.
    timer = new Timer(delay, this);
    timer.setRepeats(false);
  }

  private void changed() {
    if (suspended || listener == null) {
      return;
    }
    // Without setDelay every edit is told at once.
    if (timer != null) {
      timer.restart();
    } else {
      listener.stateChanged(new ChangeEvent(component));
    }
  }

  public void actionPerformed(ActionEvent event) {
    // The Swing timer fires this on the event dispatch thread.
    listener.stateChanged(new ChangeEvent(component));
  }

  public void insertUpdate(DocumentEvent event) {
    changed();
  }

  public void removeUpdate(DocumentEvent event) {
    changed();
  }

  public void changedUpdate(DocumentEvent event) {
    changed();
  }
}
