/*
 * Imports an XML project manifest into an Installer. readManifest or openManifest parses the file
 * into manifestRoot, or keeps the failure in readError. run then applies the manifest step by
 * step: project name, root-level DIM references, features (recursively), product settings,
 * shortcuts, the update service, installer languages, runtime variables and the
 * build-configuration name. In a visible run a ProgressDialog collects detail lines, and its Close
 * button hands the finished installer to the owning frame. A headless run skips the dialog, the
 * root-level components and the rollback setting. The importAsDims flag is fixed at the start of a
 * visible run and decides whether DIM references become converted components or stay as
 * references; required assemblies go through a nested headless importer and are built and merged
 * as merge modules.
 */
package unnamed;

import com.installshield.dim.factory.DimParseException;
import com.zerog.ia.designer.build.BuildConfiguration;
import com.zerog.ia.designer.util.ZGDesignTimePathManager;
import com.zerog.ia.installer.DynamicMergeModule;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.HierarchicalScriptObject;
import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.InstallComponent;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Rule;
import com.zerog.ia.installer.actions.CreateDIMFileShortcut;
import com.zerog.ia.installer.actions.CreateShortcut;
import com.zerog.ia.installer.actions.EditMultipleVariables;
import com.zerog.ia.installer.actions.InstallFile;
import com.zerog.ia.installer.actions.MakeExecutable;
import com.zerog.ia.installer.actions.UpdateServiceClient;
import com.zerog.ia.installer.dim.DIMReference;
import com.zerog.ia.installer.rules.CompareVariable;
import com.zerog.ia.installer.rules.FileFolderPathChk;
import com.zerog.ia.installer.rules.LocaleChk;
import com.zerog.ia.installer.rules.PlatformChk;
import com.zerog.ia.installer.util.BindingWin32;
import com.zerog.ia.installer.util.LAXPropertyData;
import com.zerog.ia.installer.util.VariablePropertyData;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.ia.installer.util.magicfolders.InstallDirMF;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;
import com.zerog.xml.parser.ParseException;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Imports a project manifest into an installer project.
 */

public class ProjectManifestImporter implements ManifestImporter, Runnable, ImportLogger {
    /**
     * Target of every import step; the Close-button listener in run also passes it to the frame.
     */
    private Installer installer;
    /**
     * Parsed manifest tree; every import step searches from it. It stays null when reading failed,
     * and both branches of run test that.
     */
    private XmlNode manifestRoot;
    /**
     * Base for resolveDimReference, which retries a missing source path relative to this file's
     * parent folder.
     */
    private String manifestPath;
    /**
     * Set only by openManifest; importRequiredAssemblies builds assembly paths from its parent
     * folder, so a manifest with required assemblies must be opened through openManifest, not
     * readManifest alone.
     */
    private String projectPath;
    private JFrame frame;
    /**
     * When true, run shows no dialog and throws on an unreadable manifest; nested assembly
     * importers are switched to this mode.
     */
    private boolean headless=false;
    /**
     * Chosen at the start of a visible run: true turns DIM references into components filled by
     * DimImporter, false keeps the DIMReference objects. A headless run never sets it, so it stays
     * false there.
     */
    private boolean importAsDims;
    /**
     * Null unless a visible run created it; most steps test it before appending, but logMessage
     * and logError do not.
     */
    private ProgressDialog progressDialog;
    /**
     * Failure from the last readManifest call; run reports it or, when headless, wraps it in the
     * thrown exception.
     */
    private Exception readError;
    /**
     * Platform line separator appended after each detail line written to the dialog.
     */
    private static final String lineSeparator = System.getProperty("line.separator");

    /**
     * The frame is passed on to nested importers and to the merge-module build, and on Close it is
     * checked for ProjectOpener or DesignerGUI to receive the installer.
     */
    public ProjectManifestImporter(JFrame frame, Installer installer){
      this.installer = installer;
      this.frame = frame;
    }

    /**
     * A parse or read failure prints the trace and is kept in readError, leaving manifestRoot
     * unset; run then reports it instead of importing.
     */
    public void readManifest(String fullPath){
      // Stored before parsing, so resolveDimReference has a base path even if parsing later fails.
      manifestPath=fullPath;
      try{
        XmlFileParser xmlParser = new XmlFileParser(new File(fullPath));
        manifestRoot=xmlParser.parse();
      }catch(IOException ioe){
        ioe.printStackTrace();
        readError = ioe;
      }catch(ParseException pe){
        pe.printStackTrace();
        readError = pe;
      }

    }

    /**
     * The same path serves as both the manifest and the project base, so required assemblies
     * resolve relative to this manifest's folder.
     */
    public void openManifest(String fullPath){
    projectPath=fullPath;
      readManifest(fullPath);
    }

    /**
     * Builds the dialog on a new bare Frame and starts it on its own thread; the import keeps
     * running on the calling thread and writes into it.
     */
    private void showProgressDialog(){
      progressDialog =
      new ProgressDialog(new Frame(), IAResourceBundle.getValue(
      "Designer.ProjectManifest.title"), true);
      progressDialog.setMode(7);
      new Thread(progressDialog).start();
    }



    //****** Import Project Info
    public void applyProjectInfo(){
      Vector children= null;
      XmlNode tempNode = null;
      // Only projectName children of the first projectInfo element are read.
      XmlNode newNode = XmlSearch.findFirst(manifestRoot,"projectInfo");
      children= newNode.getChildren();
      // Each projectName child overwrites the default project's name, so with several the last one
      // wins.
      for(int i=0;i<children.size();i++){
        tempNode=(XmlNode)children.get(i);
        if(tempNode.getName().equals("projectName"))
        installer.getDefaultProject().setName(tempNode.getText());
      }
    }
    //***** Import product components into project
     public void importProductComponents(){
      Vector children= null;
      XmlNode tempNode = null;
      XmlNode pathNode = null;
      // All DIMreference elements under the first product element are gathered, but the parent
      // test below keeps only those that sit directly under product.
      XmlNode newNode = XmlSearch.findFirst(manifestRoot,"product");
      Enumeration allFiles = XmlSearch.findAll(newNode,"DIMreference").elements();
      InstallComponent installComp=null;
      DIMReference dimRef = null;
      // Holds the components created from root-level references when importAsDims is set. It is
      // attached to the installer only in that branch, and addVisualChild runs once per converted
      // reference.
      InstallBundle tempBundle = new InstallBundle();
      tempBundle.setShortName("Converted_Feature");
      tempBundle.setBundleName("Converted_Feature");
      tempBundle.setDescription("This feature was created because the original project contained root level components.  " +
        "These types of components are not supported in InstallAnywhere.");
      while(allFiles.hasMoreElements()){
        tempNode = (XmlNode)allFiles.nextElement();
        // References nested deeper, for example inside a feature, are left to importFeature.
        if(tempNode.getParent().getName().equals("product")){
          children = tempNode.getChildren();
          Enumeration childKids = children.elements();
          dimRef = null;
          while(childKids.hasMoreElements()){
            pathNode = (XmlNode)childKids.nextElement();
            // With several sourcePath children, a later path that exists replaces the earlier
            // result, while one that exists nowhere keeps it, because the current dimRef is passed
            // in and returned unchanged.
            if(pathNode.getName().equals("sourcePath")){
              pathNode.getText();
              try{
                // dimRef starts null for each root level reference, so a failed or unresolvable
                // path leaves it null and the reference is reported below.
                dimRef = resolveDimReference(dimRef,pathNode);
              }catch(DimParseException dpe){
                dpe.printStackTrace();
              }

            }
          }
          // A reference with no resolvable source path only adds a failure line, and only when a
          // dialog exists.
          if(dimRef == null){
            if (progressDialog != null)
            progressDialog.appendDetail(IAResourceBundle.getValue(
              "Designer.ProjectManifest.FailedDIM")+lineSeparator);
          }else if (importAsDims){
            // The component takes the DIM's name, goes into the Converted_Feature bundle, and
            // DimImporter then fills it from the DIM.
            installComp = new InstallComponent();
            installComp.setComponentName(dimRef.getDimName());
            installComp.setInstaller(installer);
            tempBundle.addInstallChild(installComp);
            DimImporter converter =
              new DimImporter(installer, installComp, dimRef, this);
           converter.importDim();
           installer.addVisualChild(installComp);
           installer.addVisualChild(tempBundle);
          }else{
            // Without conversion the reference itself is registered on the installer and placed in
            // the install tree.
            installer.addDIMReference(dimRef);
            installer.addVisualChild(dimRef);
            dimRef.addToInstallTree();
          }
        }
      }
     }

