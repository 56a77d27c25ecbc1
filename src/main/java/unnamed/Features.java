/*
 * Holds per-edition feature masks as 64-bit sets of single-bit flags and answers whether the
 * current edition has a given set of flags. The static initializer takes the edition from
 * EditionHelper and builds one mask each for editions 15, 20 and 25. The add, remove and has
 * methods all pick a mask through currentEdition, which prefers a non-negative override over the
 * default edition. The masks are public and mutable, so changes made by addFeatures and
 * removeFeatures persist for the life of the class.
 */
package unnamed;

import com.zerog.ia.licensing.EditionHelper;

import java.beans.Beans;

public final class Features
{

    /**
     * Each FEATURE_BIT_n equals 2 to the power n. Math.pow is exact for these powers of two, so
     * the cast to long loses nothing; for example, FEATURE_BIT_5 is 32.
     */
    public static final long FEATURE_BIT_0 = (long)Math.pow(2D, 0.0D);
    public static final long FEATURE_BIT_1 = (long)Math.pow(2D, 1.0D);
    public static final long FEATURE_BIT_2 = (long)Math.pow(2D, 2D);
    public static final long FEATURE_BIT_3 = (long)Math.pow(2D, 3D);
    public static final long FEATURE_BIT_4 = (long)Math.pow(2D, 4D);
    public static final long FEATURE_BIT_5 = (long)Math.pow(2D, 5D);
    public static final long FEATURE_BIT_6 = (long)Math.pow(2D, 6D);
    public static final long FEATURE_BIT_7 = (long)Math.pow(2D, 7D);
    public static final long FEATURE_BIT_8 = (long)Math.pow(2D, 8D);
    public static final long FEATURE_BIT_9 = (long)Math.pow(2D, 9D);
    public static final long FEATURE_BIT_10 = (long)Math.pow(2D, 10D);
    public static final long FEATURE_BIT_11 = (long)Math.pow(2D, 11D);
    public static final long FEATURE_BIT_12 = (long)Math.pow(2D, 12D);
    public static final long FEATURE_BIT_13 = (long)Math.pow(2D, 13D);
    public static final long FEATURE_BIT_14 = (long)Math.pow(2D, 14D);
    public static final long FEATURE_BIT_15 = (long)Math.pow(2D, 15D);
    public static final long FEATURE_BIT_16 = (long)Math.pow(2D, 16D);
    public static final long FEATURE_BIT_17 = (long)Math.pow(2D, 17D);
    public static final long FEATURE_BIT_19 = (long)Math.pow(2D, 19D);
    public static final long FEATURE_BIT_20 = (long)Math.pow(2D, 20D);
    public static final long FEATURE_BIT_21 = (long)Math.pow(2D, 21D);
    public static final long FEATURE_BIT_22 = (long)Math.pow(2D, 22D);
    public static final long FEATURE_BIT_23 = (long)Math.pow(2D, 23D);
    public static final long FEATURE_BIT_24 = (long)Math.pow(2D, 24D);
    public static final long FEATURE_BIT_25 = (long)Math.pow(2D, 25D);
    public static final long FEATURE_BIT_26 = (long)Math.pow(2D, 26D);
    public static final long FEATURE_BIT_27 = (long)Math.pow(2D, 27D);
    public static final long FEATURE_BIT_28 = (long)Math.pow(2D, 28D);
    public static final long FEATURE_BIT_29 = (long)Math.pow(2D, 29D);
    public static final long FEATURE_BIT_30 = (long)Math.pow(2D, 30D);
    public static final long FEATURE_BIT_31 = (long)Math.pow(2D, 31D);
    public static final long FEATURE_BIT_32 = (long)Math.pow(2D, 32D);
    public static final long FEATURE_BIT_33 = (long)Math.pow(2D, 33D);
    public static final long FEATURE_BIT_34 = (long)Math.pow(2D, 34D);
    public static final long FEATURE_BIT_35 = (long)Math.pow(2D, 35D);
    /**
     * From bit 36 onward the values are hex literals; for example, 0x1000000000 is 2 to the power
     * 36.
     */
    public static final long FEATURE_BIT_36 = 0x1000000000L;
    public static final long FEATURE_BIT_37 = 0x2000000000L;
    public static final long FEATURE_BIT_39 = 0x8000000000L;
    public static final long FEATURE_BIT_38 = 0x4000000000L;
    public static final long FEATURE_BIT_41 = 0x20000000000L;
    public static final long FEATURE_BIT_42 = 0x40000000000L;
    public static final long FEATURE_BIT_43 = 0x80000000000L;
    public static final long FEATURE_BIT_40 = 0x10000000000L;
    public static final long FEATURE_BIT_44 = 0x100000000000L;
    public static final long FEATURE_BIT_45 = 0x200000000000L;
    public static final long FEATURE_BIT_46 = 0x400000000000L;
    public static final long FEATURE_BIT_47 = 0x800000000000L;
    public static final long FEATURE_BIT_48 = 0x1000000000000L;
    public static final long FEATURE_BIT_49 = 0x2000000000000L;
    public static final long FEATURE_BIT_50 = 0x4000000000000L;
    public static final long FEATURE_BIT_51 = 0x8000000000000L;
    public static final long FEATURE_BIT_52 = 0x10000000000000L;
    public static final long FEATURE_BIT_53 = 0x20000000000000L;
    public static final long FEATURE_BIT_54 = 0x40000000000000L;
    public static final long FEATURE_BIT_55 = 0x80000000000000L;
    public static final long FEATURE_BIT_56 = 0x100000000000000L;
    public static final long FEATURE_BIT_57 = 0x200000000000000L;
    public static final long FEATURE_BIT_58 = 0x400000000000000L;
    /**
     * The feature groups a licence adds to its edition (DesignerLicense): bits that no edition
     * has of itself.
     */
    public static final long hpdFeatures = FEATURE_BIT_37;
    public static final long hqdFeatures = FEATURE_BIT_38;
    public static final long hvdFeatures = FEATURE_BIT_39;
    public static final long enterpriseSharedFeatures = FEATURE_BIT_41;
    public static final long defaultLocaleFeatures = FEATURE_BIT_42;
    public static final long japaneseLocaleFeatures = FEATURE_BIT_43;
    /** Uninstalling by feature; the Standard edition lacks it. */
    public static final long FEATURE_UNINSTALL = FEATURE_BIT_5;
    /** Installing native packages (RPM, Solaris); not in Standard. */
    public static final long NATIVE_PACKAGES = FEATURE_BIT_2;
    /** Deploying archives to a JEE application server; not in Standard. */
    public static final long FEATURE_DEPLOY = FEATURE_BIT_10;
    /** The Organization task (install sets, features, components). */
    public static final long FEATURE_ORGANIZATION = FEATURE_BIT_6;
    /** Cut, copy and duplicate of install pieces. */
    public static final long FEATURE_CLIPBOARD = FEATURE_BIT_7;
    /** The Build Appliance task, of the Cloud Pack edition only. */
    public static final long FEATURE_APPLIANCE = FEATURE_BIT_57;
    /**
     * Sum of the listed bits; since every bit appears once, the sum equals their bitwise OR. Bits
     * 37 to 39, 41 to 43 and 58 are not included.
     */
    private static final long ALL_FEATURES;
    /**
     * Edition number used when no override is set. It comes from EditionHelper at class load and
     * can be replaced by setEdition or refreshEdition.
     */
    private static int defaultEdition;
    /**
     * Mask read and changed when the current edition is 15.
     */
    public static long standardFeatures;
    /**
     * Mask read and changed when the current edition is 20.
     */
    public static long enterpriseFeatures;
    /**
     * Mask read and changed when the current edition is 25.
     */
    public static long cloudPackFeatures;
    /**
     * Any value of -1 or below means no override; the initializer sets -1.
     */
    private static int editionOverride;

