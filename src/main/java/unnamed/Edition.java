/*
 * Fixed set of editions, each carrying a display name, a numeric index, a three-letter licence-key
 * prefix and an id string. The constructor is private, so only the eight constants exist.
 */
package unnamed;

public final class Edition implements EditionType
{

	public static final Edition STANDARD = new Edition("Standard", 0, "HSD", "std");
    private String name;
    private int index;
    private String code;
    private String id;
    public static final Edition ENTERPRISE_BUILD = new Edition("Enterprise Build", 1, "HPD", "ent-build");
    public static final Edition ENTERPRISE_ENGLISH = new Edition("Enterprise English", 3, "HED", "ent-lang-en");
    public static final Edition ENTERPRISE_JAPANESE = new Edition("Enterprise Japanase", 4, "HEJ", "ent-lang-ja");
    public static final Edition ENTERPRISE_CLOUD_PACK_BUILD = new Edition("Enterprise with Cloud Pack Build", 5, "HQD", "ent-cloud-pack-build");
    public static final Edition ENTERPRISE_CLOUD_PACK_ENGLISH = new Edition("Enterprise with Cloud Pack English", 6, "HCD", "ent-cloud-pack-lang-en");
    public static final Edition ENTERPRISE_CLOUD_PACK_JAPANESE = new Edition("Enterprise with Cloud Pack Japanese", 7, "HCJ", "ent-cloud-pack-lang-ja");
    public static final Edition COLLABORATION = new Edition("Collaboration", 2, "HVD", "collab");

    /**
     * Returns a new array on each call, ordered by index: each constant's position equals its
     * index field, which byIndex relies on.
     */
    public static Edition[] values() {
		return new Edition[] { STANDARD, ENTERPRISE_BUILD, COLLABORATION, ENTERPRISE_ENGLISH, ENTERPRISE_JAPANESE,
				ENTERPRISE_CLOUD_PACK_BUILD, ENTERPRISE_CLOUD_PACK_ENGLISH, ENTERPRISE_CLOUD_PACK_JAPANESE };

	}
    
    /**
     * Any index outside 0 to 7 throws ArrayIndexOutOfBoundsException.
     */
    public static Edition byIndex(int index) {
    	return values()[index];
    }
    
    private Edition(String name, int index, String code, String id) {
        this.name = name;
        this.index = index;
        this.code = code;
        this.id = id;
	}
	
    @Override
    public String toString() {
        return name;
    }
    
    /**
     * Compares the key's first three characters ignoring case, so a key starting with hsd matches
     * STANDARD. A key shorter than three characters throws StringIndexOutOfBoundsException.
     */
    public boolean matchesCode(String licenseKey) {
    	return code.equalsIgnoreCase(licenseKey.substring(0, 3));
    }
}
