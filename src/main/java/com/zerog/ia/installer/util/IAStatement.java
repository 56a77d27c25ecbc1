package com.zerog.ia.installer.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.ErrorLog;

/**
 * Holds a template with "#name#" placeholders, parsed into a list of literal strings and variable
 * holders that output() joins back together.
 */
public class IAStatement
{
  public static final String kDelim = "#";

  public final String source;
  public Vector parts;
  public Hashtable variables;

  public IAStatement(String paramString)
    throws IllegalArgumentException
  {
    this.source = paramString;
    this.parts = new Vector();
    this.variables = new Hashtable();
    parse(this.source);
  }

  public String[] getVariables() {
    // The array is sized from the table first, so the loop runs exactly once for each key.
    String[] arrayOfString = new String[this.variables.size()];
    Enumeration localEnumeration = this.variables.keys();
    for (int i = 0; i < arrayOfString.length; i++) {
      arrayOfString[i] = localEnumeration.nextElement().toString();
    }
    return arrayOfString;
  }

  public void setVariable(String paramString1, String paramString2) {
    // Accepts "x", "#x" or "#x#"; all map to the key "#x#". The name must not be empty, or charAt
    // throws.
    if (paramString1.charAt(0) != '#') {
      paramString1 = "#" + paramString1;
    }
    if (paramString1.charAt(paramString1.length() - 1) != '#') {
      paramString1 = paramString1 + "#";
    }
    IAStatementVariable localIAStatementVariable = (IAStatementVariable)this.variables.get(paramString1);
    if (localIAStatementVariable != null) {
      localIAStatementVariable.setValue(paramString2);
    }
    else
      ErrorLog.logError("Variable name '" + paramString1 + "' not found in source string '" + this.source + "'");
  }

  public String output() throws IllegalStateException
  {
    StringBuffer localStringBuffer = new StringBuffer();
    Enumeration localEnumeration = this.parts.elements();
    while (localEnumeration.hasMoreElements()) {
      // A placeholder that was never set gives a null toString(), and the statement cannot be
      // output.
      String str = localEnumeration.nextElement().toString();
      if (str == null) {
        throw new IllegalStateException("Not all variables in IAStatement were set in '" + this.source + "'");
      }
      localStringBuffer.append(str);
    }
    return localStringBuffer.toString();
  }

  public String toString() {
    return output();
  }

  private void parse(String paramString)
    throws IllegalArgumentException
  {
    // The delimiter comes back as its own token, so "a#x#b" yields "a", "#", "x", "#", "b".
    StringTokenizer localStringTokenizer = new StringTokenizer(paramString, "#", true);
    while (localStringTokenizer.hasMoreElements()) {
      String str1 = localStringTokenizer.nextToken();
      if (str1.equals("#")) {
        if (!(localStringTokenizer.hasMoreElements()))
        {
          // A lone trailing "#" has no name or closing delimiter after it.
          throw new IllegalArgumentException("Wrong number of delimeters in given string");
        }str1 = localStringTokenizer.nextToken();

        // "##" stands for a literal delimiter
        if (str1.equals("#")) {
          this.parts.addElement("#");
        }
        else {
          // A name used several times shares one holder, so "#x# and #x#" is filled by a single
          // setVariable call.
          String str2 = "#" + str1 + "#";
          Object localObject = null;
          if (this.variables.containsKey(str2)) {
            localObject = (IAStatementVariable)this.variables.get(str2);
          }
          else {
            localObject = new IAStatementVariable();
          }this.parts.addElement(localObject);
          this.variables.put(str2, localObject);
          if (!(localStringTokenizer.hasMoreElements()))
          {
            // The closing "#" is read here and dropped; if the string ends straight after the
            // name, the placeholder is unclosed.
            throw new IllegalArgumentException("Wrong number of delimeters in given string");
          }str1 = localStringTokenizer.nextToken();
        }
      }
      else
        this.parts.addElement(str1);
    }
  }

  private class IAStatementVariable
  {
    private String value;

    public IAStatementVariable()
    {
    }

    public void setValue(String paramString)
    {
      this.value = paramString;
    }

    public String toString() {
      return this.value;
    }
  }
}
