package unnamed;

import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.BorderLayout;

import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ProgressDialog extends JDialog implements ProgressApi {

  /**
   * Only false on Mac OS X when mrj.version starts with "3.0".
   */
  private static final boolean useDecorations =
    (!ZGUtil.MACOSX || !System.getProperty("mrj.version", "").startsWith("3.0"));

  public InstallLabel statusLabel = null;
  public ProgressBar progressBar = null;

  public String statusKey = null;
  public int style = 0;
  private JTextArea detailArea = null;
  private JButton closeButton = null;
  
  /*************************************************************************
   * Creates a ProgressDialog with the given parameters.
   *
   * @param parent the owning Frame of this dialog
   * @param style the style handed to the progress bar
   */
  public ProgressDialog(Frame parent, 
                        String title, 
                        String progressKey,
                        int style){
    // The cast picks the private Icon constructor, and no icon is shown.
    this(parent,
         (Icon)null,
         title,
         progressKey,
         style);
  }

  /**
   * A progress dialog of a task that reports what it does: the lines it adds show below the bar,
   * when showDetails is set, and its button closes the dialog once the task is complete.
   */
  public ProgressDialog(Frame parent, String title, boolean showDetails){
    this(parent, (Icon)null, title, title, 1);
    detailArea = new JTextArea(10, 50);
    detailArea.setEditable(false);
    closeButton = new JButton(IAResourceBundle.getValue("Designer.Customizer.close"));
    closeButton.setEnabled(false);
    JPanel bottom = new JPanel(new BorderLayout(0, 6));
    bottom.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
    if(showDetails){
      bottom.add(new JScrollPane(detailArea), BorderLayout.CENTER);
    }
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
    buttons.add(closeButton);
    bottom.add(buttons, BorderLayout.SOUTH);
    getContentPane().add(bottom, BorderLayout.SOUTH);
    pack();
  }

  public ProgressDialog(Frame parent, 
                        Image image, 
                        String title, 
                        String progressKey,
                        int style){
    this(parent,
         new ImageIcon(image),
         title,
         progressKey,
         style);
  }

  private ProgressDialog(Frame parent, 
                        Icon icon, 
                        String title, 
                        String progressKey,
                        int style){
    // The third argument is JDialog's modal flag, so the dialog is modal except where
    // useDecorations is false.
    super(parent, title, useDecorations);
    statusKey =  progressKey;
    this.style = style;

    initProgress();
    layoutContent(icon);
  }

  /**
   * Creates the progress bar and the status label.
   */
  private void initProgress(){
    progressBar = ProgressBarFactory.create(style);
    statusLabel = ComponentFactory.createStatusLabel(statusKey);
    // Bold on Windows and Mac OS X; 14 point on Mac OS X and 12 point elsewhere.
    statusLabel.setFont(new Font("Dialog", 
                                 (ZGUtil.WIN32 || ZGUtil.MACOSX) ? Font.BOLD : Font.PLAIN,
                                 ZGUtil.MACOSX ? 14 : 12));
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    // The window's close button does nothing, so the owner has to dispose of the dialog.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
  }

  private void layoutContent(Icon image){
    int margin = 10;
    GridBagPanel content = new GridBagPanel();

    // only add an icon if it's available
    int row = 0;
    // A height of 0 is REMAINDER, so the icon spans both rows. Without an icon, column 0 stays
    // empty.
    if(image != null){
      content.add(new JLabel(image),
    		  0, row, 1, 0, GridBagConstraints.NONE, 
    		  new Insets(margin, margin, margin, 0), 
    		  GridBagConstraints.NORTHWEST, 0, 1.0);
    }

    content.add(statusLabel, 
                1, row, 0, 1, GridBagConstraints.HORIZONTAL,
                new Insets(margin, margin, 0, margin), 
                GridBagConstraints.NORTHWEST, 1.0, 0.0);
    row++;
    content.add(progressBar, 
    		  1, row, 0, 1, GridBagConstraints.HORIZONTAL,
    		  new Insets(margin, margin, margin, margin), 
    		  GridBagConstraints.NORTHWEST, 1.0, 0.0);
    getContentPane().add(content);
    
    // Packing happens before the resize lock, so the fixed size fits the content. The dialog stays
    // resizable only on Unix other than Mac OS X.
    pack();
    
    if (!ZGUtil.UNIX || ZGUtil.MACOSX){
      setResizable(false);
    }
    
    repaint();
  }


  /**
   * Sets new text for the status label.
   */
  public void setProgressText(String newText) {
    statusLabel.setText(newText);
  }

  /**
   * Style 0 shows a bar of unknown length; any other style one that shows its value.
   */
  public void setMode(int mode){
    style = mode;
    progressBar.setIndeterminate(mode == 0);
  }

  public void setStatus(String status){
    setProgressText(status);
  }

  public void appendDetail(String detail){
    detailArea.append(detail);
  }

  /**
   * Moves the bar a quarter of the way on.
   */
  public void advance(){
    progressBar.setValue(Math.min(progressBar.getMaximum(), progressBar.getValue() + progressBar.getMaximum() / 4));
  }

  /**
   * The task is done: the bar is full and the button can close the dialog.
   */
  public void complete(){
    progressBar.setValue(progressBar.getMaximum());
    closeButton.setEnabled(true);
  }

  public JButton getCloseButton(){
    return closeButton;
  }

  /**
   * Shows the dialog; run on its own thread, since a modal dialog blocks until closed.
   */
  public void run(){
    show();
  }

  public void show(){
    // The dialog is repositioned every time it is shown.
    GuiUtil.positionDialog(this);
    super.show();
  }
}
