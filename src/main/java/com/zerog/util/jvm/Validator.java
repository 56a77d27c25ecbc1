package com.zerog.util.jvm;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks that a file is a Java VM: it runs with -version and reports a version. A VM passes the
 * filters when there are none or when its version starts with one of them ("17", "1.8").
 */
public class Validator {

  /**
   * For example, output holding: openjdk version "17.0.2" gives 17.0.2.
   */
  private static final Pattern VERSION = Pattern.compile("version \"([^\"]+)\"");

  public boolean validateVM(String path, Vector filters) {
    String version = getVersion(path);
    if (version == null) {
      return false;
    }
    if (filters == null || filters.isEmpty()) {
      return true;
    }
    for (int i = 0; i < filters.size(); i++) {
      // This is a prefix match: "1.8" passes 1.8.0_292, and "1" also passes 17.
      if (version.startsWith(filters.elementAt(i).toString())) {
        return true;
      }
    }
    return false;
  }

  /**
   * The version the VM reports, or null when it does not run as one.
   */
  private static String getVersion(String path) {
    try {
      // Errors are merged into the output because a VM prints -version there.
      Process process = new ProcessBuilder(new String[] { path, "-version" }).redirectErrorStream(true).start();
      InputStream in = process.getInputStream();
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      // Output is read to its end before the wait, so a full pipe cannot stall the VM.
      for (int n; (n = in.read(buffer)) > 0; ) {
        output.write(buffer, 0, n);
      }
      // A VM that has not ended within 10 seconds, or that exits nonzero, does not count.
      if (!process.waitFor(10, TimeUnit.SECONDS) || process.exitValue() != 0) {
        process.destroy();
        return null;
      }
      Matcher matcher = VERSION.matcher(output.toString());
      return matcher.find() ? matcher.group(1) : null;
    } catch (Exception e) {
      return null;
    }
  }
}
