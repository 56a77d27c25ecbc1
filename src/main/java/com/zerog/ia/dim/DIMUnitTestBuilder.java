/*
 * Builds an installer project that bundles a list of DIM files, using command-line options, and
 * saves the project to disk. run puts the designer into design-time console mode and records a
 * timestamp. It then reads the output folder from "-o" and the DIM files from "-f", creates an
 * empty installer bound to a project file, and configures it step by step, ending with the build
 * settings and a save. Static fields hold the timestamp, which feeds both the project name and the
 * $BUILD_DATE$ variable, and a running flag read through isRunning. Argument and DIM loading
 * failures are raised as IllegalArgumentException, which run turns into usage text and exit code
 * 1.
 */
package com.zerog.ia.dim;

import com.installshield.dim.factory.DimParseException;
import com.zerog.ia.designer.build.BuildConfiguration;
import com.zerog.ia.designer.build.BuildSettings;
import com.zerog.ia.designer.util.DesignerUtil;
import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.InstallComponent;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.LifeCycleManager;
import com.zerog.ia.installer.actions.DisplayScrollingMessage;
import com.zerog.ia.installer.actions.EditVariableTable;
import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.actions.InstallSummary;
import com.zerog.ia.installer.actions.InstallUninstaller;
import com.zerog.ia.installer.actions.ShowDialogAction;
import com.zerog.ia.installer.actions.UninstallCompleteAction;
import com.zerog.ia.installer.dim.DIMReference;
import com.zerog.ia.installer.uninstall.UninstallCategoryFactory;
import com.zerog.ia.installer.util.InstallerInfoData;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.beans.Beans;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import unnamed.ProjectStore;
import unnamed.DimUtils;
import unnamed.DesignerSetup;

public final class DIMUnitTestBuilder
{
   /**
    * Milliseconds captured once by captureBuildTime and used by createProjectName; run captures it
    * before createInstaller, otherwise the project name would end in 0.
    */
   private static long buildTime;
   /**
    * Date.toString form of the same moment, used as the $BUILD_DATE$ value; it stays null until
    * captureBuildTime runs.
    */
   private static String buildDateText;
   /**
    * True only from the start of run until its finally block.
    */
   private static boolean running;
    
   /**
    * The exit status is run's result. Any exception other than IllegalArgumentException propagates
    * out of main before System.exit is reached.
    */
   public static void main(String[] args)
   {
      System.exit(run(args));
   }
   
   public static boolean isRunning()
   {
      return running;
   }
   
   /**
    * result starts at 1 and becomes 0 only after every step has finished. Only
    * IllegalArgumentException is caught, but the finally block resets running on every path out.
    */
   public static int run(String[] args)
   {
      int result = 1;
      
      running = true;

      try
      {
         // Designer state and the design-time bundles are set up before any installer object or
         // resource text is created.
         initializeDesigner();
         
         captureBuildTime();
         
         ZGUtil.setDesignerConsoleMode(true);
         IAResourceBundle.initializeDesignTimeBundles();
         
         // The output folder is parsed first, so a missing "-o" is reported before any DIM file is
         // read. The installer is created and registered before the DIM files load, so a bad "-f"
         // list fails after that registration.
         File outputProjectDir = getOutputProjectDir(args);
         File projectFile = getProjectFile(outputProjectDir);
         Installer installer = createInstaller(projectFile);
         List dimReferences = loadDimReferences(args);
         
         configureInstaller(installer, dimReferences);
         // Logging flags are set before configureBuildSettings, which ends by saving the project.
         installer.setLogEnabled(true);
         installer.setInstallLogEnabled(true);
         configureBuildSettings(installer);
         
         result = 0;
      }
      catch (IllegalArgumentException e)
      {
         // The message comes from whichever helper threw, such as the missing-option or
         // unparsable-DIM text.
         System.err.println("ERROR: " + e.getMessage());
         System.err.println("USAGE: <command> -o <projectPath> -f <dimFile1> ... <dimFileN>");
      }
      finally
      {
         running = false;
      }
      
      return result;
   }
   
   private static void initializeDesigner()
   {
      Beans.setDesignTime(true);
      DesignerSetup.initialize();
      ZGPathManager.getInstance().initialize();
      Installer.configureLanguagePacksForEditions(false);
   }
   
