package com.zerog.ia.installer.db;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Hands every call on to a driver loaded by name. DriverManager only hands connections out through
 * drivers whose class the caller can see; this class is always seen, so the driver it wraps may
 * come from any class loader.
 */
public class SQLRunnerDriverProxy implements Driver
{
    /**
     * Every method forwards to this driver unchanged, including its results and exceptions.
     */
    private Driver driver;

    public SQLRunnerDriverProxy(Driver driver)
    {
        this.driver = driver;
    }

    public Connection connect(String url, Properties info) throws SQLException
    {
        return driver.connect(url, info);
    }

    public boolean acceptsURL(String url) throws SQLException
    {
        return driver.acceptsURL(url);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException
    {
        return driver.getPropertyInfo(url, info);
    }

    public int getMajorVersion()
    {
        return driver.getMajorVersion();
    }

    public int getMinorVersion()
    {
        return driver.getMinorVersion();
    }

    public boolean jdbcCompliant()
    {
        return driver.jdbcCompliant();
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException
    {
        // Also forwarded, so a driver without a parent logger throws
        // SQLFeatureNotSupportedException through the proxy.
        return driver.getParentLogger();
    }
}
