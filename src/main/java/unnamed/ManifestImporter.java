package unnamed;

/**
 * Imports a manifest into a project, when run.
 */
public interface ManifestImporter extends Runnable {
  /**
   * Names the manifest that a later run imports.
   */
  void openManifest(String path);
}