   private static void captureBuildTime()
   {
      Date now = Calendar.getInstance().getTime();
      
      buildTime = now.getTime();
      buildDateText = now.toString();
   }
   
   /**
    * indexOfOption never returns an out-of-range index because it throws instead. For example,
    * {"-o", "out", "-f", "a.dim"} gives index 0 and folder "out", while {"-o"} alone fails the
    * bounds check and throws. The next argument is taken as-is, even if it starts with a dash.
    */
   private static File getOutputProjectDir(String[] args)
   {
      File result = null;
      int index = indexOfOption(args, "-o");
      
      if ((index + 1) < args.length)
      {
         result = new File(args[index + 1]);
      }
      else
      {
         throw new IllegalArgumentException("Missing output project's path.");
      }
      
      return result;
   }
   
   /**
    * The first match wins. Arguments are trimmed before comparison, so " -o " matches, and null
    * entries are skipped. This method never returns -1; a missing option throws.
    */
   private static int indexOfOption(String[] args, String optionName)
   {
      for (int i = 0; i < args.length; i++)
      {
         if ((args[i] != null) && args[i].trim().equals(optionName))
         {
            return i;
         }
      }
      
      throw new IllegalArgumentException("Command-line option must be specified: " + optionName);
   }
   
   // every argument after "-f" is taken as a DIM file
   private static List loadDimReferences(String[] args)
   {
      // For {"-o", "out", "-f", "a.dim", "b.dim"}, index is 2, so a.dim and b.dim are loaded in
      // that order. Because everything after "-f" is consumed, "-o" must come before it. The first
      // file that fails ends the whole call, and no partial list is returned.
      List result = new ArrayList();
      int index = indexOfOption(args, "-f");
      
      if ((index + 1) < args.length)
      {
         for (int i = index + 1; i < args.length; i++)
         {
            File dimFile = new File(args[i]);

            try
            {
               // The canonical form resolves relative segments such as "..". If that throws
               // IOException, the absolute path is used instead so that loading can still be
               // attempted.
               dimFile = dimFile.getCanonicalFile();
            }
            catch (IOException e)
            {
               dimFile = new File(dimFile.getAbsolutePath());
            }
            
            try
            {
               DIMReference dimReference = DimUtils.loadDimReference(dimFile.getPath());

               // A null result is treated like a parse error: both abort the run with an
               // IllegalArgumentException naming the file.
               if (dimReference != null)
               {
                  result.add(dimReference);
               }
               else
               {
                  throw new IllegalArgumentException("Unable to load DIM file: " + dimFile);
               }
            }
            catch (DimParseException e)
            {
               throw new IllegalArgumentException("Unable to parse DIM file: " + dimFile);
            }
         }
      }
      else
      {
         throw new IllegalArgumentException("Missing the list of DIM files.");
      }
      
      return result;
   }
    
   /**
    * The new installer is registered as LifeCycleManager's current installer before its project
    * info is set. Its name comes from createProjectName, so buildTime 12345 gives
    * "DimUnitTest_12345".
    */
   private static Installer createInstaller(File projectFile)
   {
      Installer result = DesignerUtil.newEmptyInstaller(projectFile);
      
      LifeCycleManager.getInstaller().setInstaller(result);
      DesignerUtil.setProjectInfo(result, projectFile, createProjectName());
      
      return result;
   }
   
   /**
    * The install tree is created before addDimReferences runs, so each reference's
    * addToInstallTree call acts on a tree that already holds the typical install set, feature and
    * components.
    */
   private static void configureInstaller(Installer installer, List dimReferences)
   {
      setProductVersion(installer.getInstallerInfoData());
      configureFrame(installer);
      configureUiModes(installer);
      createInstallTree(installer);
      addInstallPanels(installer, dimReferences);
      configureUninstall(installer);
      createUninstallCategories(installer);
      addDimReferences(installer, dimReferences);
   }

   private static void setProductVersion(InstallerInfoData info)
   {
      info.setProductVersionMajor(1);
      info.setProductVersionMinor(0);
      info.setProductVersionRevision(0);
      info.setProductVersionSubRevision(0);
   }
   
