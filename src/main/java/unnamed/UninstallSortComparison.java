package unnamed;

import java.util.Comparator;

/**
 * Orders the uninstall entries of one uninstall service.
 */
public interface UninstallSortComparison extends Comparator
{
}
