/*
 * Splits a template string into literal text and named placeholders written between '#'
 * delimiters, then rebuilds the string once every placeholder has a value. The constructor parses
 * the source once into two structures: parts, an ordered list of Strings and placeholder objects,
 * and variables, which maps each "#name#" key to its placeholder. A name used several times maps
 * to one shared placeholder, so a single setVariable call fills every occurrence. output walks
 * parts in order and throws IllegalStateException while any placeholder is still unset; toString
 * calls it.
 */
package com.zerog.ia.installer.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.ErrorLog;

public class IAStatement
{
  public static final String kDelim = "#";

  public final String source;
  /**
   * Holds literal Strings and placeholder objects in source order; output relies on this order to
   * rebuild the text.
   */
  public Vector parts;
  /**
   * Keys keep both delimiters, e.g. "#user#", which is why setVariable adds them before its
   * lookup.
   */
  public Hashtable variables;

  public IAStatement(String paramString)
    throws IllegalArgumentException
  {
    this.source = paramString;
    this.parts = new Vector();
    this.variables = new Hashtable();
    parse(this.source);
  }

  /**
   * Keys come back with their delimiters and in Hashtable enumeration order, which need not match
   * their order in the source.
   */
  public String[] getVariables() {
    String[] arrayOfString = new String[this.variables.size()];
    Enumeration localEnumeration = this.variables.keys();
    for (int i = 0; i < arrayOfString.length; i++) {
      arrayOfString[i] = localEnumeration.nextElement().toString();
    }
    return arrayOfString;
  }

  /**
   * Accepts the name with or without delimiters: "user", "#user" and "user#" all become "#user#".
   * An empty name fails in charAt(0), and an unknown name is only logged, with nothing thrown.
   */
  public void setVariable(String name, String value) {
    if (name.charAt(0) != '#') {
      name = "#" + name;
    }
    if (name.charAt(name.length() - 1) != '#') {
      name = name + "#";
    }
    IAStatementVariable localIAStatementVariable = (IAStatementVariable)this.variables.get(name);
    if (localIAStatementVariable != null) {
      localIAStatementVariable.setValue(value);
    }
    else
      ErrorLog.logError("Variable name '" + name + "' not found in source string '" + this.source + "'");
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
    // Delimiters come back as their own tokens, so "Hi #who#!" yields "Hi ", "#", "who", "#", "!".
    StringTokenizer localStringTokenizer = new StringTokenizer(paramString, "#", true);
    while (localStringTokenizer.hasMoreElements()) {
      String token = localStringTokenizer.nextToken();
      if (token.equals("#")) {
        if (!(localStringTokenizer.hasMoreElements()))
        {
          throw new IllegalArgumentException("Wrong number of delimeters in given string");
        }token = localStringTokenizer.nextToken();

        // "##" stands for a literal delimiter
        if (token.equals("#")) {
          this.parts.addElement("#");
        }
        else {
          String key = "#" + token + "#";
          IAStatementVariable variable = null;
          // Reusing the existing placeholder keeps every occurrence of a repeated name tied to one
          // value.
          if (this.variables.containsKey(key)) {
            variable = (IAStatementVariable)this.variables.get(key);
          }
          else {
            variable = new IAStatementVariable();
          }this.parts.addElement(variable);
          this.variables.put(key, variable);
          // A name token can only end at a '#' or at the end of input, so the next token, if any,
          // is the closing delimiter and is consumed here without a check; "#who" has no closing
          // '#' and throws.
          if (!(localStringTokenizer.hasMoreElements()))
          {
            throw new IllegalArgumentException("Wrong number of delimeters in given string");
          }token = localStringTokenizer.nextToken();
        }
      }
      else
        this.parts.addElement(token);
    }
  }

  /**
   * The value stays null until setValue, and toString returns that null so output can detect a
   * placeholder that was never set.
   */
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