   private static void configureFrame(Installer installer)
   {
      // The titles come from the bundle keys "DIMUnitTestBuilder.install.wizard.title" and
      // "DIMUnitTestBuilder.uninstall.wizard.title".
      installer.getInstallerInfoData().setInstallerTitle(getInstallerTitle());
      
      installer.getInstallFrameConfigurator().setUninstallerTitle(getUninstallerTitle());
      installer.getInstallFrameConfigurator().setUseBackgroundImage(true);
      installer.getInstallFrameConfigurator().setBackgroundImagePath("com/zerog/ia/installer/images/");
      installer.getInstallFrameConfigurator().setBackgroundImageName("background_dim.png");
   }

   private static void configureUiModes(Installer installer)
   {
      // Only the Swing UI is enabled; AWT, console and silent modes are all turned off.
      installer.setSupportsSwingUI(true);
      installer.setSupportsAWTUI(false);
      installer.setSupportsConsoleUI(false);
      installer.setSupportsSilentUI(false);
      
      installer.setPreferredGUIMode(2);
   }
   
   private static void createInstallTree(Installer installer)
   {
      InstallSet installSet = DesignerUtil.createTypicalInstallSet();
      InstallBundle appFeature = DesignerUtil.createApplicationFeature();
      InstallComponent commonComponent = DesignerUtil.createCommonComponent();
      InstallComponent uninstallComponent = DesignerUtil.createUninstallComponent();
      
      // Two hierarchies are built. Every node is added flat as a visual child of the installer,
      // while the install hierarchy nests set, then feature, then the common and uninstall
      // components.
      installer.addVisualChild(installSet);
      installer.addInstallChild(installSet);
      installer.addVisualChild(appFeature);
      installer.addVisualChild(commonComponent);
      installer.addVisualChild(uninstallComponent);
      
      installSet.addInstallChild(appFeature);
      appFeature.addInstallChild(commonComponent);
      appFeature.addInstallChild(uninstallComponent);
      
      InstallDirectory uninstallDir = DesignerUtil.createUninstallDir(installer);
      InstallUninstaller uninstaller = 
         DesignerUtil.createUninstallUninstallerAction(installer, installer.getInstallerInfoData().getProductName());
      
      // The uninstaller action is a visual child of the uninstall folder, an install child of the
      // uninstall component, and that component's key file.
      uninstallDir.addVisualChild(uninstaller);
      uninstallComponent.addInstallChild(uninstallDir);
      uninstallComponent.addInstallChild(uninstaller);
      uninstallComponent.setKeyFile(uninstaller);
   }

   private static void addInstallPanels(Installer installer, List dimReferences)
   {
      int index = 0;
      
      // The warning dialog and both variable actions are appended to the pre-install actions ahead
      // of the intro message, in this order.
      addWarningDialog(installer, installer.getPreInstallActions());
      addDimListVariable(installer, dimReferences);
      addBuildDateVariable(installer);
      // Label indices run 0 for the intro, 1 for choose-folder, 2 for the summary, 3 for the
      // progress label and 4 for the complete panel.
      addIntroMessage(installer, index++);
      DesignerUtil.addChooseInstallFolderPanel(installer, index++);
      addInstallSummary(installer, index++);
      installer.setInstallProgressLabelIndex(index++);
      DesignerUtil.addInstallCompletePanel(installer, index++);
   }
   
   /**
    * Used for both install and uninstall. The dialog is appended to whichever vector is passed in,
    * so its position depends on what that vector already holds. The narrative is set to an empty
    * string.
    */
   private static void addWarningDialog(Installer installer, Vector preInstallActions)
   {
      ShowDialogAction warningDialog = new ShowDialogAction();
      warningDialog.setInstaller(installer);
      warningDialog.setTitle(getWarningDialogTitle());
      warningDialog.setLabel(getWarningDialogMessage());
      warningDialog.setNarrative("");
      warningDialog.setAlertLevel(2);
      warningDialog.setButtonCombination(0);

      preInstallActions.add(warningDialog);
   }
   
   private static void addBuildDateVariable(Installer installer)
   {
      addVariable(installer, "$BUILD_DATE$", getBuildDate());
   }
   
   private static void addDimListVariable(Installer installer, List dimReferences)
   {
      addVariable(installer, "$DIM_LIST$", buildDimListText(dimReferences));
   }
   
   private static String buildDimListText(List dimReferences)
   {
      // The initial capacity assumes about 20 characters per DIM and grows as needed. Names "a "
      // and "b" give "<b>DIM:</b> a<br><b>DIM:</b> b<br>", and an empty list gives "".
      StringBuffer buffer = new StringBuffer(20 * dimReferences.size());
      
      for (Iterator iterator = dimReferences.iterator(); iterator.hasNext(); )
      {
         DIMReference dimReference = (DIMReference)iterator.next();
         
         buffer.append(formatDimItem(dimReference.getDimName()));
      }
      
      return buffer.toString();
   }
   
