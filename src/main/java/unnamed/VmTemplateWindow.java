package unnamed;

import com.zerog.util.IAResourceBundle;

import javax.swing.JFrame;

/**
 * Makes a VM template pack: the folder of a baseline virtual machine, zipped.
 */
public class VmTemplateWindow extends VmPackWindow {
  public VmTemplateWindow(JFrame owner) {
    // Builds the same pack as VmPackWindow; only the title differs.
    super(owner, IAResourceBundle.getValue("Designer.createBaselineVMUtility.wizard.createVMtemplatePack"));
  }
}
