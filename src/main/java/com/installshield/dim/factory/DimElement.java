package com.installshield.dim.factory;

import com.installshield.dim.IDimBuildVariable;
import com.installshield.dim.IDimDimDependency;
import com.installshield.dim.IDimFileSet;
import com.installshield.dim.IDimMetaInfo;
import com.installshield.dim.IDimRuntimeVariable;
import com.installshield.dim.IDimSection;
import com.installshield.dim.IDimUnixPermissions;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * One element of a DIM file, read through its attributes: name, value, testValue, description,
 * uuid, minimumVersion; for a file set: source, destination, permissions (octal, such as "755") and
 * "file" children with a path. A missing element reads as an empty one.
 */
class DimElement
    implements IDimMetaInfo, IDimBuildVariable, IDimRuntimeVariable, IDimDimDependency, IDimFileSet, IDimSection, IDimUnixPermissions
{
    private Element element;

    /**
     * The element may be null. That stands for a missing element, with no attributes and no
     * children.
     */
    DimElement(Element element)
    {
        this.element = element;
    }

    /** The attribute's value, or null when the element has no such attribute. */
    String attribute(String name)
    {
        // An attribute that is present but empty gives the empty string, not null.
        return (element != null) && element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    DimElement child(String tagName)
    {
        List list = children(tagName);
        // Only the first matching child is used; later ones with the same tag are ignored.
        return list.isEmpty() ? new DimElement(null) : (DimElement)list.get(0);
    }

    Object[] children(String tagName, Object[] type)
    {
        // The type must be an array of an interface DimElement implements, or toArray throws
        // ArrayStoreException.
        return children(tagName).toArray(type);
    }

    private List children(String tagName)
    {
        List result = new ArrayList();
        for(Node node = element == null ? null : element.getFirstChild(); node != null; node = node.getNextSibling())
        {
            // Text and comment nodes are skipped; a null tag name takes every element child.
            if((node instanceof Element) && ((tagName == null) || ((Element)node).getTagName().equals(tagName)))
                result.add(new DimElement((Element)node));
        }
        return result;
    }

    public String getName()
    {
        return attribute("name");
    }

    public String getValue()
    {
        return attribute("value");
    }

    public String getTestValue()
    {
        return attribute("testValue");
    }

    public String getDescription()
    {
        return attribute("description");
    }

    public String getDimUuid()
    {
        return attribute("uuid");
    }

    public String getMinimumDimVersion()
    {
        return attribute("minimumVersion");
    }

    public String getSourceDirectory()
    {
        return attribute("source");
    }

    public String getDestinationDirectory()
    {
        return attribute("destination") == null ? "" : attribute("destination");
    }

    public String[] getFiles()
    {
        List files = children("file");
        String[] result = new String[files.size()];
        for(int i = 0; i < result.length; i++)
            result[i] = ((DimElement)files.get(i)).attribute("path");
        return result;
    }

    public IDimUnixPermissions getUnixPermissions()
    {
        return attribute("permissions") == null ? null : this;
    }

    /**
     * Flag 1 << (3 * who + kind), who being owner, group, other and kind read, write, execute, is
     * looked up in the octal permissions.
     */
    public boolean getModeState(int flag)
    {
        // Example, "755" with flag 32 (group execute): index 5, digit (493 >> 3) & 7 = 5, mask 4
        // >> 2 = 1, so true. An absent or non-octal attribute throws NumberFormatException.
        int index = Integer.numberOfTrailingZeros(flag);
        int digit = (Integer.parseInt(attribute("permissions"), 8) >> (3 * (2 - index / 3))) & 7;
        return (digit & (4 >> (index % 3))) != 0;
    }

    public String[] getEntries()
    {
        // A missing section yields no children, so the loop below never touches the null element.
        List entries = children(null);
        String[] result = new String[entries.size()];
        for(int i = 0; i < result.length; i++)
        {
            DimElement entry = (DimElement)entries.get(i);
            // Example: section environment with a child variable named PATH gives
            // "environment/variable PATH". Without a name it gives "environment/variable".
            result[i] = element.getTagName() + "/" + entry.element.getTagName() + (entry.getName() == null ? "" : " " + entry.getName());
        }
        return result;
    }
}
