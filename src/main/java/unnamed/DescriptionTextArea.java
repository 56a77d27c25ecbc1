/*
 * Read-only, word-wrapping, transparent text area that focus traversal skips. Unless its font,
 * background or text color was set on it, normalize takes each from its parent.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JTextArea;

public class DescriptionTextArea extends JTextArea implements Normalizable {

	private boolean fontSet;
	private boolean backgroundSet;
	public Color foregroundColor;

	public DescriptionTextArea() {
		this("");
	}

	public DescriptionTextArea(String text){
		super(text);
		// Reset after super(text), since setFont runs while Swing installs the UI and would
		// otherwise leave this flag true.
		this.fontSet = false;
		this.backgroundSet = false;
		this.foregroundColor = null;

		configure();
	}

	public void setTextColor (Color color){
		foregroundColor = color;
		setForeground (color);
	}

	private void configure(){
		setEditable(false);
		setLineWrap(true);
		setWrapStyleWord(true);
		setMargin(new Insets(2, 0, 2, 0));
		setOpaque(false);
	}

	public boolean isFocusTraversable(){
		return (false);
	}

	public void setFont(Font font){
		this.fontSet = true;
		super.setFont(font);
	}

	public void setBackground (Color background){
		this.backgroundSet = true;
		super.setBackground(background);
	}

	/**
	 * The parent must exist, so call this only after the area has been added to a container.
	 */
	public void normalize(){
		if (!this.fontSet){
			super.setFont(getParent().getFont());
		}
		if (!this.backgroundSet){
			super.setBackground(getParent().getBackground());
		}
		// A color from setTextColor outranks the parent's foreground; plain setForeground calls
		// are overwritten here every time.
		if (foregroundColor != null){
			setForeground (foregroundColor);
		} else {
			setForeground (getParent().getForeground());
		}

	}

}