    //****** Import Features
    public void importFeatures(){
      Vector children= null;
      // Each child of the first features element is passed to importFeature with the installer as
      // parent; children that are not feature elements only recurse further.
      XmlNode newNode = XmlSearch.findFirst(manifestRoot,"features");
      children = newNode.getChildren();
      for(int i=0; i<children.size(); i++) {
        importFeature((XmlNode)children.get(i), installer);
      }
    }

    //this is used for both top level and subfeatures
    private void importFeature(XmlNode featureNode, InstallPiece parent){
      // Any exception prints its trace and ends the import of this node and its descendants;
      // pieces already attached to the installer stay.
      try{
      DIMReference dimRef = null;
      // Maps platform attribute to evaluate value from targetPlatformComparison; a repeated
      // platform keeps only its last value.
      Hashtable platformHashTable = new Hashtable();
      // Language names whose evaluate is MUST_BE_MET; other languages are ignored, not excluded.
      Vector languages = new Vector();
      // Replaced by a new instance on each platform comparison; only the last one receives all
      // entries in applyPlatformRules.
      PlatformChk verChk = null;
      XmlNode kids=null;
      InstallBundle tempBundle = new InstallBundle();
      // Only feature elements build and attach a bundle; every node, feature or not, still has its
      // children recursed at the end.
      if(featureNode.getName().equals("feature")){
      Vector children = featureNode.getChildren();
      for(int i=0;i<children.size();i++){
        if (((XmlNode)children.get(i)).getName().equals("name")){
          tempBundle.setShortName(((XmlNode)children.get(i)).getText());
          if (progressDialog != null){
            progressDialog.appendDetail(IAResourceBundle.getValue(
              "Designer.ProjectManifest.addingFeature") + " "
              + ((XmlNode)children.get(i)).getText() + lineSeparator);
          }
        }else if (((XmlNode)children.get(i)).getName().equals("displayName")){
          tempBundle.setBundleName(((XmlNode)children.get(i)).getText());
        }else if(((XmlNode)children.get(i)).getName().equals("description")){
          tempBundle.setDescription(((XmlNode)children.get(i)).getText());
        }else if(((XmlNode)children.get(i)).getName().equals("conditions")){
          // Only the exact operator text AND turns on AND-ing of the bundle's rules; any other
          // value turns it off.
          if (((XmlNode)children.get(i)).getAttribute("operator").equals("AND"))
            tempBundle.setLogically_AND_Rules(true);
          else
            tempBundle.setLogically_AND_Rules(false);
        }else if(((XmlNode)children.get(i)).getName().equals("condition")){
          XmlNode condition = (XmlNode)children.get(i);
          Vector conditionKids = condition.getChildren();
          for(int c=0;c<conditionKids.size();c++){
              XmlNode ck= (XmlNode)conditionKids.get(c);

              if (ck.getName().equals("targetPathExists")){
                // targetPathExists becomes a path-check rule on the bundle, with the targetPath
                // attribute as its path.
                FileFolderPathChk pathChk = new FileFolderPathChk();
                pathChk.setPath(ck.getAttribute("targetPath"));
                tempBundle.addRule(pathChk);
               ZGUtil.setRuleExpressionForInstallPiece(tempBundle,pathChk);
              } else if(ck.getName().equals("stringComparison")){
                // Example: evaluate MUST_BE_MET gives "equals"; any other evaluate text gives
                // "does not equal". Operands come from sourceString and targetString.
                CompareVariable compChk = new CompareVariable();
                Vector compKids = ck.getChildren();
                for (int ci=0;ci<compKids.size();ci++){
                  XmlNode curChild = (XmlNode)compKids.get(ci);
                  if (curChild.getName().equals("sourceString"))
                    compChk.setOperandOne(curChild.getText());
                  else if(curChild.getName().equals("targetString"))
                    compChk.setOperandTwo(curChild.getText());
                  else if(curChild.getName().equals("evaluate")){
                    if ((curChild.getText()).equals("MUST_BE_MET"))
                      compChk.setOperation("equals");
                    else
                      compChk.setOperation("does not equal");
                  }
                }
                tempBundle.addRule(compChk);
                ZGUtil.setRuleExpressionForInstallPiece(tempBundle,compChk);
              } else if(ck.getName().equals("targetPlatformComparison")){
                XmlAttributes ap= ((XmlNode)conditionKids.get(c)).getAttributes();
                // Only the table entry is recorded here; the platform rule itself is built once,
                // after the loop.
                platformHashTable.put(ap.getValue("platform"),
                  ap.getValue("evaluate"));
                verChk = new PlatformChk();
              } else if (ck.getName().equals("targetLanguage")){
                XmlAttributes lp= ck.getAttributes();
                if (lp.getValue("evaluate").equals("MUST_BE_MET"))
                languages.add(lp.getValue("language"));
              }
          }

        }else if(((XmlNode)children.get(i)).getName().equals("launchers")){
          // One LauncherCreator and one MakeExecutable serve all launcher elements, so where two
          // launchers set the same property the later value stands.
          XmlNode launchers = (XmlNode)children.get(i);
          Vector launcherKids = launchers.getChildren();
          LauncherCreator launcherCreator=
            new LauncherCreator(installer, null);
          launcherCreator.prepare();
          MakeExecutable me = launcherCreator.getMakeExecutable();
          for(int l=0; l<launcherKids.size();l++){
            Vector properties = ((XmlNode)launcherKids.get(l)).getChildren();
            for(int p=0; p<properties.size();p++){
              if(((XmlNode)properties.get(p)).getName().equals("fileName")){
                me.setDestinationName(((XmlNode)properties.get(p)).getText());
              }else if(((XmlNode)properties.get(p)).getName().equals("mainClass")){
                me.setMainClass(((XmlNode)properties.get(p)).getText());
              }else if(((XmlNode)properties.get(p)).getName().equals("args")){
                // Launcher arguments go into the lax.command.line.args property.
                me.setPropertyList(new LAXPropertyData("lax.command.line.args",
                  ((XmlNode)properties.get(p)).getText(),
    	          "what will be passed to the main method -- be sure to quote arguments with spaces in them"));
              }else if(((XmlNode)properties.get(p)).getName().equals("classPath")){
                Vector classPathKids = ((XmlNode)properties.get(p)).getChildren();
                // Each pathElement text is followed by ';', so elements a.jar and b.jar give
                // "a.jar;b.jar;".
                StringBuffer classPathBuffer = new StringBuffer();
                for(int cpk=0;cpk<classPathKids.size();cpk++){
                    if(((XmlNode)classPathKids.get(cpk)).getName().equals("pathElement")){
                        classPathBuffer.append(((XmlNode)classPathKids.get(cpk)).getText());
                        classPathBuffer.append(";");
                    }
                }
              me.setPropertyList(new LAXPropertyData("lax.class.path",
              classPathBuffer.toString(),MakeExecutable.CLASS_PATH_COMMENT));
              }else if (((XmlNode)properties.get(p)).getName().equals("type")){
                // type GUI makes a GUI launcher; any other text makes it non-GUI.
                if (((XmlNode)properties.get(p)).getText().equals("GUI"))
                  me.setGuiLauncher(true);
                else
                  me.setGuiLauncher(false);
              }
            }
          }
          // The launcher is placed under the install folder's ghost directory and entered in the
          // install tree before the creator's finish step.
          installer.getOSHost().getGhostDirectory(installer.getInstallDir()).addVisualChild(me);
          me.addToInstallTree();
          launcherCreator.finish();
          if (progressDialog != null){
            progressDialog.appendDetail(
              IAResourceBundle.getValue(
              "Designer.ProjectManfiest.addingLaunchers")+lineSeparator);
          }
        }else if(((XmlNode)children.get(i)).getName().equals("DIMreferences")){
            // Kept for processing after the loop; with several DIMreferences elements only the
            // last is used.
            kids = (XmlNode)children.get(i);
        }
      }
    // All MUST_BE_MET languages collected from every condition form one locale rule.
    if(languages.size() > 0){
      LocaleChk lc = new LocaleChk();
      lc.setLocales(languages);
      tempBundle.addRule(lc);
          ZGUtil.setRuleExpressionForInstallPiece(tempBundle,lc);

    }
    // verChk is non-null here, because an entry exists only after a comparison created a
    // PlatformChk.
    if(platformHashTable.size() > 0){
      Rule pck = applyPlatformRules(platformHashTable,verChk);
      tempBundle.addRule(pck);
      ZGUtil.setRuleExpressionForInstallPiece(tempBundle,pck);
    }
    // Every install child of an existing Application feature is added to this bundle.
    // importFeatures runs before importProductSettings, which may later remove that feature.
    InstallBundle wrapper = installer.getFeature("Application");
    if (wrapper != null){
        Enumeration appKids = wrapper.getInstallChildren();
          while(appKids.hasMoreElements()){
            tempBundle.addInstallChild((HierarchicalScriptObject)appKids.nextElement());
          }
    }

        // refKids stays null when the feature has no DIMreferences element, and the reference loop
        // is skipped.
        Vector refKids = kids == null ? null : kids.getChildren();
        // Becomes 1 once any reference in this feature has fromProductTree true and is never
        // reset, so that reference and all later ones skip conversion.
        int actWeb=0;
    if(refKids != null){
      Enumeration allRefs = refKids.elements();
      while(allRefs.hasMoreElements()){
        XmlNode tempRef = (XmlNode)allRefs.nextElement();
        if(XmlSearch.findFirst(tempRef,"fromProductTree").getText().equals("true"))
          actWeb=1;
        Enumeration refKiddies = tempRef.getChildren().elements();
        while(refKiddies.hasMoreElements()){
          XmlNode temp = (XmlNode)refKiddies.nextElement();
          if(temp.getName().equals("sourcePath")){
            // each reference resolves on its own, so a path that resolves to nothing or does
            // not parse leaves dimRef null and is reported
            try{
              dimRef = resolveDimReference(null, temp);
            }catch(DimParseException dpe){
              dpe.printStackTrace();
              dimRef = null;
            }
            if(dimRef == null){
              if (progressDialog != null)
              progressDialog.appendDetail(IAResourceBundle.getValue(
                "Designer.ProjectManifest.FailedDIM")
                +"   "+temp.getText()+lineSeparator);
            }else{
              // Every resolved reference gets a component named after its DIM, attached to the
              // bundle and the installer, whatever happens to its content.
              InstallComponent installComp = new InstallComponent();
              installComp.setComponentName(dimRef.getDimName());
              installComp.setInstaller(installer);
              tempBundle.addInstallChild(installComp);
              installer.addVisualChild(installComp);
              // Conversion needs importAsDims and no product-tree reference seen so far in this
              // feature.
              if(importAsDims && actWeb == 0){
                DimImporter converter =
                  new DimImporter(installer, installComp, dimRef, this);
                converter.importDim();
              } else {
                 // When Features.isEdition(15) is false, the reference is kept inside the
                 // component; when it is true, only a notice is logged and the component stays
                 // empty.
                 if(!Features.isEdition(15)) {
                  installer.addDIMReference(dimRef);
                  installer.addVisualChild(dimRef);
                  installComp.addInstallChild(dimRef);
                  if(progressDialog != null)
                     progressDialog.appendDetail(
                    IAResourceBundle.getValue(
                    "Designer.ProjectManifest.addingDIMReference")
                    + " " + dimRef.getDimName() + lineSeparator);
                   }else{
                     if (progressDialog != null)
                     progressDialog.appendDetail(
                       IAResourceBundle.getValue(
                         "Designer.ProjectManifest.NO_DIM"));
                   }
              }
            }
          }
        }

      }
    }

      // Platform and language elements that XmlSearch.findAll finds under the feature node add
      // further rules after the condition rules.
      importPlatformRules(featureNode,  tempBundle);
      importLanguageRules(featureNode, tempBundle);

      // Required assemblies are imported only when Features.isEdition(15) is false.
      if(!Features.isEdition(15)){
        importRequiredAssemblies(featureNode, tempBundle);
      }
       // The bundle joins its parent only after all rules and children are set.
       parent.addVisualChild(tempBundle);
      }
      // Recursing with the new bundle as parent makes a child feature element a sub-bundle of this
      // one.
      Vector childNodes=featureNode.getChildren();
      if (childNodes!=null){
        for(int i=0;i<childNodes.size();i++){
          XmlNode curNode=(XmlNode)childNodes.get(i);
          importFeature(curNode,tempBundle);
        }
      }
      }catch(Exception e){
        e.printStackTrace();
      }
    }
//*******************************************
//*** Utility methods
//*******************************************************

