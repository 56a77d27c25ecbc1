/*
 * Runs a SQL script file against a database over JDBC and records a text log of what happened.
 * Each subclass supplies the connection URL and its driver defaults. runSqlScript loads and
 * registers the driver once, opens a connection with the stored user and password, reads and
 * splits the script, then hands the statements to executeStatements, which stops at the first
 * failure. Every failure surfaces as a SqlScriptException, while the statement log and the last
 * error message stay on the instance for getLog and for later runs.
 */
package unnamed;

import com.zerog.ia.installer.db.SQLRunnerDriverProxy;
import com.zerog.util.IAResourceBundle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public abstract class AbstractDatabaseConnection implements DatabaseConnection
{
    /**
     * Localized labels, looked up once when the class loads and used as prefixes in log lines and
     * exception messages.
     */
    public final static String affectedRowsLabel = IAResourceBundle.getValue("Installer.installLog.runSQLScriptAction.affectedRows");
    public final static String sqlErrorLabel = IAResourceBundle.getValue("Installer.installLog.runSQLScriptAction.sqlErrorMessage");
    public final static String errorLabel = IAResourceBundle.getValue("Installer.installLog.runSQLScriptAction.errorMessage");
    public final static String scriptErrorLabel = IAResourceBundle.getValue("Installer.installLog.runSQLScriptAction.scriptError");
    public final static String scriptNotFoundLabel = IAResourceBundle.getValue("Installer.installLog.runSQLScriptAction.scriptNotFound");
    public final static String connectionErrorLabel = IAResourceBundle.getValue("Installer.installLog.runSQLScriptAction.connectionError");
	/**
	 * Output of the most recent run that got as far as executing statements; if the connection or
	 * the script lookup fails first, the earlier run's text stays.
	 */
	public String log = "";
	/**
	 * Cached after the first run, so later runs on the same instance neither reload nor
	 * re-register the driver; setDriver can preset it to skip loading.
	 */
	public Driver driver = null;
	/**
	 * These start empty; subclass constructors replace port and driverClassName with their own
	 * defaults.
	 */
	public String host = "";
	public String port = "";
	public String user = "";
	public String password = "";
	public String database = "";
	public String driverClassName = "";
	public String urlTemplate = "";
	
	/**
	 * Message of the most recent failing statement, reused in the exception that runSqlScript
	 * throws.
	 */
	public String lastError = "";

	public void runSqlScript(String scriptFile, String statementSeparator) throws SqlScriptException
    {
    	try
    	{
			if(driver == null)
			{
		    	// The loaded driver is wrapped in SQLRunnerDriverProxy, and that wrapper is what
		    	// gets registered with DriverManager.
		    	driver = loadDriver(driverClassName);
	  			DriverManager.registerDriver(this.driver);			
			}
			
			String url = this.getUrl();
			Connection conn = null;
			
		    try
		    {
			    // Any failure here is rethrown with the connection label, and the outer catch
			    // rewraps it with the same message.
			    conn = DriverManager.getConnection(url, user, password);
		    }
		    catch(Exception e)
		    {
		    	throw new SqlScriptException(connectionErrorLabel + " " + e.getMessage());
		    }
	    	
    		try
    		{
			File sqlFile = new File(scriptFile);
	    	
	    	if(!sqlFile.exists())
	    	{
	    		throw new SqlScriptException(scriptNotFoundLabel);
	    	}
	    	
	    	String[] statements = null;
	    	
    		statements = readScript(sqlFile, statementSeparator);
    		
    		StringBuffer logBuff = new StringBuffer();
    		
            	// Always stops at the first failing statement; the log is stored before the check,
            	// so getLog shows the statements that ran even when an exception follows.
            	boolean error = !executeStatements(statements, conn, true, logBuff);
            	this.log = logBuff.toString();
                if (error) 
                {
                    throw new SqlScriptException(scriptErrorLabel + " " + this.lastError);
                }
            }
  	        finally
            {
                // Runs on success and on every failure after the connection opened, a missing or
                // unreadable script too, so the connection is not left open.
                conn.close();
            }    		
    	}
    	catch(Exception e)
    	{
    		// Turns every failure, the SqlScriptExceptions thrown above included, into one new
    		// SqlScriptException that carries just the message text.
    		throw new SqlScriptException(e.getMessage());
    	}
    }
	
    public Driver loadDriver(String driverClassName) throws Exception
    {
        // Uses the class's public no-argument constructor; a missing class or one that is not a
        // Driver surfaces as an exception.
        Driver driver = (Driver) Class.forName(driverClassName).newInstance();
        return new SQLRunnerDriverProxy(driver);
    }	

    /**
     * Reads the whole file with the platform default charset and ends every line, the last one
     * too, with a single newline, so mixed line endings become uniform before splitting.
     */
    public String[] readScript(File sqlFile, String statementSeparator) throws IOException
    {
        BufferedReader reader;
        StringBuffer script = new StringBuffer();
        String line;

        reader = new BufferedReader(new FileReader(sqlFile));

        try 
        {
            while ((line = reader.readLine()) != null) 
            {
                script.append(line + "\n");
            }
        } 
        finally 
        {
            reader.close();
        }
        
        return splitStatements(script.toString(), statementSeparator
        );
    }
    
    /**
     * Hands the splitting to StatementSplitter, configured with the caller's separator and with
     * single and double quotes registered as quote strings.
     */
    public String[] splitStatements(String script, String statementSeparator)
    {
        StatementSplitter splitter = new StatementSplitter();
        splitter.setDelimiter(statementSeparator);
        splitter.addQuote("'");
        splitter.addQuote("\"");
        return splitter.split(script);
    }

    /**
     * Runs each statement on its own Statement, appending the statement text and then a row-count
     * or error line to logBuffer; a query counts 0 rows, an update uses getUpdateCount. Returns
     * true only if no statement failed. With three statements, stopOnError true and the second
     * failing, the log holds statement one, its row line, a blank line, statement two and its
     * error line; the third never runs and the result is false.
     */
    public boolean executeStatements(String[] statements, Connection conn, boolean stopOnError, StringBuffer logBuffer)
    {
    	Statement stmt;
        boolean error = false;
        
        for (int i = 0; i < statements.length; i++) 
        {
            try 
            {
                stmt = conn.createStatement();
                int rowCount;

                try 
                {
                	logBuffer.append(statements[i] + "\n");
                    boolean isResultSet = stmt.execute(statements[i]);

                    if (isResultSet) 
                    {
                        rowCount = 0;
                    } 
                    else 
                    {
                        rowCount = stmt.getUpdateCount();
                    }
                } 
                finally
                {
                    stmt.close();
                }

                IAResourceBundle.getValue("Installer.installLog.runSQLScriptAction.affectedRows");
                logBuffer.append(affectedRowsLabel + ": " + rowCount + "\n");
            } 
            catch (SQLException e) 
            {
            	error = true;
                // With stopOnError false, every failure is logged but only the last one's message
                // survives in lastError.
                this.lastError = "(" + e.getErrorCode() + ") " + e.getMessage();
                logBuffer.append(sqlErrorLabel + ": " + this.lastError);                
                
                // Breaking skips the newline appended after each statement, so the log ends on the
                // error text.
                if(stopOnError)
                	break;                
            } 
            catch (Exception e) 
            {
            	error = true;   
                this.lastError = e.getMessage();
                logBuffer.append(errorLabel + ": " + this.lastError);
                
                if(stopOnError)
                	break;                
            }
            
            logBuffer.append("\n");
        	
        }
        
    	return !error;
    }
	
	public String getLog()
	{
		return log;
	}
	
	public abstract String getUrl();
	
	public String getHost()
	{
		return this.host;
	}
	
	public String getPort()
	{
		return this.port;
	}
	
	public String getDatabase()
	{
		return this.database;
	}
	
	public String getUser()
	{
		return this.user;
	}
	
	public String getPassword()
	{
		return this.password;
	}
	
	public String getDriverClassName()
	{
		return this.driverClassName;
	}
	
	public String getUrlTemplate()
	{
		return this.urlTemplate;
	}
	
	/**
	 * Base default of null; each vendor subclass returns its own list, and the generic one returns
	 * an empty list.
	 */
	public Vector getDependencies()
	{
		return null;
	}
	
	public void setDriver(Driver d)
	{
		this.driver  = d;
	}

	public void setUrlTemplate(String s)
	{
		this.urlTemplate = s;
	}	
	
	public void setDatabase(String s)
	{
		this.database = s;
	}
	
	public void setDriverClassName(String s)
	{
		this.driverClassName = s;
	}
	
	public void setPassword(String s)
	{
		this.password = s;
	}

	public void setHost(String s)
	{
		this.host = s;
	}

	public void setPort(String s)
	{
		this.port = s;
	}
	
	public void setUser(String s)
	{
		this.user = s;
	}
	
	/**
	 * Every requires method defaults to true; GenericDatabaseConnection overrides all of them
	 * except requiresPassword.
	 */
	public boolean requiresHost()
	{
		return true;
	}
	
	public boolean requiresPort()
	{
		return true;
	}
	
	public boolean requiresUser()
	{
		return true;
	}
	
	public boolean requiresDatabase()
	{
		return true;
	}
	
	public boolean requiresPassword()
	{
		return true;
	}
	
	/**
	 * Only GenericDatabaseConnection returns true here, because its URL is its template taken
	 * verbatim.
	 */
	public boolean isUrlEditable()
	{
		return false;
	}
	
	public boolean isEmbedded()
	{
		return false;
	}
	
}