   /**
    * Each variable becomes its own EditVariableTable pre-install action, so variables are applied
    * in the order they were added.
    */
   private static void addVariable(Installer installer, String name, String value)
   {
      EditVariableTable editVar = new EditVariableTable();
      editVar.setInstaller(installer);
      editVar.setName(name);
      editVar.setValue(value);
      
      installer.getPreInstallActions().add(editVar);
   }

   private static void addIntroMessage(Installer installer, int index)
   {
      DisplayScrollingMessage intro = 
         createScrollingMessage(installer, index, getIntroTitle(), getIntroMessage());

      installer.getPreInstallActions().addElement(intro);
   }
   
   /**
    * Shared by the install and uninstall intro panels. The message is marked as HTML, and label
    * option 2 matches the one set on the uninstall complete action.
    */
   private static DisplayScrollingMessage createScrollingMessage(
      Installer installer, int index, String title, String message)
   {
      DisplayScrollingMessage result = new DisplayScrollingMessage();
      
      result.setInstaller(installer);
      result.setLabelIndex(index);
      result.setLabelOption(2);
      result.setTitle(title);
      result.setIsHtml(true);
      result.setMessageText(message);
      
      return result;
   }

   private static void addInstallSummary(Installer installer, int index)
   {
      // The summary shows only the product name and install folder; disk space, bundles, sets, JRE
      // and shortcut folders are hidden.
      InstallSummary summary = DesignerUtil.addInstallSummaryPanel(installer, index);
      summary.setShowProductName(true);
      summary.setShowInstallDir(true);
      summary.setShowDiskSpace(false);
      summary.setShowInstallBundles(false);
      summary.setShowInstallSets(false);
      summary.setShowJREDir(false);
      summary.setShowShortcutDir(false);
   }

   private static void configureUninstall(Installer installer)
   {
      // New empty vectors replace any existing pre- and post-uninstall actions. The warning dialog
      // comes first, then the intro. index is raised twice, so the intro gets label 0, the
      // complete action gets label 2, and this code uses no label 1.
      int index = 0;

      installer.setPreUninstallActions(new Vector());
      addWarningDialog(installer, installer.getPreUninstallActions());
      addUninstallMessage(installer, index);
      index++;
      
      installer.setPostUninstallActions(new Vector());
      
      index++;
      addUninstallCompleteAction(installer, index);
   }

   private static void createUninstallCategories(Installer installer)
   {
      // Default uninstall categories are created after the uninstall actions have been set up.
      UninstallCategoryFactory factory = new UninstallCategoryFactory();
      
      factory.createDefaultUninstallCategories(installer);
   }
   
   private static void addUninstallMessage(Installer installer, int index)
   {
      DisplayScrollingMessage uninstallIntro = 
         createScrollingMessage(installer, index, getUninstallIntroTitle(), getUninstallIntroMessage());

      installer.getPreUninstallActions().addElement(uninstallIntro);
   }
   
   private static void addUninstallCompleteAction(Installer installer, int index)
   {
      UninstallCompleteAction completeAction = new UninstallCompleteAction();

      completeAction.setInstaller(installer);
      completeAction.setLabelIndex(index);
      completeAction.setLabelOption(2);
      
      installer.getPostUninstallActions().addElement(completeAction);
   }
   
   /**
    * Each reference is registered on the installer, added as a visual child with position argument
    * -1, and then inserted into the install tree by the reference itself, keeping the order of the
    * "-f" list.
    */
   private static void addDimReferences(Installer installer, List dimReferences)
   {  
      for (Iterator iterator = dimReferences.iterator(); iterator.hasNext(); )
      {
         DIMReference reference = (DIMReference)iterator.next();

         installer.addDIMReference(reference);
         installer.addVisualChild(reference, -1);
         reference.addToInstallTree();
      }
   }

