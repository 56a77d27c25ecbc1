package unnamed;

import com.zerog.util.ZGUtil;

/**
 * The kind of desktop the installer runs on: 0 Windows, 1 classic Mac OS, 2 Mac OS X, 3 any other
 * (the numbering SwingStandardDialog uses).
 */
public class PlatformInfo {

  public static int getPlatformType() {
    // Classic Mac OS is tested first, so it wins if both Mac flags are set.
    if (ZGUtil.MACOS) {
      return 1;
    }
    if (ZGUtil.MACOSX) {
      return 2;
    }
    return ZGUtil.WIN32 ? 0 : 3;
  }
}
