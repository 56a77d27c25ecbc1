package com.installshield.dim.factory;

import com.installshield.dim.IDeveloperInstallationManifest;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Reads developer installation manifests from their XML files.
 */
public class DimFactory
{

    /**
     * Loads the manifest at the path; a validating load also checks the file against the DTD it
     * names.
     */
    public IDeveloperInstallationManifest loadDim(String path, boolean validating)
        throws DimParseException
    {
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setValidating(validating);
            Element root = factory.newDocumentBuilder().parse(new File(path)).getDocumentElement();
            // Any well-formed XML parses; only the root tag tells a DIM file from another.
            if(!root.getTagName().equals("dim"))
                throw new DimParseException("Not a DIM file: " + path, null);
            return new DimDocument(root, path);
        }
        catch(DimParseException e)
        {
            // Rethrown as is, so the general catch below does not wrap it a second time.
            throw e;
        }
        catch(Exception e)
        {
            // Missing files, I/O and parser errors all end here, with the original exception as
            // the cause.
            throw new DimParseException("Unable to parse DIM file " + path + ": " + e.getMessage(), e);
        }
    }
}