   private static void configureBuildSettings(Installer installer)
   {
      // The cast assumes getBuildSettings returns a BuildSettings. Web and pure-Java builds are
      // enabled before any configuration is derived from these settings.
      BuildSettings buildSettings = (BuildSettings)installer.getBuildSettings();
      
      buildSettings.setWantWeb(true);
      buildSettings.setWantPureJava(true);
      
      // A configuration is created only when none exists. Its locale list is created if null and,
      // when empty, given the designer locale's language code, such as "en".
      if ((installer.getBuildConfigurations() == null) || (installer.getBuildConfigurations().size() == 0))
      {
         BuildConfiguration buildConfig = BuildConfiguration.createFromLegacyBuildSettings(buildSettings);
	 
         if ( buildConfig.getRelatedProjectSettings().getLocalesToBuild() == null
               || buildConfig.getRelatedProjectSettings().getLocalesToBuild().size() == 0 )
         {
            if (buildConfig.getRelatedProjectSettings().getLocalesToBuild() == null)
            {
               buildConfig.getRelatedProjectSettings().setLocalesToBuild(new Vector());
            }
            buildConfig.getRelatedProjectSettings().getLocalesToBuild()
                  .add(IAResourceBundle.getDesignerLocale().getLanguage());
         }
	 
         Vector buildConfigs = new Vector();
	
         buildConfigs.add(buildConfig);
	 
         installer.setBuildConfigurations(buildConfigs);
      }

      // Saving is the last step of the run, so the project is written to disk only after all the
      // configuration above has been applied.
      ProjectStore.forInstaller(installer).save(null, true);
   }

   public static File getProjectFile(File projectDir)
   {
      // The file name is fixed, so every run writes into the same file inside the "-o" folder.
      return new File(projectDir, "DimUnitTest.iap_xml");
   }

   public static String getWarningDialogTitle()
   {
      return getWarningDialogText("title");
   }
   
   public static String getWarningDialogMessage()
   {
      return getWarningDialogText("message");
   }
   
   /**
    * For example, "title" becomes the bundle key "DIMUnitTestBuilder.warning.title".
    */
   public static String getWarningDialogText(String postfix)
   {
      return getMessageValue("warning." + postfix);
   }
   
   public static String getInstallerTitle()
   {
      return getInstallText(".wizard.", "title");
   }
   
   public static String getIntroTitle()
   {
      return getIntroText("title");
   }
   
   public static String getIntroMessage()
   {
      return getIntroText("message");
   }
   
   public static String getUninstallerTitle()
   {
      return getUninstallText(".wizard.", "title");
   }
   
   public static String getUninstallIntroTitle()
   {
      return getUninstallIntroText("title");
   }
   
   public static String getUninstallIntroMessage()
   {
      return getUninstallIntroText("message");
   }
   
   private static String getIntroText(String postfix)
   {
      return getInstallPanelText("intro", postfix);
   }
   
   private static String getUninstallIntroText(String postfix)
   {
      return getUninstallPanelText("intro", postfix);
   }
   
   /**
    * For example, getIntroTitle builds "install" + ".panel." + "intro.title", which
    * getMessageValue turns into "DIMUnitTestBuilder.install.panel.intro.title". The uninstall
    * helpers build the same keys with "uninstall".
    */
   private static String getInstallPanelText(String prefix, String postfix)
   {
      return getInstallText(".panel.", prefix + "." + postfix);
   }
   
   private static String getInstallText(String prefix, String postfix)
   {
      return getMessageValue("install" + prefix + postfix);
   }
   
   private static String getUninstallPanelText(String prefix, String postfix)
   {
      return getUninstallText(".panel.", prefix + "." + postfix);
   }
   
   private static String getUninstallText(String prefix, String postfix)
   {
      return getMessageValue("uninstall" + prefix + postfix);
   }
   
   /**
    * Every key used by this builder passes through here and gains the "DIMUnitTestBuilder."
    * prefix.
    */
   private static String getMessageValue(String key)
   {
      return IAResourceBundle.getValue("DIMUnitTestBuilder." + key);
   }
   
   public static String formatDimItem(String dimName)
   {
      // dimName must not be null because trim is called on it. Surrounding spaces are removed, so
      // " x " gives "<b>DIM:</b> x<br>".
      return "<b>DIM:</b> " + dimName.trim() + "<br>";
   }
   
   public static String getBuildDate()
   {
      // Returns null until captureBuildTime has run.
      return buildDateText;
   }
   
   public static String createProjectName()
   {
      // The millisecond suffix keeps project names distinct for runs started in different
      // milliseconds.
      return "DimUnitTest_" + buildTime;
   }
}
