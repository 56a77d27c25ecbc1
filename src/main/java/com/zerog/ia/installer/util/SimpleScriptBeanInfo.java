package com.zerog.ia.installer.util;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean information of an install piece whose properties are the ones it shows to scripts, each
 * read and written through its get and set methods on the bean class.
 */
public class SimpleScriptBeanInfo extends SimpleBeanInfo
{
    /**
     * The default lists no properties, which gives an empty descriptor array. Subclasses override
     * it with their property names.
     */
    public String[] getScriptProperties()
    {
        return new String[0];
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        String[] names = getScriptProperties();
        PropertyDescriptor[] descriptors = new PropertyDescriptor[names.length];
        try
        {
            for (int i = 0; i < names.length; i++)
            {
                // With any names listed, getBeanDescriptor must be overridden to name the bean
                // class, because SimpleBeanInfo's own returns null.
                descriptors[i] = new PropertyDescriptor(names[i], getBeanDescriptor().getBeanClass());
            }
        }
        catch (IntrospectionException e)
        {
            // One name without matching get and set methods makes the whole result null, which the
            // Introspector takes as no explicit descriptors.
            return null;
        }
        return descriptors;
    }
}
