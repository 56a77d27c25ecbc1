/*
 * Builds the Mac OS X installers for one build target: a zip that holds the web installer's .app
 * bundle and an unpacked CD-ROM .app bundle on disk. Each installer bundle gets PkgInfo, an
 * Info.plist and InfoPlist.strings from writeInfoPlist and writeInfoPlistStrings, a native stub as
 * its executable, an icon, and the Java archives Execute.zip, IAClasses.zip and installscript.zip.
 * When authentication is wanted, an authenticator bundle comes first and the installer bundle sits
 * inside its Contents/Resources. The prepare and copy overrides set the execute zip fields that
 * the two build methods read, and the buildMacOSInstaller and buildMacOSCDInstallerPart hooks
 * start those builds. With code signing on and old-style installers off, MacOS folders are signed:
 * the web zip is unpacked beside the output, signed and zipped again, while the CD bundle is
 * signed in place.
 */
package unnamed;

import com.zerog.common.java.io.FileUtil;
import com.zerog.ia.designer.build.BuildConfiguration;
import com.zerog.ia.designer.build.BuildTarget;
import com.zerog.ia.designer.customizers.TInstallerSettings;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.CopyFile;
import com.zerog.ia.installer.util.BuildTimeVariableManager;
import com.zerog.ia.installer.util.IAStatement;
import com.zerog.ia.installer.util.InstallFrameConfigurator;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;
import com.zerog.util.relaunchers.MacOSXRelauncher;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Keeps three pieces of state across a build: the stub copied into every installer bundle's MacOS
 * folder, the build configuration whose locale list decides which .lproj folders appear, and an
 * authenticated flag that only this class's getter and setter touch.
 */
public class MacOSXInstallerBuilder extends InstallerBuilder
{
  /**
   * Read once when the class loads and used as the bundle version in the installer plist; the
   * authenticator plist uses a fixed version instead.
   */
  public static final String productVersion = ProductInfo.getVersion();
  public static final String authenticatorCopyright = "InstallAnywhere Authenticator, a part of " + ProductInfo.getProductName() + ", " + com.zerog.ia.installer.Installer.getIACopyright();
  public static final String testVersionString = ProductInfo.getProductName() + " test short version string";
  /**
   * Read by both the web and the CD build when they copy the executable into Contents/MacOS, so it
   * must be set before either build runs.
   */
  private InstallerFile stubFile;
  /**
   * Used only for its related project settings, whose locale list is cloned each time before the
   * code walks it.
   */
  private BuildConfiguration buildConfiguration;
  /**
   * Starts false and changes only through setAuthenticated.
   */
  private boolean authenticated = false;

  /**
   * The superclass takes the target, name, context and file; this class keeps the build
   * configuration and picks a default stub, which setStubFile can replace before building.
   */
  public MacOSXInstallerBuilder(BuildTarget paramBuildTarget, String paramString, BuildContext paramBuildContext, InstallerFile paramFile, BuildConfiguration paramBuildConfiguration) {
    super(paramBuildTarget, paramString, paramBuildContext, paramFile);

    this.buildConfiguration = paramBuildConfiguration;

    // The default executable is the file named JavaApplicationStub in the stub directory, which
    // also supplies PkgInfo and SelfExtractor.icns.
    setStubFile(new InstallerFile(getStubDirectory().getPath(), "JavaApplicationStub"));
  }

  /**
   * Left empty, so asking this builder to skip a step has no effect.
   */
  @Override
  public void skipStep()
  {
  }

  public InstallerFile getStubFile()
  {
    return this.stubFile;
  }

  public void setStubFile(InstallerFile paramStubFile) {
    this.stubFile = paramStubFile;
  }

  /**
   * Runs the web build and then the CD build, each after its own begin call, and finishes with
   * endBuild. An IOException from any step goes to handleBuildError and is not rethrown, while
   * BuildCancelledException passes through to the caller.
   */
  @Override
  public void buildInstaller() throws IOException, BuildCancelledException
  {
    try
    {
      // Both builds get false, so neither the web nor the CD installer is built with a bundled VM
      // by this builder.
      boolean localWithVM = false;
      beginBuild();
      buildWeb(localWithVM);
      beginCDBuild();
      buildCD(localWithVM);
      endBuild();
    }
    catch (IOException localIOException) {
      handleBuildError(localIOException);
    }
  }

  @Override
  public boolean isAuthenticated()
  {
    return this.authenticated;
  }

  @Override
  public void setAuthenticated(boolean paramBoolean) {
    this.authenticated = paramBoolean;
  }

