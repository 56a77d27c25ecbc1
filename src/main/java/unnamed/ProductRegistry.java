package unnamed;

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

    public Hashtable getProducts()
    {
        return products;
    }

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
        return paths == null ? new Vector() : paths;
    }

    public void removeProduct(String productId)
    {
        products.remove(productId);
        resources.remove(productId);
    }
}