    static 
    {
        defaultEdition = determineEdition();
        ALL_FEATURES = FEATURE_BIT_0 + FEATURE_BIT_1 + FEATURE_BIT_2 + FEATURE_BIT_3 + FEATURE_BIT_4 + FEATURE_BIT_5 + FEATURE_BIT_6 + FEATURE_BIT_7 + FEATURE_BIT_8 + FEATURE_BIT_9 + FEATURE_BIT_10 + FEATURE_BIT_11 + FEATURE_BIT_12 + FEATURE_BIT_13 + FEATURE_BIT_14 + FEATURE_BIT_15 + FEATURE_BIT_16 + FEATURE_BIT_17 + FEATURE_BIT_19 + FEATURE_BIT_20 + FEATURE_BIT_21 + FEATURE_BIT_22 + FEATURE_BIT_23 + FEATURE_BIT_24 + FEATURE_BIT_25 + FEATURE_BIT_26 + FEATURE_BIT_27 + FEATURE_BIT_28 + FEATURE_BIT_29 + FEATURE_BIT_30 + FEATURE_BIT_31 + FEATURE_BIT_32 + FEATURE_BIT_33 + FEATURE_BIT_34 + FEATURE_BIT_35 + FEATURE_BIT_36 + FEATURE_BIT_40 + FEATURE_BIT_44 + FEATURE_BIT_45 + FEATURE_BIT_48 + FEATURE_BIT_49 + FEATURE_BIT_50 + FEATURE_BIT_51 + FEATURE_BIT_52 + FEATURE_BIT_46 + FEATURE_BIT_47 + FEATURE_BIT_53 + FEATURE_BIT_54 + FEATURE_BIT_55 + FEATURE_BIT_56 + FEATURE_BIT_57;
        
        // Each subtracted bit is part of ALL_FEATURES, so the subtraction clears it without
        // borrowing: FEATURE_BIT_0 removes 1, FEATURE_BIT_2 removes 4, and so on.
        standardFeatures = ALL_FEATURES - FEATURE_BIT_0 - FEATURE_BIT_2 - FEATURE_BIT_5 - FEATURE_BIT_10 - FEATURE_BIT_13 - FEATURE_BIT_15 - FEATURE_BIT_23 - FEATURE_BIT_24 - FEATURE_BIT_25 - FEATURE_BIT_28 - FEATURE_BIT_29 - FEATURE_BIT_30 - FEATURE_BIT_31 - FEATURE_BIT_32 - FEATURE_BIT_33 - FEATURE_BIT_34 - FEATURE_BIT_36 - FEATURE_BIT_40 - FEATURE_BIT_44 - FEATURE_BIT_45 - FEATURE_BIT_48 - FEATURE_BIT_49 - FEATURE_BIT_50 - FEATURE_BIT_51 - FEATURE_BIT_52 - FEATURE_BIT_46 - FEATURE_BIT_47 - FEATURE_BIT_53 - FEATURE_BIT_54 - FEATURE_BIT_55 - FEATURE_BIT_56 - FEATURE_BIT_57;
        // Enterprise keeps every bit of ALL_FEATURES except bit 57 (FEATURE_APPLIANCE), while
        // cloud pack keeps them all.
        enterpriseFeatures = ALL_FEATURES - FEATURE_BIT_57;
        cloudPackFeatures = ALL_FEATURES;
        editionOverride = -1;
    }

