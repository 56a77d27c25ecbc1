package com.zerog.ia.installer.util;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.script.AbstractScriptObject;
import com.zerog.registry.UUID;

import java.beans.Beans;
import java.util.Calendar;
import java.util.Date;

import unnamed.VendorInfo;

public class InstallerInfoData extends AbstractScriptObject
        implements ProductInfo, VendorInfo
{
    private static final Calendar calendar = Calendar.getInstance();
    private Installer installer = null;
    private String installerTitle = null;
    private UUID packageID;
    private UUID productID;
    private String productURL;
    private String productDescription;
    private Version productVersion;
    private String supportURL;
    private String vendorName;
    private UUID vendorID;
    private String vendorURL;
    private String email;
    private String copyright;
    private String license;
    /**
     * Defaults that the name getters also fall back to when the field is null or blank.
     */
    private String productName = "My_Product";
    private String installerName = "install";

    static
    {
        calendar.setTime(new Date());
    }

    public static String[] getSerializableProperties()
    {
        return new String[]
        {
            "installerTitle",
            "installerName",
            "productName",
            "productID",
            "productURL",
            "productDescription",
            "productVersion",
            "supportURL",
            "vendorName",
            "vendorID",
            "vendorURL",
            "email",
            "copyright",
            "license",
            "packageID"
        };
    }

    public InstallerInfoData()
    {
        // Vendor fields come from project defaults first; name and email fall back to registration
        // values, and any still missing stay null.
        Preferences prefs = Preferences.getPreferences();
        productVersion = new Version();
        vendorName = prefs.getStringProperty("project.defaults.vendor.name", null);
        String vendorIDString = prefs.getStringProperty("project.defaults.vendor.id", null);
        email = prefs.getStringProperty("project.defaults.vendor.email", null);
        vendorURL = prefs.getStringProperty("project.defaults.vendor.homepage", null);

        if (vendorName == null)
            vendorName = prefs.getStringProperty("registration.companyName", null);
        // Without a stored vendor ID, each new object gets a freshly generated one.
        if (vendorIDString == null)
            vendorID = UUID.generate();
        else
            vendorID = UUID.getInstance(vendorIDString);
        if (email == null)
            email = prefs.getStringProperty("registration.email", null);
      
        // Each new object gets a new product ID; the field is set directly, so the constructor
        // does not publish PRODUCT_ID.
        productID = UUID.generate();
        copyright = new Integer(calendar.get(Calendar.YEAR)).toString();
        license = "Commercial";
    }

    public void setInstaller(Installer installer)
    {
        this.installer = installer;
    }

    public Installer getInstaller()
    {
        return this.installer;
    }

    public String[] getExternalizedProperties()
    {
        return new String[]
        {
            "installerTitle",
            "installerName",
            "productName",
            "productURL",
            "productDescription",
            "supportURL",
            "vendorName",
            "vendorURL",
            "email"
        };
    }

    /**
     * Publishes PRODUCT_NAME before storing the field; at run time getProductName reads only that
     * variable.
     */
    public void setProductName(String productname)
    {
        VariableFacade.getInstance().setVariable("PRODUCT_NAME", productname);
        productName = productname;
    }

    public String getProductName()
    {
        String result = "";

        // At design time a null name is derived from the project file name with its last extension
        // cut off, e.g. "Demo.iap" gives "Demo", and cached in the field; without a project file
        // it becomes "My_Product".
        if (Beans.isDesignTime())
        {
            if (productName == null)
            {
                if (installer.getProjectFile() == null)
                {
                    productName = "My_Product";
                }
                else
                {
                    productName = installer.getProjectFile().getName();
                    productName = productName.substring(0, productName.lastIndexOf("."));
                }
            }
            result = VariableFacade.getInstance().substitute(productName);
        }
        else
        {
            // At run time the field is ignored and the PRODUCT_NAME variable is substituted
            // instead.
            result = VariableFacade.getInstance().substitute("$PRODUCT_NAME$");
        }
        return result;
    }

    public String getInstallerName()
    {
        String result = "";
        // A null or blank name is replaced by "install" and stored back before substitution.
        if (installerName == null || installerName.trim().equals(""))
        {
            installerName = "install";
        }
        result = VariableFacade.getInstance().substitute(installerName);
        return result;
    }

    public void setInstallerName(String newName)
    {
        installerName = newName;
    }

    /**
     * Same publish-then-store order as setProductName, using INSTALLER_TITLE.
     */
    public void setInstallerTitle(String installerTitle)
    {
        VariableFacade.getInstance().setVariable("INSTALLER_TITLE", installerTitle);
        this.installerTitle = installerTitle;
    }

    public String getInstallerTitle()
    {
        String result = "";

        if (Beans.isDesignTime())
        {
            // A blank title falls back to the raw productName field, not to the derived value from
            // getProductName, and the fallback is stored.
            if (installerTitle == null || installerTitle.trim().equals(""))
            {
                installerTitle = productName;
            }
            result = VariableFacade.getInstance().substitute(installerTitle);
        }
        else
        {
            // Run time reads the INSTALLER_TITLE variable only.
            result = VariableFacade.getInstance().substitute("$INSTALLER_TITLE$");
        }
        return result;
    }

    public UUID getPackageID()
    {
        return this.packageID;
    }

    public void setPackageID(UUID packageID)
    {
        this.packageID = packageID;
    }

    /**
     * Unlike the other publishing setters, this stores the field first and publishes the UUID
     * object itself rather than a string.
     */
    public void setProductID(UUID productID)
    {
        this.productID = productID;
        VariableFacade.getInstance().setVariable("PRODUCT_ID", productID);
    }

    public UUID getProductID()
    {
        return this.productID;
    }

    public void setProductURL(String productURL)
    {
        this.productURL = productURL;
    }

    public String getProductURL()
    {
        String result = "";
        if (this.productURL != null)
        {
            result = this.productURL;
        }
        return result;
    }

    public void setProductDescription(String productDescription)
    {
        this.productDescription = productDescription;
    }

    public String getProductDescription()
    {
        String result = "";
        if (this.productDescription != null)
        {
            result = this.productDescription;
        }
        return result;
    }

    /**
     * Each version-part setter changes one part, then republishes PRODUCT_VERSION_NUMBER from the
     * whole version's toString.
     */
    public void setProductVersionMajor(int major)
    {
        productVersion.setMajor(major);
        VariableFacade.getInstance().setVariable("PRODUCT_VERSION_NUMBER", getProductVersionString());
    }

    public String getProductVersionString()
    {
        return productVersion.toString();
    }

    public int getProductVersionMajor()
    {
        return productVersion.getMajor();
    }

    public void setProductVersionMinor(int minor)
    {
        productVersion.setMinor(minor);
        VariableFacade.getInstance().setVariable("PRODUCT_VERSION_NUMBER", getProductVersionString());
    }

    public int getProductVersionMinor()
    {
        return productVersion.getMinor();
    }

    public void setProductVersionRevision(int revision)
    {
        productVersion.setRevision(revision);
        VariableFacade.getInstance().setVariable("PRODUCT_VERSION_NUMBER", getProductVersionString());
    }

    public int getProductVersionRevision()
    {
        return productVersion.getRevision();
    }

    public void setProductVersionSubRevision(int subrevision)
    {
        productVersion.setSubRevision(subrevision);
        VariableFacade.getInstance().setVariable("PRODUCT_VERSION_NUMBER", getProductVersionString());
    }

    public int getProductVersionSubRevision()
    {
        return productVersion.getSubRevision();
    }

    public Version getProductVersion()
    {
        return productVersion;
    }

    /**
     * Replaces the Version object, so later part setters modify the new one.
     */
    public void setProductVersion(Version version)
    {
        this.productVersion = version;
        VariableFacade.getInstance().setVariable("PRODUCT_VERSION_NUMBER", getProductVersionString());
    }

    public void setSupportURL(String supportURL)
    {
        this.supportURL = supportURL;
    }

    public String getSupportURL()
    {
        String result = "";
        if (this.supportURL != null)
        {
            result = supportURL;
        }
        return result;
    }

    /**
     * A null argument is ignored, keeping the current vendor name.
     */
    public void setVendorName(String vendorName)
    {
        if (vendorName != null)
        {
            this.vendorName = vendorName;
        }
    }

    public String getVendorName()
    {
        return this.vendorName;
    }

    public void setVendorID(UUID id)
    {
        this.vendorID = id;
    }

    public UUID getVendorID()
    {
        return this.vendorID;
    }

    public void setVendorURL(String vendorURL)
    {
        this.vendorURL = vendorURL;
    }

    public String getVendorURL()
    {
        return this.vendorURL;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getEmail()
    {
        return this.email;
    }

    public void setCopyright(String copyright)
    {
        this.copyright = copyright;
    }

    public String getCopyright()
    {
        String result = "";
        if (this.copyright != null)
        {
            result = copyright;
        }
        return result;
    }

    public void setLicense(String license)
    {
        this.license = license;
    }

    public String getLicense()
    {
        return this.license;
    }

    public String getProductPath()
    {
        return VariableFacade.getInstance().substitute("$USER_INSTALL_DIR$");
    }

    /**
     * The object is its own vendor, since it implements VendorInfo itself.
     */
    public VendorInfo getVendor()
    {
        return this;
    }

    public int getVersionMajor()
    {
        return getProductVersionMajor();
    }

    public int getVersionMinor()
    {
        return getProductVersionMinor();
    }

    public int getVersionRevision()
    {
        return getProductVersionRevision();
    }

    public int getVersionSubRevision()
    {
        return getProductVersionSubRevision();
    }

    public String getVersionAsString()
    {
        return ""
                + getProductVersionMajor() + "."
                + getProductVersionMinor() + "."
                + getVersionRevision() + "."
                + getVersionSubRevision();
    }
}
