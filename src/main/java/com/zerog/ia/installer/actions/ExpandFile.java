/*
 * Defines an installer action that unpacks an archive into the action's destination. The archive
 * is either bundled with the installer (resource source type) or already on the target system
 * (existing source type). updatePieceSelf estimates the expanded size, and bytesWritten later
 * divides by it to report progress. installSelf resolves the archive path, gets a handler from
 * ExpandHandlerFactory, registers itself as the handler's listener and streams the archive through
 * it; when that fails, writeArchiveToInstallDir copies the archive unexpanded. The shared
 * expandHandler field is replaced on that fallback, and it is the handler the installer-end
 * listener cleans up.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.events.EndEvent;
import com.zerog.ia.installer.exceptions.ListenerUnknownException;
import com.zerog.ia.installer.util.ClassInfoManager;
import com.zerog.ia.installer.util.VariableFacade;
import com.zerog.resources.ZGBuildOutputStream;
import com.zerog.resources.ZGExternalMediaLoader;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;
import com.zerog.util.expanders.ExpandListener;
import com.zerog.util.expanders.ExpandToDisk;
import com.zerog.util.expanders.ExpandToDiskZip;

import java.beans.Beans;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import unnamed.BuildMessageReporter;
import unnamed.Features;
import unnamed.InstallerEndListener;
import unnamed.InstallProgressEvent;
import unnamed.OverwrittenFileLogEntry;
import unnamed.UninstallRecord;
import com.zerog.util.expanders.ExpandEvent;
import com.zerog.util.expanders.ExpandHandler;
import com.zerog.util.expanders.ExpandHandlerFactory;
import unnamed.TextUtil;

public class ExpandFile extends FileAction implements com.zerog.util.expanders.ExpandListener
{
  public static final int RESOURCE_SOURCE_TYPE = 0;
  public static final int EXISTING_SOURCE_TYPE = 1;
  public static final String DESCRIPTION;
  
  public static final String TAG;
  public static final String INSTALL_TAG;
  public static final String NONE_YET;
  public static final String NULL_STR = "";
  public static final String LOG_DESCRIPTION;
  public static final String OLD_PREFERENCES_NAME_BIN = "StuffIt.Expander.Preference.bin";
  public static final String OLD_PREFERENCES_NAME = "StuffIt Expander Preferences";
  public static final String REN_OLD_PREFERENCES_NAME = "ZG Expander Preferences";
  public static final String NEW_PREFERENCES_NAME_BIN = "com.aladdinsys.Expander.bin";
  public static final String NEW_PREFERENCES_NAME = "com.aladdinsys.Expander";
  public static final String REN_NEW_PREFERENCES_NAME = "ZG com.Expander";
  /**
   * Shared by every instance because it is static.
   */
  public static Vector unRemovableFiles;
  private static final VariableFacade variableFacade;
  /**
   * Transient, so it is left out of serialization; installSelf creates a fresh one at progress 0
   * before each expansion.
   */
  public transient InstallProgressEvent progress = null;
  /**
   * Stays -1 until updatePieceSelf or setSizeOfArchive sets it; it is listed in
   * getSerializableProperties, so the computed size persists with the action.
   */
  private long sizeOfArchive = -1;
  /**
   * Only RESOURCE_SOURCE_TYPE and EXISTING_SOURCE_TYPE are handled; any other value gives no
   * archive name and no visible name.
   */
  private int sourceFileType = RESOURCE_SOURCE_TYPE;
  private String existingFilePath = null;
  public ExpandHandler expandHandler;
  
  public static boolean unpackEnabled;
  
  /**
   * DESCRIPTION must be assigned before TAG and before registerClassInfo, because both read it.
   */
  static
  {
    unRemovableFiles = new Vector();
    variableFacade = VariableFacade.getInstance();
    unpackEnabled = false;
    DESCRIPTION = IAResourceBundle.getValue("Designer.Action.ExpandArchive.visualName");
    TAG = ExpandFile.DESCRIPTION + ": ";
    INSTALL_TAG = IAResourceBundle.getValue("Designer.Action.ExpandArchive.archive") + " ";
    NONE_YET = IAResourceBundle.getValue("Designer.Action.ExpandArchive.noArchiveSpecified");
    LOG_DESCRIPTION = IAResourceBundle.getValue("Installer.installLog.expandFile.description");
    ClassInfoManager.registerClassInfo(ExpandFile.class, ExpandFile.DESCRIPTION, "com/zerog/ia/designer/images/actions/ExpandFile.png");
  }
  
  /**
   * Names the bean properties written and restored for this action, so a new persistent field only
   * survives if it is added here.
   */
  public static String[] getSerializableProperties()
  {
    return new String[] { "sourceName", "sourcePath", "existingFilePath", "sourceFileType", "shouldUninstall", "rollbackEnabledCancel", "rollbackEnabledError", "destinationName", "sizeOfArchive", "ruleExpression" };
  }
  
  public long getSizeSelf()
  {
    return getSizeOfArchive();
  }
  
  /**
   * Uses the shorter design-time tag inside the designer and the archive label at install time.
   * For an existing-file source, the path is variable-substituted and then trimmed for display. A
   * null or blank result shows the "no archive" text instead.
   */
  public String getVisualNameSelf()
  {
    String tag = Beans.isDesignTime() ? TAG : INSTALL_TAG;
    String name = null;
    if (getSourceFileType() == RESOURCE_SOURCE_TYPE) {
      name = getSourceName();
    } else if ((getSourceFileType() == EXISTING_SOURCE_TYPE) && (getExistingFilePath() != null) && (!"".equals(getExistingFilePath()))) {
      name = trimVisualName(ExpandFile.variableFacade.substitute(getExistingFilePath()));
    }
    if (name != null && !name.trim().equals("")) {
      return tag + name;
    }
    return tag + ExpandFile.NONE_YET;
  }
  
  /**
   * True when the selected source type has a null or blank source; a type that is neither constant
   * is never reported invalid.
   */
  public boolean isInInvalidState()
  {
    return (getSourceFileType() == RESOURCE_SOURCE_TYPE && (getSourceName() == null || getSourceName().trim().equals(""))) || (getSourceFileType() == EXISTING_SOURCE_TYPE && (getExistingFilePath() == null || getExistingFilePath().trim().equals("")));
  }
  
  /**
   * Recomputes sizeOfArchive only when an update is pending.
   */
  public void updatePieceSelf()
  {
    if (isUpdateNeeded())
    {
      String sourceName = getSourceName();
      if (sourceName == null) {
        sourceName = "";
      }
      sourceName = sourceName.trim().toLowerCase();
      // The size is reset first so the zip loop below accumulates from zero.
      sizeOfArchive = 0;
      // The extension test uses the trimmed, lower-cased name, so "Data.JAR " is treated as a jar;
      // every other name is sized by its file length.
      if (!sourceName.endsWith(".zip") && !sourceName.endsWith(".jar"))
      {
        sizeOfArchive = ZGUtil.getFileSize(makeSourcePath());
      }
      else
      {
        try
        {
          // Zip and jar archives are sized by the uncompressed size of their entries
          File f = new File(InstallPiece.pathManager.getSubstitutedFilePath(InstallPiece.pathManager.isMergeModeActive() ? getRawSourcePath() : getSourcePath()), getSourceName());
          if (f.exists())
          {
            ZipFile zipFile = new ZipFile(f);
            Enumeration e = zipFile.entries();
            while (e.hasMoreElements())
            {
              ZipEntry zipEntry = (ZipEntry)e.nextElement();
              sizeOfArchive += zipEntry.getSize();
            }
            zipFile.close();
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
          sizeOfArchive = ZGUtil.getFileSize(makeSourcePath());
        }
      }
      // The compound assignment truncates back to a long, so a .sit size of 1001 becomes 1401.
      if (archiveIsStuffitFormat()) {
        sizeOfArchive *= 1.4D;
      }
    }
  }
  
  public void setSizeOfArchive(long sizeOfArchive)
  {
    this.sizeOfArchive = sizeOfArchive;
  }
  
  public long getSizeOfArchive()
  {
    return sizeOfArchive;
  }
  
  public int getSourceFileType()
  {
    return sourceFileType;
  }
  
  public void setSourceFileType(int sourceFileType)
  {
    this.sourceFileType = sourceFileType;
  }
  
  public String getExistingFilePath()
  {
    return existingFilePath;
  }
  
  public void setExistingFilePath(String existingFilePath)
  {
    this.existingFilePath = existingFilePath;
  }
  
  /**
   * Returns a SUCCESS status that only gains messages on problems; nearly every failure is
   * recorded in the status rather than thrown.
   */
  public com.zerog.ia.installer.IAStatus installSelf()
    throws Exception
  {
    String archiveName = resolveArchiveName();
    com.zerog.ia.installer.IAStatus status = new com.zerog.ia.installer.IAStatus(this, IAStatus.SUCCESS);
    // The status destination falls back to a fixed label when the archive name is blank.
    status.setDestinationName(archiveName != null && !archiveName.trim().equals("") ? archiveName : "No Target Specified");
    String archiveFilePath = null;
    if (getSourceFileType() == RESOURCE_SOURCE_TYPE)
    {
      archiveFilePath = makeZipArchivePath();
    }
    else if (getSourceFileType() == EXISTING_SOURCE_TYPE)
    {
      String unSubstitutedPath = getExistingFilePath();
      archiveFilePath = ExpandFile.variableFacade.substitute(unSubstitutedPath);
      File f = new File(archiveFilePath);
      // An existing-file archive that is missing on disk ends the action here without any fallback
      // copy.
      if (!f.exists())
      {
        status.appendStatus("Unknown archive type : " + IAResourceBundle.getValue("Designer.Action.ExpandArchive.couldNotFindFile") + ": " + archiveFilePath, 98);
        return status;
      }
      // The ending is compared case-sensitively and without a dot, so "app.ZIP" returns early here
      // while "app.zip" goes on.
      if ((!archiveFilePath.endsWith("zip")) && (!archiveFilePath.endsWith("jar")) && (!archiveFilePath.endsWith("war")) && (!archiveFilePath.endsWith("ear")))
      {
        status.appendStatus("Unknown archive type : " + IAResourceBundle.getValue("Designer.Action.ExpandArchive.couldNotFindFile") + ": " + archiveFilePath, 98);
        return status;
      }
    }
    boolean unsupportedStuffit = false;
    // A .sit archive is expanded only on Mac platforms; elsewhere a plain ExpandToDisk handler is
    // used, which writes it out as-is.
    if ((!ZGUtil.MACOS) && (!ZGUtil.MACOSX) && (archiveIsStuffitFormat()))
    {
      status.appendStatus("Archive Type (Stuffit File) Not Supported for this Platform: writing original archive to disk untouched", 98);
      unsupportedStuffit = true;
    }
    ExpandHandlerFactory spawnFactory = new ExpandHandlerFactory();
    InputStream inputStream = null;
    String unpackType = getDestinationName();
    try
    {
      try
      {
        progress = new InstallProgressEvent(this, 0.0F);
        if (!unsupportedStuffit)
        {
          expandHandler = spawnFactory.createHandler(archiveFilePath);
          
          // The factory returns ExpandToDisk when it does not recognise the type, so the file is
          // written without unpacking.
          if ((expandHandler instanceof ExpandToDisk))
          {
            if ((archiveName != null) && (!archiveName.trim().equals(""))) {
              status.appendStatus("Unknown Archive Type: writing original archive file to disk untouched", 98);
            }
          }
          else if ((expandHandler instanceof ExpandToDiskZip))
          {
            ((ExpandToDiskZip)expandHandler).setInstaller(getInstaller());
            ((ExpandToDiskZip)expandHandler).setTimestampBehavior(getInstaller().getFileModificationTimestampBehavior());
            // When the timestamp behavior is 2, the installer's fixed timestamp is also handed to
            // the zip expander.
            if (getInstaller().getFileModificationTimestampBehavior() == 2) {
              ((ExpandToDiskZip)expandHandler).setTimestamp(getInstaller().getFileModificationTimestamp());
            }
          }
        }
        else
        {
          expandHandler = new ExpandToDisk();
        }
        // Registering this action is what routes bytesWritten progress events to the installer.
        expandHandler.addExpandListener(this);
        if (unpackType == null) {
          unpackType = "";
        }
        if (getSourceFileType() == RESOURCE_SOURCE_TYPE)
        {
          // Bundled archives are read from installer media and existing ones straight from the
          // file system; an open failure leaves the stream null.
          inputStream = ZGExternalMediaLoader.getInstance().getResource(archiveFilePath).getInputStream();
        }
        else
        {
          try
          {
            inputStream = new FileInputStream(ExpandFile.variableFacade.substitute(getExistingFilePath(), false));
          }
          catch (Exception io)
          {
            inputStream = null;
          }
        }
        if (inputStream == null) {
          throw new RuntimeException("--- unhandled execution path!");
        }
        expandHandler.setTargetCheck(createTargetCheck());
        if (inputStream != null)
        {
          // After a successful expansion the handler may need the installer-end cleanup, so the
          // listener is added only at this point.
          expandHandler.expand(inputStream, getDestinationPath(), unpackType, archiveName);
          addCleanupListener();
        }
        else
        {
          System.err.println(ExpandFile.LOG_DESCRIPTION + " Archive, " + archiveFilePath + ", source not available.");
          status.appendStatus("Archive, " + archiveFilePath + ", source not available.", 97);
          return status;
        }
      }
      catch (ClassNotFoundException cnfe)
      {
        System.err.println(ExpandFile.LOG_DESCRIPTION + " The format of " + archiveFilePath + "  is not supported.");
        status.appendStatus("The format of " + archiveFilePath + "  is not supported.", 97);
        // Every expansion failure falls back to copying the archive into the install folder using
        // the same stream, which may already be partly read; no handler means it is not open yet.
        inputStream = getSourceFileType() == RESOURCE_SOURCE_TYPE ? ZGExternalMediaLoader.getInstance().getResource(archiveFilePath).getInputStream() : new FileInputStream(archiveFilePath);
        writeArchiveToInstallDir(archiveFilePath, inputStream, unpackType);
      }
      catch (FileNotFoundException fnfe)
      {
        System.err.println(ExpandFile.LOG_DESCRIPTION + " <" + archiveFilePath + ">: " + fnfe.getMessage());
        status.appendStatus(archiveFilePath + ": " + fnfe.getMessage(), 97);
        writeArchiveToInstallDir(archiveFilePath, inputStream, unpackType);
      }
      catch (IOException io)
      {
        System.err.println(ExpandFile.LOG_DESCRIPTION + " Problems occured with the expander of " + archiveFilePath + "'s type.");
        System.err.println(ExpandFile.LOG_DESCRIPTION + "      It said: " + io.getMessage());
        status.appendStatus("Problems occured with the expander of " + archiveFilePath + "'s type." + "It said: " + io.getMessage(), 97);
        writeArchiveToInstallDir(archiveFilePath, inputStream, unpackType);
      }
    }
    catch (Throwable t) {
      status.appendStatus("Archive, " + archiveFilePath + ", could not be expanded: " + t, 97);
      return status;
    }
    return status;
  }
  
  public boolean archiveIsStuffitFormat()
  {
    boolean isSitFile = false;
    // Uses the resolved (substituted) name, so an existing-file path such as "$X$/a.SIT" is tested
    // after substitution and case-insensitively.
    String archivePath = resolveArchiveName();
    if (archivePath != null) {
      isSitFile = archivePath.trim().toLowerCase().endsWith(".sit");
    }
    return isSitFile;
  }
  
  /**
   * Gives the bundled source name or the substituted existing-file path, or null for any other
   * source type.
   */
  private String resolveArchiveName()
  {
    String archiveFilePath = null;
    if (getSourceFileType() == RESOURCE_SOURCE_TYPE)
    {
      archiveFilePath = getSourceName();
    }
    else if (getSourceFileType() == EXISTING_SOURCE_TYPE)
    {
      String unSubstitutedPath = getExistingFilePath();
      archiveFilePath = ExpandFile.variableFacade.substitute(unSubstitutedPath);
    }
    return archiveFilePath;
  }
  
  public String getLogDescription()
  {
    // Pads or fits the label to 26 characters so the destination lines up in the install log.
    return TextUtil.fitToWidth(ExpandFile.LOG_DESCRIPTION, 26) + getDestinationPath() + logSuffix;
  }
  
  public static boolean canBeDisplayed()
  {
    // Both display and permission checks depend on the same install feature.
    return Features.hasFeatures(Action.installFeature);
  }
  
  public boolean hasInstallPermissions()
  {
    return Features.hasFeatures(Action.installFeature);
  }
  
  /**
   * This action cannot run as a pre-action or a post-action.
   */
  public static boolean canBePreAction()
  {
    return false;
  }
  
  public static boolean canBePostAction()
  {
    return false;
  }
  
  /**
   * Replaces expandHandler with a plain ExpandToDisk and writes the stream under the substituted
   * $USER_INSTALL_DIR$, named after getSourceName(). A failure here is only printed to stderr and
   * is not added to any status.
   */
  public void writeArchiveToInstallDir(String archiveFilePath, InputStream inputStream, String unpackType)
  {
    System.err.println(ExpandFile.LOG_DESCRIPTION + "      Writing " + archiveFilePath + " into Install Folder.");
    expandHandler = new ExpandToDisk();
    try
    {
      expandHandler.expand(inputStream, ExpandFile.variableFacade.substitute("$USER_INSTALL_DIR$"), unpackType, getSourceName());
    }
    catch (Exception ee)
    {
      System.err.println(ExpandFile.LOG_DESCRIPTION + "      Failed to backup archive file" + archiveFilePath + " to " + ExpandFile.variableFacade.substitute("$USER_INSTALL_DIR$"));
    }
  }
  
  /**
   * The anonymous listener calls cleanUpHandler, which reads the expandHandler field when the
   * installer ends, not the handler in use when the listener was registered.
   */
  public void addCleanupListener()
  {
    try
    {
      if (expandHandler.wantsToKnowAboutInstallerEnding()) {
        super.getInstaller().addListener(new InstallerEndListener()
        {
          public void end(com.zerog.ia.installer.events.EndEvent event)
          {
            cleanUpHandler();
          }
        });
      }
    }
    catch (ListenerUnknownException lue)
    {
      System.err.println(ExpandFile.LOG_DESCRIPTION + " Your native expand application may not be quit. Please do so manually.");
    }
  }
  
  public void bytesWritten(ExpandEvent ie)
  {
    // Expansion progress is scaled to at most 1/2.2 of this piece
    float percentOfPiece = (float) ie.getBytesWritten() / getSizeOfArchive();
    // For example, 500 of 1000 bytes gives 0.5/2.2 ≈ 0.227, while 1200 of 1000 is capped at 1/2.2
    // ≈ 0.4545. A size of 0 divides to Infinity and takes the cap.
    percentOfPiece = percentOfPiece > 1.0F ? 0.45454544F : percentOfPiece / 2.2F;
    progress.setProgress(percentOfPiece);
    processEvent(progress);
  }
  
  public void cleanUpHandler()
  {
    expandHandler.cleanUp();
  }
  
  /**
   * An overwrite is logged as an OverwrittenFileLogEntry so uninstall treats it differently from a
   * new file. The file is marked for uninstall only when shouldRespectShouldUninstall and
   * getShouldUninstall() are both true.
   */
  public void writeFilePathToInstallerLog(String destPath, boolean overwrote, boolean shouldRespectShouldUninstall, boolean useSuperClass, boolean doNotInstall)
  {
    if (overwrote) {
      addUninstallRecord(new OverwrittenFileLogEntry(getInstallComponent(), destPath, (shouldRespectShouldUninstall) && (getShouldUninstall()), getRollbackEnabledCancel(), getRollbackEnabledError(), false));
    } else {
      addUninstallRecord(new UninstallRecord(getInstallComponent(), destPath, (shouldRespectShouldUninstall) && (getShouldUninstall()), getRollbackEnabledCancel(), getRollbackEnabledError()));
    }
  }
  
  /**
   * Looks up the designer build helper by name at runtime, so this class has no compile-time
   * reference to it. Any failure, including a missing class, is printed and reported as a build
   * error rather than thrown.
   */
  public void zipTo(ZGBuildOutputStream out, Hashtable alreadyExportedList)
  {
    try
    {
      Class zipToUtilityClass = Class.forName("com.zerog.ia.designer.build.ZipToUtility");
      Object[] parms = new Object[4];
      parms[0] = this;
      parms[1] = getInstaller();
      parms[2] = out;
      parms[3] = alreadyExportedList;
      Method expandFileZipToMethod = zipToUtilityClass.getMethod("expandFileZipTo", new Class[] { ExpandFile.class, Installer.class, ZGBuildOutputStream.class, Hashtable.class });
      expandFileZipToMethod.invoke(null, parms);
    }
    catch (Throwable dropit)
    {
      dropit.printStackTrace();
      BuildMessageReporter.getInstance().reportError(getVisualNameSelf(), null, null, "Zipping of an InstallFile has failed: " + dropit.getMessage());
    }
  }
}