  // Resolves the source path as given or relative to the manifest's folder; keeps the previous reference if neither exists
  private DIMReference resolveDimReference(DIMReference properReference,
    XmlNode tempNode)throws DimParseException{
      // Example: for manifest /proj/m.xml and text /dims/a.dim missing as given, the retry tries
      // "/proj" + "/dims/a.dim" = /proj/dims/a.dim. The parent is joined without a separator, so
      // the relative text needs its leading one.
      String resolvedRefPath=tempNode.getText();
      if(new File(resolvedRefPath).exists())
        properReference = DimUtils.loadDimReference(resolvedRefPath);
      else if(new File(new File(manifestPath).getParent()+tempNode.getText()).exists())
        properReference =
        DimUtils.loadDimReference(new File(manifestPath).getParent()+tempNode.getText());
    return properReference;
  }

    /**
     * Example: {Linux=MUST_BE_MET, SunOS=NOT} puts Linux on the install-on list and SunOS on the
     * do-not-install list. Any value other than MUST_BE_MET counts as exclusion, and the same
     * verChk instance is returned.
     */
    private Rule applyPlatformRules(Hashtable ht, PlatformChk verChk){
      Enumeration keys = ht.keys();
      String temp=null;
      while(keys.hasMoreElements()){
        temp = (String)keys.nextElement();
        if(((String) ht.get(temp)).equals("MUST_BE_MET"))
          verChk.addToInstallOnPlatformList(temp);
        else
          verChk.addToDoNotInstallOnPlatformList(temp);
      }
      return verChk;
    }

    /**
     * Rollback is turned off for the whole imported project; only the visible run calls this.
     */
    public void disableRollback(){
      installer.setRollbackEnabledProject(false);
    }

