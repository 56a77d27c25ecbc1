package unnamed;

import com.zerog.registry.UUID;

/**
 * The maker of a product.
 */
public interface VendorInfo
{
    public String getVendorName();

    public UUID getVendorID();

    public String getVendorURL();

    public String getEmail();
}
