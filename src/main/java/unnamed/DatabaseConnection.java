/*
 * Contract for a configurable database target: callers set connection details, ask which fields
 * the target needs, collect its driver files through getDependencies, then call runSqlScript and
 * read getLog.
 */
package unnamed;

import java.util.Vector;

public interface DatabaseConnection 
{
	public void runSqlScript(String script, String statementSeparator) throws SqlScriptException;
	public String getLog();
	
	void setHost(String s);
	void setPort(String s);
	void setDatabase(String s);
	void setUser(String s);
	void setPassword(String s);
	
	void setDriverClassName(String s);
	void setUrlTemplate(String s);
	
	String getHost();
	String getPort();
	String getDatabase();
	String getUser();
	String getPassword();

	String getDriverClassName();
	String getUrlTemplate();
	
	Vector getDependencies();
	
	boolean requiresPort();
	boolean requiresDatabase();
	boolean requiresHost();
	boolean requiresUser();
	boolean isEmbedded();
	boolean requiresPassword();
	
	boolean isUrlEditable();
}