    /**
     * Walks the children of the first product element in document order, so install types can only
     * pick up features that importFeatures has already created.
     */
    public void importProductSettings(){
      // True until the first install type is built; that type becomes the default install set and
      // receives every install bundle.
      boolean defIsUnassigned = true;
      XmlNode newNode = XmlSearch.findFirst(manifestRoot,"product");
      Vector children = newNode.getChildren();
      for(int i=0; i<children.size(); i++) {
        XmlNode item = (XmlNode)children.get(i);
        if(item.getName().equals("productName")){
          installer.setProductName(item.getText());
          // The product name goes both to the installer and to its info data.
          installer.getInstallerInfoData().setProductName(item.getText());
        }
        else if (item.getName().equals("vendorName"))
          installer.getInstallerInfoData().setVendorName(item.getText());
        else if (item.getName().equals("vendorURL"))
          installer.getInstallerInfoData().setVendorURL(item.getText());
        else if(item.getName().equals("platforms")){
          // Platform elements become one install-on PlatformChk on the installer, AND-ed. Names
          // come from platformName and Windows versions from platformVersionNames, with duplicates
          // dropped; for example two linux entries add Linux once.
          Vector tempros = item.getChildren();
          String currentPlat ="";
          if(tempros != null){
            PlatformChk tempPC = new PlatformChk();
            Vector pcOKList = new Vector();
            String[] stringPlat=null;
            Enumeration allPros = tempros.elements();
            while(allPros.hasMoreElements()){
              XmlNode tempPro = (XmlNode)allPros.nextElement();
              if (tempPro.getName().equals("platform")){
                currentPlat=platformName(tempPro);
                if (currentPlat != null && !(pcOKList.contains(currentPlat))){
                  pcOKList.add(platformName(tempPro));
                }
                stringPlat = platformVersionNames(tempPro);
                if (stringPlat != null){
                  for (int sp=0;sp<stringPlat.length;sp++){
                   if (!(pcOKList.contains(stringPlat[sp])))
                    pcOKList.add(stringPlat[sp]);
                  }
                }
              }
            }
            String[] plats = new String[pcOKList.size()];
            pcOKList.copyInto(plats);
            for(int count =0; count<plats.length;count++)
              tempPC.addToInstallOnPlatformList(plats[count]);
            tempPC.setLogically_AND_Rules(true);
            installer.addRule(tempPC);
            ZGUtil.setRuleExpressionForInstallPiece(installer,tempPC);
          }
        }else if(item.getName().equals("languages")){
          // Each child's name attribute becomes a Locale with an empty country, and the locale
          // rule is OR-ed, so any listed language matches.
          Vector tempros = item.getChildren();
          if(tempros != null){
            LocaleChk langChk = new LocaleChk();
            Vector incLangs = new Vector();
            Enumeration allPros = tempros.elements();
            while(allPros.hasMoreElements()){
              XmlNode tempPro = (XmlNode)allPros.nextElement();
              incLangs.add(new Locale(tempPro.getAttribute("name"),""));
            }
            langChk.setLocales(incLangs);
            langChk.setLogically_AND_Rules(false);
            installer.addRule(langChk);
            ZGUtil.setRuleExpressionForInstallPiece(installer,langChk);
          }
        }else if(item.getName().equals("installLocation")){
          // Example: "$D(install)/MyApp" loses its 11-character prefix and becomes "/MyApp", and
          // Win32 gets "\MyApp". Text without that prefix leaves every platform path empty.
          String newLocation = "";
          String oldLocation = item.getText();
          if(oldLocation.startsWith("$D(install)")){
            newLocation = oldLocation.substring(11, oldLocation.length());
          }
          InstallDirMF idmf =
            (InstallDirMF)MagicFolder.get(MagicFolder.INSTALL_DIR);
          idmf.setMacMagicFolderPath(newLocation);
          idmf.setMacXMagicFolderPath(newLocation);
          idmf.setSolarisMagicFolderPath(newLocation);
          idmf.setWin32MagicFolderPath(newLocation.replace('/','\\'));
          installer.setInstallDir(idmf);
        }else if(item.getName().equals("installTypes")){
          // Reads the first installTypes element anywhere in the manifest. The Minimal and Typical
          // install sets are removed first, so only manifest types remain.
          XmlNode typesParent = XmlSearch.findFirst(manifestRoot,"installTypes");
          InstallSet min = installer.getInstallSet("Minimal");
          if(min != null){
           installer.removeVisualChild(min);
           installer.removeInstallChild(min);
          }
          InstallSet typ = installer.getInstallSet("Typical");
          if(typ != null){
           installer.removeVisualChild(typ);
           installer.removeInstallChild(typ);
          }

          Vector installTypes = typesParent.getChildren();
          for (int it=0; it< installTypes.size(); it++){
            InstallSet toReturn = new InstallSet();
        String typeName="";
        String tempName="";
            Vector installTypeKids = ((XmlNode) installTypes.get(it)).getChildren();
        for(int ikids=0; ikids<installTypeKids.size();ikids++){
              XmlNode tempNode =
                (XmlNode)installTypeKids.get(ikids);
                // Example: display name "&Typical" becomes "Typical", because every '&' is
                // skipped.
                if(tempNode.getName().equals("displayName")){
                  typeName=(tempNode.getText());
                  tempName="";
                  // drop mnemonic markers from the display name
                  for (int r=0;r<typeName.length();r++){
                    if (typeName.charAt(r)=='&'){
                    }else{
                      tempName=tempName+typeName.charAt(r);
                    }
                  }
                  toReturn.setInstallSetName(tempName);
                }else if (tempNode.getName().equals("description")){
                  toReturn.setDescription((tempNode.getText()));
                }else if(tempNode.getName().equals("feature")){
                  // Features are looked up by name among bundles already imported; an unknown name
                  // is skipped.
                  if(installer.getFeature(tempNode.getText()) != null){
                    toReturn.addInstallChild(installer.getFeature(tempNode.getText()));
                  }
                }

          // Inside the child loop, so it fires on the first child of the first install type,
          // giving that set every bundle and its nested bundles.
          if (defIsUnassigned){
                installer.setDefaultInstallSet(toReturn);
                Enumeration featureBundles = installer.getInstallBundles();
                while (featureBundles.hasMoreElements()){
                  addBundleToSet(toReturn,(InstallBundle)featureBundles.nextElement());
                }
                defIsUnassigned = false;
          }
        }

    // A type whose name equals the custom install set's name replaces the custom set; any other is
    // added as a new install set.
    if(toReturn.getInstallSetName().equals(
        installer.getCustomInstallSet().getInstallSetName())){
          installer.setCustomInstallSet(toReturn);
        }else{
          installer.addInstallChild(toReturn);
          installer.addVisualChild(toReturn);
        }
          }
         }else if(item.getName().equals("features")){
      XmlSearch.findFirst(
        manifestRoot,"feature").getChildren();
       // A features item removes the Application and Help features; importFeature has already
       // copied Application's children by this point.
       installer.removeFeature(
         installer.getFeature("Application"));
       installer.removeFeature(
         installer.getFeature("Help"));
          }
        }
    }

    /**
     * Adds the bundle, then walks its visual children recursively so nested bundles join the set
     * too; non-bundle children are skipped.
     */
    private void addBundleToSet(InstallSet set, InstallBundle bundle){
      set.addInstallChild(bundle);
      Vector bundleKids = bundle.getAllVisualChildren();
      for(int k=0;k<bundleKids.size();k++){
    if(((bundleKids.get(k)) instanceof InstallBundle)){
          addBundleToSet(set,(InstallBundle)bundleKids.get(k));
        }
      }
    }

