/*
 * Keeps product codes per edition in a Properties table, read from the file once per new instance
 * and written back only by save; a missing file starts it empty, and read or write errors go to
 * standard error.
 */
package com.zerog.ia.installer.util;

import com.zerog.util.ZGUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The designer's registration: the product code registered for each edition ("Ent", "Std"), kept
 * in registration.properties in the designer's hidden folder.
 */
public class RegistrationInfo
{
    private File file = new File(ZGUtil.getHiddenIADirectory(), "registration.properties");
    private Properties properties = new Properties();

    public RegistrationInfo()
    {
        if (file.exists())
        {
            // try-with-resources closes the stream even when load throws.
            try (InputStream in = new FileInputStream(file))
            {
                properties.load(in);
            }
            catch (IOException e)
            {
                System.err.println("RegistrationInfo: could not read " + file + ": " + e.getMessage());
            }
        }
    }

    /**
     * The code registered for the edition; "" when there is none.
     */
    public String getProductCode(String edition)
    {
        // The key is the edition after a fixed prefix; e.g. edition "Ent" reads productCode.Ent.
        return properties.getProperty("productCode." + edition, "");
    }

    /**
     * Changes memory only; the code reaches the file when save is called.
     */
    public void setProductCode(String productCode, String edition)
    {
        properties.setProperty("productCode." + edition, productCode);
    }

    public void save()
    {
        // Creates the hidden folder when it is absent, so the output stream can open.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file))
        {
            properties.store(out, null);
        }
        catch (IOException e)
        {
            System.err.println("RegistrationInfo: could not write " + file + ": " + e.getMessage());
        }
    }
}
