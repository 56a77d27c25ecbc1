package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The products installed on this machine: for each product id, the paths its install wrote, in
 * the order they were written. The uninstaller removes them in the reverse order.
 */
public class ProductRegistry
{
    private Hashtable products = new Hashtable();

    public Hashtable getProducts()
    {
        return products;
    }

    public void setProducts(Hashtable products)
    {
        this.products = products;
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
    }
}