  /**
   * Writes the web installer zip at getWebOutputFile. Entries are streamed into one
   * ZipOutputStream: the authenticator bundle first when authentication is wanted, then the
   * installer bundle under localBundlePrefix. A temporary installscript.zip holding the two
   * manifests is built first and added near the end. After the zip is closed, it may be unpacked,
   * signed and zipped again.
   */
  private void buildMacOSWebInstaller()
    throws IOException
  {
    // Declared before the try so the catch blocks can still reach it and close whatever was
    // written.
    ZipOutputStream localZipOutputStream = null;
    // An empty prefix puts the installer bundle at the zip root; with authentication it becomes
    // the authenticator's Contents/Resources path, e.g. "Setup.app/Contents/Resources/" for a
    // bundle named Setup.
    String localBundlePrefix = "";
    // Fetched before the enabled check because the authenticator GUI branch below needs its image
    // and decoration settings.
    InstallFrameConfigurator localInstallFrameConfigurator = getBuildManager().getInstaller().getInstallFrameConfigurator();

    // Nothing is written, not even an empty zip, when Mac OS X output is turned off.
    if (getBuildManager().isMacOSXEnabled() == false) {
      return;
    }
    try
    {
      // For a bundle named Setup, the paths below become Setup.app/Contents/, then Resources/,
      // MacOS/ and Resources/Java/ under it.
      String localAppPath = getBundleName() + ".app";
      FileOutputStream localFileOutputStream = new FileOutputStream(getWebOutputFile());
      localZipOutputStream = new ZipOutputStream(localFileOutputStream);

      String localContentsPath = localAppPath + File.separator + "Contents/";
      String localResourcesPath = localContentsPath + "Resources/";
      String localMacOSPath = localContentsPath + "MacOS/";
      String localJavaPath = localResourcesPath + "Java/";

      // The temporary archive bundles the uninstall and LAX manifests into one entry for the
      // installer; it is deleted once the main zip is closed.
      InstallerFile localInstallScriptZip = new InstallerFile(getBuildManager().getTempDirectory(), "installscript.zip");
      ZipOutputStream localScriptZipOutputStream = new ZipOutputStream(new FileOutputStream(localInstallScriptZip));
      try {
        addFile(localScriptZipOutputStream, new InstallerFile(getBuildManager().getManifestDirectory(), "uninstallmanifest.txt"), "uninstallmanifest.txt");
        addFile(localScriptZipOutputStream, new InstallerFile(getBuildManager().getManifestDirectory(), "laxmanifest.txt"), "laxmanifest.txt");
      } finally {
        // Closing in finally makes the temporary zip complete, or at least closed, before it is
        // added as installscript.zip later.
        localScriptZipOutputStream.flush();
        localScriptZipOutputStream.close();
      }

      // the installer bundle is nested inside the authenticator bundle's resources
      if (getBuildManager().getBuildSettings().getWantAuthenticationMacOSX()) {
        localBundlePrefix = localAppPath + File.separator + "Contents/Resources/";
        // The authenticator bundle reuses the stub directory's PkgInfo, just like the installer
        // bundle written after it.
        addFile(localZipOutputStream, new InstallerFile(getStubDirectory(), "PkgInfo"), localContentsPath + "PkgInfo");

        // writePlist writes straight into the open entry with authenticator true and CD false, so
        // any image names in this plist are truncated to match the truncated entry names below.
        localZipOutputStream.putNextEntry(new ZipEntry(ZGUtil.makeZipArchivePath(localContentsPath + "Info.plist", null)));
        writePlist(localZipOutputStream, true, false);
        localZipOutputStream.flush();
        localZipOutputStream.closeEntry();

        localZipOutputStream.putNextEntry(new ZipEntry(ZGUtil.makeZipArchivePath(localResourcesPath + "InfoPlist.strings", null)));
        writeInfoPlistStrings(localZipOutputStream, true);
        localZipOutputStream.flush();
        localZipOutputStream.closeEntry();

        // Old-style mode ships two authenticator binaries named after the prepared product name,
        // one with a _PRE_10_4 suffix, plus a generated shell script that becomes the bundle
        // executable; otherwise the 10_4 binary itself is the executable.
        if (getBuildManager().getInstaller().isOldStyleInstallersEnabled()) {
          addFile(localZipOutputStream, new InstallerFile(getAuthenticatorDirectory(), "IAAuthentication10_3"), localMacOSPath + getPreparedProductName() + "_PRE_10_4");
          addFile(localZipOutputStream, new InstallerFile(getAuthenticatorDirectory(), "IAAuthentication10_4"), localMacOSPath + getPreparedProductName() + "");

          // The script is generated in the temp directory from the authenticator template with the
          // two binary names filled in, then added under the bundle name so it matches the
          // executable set in the plist.
          InstallerFile localLaunchScript = new InstallerFile(getBuildManager().getTempDirectory(), "launchIAAuthentication_" + getPreparedProductName() + ".sh");
          writeLaunchScript(localLaunchScript, getPreparedProductName());
          addFile(localZipOutputStream, localLaunchScript, localMacOSPath + getBundleName()); } else {
          addFile(localZipOutputStream, new InstallerFile(getAuthenticatorDirectory(), "IAAuthentication10_4"), localMacOSPath + getBundleName());
        }

        addFile(localZipOutputStream, new InstallerFile(getAuthenticatorDirectory(), "Authenticator.icns"), localResourcesPath + "Authenticator.icns");

        InstallerFile localAuthenticatedImage = new InstallerFile(getAuthenticatorDirectory(), "authenticated.png");
        // The three state images are optional: each is added only if it exists in the
        // authenticator directory, and a missing one causes no error.
        if (localAuthenticatedImage.exists() == true) {
          addStream(localZipOutputStream, new FileInputStream(localAuthenticatedImage), localResourcesPath + "authenticated.png");
        }
        InstallerFile localNotAuthenticatedImage = new InstallerFile(getAuthenticatorDirectory(), "notauthenticated.png");
        if (localNotAuthenticatedImage.exists() == true) {
          addStream(localZipOutputStream, new FileInputStream(localNotAuthenticatedImage), localResourcesPath + "notauthenticated.png");
        }
        InstallerFile localAuthenticatingImage = new InstallerFile(getAuthenticatorDirectory(), "authenticating.png");
        if (localAuthenticatingImage.exists() == true) {
          addStream(localZipOutputStream, new FileInputStream(localAuthenticatingImage), localResourcesPath + "authenticating.png");
        }
        // GUI resources are added only when the authenticator shows a window: the optional
        // background image, one decoration image, the lock icons and any localized folders.
        if (getBuildManager().getBuildSettings().getWantAuthenticationMacOSXShowGUI() == true) {
          if (localInstallFrameConfigurator.getUseBackgroundImage() == true)
          {
            // The entry name goes through truncateFileName, which is the same shortened name
            // writeInfoPlist puts under ZGBackgroundImage for the web build.
            addStreamEntry(localZipOutputStream, ZGUtil.getInputStream(ZGUtil.makeFileSourcePath(localInstallFrameConfigurator.getBackgroundImagePath(), localInstallFrameConfigurator.getBackgroundImageName())), localResourcesPath + truncateFileName(localInstallFrameConfigurator.getBackgroundImageName()), false);
          }

          String str7 = null;
          String str8 = null;
          // Panel images give the panel image; labels give the label background only if that
          // option is on; any other decoration leaves both strings null and no image is added.
          if (localInstallFrameConfigurator.getDecorationType() == InstallFrameConfigurator.USE_IMAGES)
          {
            str7 = ZGUtil.makeFileSourcePath(getBuildManager().getInstaller().getPanelImagePath(), getBuildManager().getInstaller().getPanelImageName());
            str8 = getBuildManager().getInstaller().getPanelImageName();
          }
          else if ((localInstallFrameConfigurator.getDecorationType() == InstallFrameConfigurator.USE_LABELS) && (localInstallFrameConfigurator.getUseLabelBackgroundImage() == true))
          {
            str7 = ZGUtil.makeFileSourcePath(localInstallFrameConfigurator.getLabelBackgroundImagePath(), localInstallFrameConfigurator.getLabelBackgroundImageName());
            str8 = localInstallFrameConfigurator.getLabelBackgroundImageName();
          }

          if ((str7 != null) && (str8 != null))
          {
            addStreamEntry(localZipOutputStream, ZGUtil.getInputStream(str7), localResourcesPath + truncateFileName(str8), false);
          }

          addFile(localZipOutputStream, new InstallerFile(getAuthenticatorDirectory(), "lock.tiff"), localResourcesPath + "lock.tiff");
          addFile(localZipOutputStream, new InstallerFile(getAuthenticatorDirectory(), "unlock.tiff"), localResourcesPath + "unlock.tiff");

          // Cloned so the loop walks a private copy of the configured locale list.
          Vector localVector = (Vector)this.buildConfiguration.getRelatedProjectSettings().getLocalesToBuild().clone();

          for (int i = 0; i < localVector.size(); ++i) {
            // Only locales that have a matching .lproj folder in the authenticator directory are
            // copied; the others are skipped without error.
            File localLocaleDir = new File(getAuthenticatorDirectory(), localVector.elementAt(i) + ".lproj");

            if (localLocaleDir.exists()) {
              // This File is used only for its path text, which becomes the entry prefix under the
              // authenticator's Resources folder.
              File localTargetLocaleDir = new File(localResourcesPath, localVector.elementAt(i) + ".lproj");

              // Each name listed in the folder is added as a file entry, so the locale folder is
              // expected to hold files only.
              String[] arrayOfString = localLocaleDir.list();

              for (int k = 0; k < arrayOfString.length; ++k) {
                addFile(localZipOutputStream, new InstallerFile(localLocaleDir, arrayOfString[k]), localTargetLocaleDir + File.separator + arrayOfString[k]);
              }

            }

          }

        }

        // The authenticator's main nib is a folder, so its three parts are added one by one under
        // Resources/MainMenu.nib/.
        String localNibName = "MainMenu.nib";
        String localNibPath = localResourcesPath + localNibName + "/";
        InstallerFile localNibDir = new InstallerFile(getAuthenticatorDirectory(), localNibName);
        addFile(localZipOutputStream, new InstallerFile(localNibDir, "classes.nib"), localNibPath + "classes.nib");
        addFile(localZipOutputStream, new InstallerFile(localNibDir, "info.nib"), localNibPath + "info.nib");
        addFile(localZipOutputStream, new InstallerFile(localNibDir, "objects.nib"), localNibPath + "objects.nib");

        // Rebuilds the path pieces for the inner installer bundle, joined with '/', before they
        // are used under localBundlePrefix. The authenticator entries above were already written
        // with the first set.
        localAppPath = getBundleName() + ".app";
        localContentsPath = localAppPath + "/Contents/";
        localResourcesPath = localContentsPath + "Resources/";
        localMacOSPath = localContentsPath + "MacOS/";
        localJavaPath = localResourcesPath + "Java/";
      }

      // From here the installer bundle is written for both cases; localBundlePrefix decides
      // whether it sits at the zip root or inside the authenticator.
      addFile(localZipOutputStream, new InstallerFile(getStubDirectory(), "PkgInfo"), localBundlePrefix + localContentsPath + "PkgInfo");

      // Each generated entry follows putNextEntry, write, flush, closeEntry, and must be closed
      // before the next entry starts.
      localZipOutputStream.putNextEntry(new ZipEntry(ZGUtil.makeZipArchivePath(localBundlePrefix + localContentsPath + "Info.plist", null)));

      // Authenticator false and CD false select the web installer plist, which starts
      // com.zerog.lax.LAX and puts the Java folder itself on the class path.
      writePlist(localZipOutputStream, false, false);
      localZipOutputStream.flush();
      localZipOutputStream.closeEntry();

      localZipOutputStream.putNextEntry(new ZipEntry(ZGUtil.makeZipArchivePath(localBundlePrefix + localResourcesPath + "InfoPlist.strings", null)));

      writeInfoPlistStrings(localZipOutputStream, false);
      localZipOutputStream.flush();
      localZipOutputStream.closeEntry();

      // The stub is stored under the bundle name, which is the executable name that writeInfoPlist
      // records.
      addFile(localZipOutputStream, getStubFile(), localBundlePrefix + localMacOSPath + getBundleName());
      addFile(localZipOutputStream, new InstallerFile(getStubDirectory(), "SelfExtractor.icns"), localBundlePrefix + localResourcesPath + "SelfExtractor.icns");
      // The two properties files are taken from the folder that holds the web Execute.zip, so they
      // must already exist next to it.
      addFile(localZipOutputStream, getWebExecuteZip(), localBundlePrefix + localJavaPath + "Execute.zip");
      addFile(localZipOutputStream, new File(getWebExecuteZip().getParentFile(), "InstalledMedias.properties"), localBundlePrefix + localJavaPath + "InstalledMedias.properties");
      addFile(localZipOutputStream, new File(getWebExecuteZip().getParentFile(), "MediaFiles.properties"), localBundlePrefix + localJavaPath + "MediaFiles.properties");

      // Disk 1's folder inside Java receives Resource1.zip and, only if the build manager produced
      // it, MediaId.properties.
      String localDiskPath = localBundlePrefix + localJavaPath + DiskNames.getDiskFolder(1L);
      addFile(localZipOutputStream, getBuildManager().getResourceZip(getWebExecuteZip(), 1), localDiskPath + "Resource1.zip");

      if (getBuildManager().getMediaIdFile(getWebExecuteZip(), 1).exists())
        addFile(localZipOutputStream, getBuildManager().getMediaIdFile(getWebExecuteZip(), 1), localDiskPath + "MediaId.properties");
      addFile(localZipOutputStream, getBuildManager().getIAClassesZip(), localBundlePrefix + localJavaPath + "IAClasses.zip");
      addFile(localZipOutputStream, localInstallScriptZip, localBundlePrefix + localJavaPath + "installscript.zip");

      // Adds one empty directory entry per configured locale, e.g. en.lproj and fr.lproj for the
      // list en, fr; these mark localizations of the installer bundle and hold no files.
      Vector vector = (Vector)this.buildConfiguration.getRelatedProjectSettings().getLocalesToBuild().clone();
      for (int j = 0; j < vector.size(); ++j) {
        addDirectoryEntry(localZipOutputStream, localBundlePrefix + localResourcesPath + (String)vector.elementAt(j) + ".lproj");
      }

      // The zip must be closed before the temporary script archive is deleted and before the
      // output is unpacked for signing.
      localZipOutputStream.flush();
      localZipOutputStream.close();
      localInstallScriptZip.delete();
    } catch (IOException localIOException) {
      IAStatement localIAStatement = new IAStatement(IAResourceBundle.getValue("Designer.Build.BuildInstaller.macosxInstallerIOError"));

      localIAStatement.setVariable("#INSTALLTYPE#", IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildWeb"));

      getBuildManager().reportIOError(localIOException, localIAStatement.toString());
      try {
        localZipOutputStream.flush();
        localZipOutputStream.close();
      } catch (Exception localException1) {
      }
      throw localIOException;
    } catch (Exception localException2) {
      getBuildManager().reportError(localException2, "Unknown error creating Mac OS X Web installer.");
      try
      {
        localZipOutputStream.flush();
        localZipOutputStream.close();
      }
      catch (Exception localException3)
      {
      }
    } catch (Error localError) {
      // Errors are reported as internal errors with code 799, unlike the CD build, which passes
      // -1.
      getBuildManager().reportInternalError(localError, "Unknown internal error creating Mac OS X Web installer.", 799);
      try
      {
        localZipOutputStream.flush();
        localZipOutputStream.close();
      }
      catch (Exception localException4)
      {
      }
    }

    // Only when the build runs on a Mac does the output zip get its file type and creator codes.
    if (ZGUtil.MACOS)
      InstallerFile.setMacFileType(getWebOutputFile(), "SIT!", "SITx");
    // code signing works on the unpacked bundle, which is then zipped up again
    if ((getBuildManager().getInstaller().isCodeSignOnMacEnabled()) && (!getBuildManager().getInstaller().isOldStyleInstallersEnabled()))
    {
      // Unpacks the web zip into the web output folder so codesigning can work on real files; this
      // needs the zip to be closed, which happened above.
      extractZip(getWebOutputFile().getAbsolutePath());

      if (getBuildManager().getBuildSettings().getWantAuthenticationMacOSX()) {
        // With authentication, the nested installer's MacOS folder is signed before the outer
        // authenticator's, so the inner bundle is already signed when the outer one is signed.
        signWithCertificate(getWebOutputFile().getParentFile().getAbsolutePath() + File.separator + getBundleName() + ".app" + File.separator + "Contents" + File.separator + "Resources" + File.separator + getBundleName() + ".app" + File.separator + "Contents" + File.separator + "MacOS", "iainstall.");

        signWithCertificate(getWebOutputFile().getParentFile().getAbsolutePath() + File.separator + getBundleName() + ".app" + File.separator + "Contents" + File.separator + "MacOS", "iainstall.");
      }
      else
      {
        signWithCertificate(getWebOutputFile().getParentFile().getAbsolutePath() + File.separator + getBundleName() + ".app" + File.separator + "Contents" + File.separator + "MacOS", "iainstall.");
      }

      // Zipping the signed bundle writes over the web output file; only afterwards is the unpacked
      // bundle deleted from disk.
      zipAppBundle(getWebOutputFile().getParentFile().getAbsolutePath() + File.separator + getBundleName() + ".app");
      FileUtil.deleteRecursively(new File(getWebOutputFile().getParentFile().getAbsolutePath() + File.separator + getBundleName() + ".app"));
    }
  }

  /**
   * Signs every item the code signer finds under the given folder, using the installer's PKCS#12
   * certificate and keystore password after decoding both through ZGUtil. The identifier is the
   * prefix plus the product ID, e.g. "iainstall." and product ID ABC give "iainstall.ABC". Key,
   * store, algorithm, certificate and signature exceptions are only printed, so a failed signature
   * does not stop the build, while file and I/O errors reach the caller.
   */
  private void signWithCertificate(String paramPath, String paramIdentifierPrefix)
    throws FileNotFoundException, IOException
  {
    try
    {
      CodeSigner localCodeSigner = new CodeSigner(ZGUtil.decodeDataViaDecoder(getBuildManager().getInstaller().getPkcs12Certificate()), ZGUtil.decodeDataViaDecoder(getBuildManager().getInstaller().getKeystorePassword()), "");

      localCodeSigner.setIdentifier(paramIdentifierPrefix + getBuildManager().getInstaller().getInstallerInfoData().getProductID());
      localCodeSigner.sign(paramPath);
    } catch (UnrecoverableKeyException localUnrecoverableKeyException) {
      localUnrecoverableKeyException.printStackTrace();
    } catch (KeyStoreException localKeyStoreException) {
      localKeyStoreException.printStackTrace();
    } catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {
      localNoSuchAlgorithmException.printStackTrace();
    } catch (CertificateException localCertificateException) {
      localCertificateException.printStackTrace();
    } catch (SignatureException localSignatureException) {
      localSignatureException.printStackTrace();
    }
  }

  /**
   * Entries are always written into the directory that holds the web output file, whatever the
   * path given. If the zip cannot be opened, a message is printed and the error is passed on.
   */
  private void extractZip(String paramString)
    throws IOException
  {
    ZipFile localZipFile = null;
    try {
      localZipFile = new ZipFile(new File(paramString));
    } catch (ZipException localZipException) {
      System.err.println("Error in extracting the zip file");
      throw localZipException;
    } catch (IOException localIOException) {
      System.err.println("Error in extracting the zip file");
      throw localIOException;
    }

    // The ZipFile stays open through extraction and is closed only afterwards.
    extractEntries(localZipFile, new File(getWebOutputFile().getParentFile().getAbsolutePath()));
    localZipFile.close();
  }

  /**
   * Writes each entry to the target folder plus the entry name, e.g.
   * "Setup.app/Contents/Info.plist" under /out becomes /out/Setup.app/Contents/Info.plist.
   * Directory entries only create folders; file entries create their parent folders first, because
   * a zip can list files without their folder entries. The first IOException ends the loop; it is
   * printed and not passed to the caller.
   */
  private void extractEntries(ZipFile paramZipFile, File paramFile)
  {
    Enumeration localEnumeration = paramZipFile.entries();
    try {
      while (localEnumeration.hasMoreElements()) {
        ZipEntry localZipEntry = (ZipEntry)localEnumeration.nextElement();
        InputStream localInputStream1 = paramZipFile.getInputStream(localZipEntry);
        // Copies in 1024-byte chunks until read returns -1.
        byte[] arrayOfByte = new byte[1024];
        int i = 0;
        File localFile = new File(paramFile.getAbsolutePath() + File.separator + localZipEntry.getName());

        if (localZipEntry.isDirectory()) {
          localFile.mkdirs();
        } else {
          localFile.getParentFile().mkdirs();
          localFile.createNewFile();
          FileOutputStream localFileOutputStream1 = new FileOutputStream(localFile);
          while ((i = localInputStream1.read(arrayOfByte)) != -1)
          {
            localFileOutputStream1.write(arrayOfByte, 0, i);
          }
          localFileOutputStream1.flush();
          localInputStream1.close();
          localFileOutputStream1.close();
        }
      }
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
  }

  /**
   * Zips the unpacked bundle back into the web output file; any failure is reported to the build
   * manager rather than thrown.
   */
  private void zipAppBundle(String paramString)
  {
    try
    {
      zipDirectory(paramString, getWebOutputFile().getAbsolutePath());
    } catch (Exception localException) {
      getBuildManager().reportError(localException, "Error zipping the signed Mac OS X Web installer.");
    }
  }

  /**
   * The empty prefix makes the bundle folder's own name the first path part, so /out/Setup.app
   * yields entries such as Setup.app/Contents/Info.plist.
   */
  private void zipDirectory(String paramSourceDir, String paramZipPath)
    throws Exception
  {
    FileOutputStream localFileOutputStream = new FileOutputStream(paramZipPath);
    ZipOutputStream localZipOutputStream = new ZipOutputStream(localFileOutputStream);

    addDirectoryToZip("", paramSourceDir, localZipOutputStream);
    localZipOutputStream.flush();
    localZipOutputStream.close();
  }

  /**
   * Folders recurse through addDirectoryToZip and files become entries named prefix, slash, file
   * name. Tracing /out/Setup.app: the Contents folder gets prefix "Setup.app", then Info.plist
   * inside it gets prefix "Setup.app/Contents" and the entry "Setup.app/Contents/Info.plist". Only
   * files become entries, so a folder with no files adds nothing to the zip.
   */
  private void addToZip(String paramPrefix, String paramPath, ZipOutputStream paramZipOutputStream)
    throws Exception
  {
    File localFile = new File(paramPath);
    if (localFile.isDirectory()) {
      addDirectoryToZip(paramPrefix, paramPath, paramZipOutputStream);
    } else {
      byte[] arrayOfByte = new byte[1024];
      int i = 0;
      FileInputStream localFileInputStream = new FileInputStream(paramPath);
      paramZipOutputStream.putNextEntry(new ZipEntry(paramPrefix + "/" + localFile.getName()));
      // Copies in 1024-byte chunks while read returns more than zero bytes; the entry is left for
      // the next putNextEntry or close to finish.
      while ((i = localFileInputStream.read(arrayOfByte)) > 0)
      {
        paramZipOutputStream.write(arrayOfByte, 0, i);
      }
      paramZipOutputStream.flush();
      localFileInputStream.close();
    }
  }

  /**
   * Adds each child of the folder, extending the prefix with this folder's name; at the top level,
   * with an empty prefix, the folder name alone becomes the prefix, so no entry starts with a
   * slash.
   */
  private void addDirectoryToZip(String paramPrefix, String paramPath, ZipOutputStream paramZipOutputStream)
    throws Exception
  {
    File localFile = new File(paramPath);
    String[] arrayOfString = localFile.list();

    for (String localName : arrayOfString)
      if (paramPrefix.equals("")) {
        addToZip(localFile.getName(), paramPath + "/" + localName, paramZipOutputStream);
      }
      else
        addToZip(paramPrefix + "/" + localFile.getName(), paramPath + "/" + localName, paramZipOutputStream);
  }

  /**
   * Writes the CD-ROM installer as real files under getCDBundleDirectory instead of a zip. With
   * authentication, the authenticator bundle is written there and the installer bundle is built by
   * buildMacOSBundle inside its Resources folder; without it, the installer bundle is the CD
   * bundle itself. The distribution may then be copied, the authenticator's MacOS folder may be
   * signed, and on a Mac host the bundle gets its file type.
   */
  private void buildMacOSCDInstaller()
    throws IOException
  {
    InstallFrameConfigurator localInstallFrameConfigurator = getBuildManager().getInstaller().getInstallFrameConfigurator();

    // As with the web build, a disabled Mac OS X target writes nothing.
    if (getBuildManager().isMacOSXEnabled() == false)
      return;
    try
    {
      FileOutputStream localFileOutputStream;
      if (getBuildManager().getBuildSettings().getWantAuthenticationMacOSX() == true) {
        InstallerFile localBundleDir = new InstallerFile(getCDBundleDirectory());
        InstallerFile localContentsDir = new InstallerFile(localBundleDir, "Contents/");
        InstallerFile localResourcesDir = new InstallerFile(localContentsDir, "Resources/");
        InstallerFile localMacOSDir = new InstallerFile(localContentsDir, "MacOS/");

        getBuildManager().makeDirectories(localResourcesDir);
        getBuildManager().makeDirectories(localMacOSDir);

        // The stub directory's PkgInfo serves the authenticator bundle too.
        StreamUtil.copy(new FileInputStream(new InstallerFile(getStubDirectory(), "PkgInfo")), new FileOutputStream(new InstallerFile(localContentsDir, "PkgInfo")));

        localFileOutputStream = new FileOutputStream(new InstallerFile(localContentsDir, "Info.plist"));
        // Authenticator true and CD true keep full image names in the plist, matching the full
        // names the copies below use.
        writePlist(localFileOutputStream, true, true);
        localFileOutputStream.close();

        if (getBuildManager().getInstaller().isOldStyleInstallersEnabled()) {
          StreamUtil.copy(new FileInputStream(new InstallerFile(getAuthenticatorDirectory(), "IAAuthentication10_3")), new FileOutputStream(new InstallerFile(localMacOSDir, getPreparedProductName() + "_PRE_10_4")));
          StreamUtil.copy(new FileInputStream(new InstallerFile(getAuthenticatorDirectory(), "IAAuthentication10_4")), new FileOutputStream(new InstallerFile(localMacOSDir, getPreparedProductName() + "")));
          // The launch script stream comes from a temporary file filled from the template, and is
          // copied in as the executable named after the bundle.
          StreamUtil.copy(createLaunchScriptStream(getPreparedProductName()), new FileOutputStream(new InstallerFile(localMacOSDir, getBundleName())));
        } else {
          StreamUtil.copy(new FileInputStream(new InstallerFile(getAuthenticatorDirectory(), "IAAuthentication10_4")), new FileOutputStream(new InstallerFile(localMacOSDir, getBundleName())));
        }

        StreamUtil.copy(new FileInputStream(new InstallerFile(getAuthenticatorDirectory(), "Authenticator.icns")), new FileOutputStream(new InstallerFile(localResourcesDir, "Authenticator.icns")));

        InstallerFile localAuthenticatedImage = new InstallerFile(getAuthenticatorDirectory(), "authenticated.png");
        // Each state image is copied only if it exists, as in the web build.
        if (localAuthenticatedImage.exists() == true) {
          StreamUtil.copy(new FileInputStream(localAuthenticatedImage), new FileOutputStream(new InstallerFile(localResourcesDir, "authenticated.png")));

        }

        InstallerFile localNotAuthenticatedImage = new InstallerFile(getAuthenticatorDirectory(), "notauthenticated.png");
        if (localNotAuthenticatedImage.exists() == true) {
          StreamUtil.copy(new FileInputStream(localNotAuthenticatedImage), new FileOutputStream(new InstallerFile(localResourcesDir, "notauthenticated.png")));

        }

        InstallerFile localAuthenticatingImage = new InstallerFile(getAuthenticatorDirectory(), "authenticating.png");
        if (localAuthenticatingImage.exists() == true) {
          StreamUtil.copy(new FileInputStream(localAuthenticatingImage), new FileOutputStream(new InstallerFile(localResourcesDir, "authenticating.png")));

        }

        // The CD build copies the background image whenever the frame uses one, whether or not the
        // authenticator GUI is shown, and keeps its full name.
        if (localInstallFrameConfigurator.getUseBackgroundImage() == true)
        {
          StreamUtil.copy(ZGUtil.getInputStream(ZGUtil.makeFileSourcePath(localInstallFrameConfigurator.getBackgroundImagePath(), localInstallFrameConfigurator.getBackgroundImageName())), new FileOutputStream(new InstallerFile(localResourcesDir, localInstallFrameConfigurator.getBackgroundImageName())));
        }

        String str1 = null;
        String str2 = null;
        // Same choice as the web build: panel image, label background when enabled, or nothing.
        if (localInstallFrameConfigurator.getDecorationType() == InstallFrameConfigurator.USE_IMAGES)
        {
          str1 = ZGUtil.makeFileSourcePath(getBuildManager().getInstaller().getPanelImagePath(), getBuildManager().getInstaller().getPanelImageName());
          str2 = getBuildManager().getInstaller().getPanelImageName();
        }
        else if ((localInstallFrameConfigurator.getDecorationType() == InstallFrameConfigurator.USE_LABELS) && (localInstallFrameConfigurator.getUseLabelBackgroundImage() == true))
        {
          str1 = ZGUtil.makeFileSourcePath(localInstallFrameConfigurator.getLabelBackgroundImagePath(), localInstallFrameConfigurator.getLabelBackgroundImageName());
          str2 = localInstallFrameConfigurator.getLabelBackgroundImageName();
        }

        if ((str1 != null) && (str2 != null)) {
          StreamUtil.copy(ZGUtil.getInputStream(str1), new FileOutputStream(new InstallerFile(localResourcesDir, str2)));
        }

        StreamUtil.copy(new FileInputStream(new InstallerFile(getAuthenticatorDirectory(), "lock.tiff")), new FileOutputStream(new InstallerFile(localResourcesDir, "lock.tiff")));

        StreamUtil.copy(new FileInputStream(new InstallerFile(getAuthenticatorDirectory(), "unlock.tiff")), new FileOutputStream(new InstallerFile(localResourcesDir, "unlock.tiff")));

        localFileOutputStream = new FileOutputStream(new InstallerFile(localResourcesDir, "InfoPlist.strings"));

        // Authenticator true selects the authenticator get-info and version strings.
        writeInfoPlistStrings(localFileOutputStream, true);
        localFileOutputStream.close();

        // The trailing slash makes the nib name a folder, which is created before its three files
        // are copied into it.
        String localNibName = "MainMenu.nib/";
        InstallerFile localSourceNibDir = new InstallerFile(getAuthenticatorDirectory(), localNibName);
        InstallerFile localTargetNibDir = new InstallerFile(localResourcesDir, localNibName);

        getBuildManager().makeDirectories(localTargetNibDir);
        StreamUtil.copy(new FileInputStream(new InstallerFile(localSourceNibDir, "classes.nib")), new FileOutputStream(new InstallerFile(localTargetNibDir, "classes.nib")));

        StreamUtil.copy(new FileInputStream(new InstallerFile(localSourceNibDir, "info.nib")), new FileOutputStream(new InstallerFile(localTargetNibDir, "info.nib")));

        StreamUtil.copy(new FileInputStream(new InstallerFile(localSourceNibDir, "objects.nib")), new FileOutputStream(new InstallerFile(localTargetNibDir, "objects.nib")));

        Vector localVector = (Vector)this.buildConfiguration.getRelatedProjectSettings().getLocalesToBuild().clone();

        for (int i = 0; i < localVector.size(); ++i) {
          File localLocaleDir = new File(getAuthenticatorDirectory(), localVector.elementAt(i) + ".lproj");
          // Locales without an .lproj folder in the authenticator directory are skipped; for the
          // others the target folder is created before its files are copied.
          if (!localLocaleDir.exists())
            continue;
          File localTargetLocaleDir = new File(localResourcesDir, localVector.elementAt(i) + ".lproj");

          getBuildManager().makeDirectories(localTargetLocaleDir);

          String[] arrayOfString = localLocaleDir.list();
          for (int j = 0; j < arrayOfString.length; ++j) {
            StreamUtil.copy(new FileInputStream(new InstallerFile(localLocaleDir, arrayOfString[j])), new FileOutputStream(new InstallerFile(localTargetLocaleDir, arrayOfString[j])));
          }
        }

        // The inner installer bundle is named after the installer name with .app, inside the
        // authenticator's Resources, and paramWeb false makes it carry relauncher.properties.
        buildMacOSBundle(new InstallerFile(localResourcesDir, getBuildManager().getInstaller().getInstallerInfoData().getInstallerName() + ".app/"), getCDExecuteZip(), false);
      }
      else {
        buildMacOSBundle(getCDBundleDirectory(), getCDExecuteZip(), false);
      }
      // When the distribution is included, the build manager copies it into a MacOSX folder under
      // the main output directory.
      if (isDistributionIncluded()) {
        File localFile = new File(getBuildManager().getOutputDirectory(), "MacOSX");
        getBuildManager().copyDistribution(getCDExecuteZip().getParentFile(), getCDExecuteZip(), localFile);
      }

      // Only the outer authenticator's MacOS folder is signed here; buildMacOSBundle has already
      // signed the installer's own MacOS folder. Any failure while signing is only printed.
      if ((getBuildManager().getBuildSettings().getWantAuthenticationMacOSX()) && (getBuildManager().getInstaller().isCodeSignOnMacEnabled()) && (!getBuildManager().getInstaller().isOldStyleInstallersEnabled()))
      {
        InstallerFile localBundleDir = new InstallerFile(getCDBundleDirectory());
        InstallerFile localContentsDir = new InstallerFile(localBundleDir, "Contents/");
        InstallerFile localMacOSDir = new InstallerFile(localContentsDir, "MacOS/");
        try
        {
          CodeSigner localCodeSigner = new CodeSigner(ZGUtil.decodeDataViaDecoder(getBuildManager().getInstaller().getPkcs12Certificate()), ZGUtil.decodeDataViaDecoder(getBuildManager().getInstaller().getKeystorePassword()), "");

          localCodeSigner.setIdentifier("iainstall." + getBuildManager().getInstaller().getInstallerInfoData().getProductID());
          localCodeSigner.sign(localMacOSDir.getAbsolutePath());
        } catch (Exception localException2) {
          localException2.printStackTrace();
        }
      }
    }
    catch (IOException localIOException) {
      IAStatement localIAStatement = new IAStatement(IAResourceBundle.getValue("Designer.Build.BuildInstaller.macosxInstallerIOError"));

      localIAStatement.setVariable("#INSTALLTYPE#", IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildCD"));

      getBuildManager().reportIOError(localIOException, localIAStatement.toString());

      throw localIOException;
    } catch (Exception localException1) {
      getBuildManager().reportError(localException1, "Unknown error creating Mac OS X CD-ROM installer.");
      addBuildMessage(IAResourceBundle.getValue("Designer.Build.BuildInstaller.buildFailure") + ": " + getBuildManager().getLastError());
    } catch (Error localError) {
      getBuildManager().reportInternalError(localError, "Unknown internal error creating Mac OS X CD-ROM installer.", -1);
    }
    // On a Mac host the bundle folder is marked as an application with the Java creator.
    if (ZGUtil.MACOS)
      InstallerFile.setMacFileType(getCDBundleDirectory(), "APPL", "Java");
  }

  private String getProductName()
  {
    return getBuildManager().getInstaller().getInstallerInfoData().getProductName();
  }

  /**
   * Derives the authenticator executable name through MacOSXRelauncher from the product and bundle
   * names; the same value names the binaries, the launch script file and the text substituted into
   * it, so all three agree.
   */
  private String getPreparedProductName()
  {
    return MacOSXRelauncher.getPreparedProductNameForAuthExes(getProductName(), getBundleName());
  }

  /**
   * Writes the script to a temp file named after the prepared product name and returns a stream
   * over it, which the caller's copy reads.
   */
  private FileInputStream createLaunchScriptStream(String paramString) throws IOException
  {
    InstallerFile localScriptFile = new InstallerFile(getBuildManager().getTempDirectory(), "launchIAAuthentication_" + getPreparedProductName() + ".sh");

    writeLaunchScript(localScriptFile, paramString);
    return new FileInputStream(localScriptFile);
  }

  private void writeLaunchScript(InstallerFile paramScriptFile, String paramString)
    throws IOException
  {
    InstallerFile localTemplate = new InstallerFile(getAuthenticatorDirectory(), "launchIAAuthentication.sh");
    BufferedWriter localBufferedWriter = new BufferedWriter(new FileWriter(paramScriptFile));
    BufferedReader localBufferedReader = new BufferedReader(new FileReader(localTemplate));
    try
    {
      String str;
      while ((str = localBufferedReader.readLine()) != null)
      {
        if (str.indexOf("@AUTHENTICATION_10_3@") > -1) {
          str = str.replaceAll("@AUTHENTICATION_10_3@", getPreparedProductName() + "_PRE_10_4");
        }
        if (str.indexOf("@AUTHENTICATION_10_4@") > -1) {
          str = str.replaceAll("@AUTHENTICATION_10_4@", getPreparedProductName() + "");
        }
        localBufferedWriter.write(str);
        // Character 10 is a line feed, so each line ends with a Unix newline whatever the template
        // or host used.
        localBufferedWriter.write(10);
      }
    } finally {
      localBufferedReader.close();
      localBufferedWriter.close();
    }
  }

  /**
   * paramWeb false takes the CD execute zip and writes relauncher.properties. True takes the
   * web execute zip and writes no properties file. Missing stdout and stderr redirects default to
   * "console".
   */
  private void buildMacOSBundle(InstallerFile paramBundleDir, InstallerFile paramExecuteZip, boolean paramWeb)
    throws IOException, BuildCancelledException
  {
    // The folder layout is Contents with Resources, Resources/Java and MacOS under it; creating
    // Java and MacOS covers the whole tree.
    InstallerFile localContentsDir = new InstallerFile(paramBundleDir, "Contents/");
    InstallerFile localResourcesDir = new InstallerFile(localContentsDir, "Resources/");
    InstallerFile localJavaDir = new InstallerFile(localResourcesDir, "Java/");
    InstallerFile localMacOSDir = new InstallerFile(localContentsDir, "MacOS/");

    getBuildManager().makeDirectories(localJavaDir);
    getBuildManager().makeDirectories(localMacOSDir);
    // Builds the same manifest archive as the web build, under the same temp name, before it is
    // copied into the Java folder.
    InstallerFile localInstallScriptZip = new InstallerFile(getBuildManager().getTempDirectory(), "installscript.zip");
    ZipOutputStream localZipOutputStream = new ZipOutputStream(new FileOutputStream(localInstallScriptZip));
    try {
      addFile(localZipOutputStream, new InstallerFile(getBuildManager().getManifestDirectory(), "uninstallmanifest.txt"), "uninstallmanifest.txt");
      addFile(localZipOutputStream, new InstallerFile(getBuildManager().getManifestDirectory(), "laxmanifest.txt"), "laxmanifest.txt");
    } finally {
      localZipOutputStream.flush();
      localZipOutputStream.close();
    }

    if (!paramWeb) {
      StreamUtil.copy(new FileInputStream(getCDExecuteZip()), new FileOutputStream(new InstallerFile(localJavaDir, "Execute.zip")));
      StreamUtil.copy(new FileInputStream(new File(getCDExecuteZip().getParentFile(), "InstalledMedias.properties")), new FileOutputStream(new InstallerFile(localJavaDir, "InstalledMedias.properties")));
      StreamUtil.copy(new FileInputStream(new File(getCDExecuteZip().getParentFile(), "MediaFiles.properties")), new FileOutputStream(new InstallerFile(localJavaDir, "MediaFiles.properties")));
      // These properties are written to Java/relauncher.properties for the CD bundle, whose plist
      // starts MacOSXRelauncher; application.args points it at this file by name.
      Properties localProperties = new Properties();
      localProperties.put("application.name", getBuildManager().getInstaller().getInstallerInfoData().getInstallerName());
      localProperties.put("heap.initial", getBuildManager().getBuildSettings().getMinHeapSize());
      localProperties.put("heap.max", getBuildManager().getBuildSettings().getMaxHeapSize());
      localProperties.put("args.extra", getBuildManager().getBuildSettings().getOptionalInstallerArguments());
      localProperties.put("args.debug.location", getBuildManager().getBuildSettings().getInstallerRemoteDebugger());
      localProperties.put("application.args", "relauncher.properties");
      localProperties.put("com.apple.mrj.application.growbox.intrudes", "true");
      localProperties.put("lax.main.class", "com.zerog.ia.installer.Main");
      localProperties.put("lax.main.method", "main");
      String localStderrRedirect = getBuildManager().getBuildSettings().getStderrRedirect();
      // A missing stderr or stdout redirect falls back to console, the same default the plist
      // uses.
      if (localStderrRedirect == null)
        localStderrRedirect = "console";
      localProperties.put("lax.stderr.redirect", localStderrRedirect);
      String localStdoutRedirect = getBuildManager().getBuildSettings().getStdoutRedirect();
      if (localStdoutRedirect == null)
        localStdoutRedirect = "console";
      localProperties.put("lax.stdout.redirect", localStdoutRedirect);
      FileOutputStream localFileOutputStream1 = new FileOutputStream(new File(localJavaDir, "relauncher.properties"));
      localProperties.store(localFileOutputStream1, "Mac OS X - Relauncher Properties");
      if (localFileOutputStream1 != null)
        localFileOutputStream1.close();
    } else {
      StreamUtil.copy(new FileInputStream(getWebExecuteZip()), new FileOutputStream(new InstallerFile(localJavaDir, "Execute.zip")));
      StreamUtil.copy(new FileInputStream(new File(getWebExecuteZip().getParentFile(), "InstalledMedias.properties")), new FileOutputStream(new InstallerFile(localJavaDir, "InstalledMedias.properties")));
      StreamUtil.copy(new FileInputStream(new File(getWebExecuteZip().getParentFile(), "MediaFiles.properties")), new FileOutputStream(new InstallerFile(localJavaDir, "MediaFiles.properties")));
    }

    // Both archives are copied after the branch, so web and CD bundles carry identical
    // IAClasses.zip and installscript.zip.
    StreamUtil.copy(new FileInputStream(getBuildManager().getIAClassesZip()), new FileOutputStream(new InstallerFile(localJavaDir, "IAClasses.zip")));
    StreamUtil.copy(new FileInputStream(localInstallScriptZip), new FileOutputStream(new InstallerFile(localJavaDir, "installscript.zip")));

    StreamUtil.copy(new FileInputStream(new InstallerFile(getStubDirectory(), "PkgInfo")), new FileOutputStream(new InstallerFile(localContentsDir, "PkgInfo")));

    FileOutputStream localFileOutputStream2 = new FileOutputStream(new InstallerFile(localContentsDir, "Info.plist"));

    // Authenticator false and CD true select the installer plist that starts MacOSXRelauncher.
    writePlist(localFileOutputStream2, false, true);
    localFileOutputStream2.flush();
    localFileOutputStream2.close();

    FileOutputStream localFileOutputStream3 = new FileOutputStream(new InstallerFile(localResourcesDir, "InfoPlist.strings"));

    writeInfoPlistStrings(localFileOutputStream3, false);
    localFileOutputStream3.flush();
    localFileOutputStream3.close();

    // The stub becomes the executable named after the bundle, as the plist's executable entry
    // states.
    StreamUtil.copy(new FileInputStream(getStubFile()), new FileOutputStream(new InstallerFile(localMacOSDir, getBundleName())));

    StreamUtil.copy(new FileInputStream(new InstallerFile(getStubDirectory(), "SelfExtractor.icns")), new FileOutputStream(new InstallerFile(localResourcesDir, "SelfExtractor.icns")));

    Vector localVector = (Vector)this.buildConfiguration.getRelatedProjectSettings().getLocalesToBuild().clone();
    // Creates one empty .lproj folder per configured locale in the bundle's Resources.
    for (int i = 0; i < localVector.size(); ++i) {
      getBuildManager().makeDirectories(new File(localResourcesDir, (String)localVector.elementAt(i) + ".lproj"));
    }

    // When the distribution is included, the given execute zip is copied over the Execute.zip
    // already placed in the Java folder.
    if (isDistributionIncluded()) {
      CopyFile.copyFile(paramExecuteZip, new InstallerFile(localJavaDir, "Execute.zip"));
    }

    // Signs this bundle's MacOS folder with the "iainstall." identifier; security exceptions are
    // printed and do not stop the build, while I/O errors reach the caller.
    if ((getBuildManager().getInstaller().isCodeSignOnMacEnabled()) && (!getBuildManager().getInstaller().isOldStyleInstallersEnabled()))
    {
      try {
        CodeSigner localCodeSigner = new CodeSigner(ZGUtil.decodeDataViaDecoder(getBuildManager().getInstaller().getPkcs12Certificate()), ZGUtil.decodeDataViaDecoder(getBuildManager().getInstaller().getKeystorePassword()), "");

        localCodeSigner.setIdentifier("iainstall." + getBuildManager().getInstaller().getInstallerInfoData().getProductID());
        localCodeSigner.sign(localMacOSDir.getAbsolutePath());
      } catch (UnrecoverableKeyException localUnrecoverableKeyException) {
        localUnrecoverableKeyException.printStackTrace();
      } catch (KeyStoreException localKeyStoreException) {
        localKeyStoreException.printStackTrace();
      } catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {
        localNoSuchAlgorithmException.printStackTrace();
      } catch (CertificateException localCertificateException) {
        localCertificateException.printStackTrace();
      } catch (SignatureException localSignatureException) {
        localSignatureException.printStackTrace();
      }
    }
  }

  /**
   * The flag goes to makeZipArchivePath: addFile and addStream pass true, while the image entries
   * that call addStreamEntry directly pass false, so only those truncated image names differ.
   */
  private void addFileEntry(ZipOutputStream paramZipOutputStream, File paramFile, String paramString, boolean paramBoolean)
    throws IOException
  {
    paramZipOutputStream.putNextEntry(new ZipEntry(ZGUtil.makeZipArchivePath(paramString, null, paramBoolean)));

    // The file is opened here and handed to StreamUtil.copyStream along with the zip stream;
    // closeEntry follows so the next entry can begin.
    StreamUtil.copyStream(new FileInputStream(paramFile), paramZipOutputStream, true, false);
    paramZipOutputStream.closeEntry();
  }

  private void addFile(ZipOutputStream paramZipOutputStream, File paramFile, String paramString)
    throws IOException
  {
    addFileEntry(paramZipOutputStream, paramFile, paramString, true);
  }

  /**
   * Same as addFileEntry, but for any input stream, such as a resource opened through
   * ZGUtil.getInputStream.
   */
  private void addStreamEntry(ZipOutputStream paramZipOutputStream, InputStream paramInputStream, String paramString, boolean paramBoolean)
    throws IOException
  {
    paramZipOutputStream.putNextEntry(new ZipEntry(ZGUtil.makeZipArchivePath(paramString, null, paramBoolean)));

    StreamUtil.copyStream(paramInputStream, paramZipOutputStream, true, false);
    paramZipOutputStream.closeEntry();
  }

  private void addStream(ZipOutputStream paramZipOutputStream, InputStream paramInputStream, String paramString)
    throws IOException
  {
    addStreamEntry(paramZipOutputStream, paramInputStream, paramString, true);
  }

  /**
   * paramAuthenticator true writes the authenticator strings, false writes the installer strings.
   * Both use the same "iainstall." identifier as the plist.
   */
  private void writeInfoPlistStrings(OutputStream paramOutputStream, boolean paramAuthenticator) throws IOException
  {
    InfoPlistStringsWriter localStringsWriter = new InfoPlistStringsWriter();
    // The bundle name is the product name from the installer info, the same value writeInfoPlist
    // uses.
    localStringsWriter.setBundleName(getProductName());

    localStringsWriter.setCopyright("Copyright \u00a9 2012 Acme Corp.");

    localStringsWriter.setIdentifier("iainstall." + getBuildManager().getInstaller().getInstallerInfoData().getProductID());

    if (paramAuthenticator) {
      localStringsWriter.setGetInfoString("InstallAnywhere Authenticator version 1.2 Installer");
      localStringsWriter.setShortVersionString("InstallAnywhere Authenticator version 1.2 Installer");
    }
    else {
      localStringsWriter.setGetInfoString(ProductInfo.getProductName() + " Installer");
      // The installer strings use this library's product name followed by " Installer" for both
      // the get-info and the short version string.
      localStringsWriter.setShortVersionString(ProductInfo.getProductName() + " Installer");
    }
    // The writer sends the collected strings to the given stream; the caller closes or finishes
    // the zip entry afterwards.
    localStringsWriter.write(paramOutputStream);
  }

  /**
   * paramAuthenticator selects the authenticator plist instead of the installer plist. paramCD is
   * true for the unpacked CD bundle and false for the zipped web bundle.
   */
  public void writeInfoPlist(InfoPlistWriter paramPlistWriter, boolean paramAuthenticator, boolean paramCD)
    throws IOException
  {
    // begin and end bracket every value set below; writePlist builds a fresh writer over the
    // stream for each call.
    paramPlistWriter.begin();
    paramPlistWriter.setBundleName(getBuildManager().getInstaller().getInstallerInfoData().getProductName());

    // The executable name is the bundle name in every case, matching the stub, 10_4 binary or
    // launch script each build stores under that name in MacOS.
    paramPlistWriter.setExecutable(getBundleName());

    paramPlistWriter.setIdentifier("iainstall." + getBuildManager().getInstaller().getInstallerInfoData().getProductID());

    if (paramAuthenticator) {
      paramPlistWriter.setVersion("1.2");
      paramPlistWriter.setGetInfoString(authenticatorCopyright);
      paramPlistWriter.setIconFile("Authenticator.icns");
      paramPlistWriter.setMainNibFile("MainMenu");
      paramPlistWriter.setPrincipalClass("NSApplication");

      // ZGExecutable gives the inner installer's executable relative to the authenticator bundle,
      // e.g. bundle name Setup gives "Contents/Resources/Setup.app/Contents/MacOS/Setup".
      StringBuffer localStringBuffer = new StringBuffer();
      localStringBuffer.append("Contents/Resources/");
      localStringBuffer.append(getBundleName());
      localStringBuffer.append(".app/Contents/MacOS/");
      localStringBuffer.append(getBundleName());

      paramPlistWriter.putString("ZGExecutable", localStringBuffer.toString());

      // The GUI keys appear only when the authenticator shows a window; otherwise ZGShouldShowGUI
      // is NO and no image keys are written.
      if (getBuildManager().getBuildSettings().getWantAuthenticationMacOSXShowGUI() == true) {
        InstallFrameConfigurator localInstallFrameConfigurator = getBuildManager().getInstaller().getInstallFrameConfigurator();
        if (localInstallFrameConfigurator.getUseBackgroundImage() == true) {
          // the CD copies the background image under its full name, as the panel images below
          paramPlistWriter.putString("ZGBackgroundImage", paramCD ? localInstallFrameConfigurator.getBackgroundImageName() : truncateFileName(localInstallFrameConfigurator.getBackgroundImageName()));

          // The fit flags are written as YES or NO strings, not plist booleans.
          if (localInstallFrameConfigurator.getFitBackgroundImageHorizontally()) {
            paramPlistWriter.putString("ZGBackgroundImageScaleHorizontally", "YES");
          } else {
            paramPlistWriter.putString("ZGBackgroundImageScaleHorizontally", "NO");
          }
          if (localInstallFrameConfigurator.getFitBackgroundImageVertically()) {
            paramPlistWriter.putString("ZGBackgroundImageScaleVertically", "YES");
          } else {
            paramPlistWriter.putString("ZGBackgroundImageScaleVertically", "NO");
          }

        }

        // Both keys get the same image, chosen as the build methods choose the decoration image to
        // copy.
        String localPreAuthenticationImage = null;
        String localPostAuthenticationImage = null;
        if (localInstallFrameConfigurator.getDecorationType() == InstallFrameConfigurator.USE_IMAGES)
        {
          localPreAuthenticationImage = getBuildManager().getInstaller().getPanelImageName();
          localPostAuthenticationImage = getBuildManager().getInstaller().getPanelImageName();
        }
        else if ((localInstallFrameConfigurator.getDecorationType() == InstallFrameConfigurator.USE_LABELS) && (localInstallFrameConfigurator.getUseLabelBackgroundImage() == true))
        {
          localPreAuthenticationImage = localInstallFrameConfigurator.getLabelBackgroundImageName();
          localPostAuthenticationImage = localInstallFrameConfigurator.getLabelBackgroundImageName();
        }
        // For the web zip, names are truncated the same way as the entries, e.g. a 36-character
        // name ending .png becomes 31 characters; the CD keeps full names.
        if (localPreAuthenticationImage != null) {
          if (!paramCD) {
            localPreAuthenticationImage = truncateFileName(localPreAuthenticationImage);
          }
          paramPlistWriter.putString("ZGPanelImagePreAuthentication", localPreAuthenticationImage);
        }

        if (localPostAuthenticationImage != null) {
          if (!paramCD) {
            localPostAuthenticationImage = truncateFileName(localPostAuthenticationImage);
          }
          paramPlistWriter.putString("ZGPanelImagePostAuthentication", localPostAuthenticationImage);
        }

        paramPlistWriter.putString("ZGShouldShowGUI", "YES");
      }
      else {
        paramPlistWriter.putString("ZGShouldShowGUI", "NO");
      }

      // Every authenticator plist has install mode, whether or not the GUI is shown.
      paramPlistWriter.putString("ZGAuthenticatorMode", "install");
    }
    else {
      paramPlistWriter.setVersion(productVersion);
      paramPlistWriter.setGetInfoString(ProductInfo.getProductName() + ", " + com.zerog.ia.installer.Installer.getIACopyright());

      paramPlistWriter.setIconFile("SelfExtractor.icns");
      paramPlistWriter.addClassPathEntry("$JAVAROOT/Execute.zip");
      paramPlistWriter.addClassPathEntry("$JAVAROOT/IAClasses.zip");
      paramPlistWriter.addClassPathEntry("$JAVAROOT/installscript.zip");

      // The CD bundle starts the relauncher, which reads relauncher.properties; the web bundle
      // adds the Java folder itself to the class path and starts LAX.
      if (paramCD) {
        paramPlistWriter.setMainClass("com.zerog.util.relaunchers.MacOSXRelauncher");
      } else {
        paramPlistWriter.addClassPathEntry("$JAVAROOT");
        paramPlistWriter.setMainClass("com.zerog.lax.LAX");
      }

      paramPlistWriter.putJavaProperty("com.apple.mrj.application.growbox.intrudes", "true");

      paramPlistWriter.putJavaProperty("lax.main.class", "com.zerog.ia.installer.Main");

      paramPlistWriter.putJavaProperty("lax.main.method", "main");

      // Missing redirects default to console, mirroring the CD relauncher properties.
      String localStderrRedirect = getBuildManager().getBuildSettings().getStderrRedirect();
      if (localStderrRedirect != null)
        paramPlistWriter.putJavaProperty("lax.stderr.redirect", localStderrRedirect);
      else {
        paramPlistWriter.putJavaProperty("lax.stderr.redirect", "console");
      }

      String localStdoutRedirect = getBuildManager().getBuildSettings().getStdoutRedirect();
      if (localStdoutRedirect != null)
        paramPlistWriter.putJavaProperty("lax.stdout.redirect", localStdoutRedirect);
      else {
        paramPlistWriter.putJavaProperty("lax.stdout.redirect", "console");
      }

      // Heap sizes go through formatHeapSize, e.g. a minimum of "67108864" gives -Xms64m and
      // "256m" gives -Xms256m; with no setting the defaults are -Xms16m and -Xmx48m.
      String localMinHeapSize = getBuildManager().getBuildSettings().getMinHeapSize();
      if (localMinHeapSize != null) {
        StringBuffer localStringBuffer = new StringBuffer();
        localStringBuffer.append("-Xms");
        localStringBuffer.append(formatHeapSize(localMinHeapSize, "16"));
        paramPlistWriter.addVMOption(localStringBuffer.toString());
      } else {
        paramPlistWriter.addVMOption("-Xms16m");
      }

      String localMaxHeapSize = getBuildManager().getBuildSettings().getMaxHeapSize();
      if (localMaxHeapSize != null) {
        StringBuffer localStringBuffer = new StringBuffer();
        localStringBuffer.append("-Xmx");
        localStringBuffer.append(formatHeapSize(localMaxHeapSize, "48"));
        paramPlistWriter.addVMOption(localStringBuffer.toString());
      } else {
        paramPlistWriter.addVMOption("-Xmx48m");
      }

    }

    // The JVM version and everything after it apply to both authenticator and installer plists.
    paramPlistWriter.setJVMVersion(getBuildManager().getBuildSettings().getMacOSXPlatformVMVersion());
    // Build-time variables are substituted first and the result is split on spaces, so "-Dfoo=1
    // -Dbar=2" becomes two VM options; an argument that contains a space cannot be kept whole.
    StringTokenizer localStringTokenizer = new StringTokenizer(BuildTimeVariableManager.getInstance().substitute(getBuildManager().getBuildSettings().getOptionalInstallerArguments()), " ");

    while (localStringTokenizer.hasMoreTokens()) {
      paramPlistWriter.addVMOption(localStringTokenizer.nextToken());
    }
    // Remote debug options are added only for the web build, with debugging enabled, the remote
    // debug switch on and a non-empty debugger address, which becomes the socket address.
    if ((getBuildManager().isDebugEnabled()) && (TInstallerSettings.ENABLE_REMOTE_DEBUG))
    {
      if ((getBuildManager().getBuildSettings().getInstallerRemoteDebugger().length() > 0) && (!paramCD))
      {
        paramPlistWriter.addVMOption("-Xdebug");
        paramPlistWriter.addVMOption("-Xnoagent");
        paramPlistWriter.addVMOption("-Djava.compiler=NONE");
        paramPlistWriter.addVMOption(new StringBuffer().append("-Xrunjdwp:transport=dt_socket,server=n,address=").append(getBuildManager().getBuildSettings().getInstallerRemoteDebugger()).toString());
      }
    }

    paramPlistWriter.putJavaProperty("lax.installer.macosx.ui.default", "GUI");
    // INCLUDE_DEBUG is written only when logging and stderr are both enabled, so its value there
    // is always "true".
    if ((getBuildManager().getInstaller().getLogEnabled()) && (getBuildManager().getInstaller().getStdErrEnabled())) {
      paramPlistWriter.putJavaProperty("INCLUDE_DEBUG", Boolean.toString(getBuildManager().getInstaller().getStdErrEnabled()));
    }
    paramPlistWriter.end();
  }

  // a size without an 'm' suffix is taken as bytes and converted to megabytes
  public String formatHeapSize(String paramSize, String paramDefault)
  {
    StringBuffer localStringBuffer = new StringBuffer();

    if (paramSize.indexOf(109) == -1)
    {
      try
      {
        localStringBuffer.append(Integer.parseInt(paramSize) / 1048576);
        localStringBuffer.append('m');
      } catch (NumberFormatException localNumberFormatException) {
        localStringBuffer.append(paramDefault + "m");
      }
    }
    else
      localStringBuffer.append(paramSize);
    return localStringBuffer.toString();
  }

  /**
   * Wraps the stream in a new InfoPlistWriter and fills it; the caller flushes and closes the
   * stream or zip entry afterwards.
   */
  public void writePlist(OutputStream paramOutputStream, boolean paramAuthenticator, boolean paramCD) throws IOException
  {
    writeInfoPlist(new InfoPlistWriter(paramOutputStream), paramAuthenticator, paramCD);
  }

  // shortens names longer than 31 characters, keeping the extension
  public static String truncateFileName(String paramString)
  {
    String localName = ZGUtil.makeZipArchivePath(paramString, null);
    int localMaxLength = 31;
    if ((localName == null) || (localName.length() <= localMaxLength)) {
      return localName;
    }
    int localDotIndex = localName.lastIndexOf(46);
    if (localDotIndex != -1) {
      String localExtension = localName.substring(localDotIndex);
      String localStem = localName.substring(0, localMaxLength - localExtension.length());
      StringBuffer localStringBuffer = new StringBuffer();
      localStringBuffer.append(localStem);
      localStringBuffer.append(localExtension);

      return localStringBuffer.toString();
    }
    return localName.substring(0, localMaxLength);
  }

  /**
   * The trailing slash makes the zip entry a folder, and closing it at once leaves it empty.
   */
  private void addDirectoryEntry(ZipOutputStream paramZipOutputStream, String paramString)
    throws IOException
  {
    paramZipOutputStream.putNextEntry(new ZipEntry(ZGUtil.makeZipArchivePath(paramString, null) + "/"));
    paramZipOutputStream.closeEntry();
  }

  /**
   * Sets the web execute zip to InstallerData/Execute.zip under the web output folder;
   * copyWebResourceArchive later replaces it with the build manager's archive.
   */
  @Override
  public void prepareWebExecuteZip()
    throws IOException
  {
    setWebExecuteZip(new InstallerFile(getWebOutputDirectory().getPath() + File.separator + "InstallerData", "Execute.zip"));
  }

  /**
   * After the superclass copies the resource archive, the web execute zip points at the build
   * manager's web archive, which the web build then reads.
   */
  @Override
  public void copyWebResourceArchive()
    throws IOException, BuildCancelledException
  {
    super.copyWebResourceArchive();
    setWebExecuteZip(getBuildManager().getWebExecuteArchive());
  }

  /**
   * The flag is ignored; every call builds the web installer.
   */
  @Override
  public void buildMacOSInstaller(boolean paramBoolean) throws IOException, BuildCancelledException
  {
    buildMacOSWebInstaller();
  }

  /**
   * Sets the CD execute zip to InstallerData/Execute.zip under the CD output folder until
   * copyCDResourceArchive replaces it.
   */
  @Override
  public void prepareCDExecuteZip() throws IOException
  {
    setCDExecuteZip(new InstallerFile(getCDOutputDirectory().getPath() + File.separator + "InstallerData", "Execute.zip"));
  }

  /**
   * After the superclass copy, the CD execute zip points at the build manager's CD archive, which
   * buildMacOSBundle copies into the Java folder.
   */
  @Override
  public void copyCDResourceArchive()
    throws IOException, BuildCancelledException
  {
    super.copyCDResourceArchive();
    setCDExecuteZip(getBuildManager().getCDExecuteArchive());
  }

  /**
   * Both flags are ignored; every call runs the full CD build.
   */
  @Override
  public void buildMacOSCDInstallerPart(boolean paramBoolean1, boolean paramBoolean2)
    throws IOException
  {
    buildMacOSCDInstaller();
  }
}
