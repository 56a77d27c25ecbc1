/*
 * Supplies the JavaBeans metadata for ExpandFile. It attaches the AExpandFile customizer only
 * outside designer console mode, reuses ExpandFile's serializable property list as its script
 * properties, and lists the expander classes that the action works with.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.designer.customizers.AExpandFile;
import com.zerog.ia.installer.util.SimpleScriptBeanInfo;
import com.zerog.util.ZGUtil;
import com.zerog.util.expanders.ExpandListener;
import com.zerog.util.expanders.ExpandToDisk;
import com.zerog.util.expanders.ExpandToDiskEar;
import com.zerog.util.expanders.ExpandToDiskJar;
import com.zerog.util.expanders.ExpandToDiskTxt;
import com.zerog.util.expanders.ExpandToDiskWar;
import com.zerog.util.expanders.ExpandToDiskZip;

import java.beans.BeanDescriptor;
import java.util.Vector;

import com.zerog.util.expanders.ExpandEvent;
import com.zerog.util.expanders.ExpandHandler;
import com.zerog.util.expanders.ExpandHandlerFactory;

public class ExpandFileBeanInfo extends SimpleScriptBeanInfo
{
  /**
   * Static and filled on first use, so every instance shares the one array taken from ExpandFile.
   */
  private static String[] scriptProperties = null;
  
  public BeanDescriptor getBeanDescriptor()
  {
    if (ZGUtil.isDesignerConsoleMode()) {
      return new BeanDescriptor(ExpandFile.class, null);
    }
    return new BeanDescriptor(ExpandFile.class, AExpandFile.class);
  }
  
  public String[] getScriptProperties()
  {
    if (scriptProperties == null) {
      scriptProperties = ExpandFile.getSerializableProperties();
    }
    return scriptProperties;
  }
  
  /**
   * Builds a new Vector on each call, holding the expander factory, the event, listener and
   * handler types, and the disk expander for each archive kind.
   */
  public static Vector getActionAndPanelClassResources()
  {
    Vector v = new Vector();
    v.addElement(ExpandHandlerFactory.class);
    v.addElement(ExpandEvent.class);
    v.addElement(ExpandListener.class);
    v.addElement(ExpandToDisk.class);
    v.addElement(ExpandHandler.class);
    v.addElement(ExpandToDiskJar.class);
    v.addElement(ExpandToDiskTxt.class);
    v.addElement(ExpandToDiskZip.class);
    v.addElement(ExpandToDiskWar.class);
    v.addElement(ExpandToDiskEar.class);
    return v;
  }
}
