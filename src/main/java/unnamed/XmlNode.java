package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An element of a parsed XML file: its name, attributes, text and child elements.
 */
public class XmlNode {
  private String name;
  private String text;
  private XmlAttributes attributes = new XmlAttributes();
  private Vector children = new Vector();
  private XmlNode parent;

  public XmlNode(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /**
   * The element's own text, trimmed; null when it has none.
   */
  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public XmlAttributes getAttributes() {
    return attributes;
  }

  /**
   * The attribute's value, or null.
   */
  public String getAttribute(String name) {
    return attributes.getValue(name);
  }

  /**
   * This is the live list: a child added through it gets no parent.
   */
  public Vector getChildren() {
    return children;
  }

  public Enumeration children() {
    // The enumeration runs over the live list of children.
    return children.elements();
  }

  public void addChild(XmlNode child) {
    children.addElement(child);
    // A node added to a second parent reports only the last one as its parent.
    child.parent = this;
  }

  /**
   * The element this one is in; null for the document's root.
   */
  public XmlNode getParent() {
    return parent;
  }
}