    /**
     * Every shortCut element anywhere in the manifest yields one shortcut, placed in the shortcut
     * folder; its target link depends on importAsDims.
     */
    public void importShortcuts(){
        // Target names of shortcuts already in the installer, used to spot a repeated target by
        // file name.
        Vector prevIssuedShortCuts = new Vector();
        Vector children=null;
        XmlNode newNode = null;
            Vector shortcuts = XmlSearch.findAll(manifestRoot, "shortCut");
            //make sure we don't try to update something for the same shortcut
            Enumeration allShortCuts = installer.getChildrenOfType(CreateShortcut.class);
            while(allShortCuts.hasMoreElements()){
        Object nextShort = allShortCuts.nextElement();
        if(nextShort instanceof CreateShortcut)
          prevIssuedShortCuts.add(((CreateShortcut)nextShort).getTargetName());
            }
            if(shortcuts != null){
        CreateShortcut currentShortCut=null;
      for(int i=0;i<shortcuts.size();i++){
          // One detail line is written per shortcut element.
          if(progressDialog != null){
            progressDialog.appendDetail(IAResourceBundle.getValue(
                "Designer.ProjectManfiest.addingShortCuts")+lineSeparator);
          }
        currentShortCut= new CreateShortcut();
        newNode = (XmlNode)shortcuts.get(i);
      children=newNode.getChildren();
      for(int c=0;c<children.size();c++){
                  if(((XmlNode)children.get(c)).getName().equals("target")){
              if (((XmlNode)children.get(c)).getText()!=null){
                // On a repeated target, break ends only this shortcut's child loop; the shortcut
                // is still added below without settings from its later children.
                if( prevIssuedShortCuts.contains(
                    (new File(((XmlNode)children.get(c)).getText())).getName()))
                    break;
                // The target action is the InstallFile whose source name equals the target's file
                // name; with several matches the last one wins.
                if(importAsDims){
                    Enumeration allInstallFiles = installer.getChildrenOfType(InstallFile.class);
                    while(allInstallFiles.hasMoreElements()){
                        Object nextInstall = allInstallFiles.nextElement();
                        if(nextInstall instanceof InstallFile){

                            if(((InstallFile)nextInstall).getSourceName() != null)
                                if(((InstallFile)nextInstall).getSourceName().equals(
                                    (new File(((XmlNode)children.get(c)).getText()).getName())))
                                    currentShortCut.setTargetAction((FileAction)nextInstall);
                        }
                    }
                }else{
                    // A new CreateDIMFileShortcut replaces the current object, so settings from
                    // children read before target are not carried over.
                    currentShortCut = new CreateDIMFileShortcut();
                    Enumeration allDIMReferences = installer.getDIMReferences().elements();
                    while(allDIMReferences.hasMoreElements()){
                        Enumeration allKids =
                            DimUtils.collectExtractionComments((DIMReference)allDIMReferences.nextElement()).elements();
                        Object nextDIMRef = null;
                        while(allKids.hasMoreElements()){
                            nextDIMRef = allKids.nextElement();
                            // Each GhostDirectory found in any DIM reference overwrites the file
                            // path, so the last one wins. Example: variable APP_DIR and target
                            // run.exe give "APP_DIR$/$run.exe".
                            if(nextDIMRef instanceof GhostDirectory){
                    if(((XmlNode)children.get(c)).getText()!=null){
                                    ((CreateDIMFileShortcut)currentShortCut).setFilePath(((GhostDirectory)nextDIMRef).getDestinationFolder().getVariableName()+"$/$"+
                                            (new File(((XmlNode)children.get(c)).getText()).getName()));
                                }
                            }
                        }
                    }
                }
              }
                  }
                  else if(((XmlNode)children.get(c)).getName().equals("name")){
          // The name serves as both the shortcut name and its destination name.
          currentShortCut.setShortcutName(((XmlNode)children.get(c)).getText());
          currentShortCut.setDestinationName(((XmlNode)children.get(c)).getText());
                  }else if(((XmlNode)children.get(c)).getName().equals("icon")){
              if (((XmlNode)children.get(c)).getText()!=null){
                    BindingWin32 window32 = new BindingWin32();
                    File iconFile = new File(((XmlNode)children.get(c)).getText());
                    // Only icon names ending in gif are used; other types log a bad-icon notice
                    // and the shortcut keeps its default icon.
                    if(iconFile.getName().endsWith("gif")){
                        // A path with '$' after its first character is matched by file name
                        // against InstallFile actions, and the matching file's source path is
                        // used; otherwise the icon's own folder and name are used.
                        if(iconFile.getAbsolutePath().indexOf('$')>0) {
                            Enumeration childs = installer.getChildrenOfType(InstallFile.class);
                            while(childs.hasMoreElements()){
                                Object child = childs.nextElement();
                                if(child instanceof InstallFile){
                                    if(((InstallFile)child).getSourceName() != null)
                                        if(((InstallFile)child).getSourceName().equals(
                                                iconFile.getName())){
                window32.setLargeIconPath(((InstallFile)child).getSourcePath());
                window32.setLargeIconName(((InstallFile)child).getSourceName());
                                        }
                                }
                            }

                        }else{
              window32.setLargeIconPath(iconFile.getParent());
                            window32.setLargeIconName(iconFile.getName());
                        }
                        currentShortCut.setShortcutIcon(window32);
                    } else {
                        if (progressDialog != null)
                        progressDialog.appendDetail(iconFile.getName() + " " + IAResourceBundle.getValue("Designer.ProjectManifest.BadIconType")+lineSeparator);
                    }
                }
              }else if (((XmlNode)children.get(c)).getName().equals("args")){
                  // Arguments are passed to the shortcut unchanged; an installLocation child is
                  // read but ignored.
                  currentShortCut.setArgs
                      (((XmlNode)children.get(c)).getText());
                }else if (((XmlNode)children.get(c)).getName().equals("installLocation")){
                }
      }
      // Every shortcut goes under the shortcut folder's ghost directory before it enters the
      // install tree.
      installer.getOSHost().getGhostDirectory(installer.getShortcutDir()).addVisualChild(currentShortCut);
      currentShortCut.setDestinationFolder(installer.getShortcutDir());
      currentShortCut.addToInstallTree();
      }
    }
    }

