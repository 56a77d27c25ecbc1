/*
 * A transparent component that paints one image unscaled at its top-left corner. It sizes itself
 * to exactly that image, or to zero by zero when there is none.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;

public class ImagePanel extends JComponent implements ImageDisplay {

  public String imagePath = null;
  public Image image = null;

  public ImagePanel(){
    setOpaque(false);
  }
  
  public void paintComponent(Graphics g){
    super.paintComponent(g);
    if(image == null){
      return;
    }
    int x = 0;
    int y = 0;
    g.drawImage(image, x, y, this);
  }

  public void setImage(Image img){
    image = img;
    if(image != null){
      int height = image.getHeight(this);
      int width = image.getWidth(this);
      // Starts loading the pixels at the image's own size, with this panel as the observer, so the
      // panel is notified as the data arrives.
      prepareImage(image, width, height, this);
      setSize(new Dimension(0,0));
      repaint();
    }
  }
  
  public void loadImage(String path){
    if(path == null){
      return;
    }
    // A failed load leaves no image and clears imagePath; a null path returns before this point
    // and changes nothing.
    image = GuiUtil.loadImage(path, this);
    if(image != null){
      imagePath = path;
    } else {
      imagePath = null;
    }
    setSize(new Dimension(0,0));
    repaint();
  }
  
  public Dimension getSize(){
    if(image == null){
      return new Dimension(0,0);
    }
    return new Dimension(image.getWidth(this), image.getHeight(this));
  }

  public Dimension getPreferredSize(){
    return getSize();
  }

  public Dimension getMaximumSize(){
    return getSize();
  }

  public Dimension getMinimumSize(){
    return getSize();
  }

  public void setSize(Dimension d){
    // The argument is ignored and the size always comes from getSize, so passing 0 by 0 simply
    // refreshes it to the image's size.
    super.setSize(getSize());
  }
}
