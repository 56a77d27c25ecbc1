/*
 * Starts and manages designer windows. launchDesigner sets up the design-time environment and a
 * temp directory, optionally loads a project file, and opens a DesignerGUI. Each window it or the
 * constructor opens is added to the shared openFrames list. closeWindow stops the window's
 * background build, closes its project store, removes the window and exits the process once the
 * list is empty. Build labels come from readBuildVersion, which reads an int from a BuildVersion
 * file in the class path entry found by findClassPathEntry.
 */
package unnamed;

import com.zerog.ia.designer.build.BuildSettings;
import com.zerog.ia.designer.update.UpdateFacade;
import com.zerog.ia.installer.Installer;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Frame;
import java.beans.Beans;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

public class DesignerLauncher {
   /**
    * Shared registry of open designer windows. closeWindow quits the process when this becomes
    * empty, so every opened window has to be added here or the application may exit early or
    * never.
    */
   public static Vector openFrames = new Vector<>(3, 1);

   public static void main(String[] args) {
      // Only the first argument is used, as a project path; with no arguments an empty designer
      // opens.
      launchDesigner(args.length > 0 ? args[0] : null);
   }

   /**
    * Opens another designer window on the installer.
    */
   public DesignerLauncher(Installer installer) {
      DesignerGUI designer = new DesignerGUI(false);
      designer.setInstaller(installer);
      designer.setVisible(true);
      openFrames.addElement(designer);
   }

   public static void bringToFront(Frame frame) {
      frame.setState(Frame.NORMAL);
      frame.toFront();
   }

   public static void showInvalidProjectError(Frame parent) {
      showError(parent, "Designer.Customizer.DesignerGUI.invalidProject");
   }

   public static void showInvalidMergeModuleError(Frame parent) {
      showError(parent, "Designer.Customizer.DesignerGUI.invalidMergeModule");
   }

   private static void showError(Frame parent, String key) {
      // The message and description come from the key and the key with "Desc" appended, for
      // example "...invalidProject" and "...invalidProjectDesc".
      new SwingStandardDialog(parent, IAResourceBundle.getValue("Designer.Customizer.warning"), IAResourceBundle.getValue(key),
            IAResourceBundle.getValue(key + "Desc")).setVisible(true);
   }

   public static boolean closeWindow(Frame frame, Installer inst) {
      if (inst != null) {
         // A running background build is stopped before the project store is closed.
         Thread backgroundBuilder = ((BuildSettings)inst.getBuildSettings()).getBackgroundBuilder();
         if (backgroundBuilder != null) {
            if (backgroundBuilder.isAlive()) {
               backgroundBuilder.stop();
            }

            try {
               // The one-second pause gives the stopped builder time to wind down before its
               // project is closed.
               Thread.sleep(1000L);
            } catch (InterruptedException e) {
            }
         }

         ProjectStore.forInstaller(inst).close();
      }

      // The result is false if the frame was never registered, but the empty check below still
      // runs.
      boolean result = openFrames.removeElement(frame);
      // quit the application once the last designer window is gone
      if (openFrames.isEmpty()) {
         UpdateFacade.getInstance().reportIAAboutToQuit();
         System.exit(0);
      }

      return result;
   }

   public static String findClassPathEntry(String sought) {
      // Compares each class path entry by suffix after trailing slashes are stripped from both
      // sides, so sought "resource/" matches an entry "/opt/app/resource".
      StringTokenizer tokenizer = new StringTokenizer(System.getProperty("java.class.path"), System.getProperty("path.separator"));
      String element = null;

      while (tokenizer.hasMoreElements()) {
         element = (String)tokenizer.nextElement();
         String soughtShrunk = ZGUtil.removeTrailingSlashes(sought);
         String elementShrunk = ZGUtil.removeTrailingSlashes(element);
         if (elementShrunk.endsWith(soughtShrunk)) {
            break;
         }
      }

      // When no entry matches, this is the last entry examined, or null if the class path is
      // empty.
      return element;
   }

   public static String getBuildLabel() {
      return getBuildLabel(false);
   }

   public static String getBuildLabel(boolean wantRevisionInfo) {
      String version = readBuildVersion(wantRevisionInfo);
      // The fallback text is returned without a prefix, while a read number such as 1234 becomes
      // "Build 1234".
      if (version.startsWith("Development build")) {
         return version;
      } else {
         StringBuffer buf = new StringBuffer("Build ");
         buf.append(version);
         return buf.toString();
      }
   }