    /**
     * Each requiredAssembly text is a project-relative path. A nested installer is created for it
     * and filled by a headless importer, then built as a merge module only; on success the module
     * is merged into this installer. The build and merge run only when a progress dialog exists.
     */
    private void importRequiredAssemblies(XmlNode bundleNode, InstallBundle parent){
        XmlNode reqAss = null;
        String assName = null;
        Vector reqAssemblies = XmlSearch.findAll(bundleNode,"requiredAssembly");
        if(reqAssemblies != null){
            Enumeration e = reqAssemblies.elements();
            while(e.hasMoreElements()){
                reqAss = (XmlNode)e.nextElement();
                String ras = reqAss.getText();
                if (ras!=null){
                    // Example: project /proj/p.xml and text /asm/Core.v2.xml give
                    // /proj/asm/Core.v2.xml. The name is cut at the first dot, giving Core, and
                    // the nested project file is /proj/asm/Core.iap_xml.
                    String projectFile = new File(projectPath).getParent() + ras;
                    assName = new File(projectFile).getName().substring(0,
                      new File(projectFile).getName().indexOf("."));
                    Installer mergeAnt = Installer.newInstaller(
                      new File(new File(projectFile).getParent()
                      +File.separatorChar+assName+".iap_xml"),assName);
          installer.setInputLanguage(IAResourceBundle.getDesignerLocale().toString());
                    ProjectManifestImporter pmi = new ProjectManifestImporter(frame,mergeAnt);
          // The nested importer must be headless and open its file before the null check below, so
          // its run never reaches the dialog code.
          pmi.setHeadless(true);
                    pmi.openManifest(projectFile);
                    // An unreadable assembly is skipped; the error is logged only with a dialog,
                    // since logError writes to it without a check.
                    if(pmi.manifestRoot == null){
                        if(progressDialog != null)
                          logError(IAResourceBundle.getValue(
                            "Designer.ProjectManifest.FailedAssembly"), pmi.readError);
                        continue;
                    }
                    pmi.run();
                    // build the assembly only as a merge module
                    ProjectStore ds = ProjectStore.forInstaller(mergeAnt);
                    // Every platform and media output is switched off and merge output is turned
                    // on and left writable, so the build makes only the merge module.
                    ds.getBuildSettings().setWantAIX(false);
                    ds.getBuildSettings().setWantAIXNoVM(false);
                    ds.getBuildSettings().setWantHpUx(false);
                    ds.getBuildSettings().setWantHpUxNoVM(false);
                    ds.getBuildSettings().setWantLinux(false);
                    ds.getBuildSettings().setWantLinuxNoVM(false);
                    ds.getBuildSettings().setWantMacOSXNoVM(false);
                    ds.getBuildSettings().setWantNamedUnixNoVM(false);
                    ds.getBuildSettings().setWantNamedUnixVM(false);
                    ds.getBuildSettings().setWantMerge(true);
                    ds.getBuildSettings().setMergeReadOnly(false);
                    ds.getBuildSettings().setWantWeb(false);
                    ds.getBuildSettings().setWantPureJava(false);
                    ds.getBuildSettings().setWantSolaris(false);
                    ds.getBuildSettings().setWantSolarisNoVM(false);
                    ds.getBuildSettings().setWantUnixNoVM(false);
                    ds.getBuildSettings().setWantCdRom(false);
                    ds.getBuildSettings().setWantWindows(false);
                    ds.getBuildSettings().setWantWindowsNoVM(false);
                    // Inserted at index 0 because the build below uses get(0).
                    mergeAnt.getBuildConfigurations().add(0,
                        BuildConfiguration.createFromLegacyBuildSettings(ds.getBuildSettings()));
                    BuildProgress bp = new BuildProgress();
                    bp.setMode(1);
                    if (progressDialog != null){
                        progressDialog.appendDetail(
                          IAResourceBundle.getValue(
                          "Designer.ProjectManifest.addingMergeModules")
                          +lineSeparator);
                        progressDialog.setStatus(IAResourceBundle.getValue(
                            "Designer.ProjectManifest.creatingMergeModules"));
                        Vector v = new Vector();
                        BuildConfiguration config =
                          (BuildConfiguration)mergeAnt.getBuildConfigurations().get(0);
                        v.add(config);
                        // startBuild returns its thread; join waits for it to end before the
                        // result is read.
                        Thread check = ds.startBuild(
                            frame,bp,false, v, config);
                        try{
                            check.join();
                            Thread.sleep(1500);
                            if(bp.getResult()==BuildProgress.SUCCEEDED){
                                progressDialog.appendDetail(
                                  IAResourceBundle.getValue(
                                  "Designer.ProjectManifest.mergeModuleSuccess")
                                  +lineSeparator);
                                // The path manager is put in manifest mode for the merge and set
                                // back after the project refresh.
                                ZGDesignTimePathManager.setForManifest(true);
                                DynamicMergeModule dmm = new DynamicMergeModule();
                                new File(projectFile).getParent();
                                String topName = assName;
                                // Only the output folder name is cut to 36 characters; the zip
                                // keeps the full name. Example:
                                // /proj/asm/Core_Build_Output/Merge_Modules/Core.iam.zip.
                                if (topName.length()>36)
                                    topName = topName.substring(0,36);
                                dmm.setProjectLocation((new File(projectFile).getParent())
                                +File.separatorChar+topName+"_Build_Output"+File.separatorChar
                                +"Merge_Modules"+File.separatorChar+assName+".iam.zip");
                                dmm.setResourcePath((new File(projectFile).getParent())
                                +File.separatorChar+topName+"_Build_Output"+File.separatorChar+"Merge_Modules");
                                dmm.setResourceName(assName+".iam.zip");
                                dmm.loadInstallerCheckingMacBinary();
                                if(dmm.getMergeModuleInstaller()!=null){
                                    dmm.setInstaller(installer);
                                    dmm.setName(assName+".iam.zip");
                                    installer.addProject(dmm);
                                    // Pre-install, post-install and install actions are merged in
                                    // that order, then the project is refreshed.
                                    dmm.mergePreInstall();
                                    dmm.mergePostInstall();
                                    dmm.mergeInstall();
                                    ProjectStore ads = ProjectStore.forInstaller(installer);
                                    ads.refreshProject(null,false);
                                    Thread.sleep(1000);
                                    ZGDesignTimePathManager.setForManifest(false);
                                    // After the merge the path manager points back at this
                                    // installer's project file.
                                    ZGPathManager.getInstance().setProjectFile(
                                      installer.getProjectFile());
                                }
                            } else {
                                if(progressDialog != null){
                                  progressDialog.appendDetail(IAResourceBundle.getValue(
                                    "Designer.ProjectManifest.FailedAssembly")
                                    + " for " +
                                    assName
                                    +lineSeparator);
                                }
                            }
                        }catch(InterruptedException ie){
                            // An interrupted wait is reported as a failed assembly.
                            if(progressDialog!=null){
                                progressDialog.appendDetail(
                                  IAResourceBundle.getValue(
                                  "Designer.ProjectManigest.FailedAssembly")
                                  +lineSeparator);
                            }
                        }
                    }
                }
            }

        }
    }

    public void setHeadless(boolean bool){
      headless = bool;
    }

    public boolean isHeadless(){
      return headless;
    }

  /**
   * All updateServiceInfo elements configure one UpdateServiceClient. It is added whenever findAll
   * returns a non-null Vector, even one with no elements, and then has default settings.
   */
  public void importUpdateService(XmlNode node, Installer installer){
  UpdateServiceClient uc = new UpdateServiceClient();
    Vector usInfo = XmlSearch.findAll(node,"updateServiceInfo");
    XmlNode setting=null;
    boolean standardPV=false;
    if(usInfo != null){
      Enumeration infos = usInfo.elements();
      while(infos.hasMoreElements()){
        Enumeration updateInfos =
          ((XmlNode)infos.nextElement()).children();
        while(updateInfos.hasMoreElements()){
          setting = (XmlNode)updateInfos.nextElement();
          // Text false sets standardPV, which a later customProductVersion needs; a custom version
          // that appears before it is ignored.
          if(setting.getName().equals("standardProductVersion")){
            if(setting.getText().equals("false"))
            standardPV=true;
          }else if(setting.getName().equals("customProductVersion")){
            if(standardPV){
              uc.setCustomVersion(setting.getText());
              uc.setUseCustomVersion(true);
            }
          }else if(setting.getName().equals("updateServiceURL")){
            // Any URL other than the fixed default turns on a custom update URL with that text;
            // the default turns it off.
            if(!setting.getText().equals("http://updates.installshield.com/")){
              uc.setUseCustomIsusUrl(true);
              uc.setCustomIsusUrl(setting.getText());
            }else
              uc.setUseCustomIsusUrl(false);
          }else if(setting.getName().equals("updateCheckInterval")){
            uc.setScheduleInterval(setting.getText());
          }
        }
        // The agent file name is set once per info element.
        uc.setDestinationName("usagent.exe");
      }
      installer.addVisualChild(uc);
      uc.setDestinationFolder(MagicFolder.get(MagicFolder.INSTALL_DIR));
      uc.addToInstallTree();
    }
  }

