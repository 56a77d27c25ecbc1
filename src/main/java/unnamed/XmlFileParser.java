/*
 * Parses a file with the default DOM builder and copies its root element recursively into a tree
 * of XmlNodes. The copy keeps tag names, attributes, child elements and each element's direct
 * text.
 */
package unnamed;

import com.zerog.xml.parser.ParseException;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Reads an XML file into a tree of XmlNodes.
 */
public class XmlFileParser {
  private File file;

  public XmlFileParser(File file) {
    this.file = file;
  }

  public XmlNode parse() throws IOException, ParseException {
    try {
      return convert(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement());
    } catch (SAXException e) {
      // Syntax errors carry the file in their message. I/O errors from the parse pass through
      // unchanged.
      throw new ParseException(file + ": " + e.getMessage());
    } catch (ParserConfigurationException e) {
      throw new ParseException(e.getMessage());
    }
  }

  private static XmlNode convert(Element element) {
    XmlNode node = new XmlNode(element.getTagName());
    NamedNodeMap attributes = element.getAttributes();
    for (int i = 0; i < attributes.getLength(); i++) {
      node.getAttributes().setValue(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
    }
    // Text and CDATA children are joined across child elements, so " x <b/> y " gives "x  y" after
    // trimming. Comments are skipped, and whitespace-only text becomes null.
    StringBuffer text = new StringBuffer();
    for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof Element) {
        node.addChild(convert((Element) child));
      } else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
        text.append(child.getNodeValue());
      }
    }
    node.setText(text.toString().trim().length() == 0 ? null : text.toString().trim());
    return node;
  }
}
