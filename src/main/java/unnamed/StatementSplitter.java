package unnamed;

import java.util.Vector;

/**
 * Cuts a SQL script into statements at each delimiter that stands outside quotes.
 */
public class StatementSplitter
{
    /**
     * Defaults to ";". An empty delimiter never splits, so the whole script is one statement.
     */
    private String delimiter = ";";
    /**
     * Empty by default, and then delimiters inside strings split too.
     */
    private Vector quotes = new Vector();

    public void setDelimiter(String delimiter)
    {
        this.delimiter = delimiter;
    }

    public void addQuote(String quote)
    {
        quotes.add(quote);
    }

    /**
     * A quote runs until the same quote comes again, so a doubled quote inside a string leaves
     * and re-enters it. Statements are trimmed and empty ones are dropped.
     */
    public String[] split(String script)
    {
        Vector statements = new Vector();
        String openQuote = null;
        int start = 0;
        int i = 0;

        while(i < script.length())
        {
            if(openQuote != null)
            {
                // Only the quote that opened the string ends it. Other quotes and delimiters
                // inside are skipped.
                if(script.startsWith(openQuote, i))
                {
                    i += openQuote.length();
                    openQuote = null;
                }
                else
                    i++;
                continue;
            }
            // Quotes are tried in the order they were added, so when two start at the same place
            // the first added wins.
            openQuote = quoteAt(script, i);
            if(openQuote != null)
            {
                i += openQuote.length();
            }
            else if(delimiter.length() > 0 && script.startsWith(delimiter, i))
            {
                addStatement(statements, script.substring(start, i));
                i += delimiter.length();
                start = i;
            }
            else
                i++;
        }
        // The text after the last delimiter. An unclosed quote runs to the end: "a; 'b;c" gives
        // "a" and "'b;c".
        addStatement(statements, script.substring(start));

        return (String[]) statements.toArray(new String[statements.size()]);
    }

    private String quoteAt(String script, int i)
    {
        for(int q = 0; q < quotes.size(); q++)
        {
            String quote = (String) quotes.get(q);
            if(quote.length() > 0 && script.startsWith(quote, i))
                return quote;
        }
        return null;
    }

    private void addStatement(Vector statements, String statement)
    {
        statement = statement.trim();
        // Blank pieces, as from ";;" or a trailing delimiter, are dropped.
        if(statement.length() > 0)
            statements.add(statement);
    }
}
