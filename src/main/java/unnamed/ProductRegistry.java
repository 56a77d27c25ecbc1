package unnamed;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.LifeCycleManager;
import com.zerog.ia.installer.util.ProductInfo;
import com.zerog.registry.UUID;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The products installed on this machine: for each product id, the paths its install wrote, in
 * the order they were written, and the other resources its actions installed. The uninstaller
 * removes them in the reverse order.
 */
public class ProductRegistry
{
    private Hashtable products = new Hashtable();
    private Hashtable resources = new Hashtable();
    private Hashtable features = new Hashtable();
    private Hashtable components = new Hashtable();

    public Hashtable getProducts()
    {
        return products;
    }

    /**
     * Whole-table getters and setters let XMLEncoder save the registry as a bean and XMLDecoder
     * restore it.
     */
    public void setProducts(Hashtable products)
    {
        this.products = products;
    }

    public Hashtable getResources()
    {
        return resources;
    }

    public void setResources(Hashtable resources)
    {
        this.resources = resources;
    }

    /**
     * The resources other than files that the product's actions installed, in order: each the
     * reference id of the action and the arguments it registered with.
     */
    public void setProductResources(String productId, Vector entries)
    {
        resources.put(productId, entries);
    }

    public Vector getProductResources(String productId)
    {
        Vector entries = (Vector) resources.get(productId);
        // An unregistered product gets a new empty vector that is not stored, so adding to it
        // records nothing.
        return entries == null ? new Vector() : entries;
    }

    public void setProductFiles(String productId, Vector paths)
    {
        products.put(productId, paths);
    }

    /**
     * The paths recorded for the product; empty when it is not registered.
     */
    public Vector getProductFiles(String productId)
    {
        Vector paths = (Vector) products.get(productId);
        // As with resources, the empty vector is not stored; setProductFiles is what records
        // paths.
        return paths == null ? new Vector() : paths;
    }

    public Hashtable getFeatures()
    {
        return features;
    }

    public void setFeatures(Hashtable features)
    {
        this.features = features;
    }

    /**
     * The reference ids of the product's installed features; empty when none is registered.
     */
    public Vector getProductFeatures(String productId)
    {
        Vector ids = (Vector) features.get(productId);
        // Unlike files and resources, a missing entry is made and stored, so what the caller adds
        // to it is kept.
        if (ids == null)
        {
            ids = new Vector();
            features.put(productId, ids);
        }
        return ids;
    }

    public Hashtable getComponents()
    {
        return components;
    }

    public void setComponents(Hashtable components)
    {
        this.components = components;
    }

    /**
     * The reference id of the component whose action wrote each of the product's paths, by path.
     */
    public Hashtable getProductFileComponents(String productId)
    {
        Hashtable ids = (Hashtable) components.get(productId);
        // Made and stored on first use, as getProductFeatures does.
        if (ids == null)
        {
            ids = new Hashtable();
            components.put(productId, ids);
        }
        return ids;
    }

    /**
     * The description of the product when it is registered here: that of the running installer,
     * the only product the registry can describe.
     */
    public ProductInfo findProduct(UUID productId, String componentId)
    {
        Installer installer = LifeCycleManager.getInstaller().getCurrentInstaller();
        // The tables are keyed by strings, so the UUID is looked up by its string form.
        if (!products.containsKey(productId.toString()) || installer == null
                || !productId.equals(installer.getInstallerInfoData().getProductID()))
        {
            return null;
        }
        return installer.getInstallerInfoData();
    }

    /**
     * Drops the product from all four tables, so none of them keeps a trace of it.
     */
    public void removeProduct(String productId)
    {
        products.remove(productId);
        resources.remove(productId);
        features.remove(productId);
        components.remove(productId);
    }
}
