/*
 * Checked exception carrying the message of any failure while running a script.
 */
package unnamed;

public class SqlScriptException extends Exception
{
	public SqlScriptException(String message)
	{
		super(message);
	}
}