  /**
   * Every language element under the node adds a Locale with an empty country to one OR-ed rule on
   * the bundle. The rule is added whenever findAll returns non-null, even an empty Vector.
   */
  public void importLanguageRules(XmlNode bundle, InstallBundle tempBundle){
    Vector langs = XmlSearch.findAll(bundle,"language");
    if (langs!=null){
        LocaleChk lc = new LocaleChk();
        Vector iLocales = new Vector();
        Enumeration localEnumeration = langs.elements();
        while(localEnumeration.hasMoreElements()){
            XmlNode tempPro = (XmlNode)localEnumeration.nextElement();
            iLocales.add(new Locale(tempPro.getAttribute("name"),""));
        }
        lc.setLocales(iLocales);
        lc.setLogically_AND_Rules(false);
        tempBundle.addRule(lc);
        ZGUtil.setRuleExpressionForInstallPiece(tempBundle,lc);
    }
  }

    /**
     * Works like the product-level platform rule, but the PlatformChk goes on the bundle and is
     * OR-ed.
     */
    private void importPlatformRules(XmlNode featureNode, InstallBundle tempBundle){
        Vector plats = XmlSearch.findAll(featureNode,"platform");
        String currentPlat ="";
        if(plats != null){
            PlatformChk tempPC = new PlatformChk();
            Vector pcOKList = new Vector();
            String[] stringPlat=null;
            Enumeration allPros = plats.elements();
            while(allPros.hasMoreElements()){

                XmlNode tempPro = (XmlNode)allPros.nextElement();
                currentPlat=platformName(tempPro);
                if (currentPlat != null && !(pcOKList.contains(currentPlat))){
                    pcOKList.add(platformName(tempPro));
                }
                stringPlat = platformVersionNames(tempPro);
                if (stringPlat != null){
                    for (int sp=0;sp<stringPlat.length;sp++){
                        if (!(pcOKList.contains(stringPlat[sp])))
                        pcOKList.add(stringPlat[sp]);
                    }
                }
            }
            String[] pl = new String[pcOKList.size()];
            pcOKList.copyInto(pl);
            for(int count =0; count<pl.length;count++)
            tempPC.addToInstallOnPlatformList(pl[count]);
            tempPC.setLogically_AND_Rules(false);
            tempBundle.addRule(tempPC);
            ZGUtil.setRuleExpressionForInstallPiece(tempBundle,tempPC);
        }
    }

  /**
   * Collects language texts from all installerLanguages children, dropping duplicates. When
   * Features.isEdition(15) holds, only codes in defaultLocales are kept and each other one logs a
   * notice. The result becomes the locales to build of the first build configuration.
   */
  public void importInstallerLanguages(XmlNode node,Installer installer){
    Vector installerL = XmlSearch.findAll(node,"installerLanguages");
    if(installerL != null){
      Vector allLangs = defaultLocales();
      Vector selectedLangs = new Vector();
      Enumeration il = installerL.elements();
      while(il.hasMoreElements()){
        Enumeration aiLangs = ((XmlNode)il.nextElement()).children();
        while(aiLangs.hasMoreElements()){
          XmlNode ck = (XmlNode)aiLangs.nextElement();
          if(Features.isEdition(15)){
            if(allLangs.contains(ck.getText())){
              if(!selectedLangs.contains(ck.getText()))
                selectedLangs.add(ck.getText());
            }else{
              if(progressDialog != null)
              progressDialog.appendDetail(
                IAResourceBundle.getValue(
                "Designer.ProjectManifest.UnsupportedLanguages")+
                lineSeparator);
            }
          }else{
            if(!selectedLangs.contains(ck.getText()))
              selectedLangs.add(ck.getText());
          }
        }
      }
      // a new project has no build configuration yet: the languages go into its default one
      if(installer.getBuildConfigurations().isEmpty())
        installer.getBuildConfigurations().add(BuildConfiguration.generateDefaultBuildConfiguration());
      BuildConfiguration bc = (BuildConfiguration)installer.getBuildConfigurations().get(0);
      if(bc != null)
        bc.getRelatedProjectSettings().setLocalesToBuild(selectedLangs);
    }
  }

  /**
   * Reuses the first EditMultipleVariables in the installer or makes a new one, then appends one
   * name/value pair per runtimeVariable.
   */
  public void importRuntimeVariables(XmlNode node, Installer installer){
    Vector vars = XmlSearch.findAll(node,"runtimeVariable");
    Enumeration ev = null;
    if(vars != null){
      EditMultipleVariables emv = null;
      Enumeration em = installer.getChildrenOfType(EditMultipleVariables.class);
      if(em.hasMoreElements())
        emv = (EditMultipleVariables)em.nextElement();
      else
        emv = new EditMultipleVariables();
      Vector empl = null;
      // emplName and emplValue are not reset between variables, so a variable that lacks a name or
      // value element repeats the previous one's.
      String emplName = "";
      String emplValue = "";
      empl = emv.getPropertyList();
      if(empl == null)
        empl = new Vector();
      ev = vars.elements();
      while(ev.hasMoreElements()){
        Vector varNameValue = ((XmlNode)ev.nextElement()).getChildren();
        for(int i=0;i<varNameValue.size();i++){
          if(((XmlNode)varNameValue.get(i)).getName().equals("name"))
            emplName = ((XmlNode)varNameValue.get(i)).getText();
          else if(((XmlNode)varNameValue.get(i)).getName().equals("value")){
            emplValue = ((XmlNode)varNameValue.get(i)).getText();
            // A value element with no text becomes an empty string; the null third argument is
            // passed as is.
            if(emplValue == null)
              emplValue = "";
          }
        }
        empl.add(new VariablePropertyData(emplName, emplValue, null));
      }
      emv.setPropertyList(empl);
      // The action goes into the pre-install actions after all variables are appended.
      installer.getPreInstallActions().add(emv);
    }
  }


//*** Import driver
    public void run(){
      // The visible path shows the dialog first, because askImportAsDims and the progress lines
      // need it.
      if(!isHeadless()){
        try{
          showProgressDialog();
          // A manifest that could not be read ends the import with its error; Close then only
          // closes the dialog.
          if(manifestRoot == null){
            logError(IAResourceBundle.getValue("Designer.ProjectManifest.parsing"), readError);
            progressDialog.getCloseButton().addActionListener(new ActionListener(){
              public void actionPerformed(ActionEvent ae){
                getProgressDialog(ProjectManifestImporter.this).dispose();
              }
            });
            progressDialog.complete();
            return;
          }
          // When Features.isEdition(15) holds, conversion is always chosen; otherwise the user may
          // be asked.
          if(Features.isEdition(15))
            importAsDims=true;
          else
            importAsDims = askImportAsDims();
          progressDialog.setStatus(IAResourceBundle.getValue(
          "Designer.ProjectManfiest.projectInfo"));
          progressDialog.advance();
          progressDialog.setStatus(IAResourceBundle.getValue(
          "Designer.ProjectManifest.parsing")+lineSeparator);
          // The short sleeps only pace the dialog between stages.
          Thread.sleep(500);
          applyProjectInfo();
          importProductComponents();
          progressDialog.appendDetail(IAResourceBundle.getValue(
          "Designer.ProjectManfiest.projectInfoSuccess") + lineSeparator);
          progressDialog.setStatus(IAResourceBundle.getValue(
            "Designer.ProjectManfiest.addingFeatures"));
          progressDialog.advance();
          Thread.sleep(500);
          // Features come before product settings, so install types can find features by name and
          // the Application feature still exists while importFeature copies its children.
          importFeatures();
          importProductSettings();
          disableRollback();
          progressDialog.advance();
          Thread.sleep(500);
          // Shortcuts come after features, since they look up the InstallFile actions and DIM
          // references those steps added.
          importShortcuts();
          importUpdateService(manifestRoot,installer);
          importInstallerLanguages(manifestRoot, installer);
          importRuntimeVariables(manifestRoot,installer);
          // Runs after importInstallerLanguages, which may have created the first build
          // configuration.
          migrateBuildConfigName();

          Thread.sleep(500);
          // After completion the Close button is relabeled and given a listener that disposes the
          // dialog and hands the installer to the frame.
          progressDialog.complete();
          progressDialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
          progressDialog.getCloseButton().setText(IAResourceBundle.getValue(
            "Designer.Customizer.close"));
          progressDialog.getCloseButton().addActionListener(
          new ActionListener(){
            public void actionPerformed(ActionEvent ae){
              getProgressDialog(ProjectManifestImporter.this).dispose();
              // Only a ProjectOpener or a DesignerGUI frame receives the installer; with any other
              // frame Close just disposes the dialog.
              if(getFrame(ProjectManifestImporter.this)
                instanceof ProjectOpener){
                ((ProjectOpener)getFrame(
                  ProjectManifestImporter.this)).openInstaller(getInstaller(
                    ProjectManifestImporter.this));
              }else if(getFrame(ProjectManifestImporter.this)
                instanceof DesignerGUI){
                ((DesignerGUI)getFrame(
                  ProjectManifestImporter.this)).finishInstallerLoad(
                    getInstaller(ProjectManifestImporter.this));
              }
            }
          });
          progressDialog.setStatus(IAResourceBundle.getValue(
            "Designer.ProjectManifest.Finished")+lineSeparator);
          progressDialog.appendDetail(IAResourceBundle.getValue(
            "Designer.ProjectManifest.Finished")+lineSeparator);
          // The project is refreshed once at the end so the designer reflects all imported pieces.
          ProjectStore ds = ProjectStore.forInstaller(installer);
          ds.refreshProject(null,false);
          Thread.sleep(1000);

        }catch(InterruptedException ie){
          ie.printStackTrace();
        }
      }else{
        // Headless callers get an IllegalArgumentException wrapping readError. This path skips
        // root-level components and rollback, and importAsDims stays false.
        if(manifestRoot == null)
          throw new IllegalArgumentException(readError.getMessage(), readError);
        applyProjectInfo();
        importFeatures();
        importProductSettings();
        importShortcuts();
        importUpdateService(manifestRoot,installer);
        importInstallerLanguages(manifestRoot, installer);
        importRuntimeVariables(manifestRoot,installer);
        migrateBuildConfigName();
      }
    }

