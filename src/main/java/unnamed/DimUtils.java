/*
 * Converts a developer installation manifest, loaded through DimFactory, into the designer's
 * DIMReference model and a few helper values. toDimReference copies the uuid, name, version and
 * source file, sets a fixed destination, and fills meta tags, build variables, dependencies and
 * runtime variables through four private builders. Each builder turns a manifest array into a
 * Vector in array order. loadDimReference and collectExtractionComments both parse a manifest from
 * a path; collectExtractionComments also runs its file sets through a DimFileSetConverter
 * configured from an existing reference. toLocale and toPermissionString are standalone
 * conversions.
 */
package unnamed;

import com.installshield.dim.IDeveloperInstallationManifest;
import com.installshield.dim.IDimBuildVariable;
import com.installshield.dim.IDimDependency;
import com.installshield.dim.IDimDimDependency;
import com.installshield.dim.IDimFileSet;
import com.installshield.dim.IDimLanguage;
import com.installshield.dim.IDimMetaInfo;
import com.installshield.dim.IDimRuntimeVariable;
import com.installshield.dim.IDimUnixPermissions;
import com.installshield.dim.factory.DimFactory;
import com.installshield.dim.factory.DimParseException;
import com.zerog.ia.installer.actions.Comment;
import com.zerog.ia.installer.dim.DIMDependency;
import com.zerog.ia.installer.dim.DIMMetaTag;
import com.zerog.ia.installer.dim.DIMReference;
import com.zerog.ia.installer.dim.DIMVariable;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.util.IAResourceBundle;

import java.io.File;
import java.util.Locale;
import java.util.Vector;

public class DimUtils
{
  /**
   * The destination is always "$USER_INSTALL_DIR$", whatever the manifest holds.
   */
  public static DIMReference toDimReference(IDeveloperInstallationManifest manifest)
  {
    DIMReference reference = new DIMReference();
    reference.setUuid(manifest.getUuid());
    reference.setDimName(manifest.getInfo().getName());
    reference.setVersion(manifest.getInfo().getVersion().toString());
    reference.setSourcePath(manifest.getFileName());
    reference.setDestinationPath("$USER_INSTALL_DIR$");
    reference.setDIMMetaTags(buildMetaTags(manifest.getInfo().getMetaInfos()));
    reference.setBuildVariables(buildBuildVariables(manifest));
    reference.setDIMDependencies(buildDependencies(manifest));
    reference.setRuntimeVariables(buildRuntimeVariables(manifest));
    return reference;
  }
  
  /**
   * The variant is used only when a country is present, and a missing country becomes an empty
   * string. A language named "en" with no country yields the locale for "en" alone.
   */
  public static Locale toLocale(IDimLanguage language)
  {
    if (language.getCountry() != null)
    {
      if (language.getVariant() != null) {
        return new Locale(language.getName(), language.getCountry(), language.getVariant());
      }
      return new Locale(language.getName(), language.getCountry());
    }
    return new Locale(language.getName(), "");
  }
  
  /**
   * Returns null rather than throwing when nothing exists at the path. A file that exists but
   * fails to parse throws DimParseException from loadDim.
   */
  public static DIMReference loadDimReference(String path)
    throws DimParseException
  {
    DIMReference reference = new DIMReference();
    IDeveloperInstallationManifest manifest = null;
    DimFactory factory = new DimFactory();
    File file = new File(path);
    if (file.exists())
    {
      manifest = factory.loadDim(path, false);
      reference = toDimReference(manifest);
    }
    else
    {
      reference = null;
    }
    return reference;
  }
  
  /**
   * Builds owner, group and other digits. Mode flags 1, 2 and 4 set the owner's 4, 2 and 1 bits,
   * flags 8, 16 and 32 set the group's, and flags 64, 128 and 256 set other's.
   */
  public static String toPermissionString(IDimUnixPermissions permissions)
  {
    int ownerBits, groupBits, otherBits;
    ownerBits = groupBits = otherBits = 0;
    if (permissions.getModeState(1)) {
      ownerBits |= 0x4;
    }
    if (permissions.getModeState(8)) {
      groupBits |= 0x4;
    }
    if (permissions.getModeState(64)) {
      otherBits |= 0x4;
    }
    if (permissions.getModeState(2)) {
      ownerBits |= 0x2;
    }
    if (permissions.getModeState(16)) {
      groupBits |= 0x2;
    }
    if (permissions.getModeState(128)) {
      otherBits |= 0x2;
    }
    if (permissions.getModeState(4)) {
      ownerBits |= 0x1;
    }
    if (permissions.getModeState(32)) {
      groupBits |= 0x1;
    }
    if (permissions.getModeState(256)) {
      otherBits |= 0x1;
    }
    StringBuffer buffer = new StringBuffer();
    // Each digit is at most 7, so appending the ints gives exactly three characters. Flags 1, 2,
    // 4, 8, 32, 64 and 256 give owner 7, group 5 and other 5, so "755".
    buffer.append(ownerBits).append(groupBits).append(otherBits);
    return buffer.toString();
  }
  
