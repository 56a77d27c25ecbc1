package com.zerog.util;

/**
 * The state of the designer's licence set-up: 0x30 when the licence is configured by the user,
 * 0x31 in appliance mode (Java property applianceMode), where the appliance configures it.
 */
public class LicenseCode
{
    public static final int USER_CONFIGURED = 0x30;
    public static final int APPLIANCE_CONFIGURED = 0x31;

    public static int getStatus()
    {
        // Boolean.getBoolean is true only for the system property set to "true", in any case.
        // Anything else counts as user configured.
        return Boolean.getBoolean("applianceMode") ? APPLIANCE_CONFIGURED : USER_CONFIGURED;
    }
}
