package unnamed;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Rule;

/**
 * Whether a rule of a class can be put on a piece: the piece takes rules and the class is a rule.
 */
public class RuleCompatibility {
  /**
   * Needs both conditions: the piece takes rules, and ruleClass is Rule or a subclass of it.
   */
  public static boolean isCompatible(Class ruleClass, InstallPiece piece) {
    return piece.supportsRules() && Rule.class.isAssignableFrom(ruleClass);
  }
}