  /**
   * Re-parses the manifest at the reference's substituted source path and returns the converter's
   * actions, with Comment actions added. Any exception is logged and yields an empty Vector.
   */
  public static Vector collectExtractionComments(DIMReference reference)
  {
    String sourcePath = ZGPathManager.getInstance().getSubstitutedFilePath(reference.getSourcePath());
    try
    {
      boolean fileMissing = false;
      IDeveloperInstallationManifest manifest = null;
      manifest = new DimFactory().loadDim(sourcePath, false);
      IDimFileSet[] fileSets = null;
      DimFileSetConverter converter = new DimFileSetConverter();
      converter.setInstaller(reference.getInstaller());
      converter.setBuildVariables(reference.getBuildVariables());
      converter.setRuntimeVariables(reference.getRuntimeVariables());
      converter.setDestinationPath(reference.getDestinationPath());
      fileSets = manifest.getFileSystem().getFileSets();
      int i = 0;
      // A MissingDimFileException only marks the set, and the loop goes on with the remaining
      // sets. A single not-found comment is added however many sets were missing files.
      for (i = 0; i < fileSets.length; i++)
      {
        try
        {
          converter.addFileSet(fileSets[i], false);
        }
        catch (MissingDimFileException e)
        {
          fileMissing = true;
        }
      }
      Vector actions = converter.getActions();
      if (fileMissing)
      {
        Comment comment = new Comment();
        comment.setCommentStr(IAResourceBundle.getValue("Designer.DimUtils.fileNotFound"));
        actions.add(comment);
      }
      Vector messages = converter.getMessages();
      for (int j = 0; j < messages.size(); j++)
      {
        Comment comment = new Comment();
        comment.setCommentStr((String)messages.get(j));
        actions.add(comment);
      }
      return converter.getActions();
    }
    catch (Exception e)
    {
      InstallerLog.error(e.getMessage());
    }
    return new Vector();
  }
  
  /**
   * Casts every dependency to IDimDimDependency, so the manifest must hold only that kind. The
   * version stays unset when no minimum version is given.
   */
  private static Vector buildDependencies(IDeveloperInstallationManifest manifest)
  {
    IDimDependency[] dependencies = manifest.getDependencies();
    Vector result = new Vector();
    for (int i = 0; i < dependencies.length; i++)
    {
      IDimDimDependency dimDependency = (IDimDimDependency)dependencies[i];
      DIMDependency dependency = new DIMDependency();
      dependency.setName(dimDependency.getName());
      dependency.setUuid(dimDependency.getDimUuid());
      if (dimDependency.getMinimumDimVersion() != null) {
        dependency.setVersion(dimDependency.getMinimumDimVersion().toString());
      }
      result.addElement(dependency);
    }
    return result;
  }
  
  /**
   * The in-DIM value and the current value both start as the manifest's value.
   */
  private static Vector buildRuntimeVariables(IDeveloperInstallationManifest manifest)
  {
    Vector result = new Vector();
    IDimRuntimeVariable[] variables = manifest.getRuntimeVariables();
    for (int i = 0; i < variables.length; i++)
    {
      DIMVariable variable = new DIMVariable();
      variable.setName(variables[i].getName());
      variable.setValueInDim(variables[i].getValue());
      variable.setValue(variables[i].getValue());
      variable.setDescription(variables[i].getDescription());
      result.addElement(variable);
    }
    return result;
  }
  
  /**
   * Like the runtime variables, but both fields take the manifest's test value.
   */
  private static Vector buildBuildVariables(IDeveloperInstallationManifest manifest)
  {
    Vector result = new Vector();
    IDimBuildVariable[] variables = manifest.getBuildVariables();
    for (int i = 0; i < variables.length; i++)
    {
      DIMVariable variable = new DIMVariable();
      variable.setName(variables[i].getName());
      variable.setValueInDim(variables[i].getTestValue());
      variable.setValue(variables[i].getTestValue());
      variable.setDescription(variables[i].getDescription());
      result.addElement(variable);
    }
    return result;
  }
  
  private static Vector buildMetaTags(IDimMetaInfo[] metaInfos)
  {
    Vector result = new Vector();
    for (int i = 0; i < metaInfos.length; i++)
    {
      DIMMetaTag tag = new DIMMetaTag();
      tag.setName(metaInfos[i].getName());
      tag.setValue(metaInfos[i].getValue());
      tag.setDescription(metaInfos[i].getDescription());
      result.addElement(tag);
    }
    return result;
  }
}
