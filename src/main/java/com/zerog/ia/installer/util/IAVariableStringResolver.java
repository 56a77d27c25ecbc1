/*
 * Resolves '$'-delimited variable references for the base resolver, using '$' as both start and
 * end marker. Four reserved names, the command-line arguments and three classpath variants,
 * resolve to their own "$NAME$" text so the reference is left in place; any other name is looked
 * up in the attached VariableRepository, or yields null when none is attached.
 */
package com.zerog.ia.installer.util;

import unnamed.VariableRepository;

public class IAVariableStringResolver extends VariableStringResolver
{
  public static final String CMD_LINE_ARGUMENTS = "CMD_LINE_ARGUMENTS";
  public static final String SYS_CLASSPATH = "SYS_CLASSPATH";
  public static final String ENV_CLASSPATH = "ENV_CLASSPATH";
  public static final String VM_CLASSPATH = "VM_CLASSPATH";
  public static final String DELIM_STR = "$";
  public VariableRepository variableRepository = null;

  public String getVariableEndPattern()
  {
    return "$";
  }

  public String getVariableStartPattern() {
    return "$";
  }

  public void setVariableRepository(VariableRepository paramVariableRepository) {
    this.variableRepository = paramVariableRepository;
  }

  public VariableRepository getVariableRepository() {
    return this.variableRepository;
  }

  /**
   * paramArrayOfBoolean[0] is an out flag: false for the four reserved names, true for every other
   * name, even when no repository is set and null comes back. Names are matched with their
   * delimiters, e.g. "$SYS_CLASSPATH$".
   */
  public String getValueOfVariable(String paramString, boolean[] paramArrayOfBoolean)
  {
    paramArrayOfBoolean[0] = false;
    String value;
    if (paramString.equals("$CMD_LINE_ARGUMENTS$")) {
    	value = "$CMD_LINE_ARGUMENTS$";
    } else if (paramString.equals("$SYS_CLASSPATH$")) {
    	value = "$SYS_CLASSPATH$";
    } else if (paramString.equals("$ENV_CLASSPATH$")) {
    	value = "$ENV_CLASSPATH$";
    } else if (paramString.equals("$VM_CLASSPATH$")) {
    	value = "$VM_CLASSPATH$";
    } else
    {
      paramArrayOfBoolean[0] = true;
      if (getVariableRepository() != null) {
      	return getVariableRepository().getValueOfVariable(paramString);
      }
      return null;
    }
    return value;
  }
}