   public static String readBuildVersion(boolean wantRevisionInfo) {
      String result = "Development build";

      try (DataInputStream in = new DataInputStream(new FileInputStream(findClassPathEntry("resource") + File.separator + "BuildVersion"))) {
         // Any failure, including a missing file, keeps the "Development build" fallback.
         result = Integer.toString(in.readInt());
      } catch (Exception e) {
      }

      if (wantRevisionInfo) {
         String revisionInfo = ProductInfo.getRevisionInfo();
         // A non-blank revision is appended in parentheses, giving for example "1234 (r5)".
         if (revisionInfo != null && !revisionInfo.trim().equals("")) {
            StringBuffer prettyRevisionInfo = new StringBuffer();
            prettyRevisionInfo.append(" (");
            prettyRevisionInfo.append(revisionInfo);
            prettyRevisionInfo.append(")");
            result = result + prettyRevisionInfo.toString();
         }
      }

      return result;
   }

   public static void launchEmptyDesigner() {
      launchDesigner((String)null);
   }

   public static void launchDesigner(String launchThis) {
      DesignerSetup.initialize();
      Beans.setDesignTime(true);
      File tempDir = new File(findClassPathEntry("resource"), "designerTemp");
      // creating the dummy file's parents makes sure the temp directory exists
      File dummyFile = new DesignerFile(tempDir.getPath(), "dummy.txt");
      dummyFile.mkdirs();
      dummyFile.delete();
      Object pending = null;
      File projectFile = null;
      if (launchThis != null) {
         File whatTheUserGave = new File(launchThis);
         // Resolving to an absolute path makes a relative argument relative to the working
         // directory.
         projectFile = new File(whatTheUserGave.getAbsolutePath());
      }

      Installer installer = null;
      DesignerGUI designer;
      if (projectFile != null && projectFile.exists()) {
         Frame loadFrame = new Frame();
         loadFrame.addNotify();
         // The hidden frame serves as the parent for dialogs raised while loading, before any
         // designer window exists.
         FrameSupport.setDefaultFrame(loadFrame);

         try {
            installer = ProjectStore.loadProjectFile(loadFrame, projectFile, true, true);
         } catch (Exception e) {
            System.err.println("IADesigner: error attempting to load project file: " + launchThis);
            e.printStackTrace();
         }
      }

      // projectFile is non-null whenever launchThis is, so exists() is only reached when it can be
      // called; a loaded designer opens only if loading produced an installer.
      if (launchThis != null && projectFile.exists() && installer != null) {
         StartupSplash splash = new StartupSplash((Frame)null, true);
         splash.setSplashVisible(true);
         designer = new DesignerGUI(false);
         DesignerGUI.getSelf(designer);
         designer.setInstaller(installer);
         splash.advance();
         splash.setSplashVisible(false);
         designer.setVisible(true);
         openFrames.addElement(designer);
         // A freshly loaded project starts with no unsaved changes.
         installer.setSaveDirty(false);
      } else {
         if (launchThis != null) {
            if (!projectFile.exists()) {
               System.err.println("InstallAnywhere: " + launchThis + " doesn't exist.");
            } else {
               System.err.println("InstallAnywhere: error occurred while loading: " + launchThis);
            }
         }

         designer = null;
         Frame markDesigner = new Frame();
         markDesigner.addNotify();

         try {
            designer = new DesignerGUI();
            DesignerGUI.getSelf(designer);
            openFrames.addElement(designer);
         } catch (Exception e) {
            ByteArrayOutputStream errorLog = new ByteArrayOutputStream();
            PrintWriter pw = new PrintWriter(errorLog, true);
            e.printStackTrace(pw);
            e.printStackTrace();
            // The message embeds the full stack trace captured through the PrintWriter, so the
            // user can pass it on.
            SwingStandardDialog md = new SwingStandardDialog(designer, "InstallAnywhere Designer Error", "",
                  "An error has occurred. Please report the following information to Northwind Labs (support@northwind.example):\n\n" + errorLog.toString()
                  + "\n\nYou may be able to continue working, but you should save and quit the program to avoid data loss.");
            md.setDefaultButtonLabel("Quit now");
            md.setCancelButtonLabel("Continue");
            md.setCancelButtonVisible(true);
            md.setVisible(true);
            // This branch deletes the temp directory and stops the update service before exiting
            // with status 1; otherwise the user keeps working.
            if (md.getLastButtonPressed() == 1) {
               tempDir.delete();
               UpdateFacade.getInstance().stopAndExitFNCService();
               System.exit(1);
            }
         }
      }

   }
}