  private void migrateBuildConfigName(){
    // Only the first build configuration is renamed; an empty or null list is left alone.
    Vector bcs = installer.getBuildConfigurations();
    if(bcs != null && bcs.size() > 0)
      ((BuildConfiguration)bcs.get(0)).setName(
        IAResourceBundle.getValue(
        "Designer.BuildConfiguration.old.migratedConfiguration.name"));
  }

  private boolean askImportAsDims(){
    // Asks only when some fromProductTree element reads false and a dialog exists. Yes returns
    // false; No or closing the dialog returns true. With no dialog or no such flag the result is
    // false.
    Vector fromProduct =
      XmlSearch.findAll(manifestRoot, "fromProductTree");
    if(fromProduct != null){
    Enumeration flags = fromProduct.elements();
      while(flags.hasMoreElements()){
        if(((XmlNode)flags.nextElement()).getText().equals("false")){
          if(progressDialog != null){
            Object[] options = {"Yes", "No"};
            int n = JOptionPane.showOptionDialog(progressDialog,
              "This project manifest contains DIM that were originaly components in the Product tree.  \n Do you wish to import them to the new project as DIMs?",
              "Add Components as DIMs?",
              JOptionPane.DEFAULT_OPTION,
              JOptionPane.WARNING_MESSAGE,
              null,
              options,
              options[1]);
            if(n==JOptionPane.YES_OPTION){
              return false;
            } else
              return true;
          }
        }
      }
    }
    return false;
  }




//************OS Utils******************
    private String platformName(XmlNode pros){
        // An element with no attributes gives null; otherwise the name attribute is mapped, for
        // example hpux to HP-UX, and an unknown name gives null.
        if(pros.getAttributes().getNames().length == 0)
            return null;
        if(pros.getAttribute("name").equals("aix"))
            return new String("AIX");
        else if(pros.getAttribute("name").equals("hpux"))
            return new String("HP-UX");
        else if(pros.getAttribute("name").equals("macox"))
            return new String("Mac OS X");
        else if(pros.getAttribute("name").equals("os400"))
            return new String("OS/400");
        else if(pros.getAttribute("name").equals("linux"))
            return new String("Linux");
        else if(pros.getAttribute("name").equals("solaris"))
           return new String("SunOS");
        return null;
    }
    //only for windows os!
    private String[] platformVersionNames(XmlNode pros){
        // When osMajorVersion is absent, version stays null here only if no minor or build
        // attribute follows; otherwise concatenation yields text starting with "null".
        String version = pros.getAttribute("osMajorVersion");
        if(pros.getAttribute("osMinorVersion") != null)
            version = version+pros.getAttribute("osMinorVersion");
        if(pros.getAttribute("osBuildVersion") != null)
            version = version+pros.getAttribute("osBuildVersion");
        if(pros.getAttribute("osBuildVersion") != null)
            version = version+pros.getAttribute("osBuildVersion");
        // The joined text must match a pattern exactly. Example: a major of 5 followed by a minor
        // of \1 joins to 5\1, which yields Windows XP; an unmatched text gives null.
        if(version != null){
            if(version.equals("5\\0"))
                return new String[]{"Windows 2000"};
            else if(version.equals("5\\++"))
                return new String[]{"Windows 2000","Windows XP"};
            else if(version.equals("4\\10"))
                return new String[]{"Windows 98"};
            else if(version.equals("4\\0"))
                return new String[]{"Windows 95"};
            else if(version.equals("(4\\0)|(4\\10)10"))
                return new String[]{"Windows 95","Windows 98"};
            else if(version.equals("4\\++"))
                return new String[]{"Windows NT"};
            else if(version.equals("4\\90"))
                return new String[]{"Windows ME"};
            else if(version.equals("(4|5)\\0"))
                return new String[]{"Windows NT","Windows 2000"};
            else if(version.equals("5\\+"))
                return new String[]{"Windows 2000","Windows XP"};
            else if(version.equals("((4|5)\\0)|(5\\1)"))
                return new String[]{"Windows 2000","Windows XP","Windows NT"};
            else if(version.equals("5\\2"))
                return new String[]{"Windows 2003"};
            else if(version.equals("5\\+"))
                return new String[]{"Windows 2000", "Windows XP"};
            else if(version.equals("5\\1"))
                return new String[]{"Windows XP"};
        }
        return null;
    }

  public void logMessage(String msg){
    // Needs a dialog; the headless caller must not reach it.
    progressDialog.appendDetail(msg + lineSeparator);
  }

  public void logError(String msg, Exception e){
    // The message and the exception text are joined with a colon on one detail line.
    progressDialog.appendDetail(msg+":"+e.getMessage()+lineSeparator);
  }

  private Vector defaultLocales(){
    // The eight language codes accepted by importInstallerLanguages when Features.isEdition(15)
    // holds.
    Vector v = new Vector();
    v.add("en");
    v.add("fr");
    v.add("de");
    v.add("it");
    v.add("ja");
    v.add("zh");
    v.add("es");
    v.add("sv");
    return v;
  }

  /**
   * Used by the Close-button listeners in run to reach this importer's dialog, frame and
   * installer.
   */
  public static ProgressDialog getProgressDialog(ProjectManifestImporter pmi){
    return pmi.progressDialog;
  }

  public static JFrame getFrame(ProjectManifestImporter pmi){
    return pmi.frame;
  }

  public static Installer getInstaller(ProjectManifestImporter pmi){
    return pmi.installer;
  }
}