    /**
     * Re-queries the edition only at design time; otherwise the value set at load or by setEdition
     * stays.
     */
    public static void refreshEdition()
    {
        if(Beans.isDesignTime())
            defaultEdition = determineEdition();
    }

    /**
     * Has no effect on the checks while an override of 0 or more is in place, because
     * currentEdition reads the override first.
     */
    public static void setEdition(int edition)
    {
        Features.defaultEdition = edition;
    }

    /**
     * Sets l's bits in the current edition's mask; a mask already fully present, or zero, is
     * ignored, and editions other than 15, 20 and 25 are left unchanged.
     */
    public static final void addFeatures(long l)
    {
        if(l == 0L || hasFeatures(l))
            return;
        switch(currentEdition())
        {
        case 20: // '\024'
            enterpriseFeatures |= l;
            break;

        case 25: // '\031'
            cloudPackFeatures |= l;
            break;

        case 15: // '\017'
            standardFeatures |= l;
            break;
        }
    }

    /**
     * Delegates to EditionHelper; it is called at class load and by refreshEdition.
     */
    private static int determineEdition()
    {
		return EditionHelper.determineEdition();
    }

    /**
     * Subtraction works as a bit clear here because hasFeatures has confirmed every bit of l is
     * set. With a mask of 0b1011 and l of 0b0011, the result is 0b1000. If only some bits of l are
     * set, nothing is removed, and edition numbers other than 15, 20 and 25 change nothing.
     */
    public static final void removeFeatures(long l)
    {
        if(l == 0L || !hasFeatures(l))
            return;
        switch(currentEdition())
        {
        case 20: // '\024'
            enterpriseFeatures -= l;
            break;

        case 25: // '\031'
            cloudPackFeatures -= l;
            break;

        case 15: // '\017'
            standardFeatures -= l;
            break;
        }
    }

    /**
     * True only when every bit of l is in the current edition's mask. For standard, which lacks
     * bit 2, asking for FEATURE_BIT_1 | FEATURE_BIT_2 gives (6 & mask) == 2, so the result is
     * false. Zero, and edition numbers other than 15, 20 and 25, give false.
     */
    public static final boolean hasFeatures(long l)
    {
        if(l == 0L)
            return false;
        boolean flag = false;
        switch(currentEdition())
        {
        case 20: // '\024'
            flag = (l & enterpriseFeatures) == l;
            break;

        case 25: // '\031'
            flag = (l & cloudPackFeatures) == l;
            break;

        case 15: // '\017'
            flag = (l & standardFeatures) == l;
            break;
        }
        return flag;
    }

    /**
     * An override of 7 wins over a default of 20, while -1 falls back to the default.
     */
    private static int currentEdition()
    {
        return editionOverride <= -1 ? defaultEdition : editionOverride;
    }

    public static final boolean isEdition(int i)
    {
        return i == currentEdition();
    }

    /**
     * Returns the same fixed label whatever the current edition.
     */
    public static String getEnterpriseName()
    {
        return "Enterprise";
    }

    /**
     * Edition numbers 1 and 3 to 7 get their own codes; 0, 2 and any other value fall back to IAS.
     */
    public static String getEditionCode(int i)
    {
        String s = "IAS";
        switch(i)
        {
        case 1: // '\001'
            s = "IAEB";
            break;

        case 3: // '\003'
            s = "IAEE";
            break;

        case 4: // '\004'
            s = "IAEJ";
            break;

        case 5: // '\005'
            s = "IACB";
            break;

        case 6: // '\006'
            s = "IACE";
            break;

        case 7: // '\007'
            s = "IACJ";
            break;
        }
        return s;
    }

}
