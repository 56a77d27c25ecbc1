/*
 * Builds the final uninstall screen, made of a status line, the list of files and folders that
 * could not be removed, a reboot message and, when allowed, a pair of restart choices.
 * setupUIProxy lays these out once and gives each item it shows the next grid row. The status
 * depends on the uninstaller's results, which are loaded lazily when first needed and reduced to
 * unique entries that still exist on disk. If no entries remain, $UNINSTALL_SUCCESS$ is reset to
 * SUCCESS. The user's restart choice is stored in $USER_REQUESTED_RESTART$.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.Uninstaller;
import com.zerog.ia.installer.actions.DisplayMessage;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.actions.UninstallCompleteAction;
import com.zerog.ia.installer.util.BidiUtil;
import com.zerog.ia.installer.util.BidiUtilFactory;
import com.zerog.ia.installer.util.VariableFacade;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Vector;

import unnamed.CheckBox;
import unnamed.ComponentFactory;
import unnamed.InstallerUIMetrics;
import unnamed.TextAreaComponent;
import unnamed.ToggleGroup;
import unnamed.WrappingLabel;

public class UninstallCompleteActionPanel extends InstallCompleteActionPanel implements ItemListener {

	private TextAreaComponent resultArea;
	private Uninstaller uninstaller = null;
	private CheckBox yesRestartCheckbox;
	private CheckBox noRestartCheckbox;
	private ToggleGroup restartGroup;
	/**
	 * Set by loadResults so the result array is read and filtered only once; results stays null
	 * until then.
	 */
	private boolean resultsLoaded = false;
	private String[] results = null;
	private WrappingLabel rebootLabel;
	/**
	 * Keeps setupUIProxy from adding the same rows again on a later call.
	 */
	private boolean panelBuilt = false;

	public UninstallCompleteActionPanel(InstallPanelAction action) {
		super(action);
	}

	public boolean setupUIProxy(CustomCodePanelProxy customPanelProxy) {

		if (!panelBuilt) {
			AAMgr.getInstance().setExitButtonEnabled(((DisplayMessage) super.panelAction).isExitButtonEnabled());
			UninstallCompleteAction uca = (UninstallCompleteAction) getAction();
			// y is the next grid row. topInset is the top inset for the next row: 0 until
			// some row has been added, 10 after that.
			int y = 0;
			int topInset = 0;
			if (uca.getShowsInstallStatusMessage()) {
				// getTopLineMessage may load and filter the results, and that can change an
				// incomplete status to SUCCESS before the message is chosen.
				String msgString = getTopLineMessage();
				uca.setMessage(msgString);
				BidiUtil bu = BidiUtilFactory.getInstance();
				super.messageLabel = new WrappingLabel(bu.applyTextOrientation(msgString), bu.resolveJustification(0), null);
				super.contentPanel.add(super.messageLabel, 0, y, 0, 1, 1, new Insets(topInset, 0, 0, 0), 18, 1.0D, 0.0D);
				topInset = 10;
			}

			// The second check loads the results through isUninstallIncomplete, so results is
			// non-null in the loop below. When the uninstall was skipped, the first check stops
			// early and the list is left out.
			if (!this.isUninstallSkipped() && this.shouldShowUnhandledFileList()) {
				y++;
				resultArea = ComponentFactory.createTextArea(true);
				resultArea.setEditable(false);
				resultArea.setFont(InstallerUIMetrics.summaryFont);
				resultArea.setText("");

				for(int i = 0; i < results.length; ++i) {
					resultArea.append(results[i] + "\n");
				}

				super.contentPanel.add((Component)resultArea, 0, y, 0, 1, 1, new Insets(topInset, 0, 0, 0), 10, 1.0D, 1.0D);
				topInset = 10;
			}

			// The label is always built but is only added when the action shows reboot status.
			rebootLabel = new WrappingLabel(this.getRebootMessage());
			// The listeners are attached after the initial selection, so the variable is set to
			// YES directly to match the preselected yes box.
			if (this.asksUserAboutRestart() && uca.getAllowUserChoice()) {
				this.noRestartCheckbox = ComponentFactory.createCheckBox(IAResourceBundle.getValue("UFinal.restartNoMessage"));
				this.yesRestartCheckbox = ComponentFactory.createCheckBox(IAResourceBundle.getValue("UFinal.restartYesMessage"));
				this.restartGroup = ComponentFactory.createCheckBoxGroup();
				this.restartGroup.addButton(noRestartCheckbox);
				this.restartGroup.addButton(yesRestartCheckbox);
				this.yesRestartCheckbox.setSelected(true);
				this.noRestartCheckbox.setSelected(false);
				this.addItemListeners();
				VariableFacade.getInstance().setVariable("$USER_REQUESTED_RESTART$", "YES");
			}

			if (uca.getShowsRebootStatusMessage()) {
				y++;
				super.contentPanel.add(rebootLabel, 0, y, 1, 1, 2, new Insets(topInset, 0, 0, 0), 10, 1.0D, 0.0D);
				topInset = 10;
			}

			// Same condition as above, so these boxes exist whenever they are added; the no box
			// always gets a top inset of 10 because it sits below the yes box.
			if (this.asksUserAboutRestart() && uca.getAllowUserChoice()) {
				y++;
				super.contentPanel.add((Component)yesRestartCheckbox, 0, y, 1, 1, 2, new Insets(topInset, 0, 0, 0), 10, 1.0D, 0.0D);
				y++;
				super.contentPanel.add((Component)noRestartCheckbox, 0, y, 1, 1, 2, new Insets(10, 0, 0, 0), 10, 1.0D, 0.0D);
				topInset = 10;
			}
			
			// y is advanced once more so the filler sits below every row that was added.
			y++;
			
			super.contentPanel.add(ComponentFactory.createFiller(), 0, y, 1, 0, 1, new Insets(0, 0, 0, 0), 10, 1.0D, 1.0D);
			panelBuilt = true;


		}
		return true;
	}

	public void preparePanelProxy() {
		// Building is left to setupUIProxy; this only marks the panel as prepared.
		super.panelPrepared = true;
	}

	private void addItemListeners() {
		this.noRestartCheckbox.addItemListener(this);
		this.yesRestartCheckbox.addItemListener(this);
	}

	public void panelIsDisplayedProxy() {
	}

	private boolean asksUserAboutRestart() {
		// Needs a required or recommended restart and also the uninstaller's setting to ask.
		return this.isRestartRequired() && Uninstaller.getInstance().getAsksUserAboutRestart();
	}

	private boolean isRestartRequired() {
		// Outside Windows no restart is reported, so asksUserAboutRestart is false and no restart
		// boxes appear.
		if (!ZGUtil.WIN32) {
			return false;
		} else {
			String needRestart = VariableFacade.getInstance().substitute("$RESTART_NEEDED$");
			return needRestart.equals("YES_REQUIRED") || needRestart.equals("YES_RECOMMENDED");
		}
	}

	public void itemStateChanged(ItemEvent e) {
		Object source = e.getSource();
		// The stored value follows only the yes box: YES when it is selected, NO otherwise.
		if (source == this.yesRestartCheckbox || source == this.noRestartCheckbox) {
			String userRequestedRestart = "";
			userRequestedRestart = this.yesRestartCheckbox.isSelected() ? "YES" : "NO";
			VariableFacade.getInstance().setVariable("$USER_REQUESTED_RESTART$", userRequestedRestart);
		}

	}

	private boolean isUninstallIncomplete() {
		// Results are loaded before the variable is read because filterExistingResults can set
		// $UNINSTALL_SUCCESS$ to SUCCESS.
		if (!this.resultsLoaded) {
			this.loadResults();
		}

		VariableManager vm = VariableManager.getInstance();
		return vm.substitute("$UNINSTALL_SUCCESS$").equals("INCOMPLETE");
	}

	private void loadResults() {
		if (this.uninstaller == null) {
			this.uninstaller = Uninstaller.getInstance();
		}

		this.results = this.uninstaller.getResultArray();
		// Duplicates are removed first, which also turns a null array into an empty one that
		// filterExistingResults can walk.
		this.removeDuplicateResults();
		this.filterExistingResults();
		this.resultsLoaded = true;
	}

	private void filterExistingResults() {
		Vector filteredResults = new Vector();

		for(int i = 0; i < this.results.length; ++i) {
			// Folder and file entries are kept only if their path still exists on disk; entries
			// with neither prefix are always kept.
			if (this.results[i].startsWith(IAResourceBundle.getValue("UninstallMgr.UnableFolder"))) {
				String dirStr = Uninstaller.getPathFromResultString(this.results[i]);
				if ((new File(dirStr.trim())).exists()) {
					filteredResults.add(this.results[i]);
				}
			} else if (this.results[i].startsWith(IAResourceBundle.getValue("UninstallMgr.UnableFile"))) {
				// The file path starts one character past the prefix, which skips the separator
				// after it, and is trimmed before the existence check.
				String fileStr = this.results[i].substring(IAResourceBundle.getValue("UninstallMgr.UnableFile").length() + 1, this.results[i].length());
				if ((new File(fileStr.trim())).exists()) {
					filteredResults.add(this.results[i]);
				}
			} else {
				filteredResults.add(this.results[i]);
			}
		}

		this.results = new String[filteredResults.size()];
		filteredResults.copyInto(this.results);
		// When no entry is left, the uninstall is treated as successful.
		if (filteredResults.isEmpty()) {
			VariableManager.getInstance().setVariable("$UNINSTALL_SUCCESS$", "SUCCESS");
		}

	}

	private void removeDuplicateResults() {
		Vector uniqueResults = new Vector();

		// A null results array gives an empty array; the first of each repeated entry is kept in
		// its original order, with entries compared by equals.
		for(int i = 0; this.results != null && i < this.results.length; ++i) {
			if (!uniqueResults.contains(this.results[i])) {
				uniqueResults.addElement(this.results[i]);
			}
		}

		this.results = new String[uniqueResults.size()];
		uniqueResults.copyInto(this.results);
	}

	public String getTopLineMessage() {
		if (this.isUninstallSkipped()) {
			return ((UninstallCompleteAction)this.getAction()).getUninstallSkippedMessage();
		} else {
			// A skipped uninstall takes precedence over the success and incomplete messages, and
			// in that case the results are not loaded here.
			return !this.isUninstallIncomplete() ? ((UninstallCompleteAction)this.getAction()).getUninstallSuccessMessage() : ((UninstallCompleteAction)this.getAction()).getUninstallIncompleteMessage();
		}
	}

	private boolean isUninstallSkipped() {
		// A missing SKIP_UNINSTALL variable means the uninstall was not skipped.
		Boolean skip = (Boolean)VariableManager.getInstance().getVariable("SKIP_UNINSTALL");
		if (skip != null) {
			return skip.booleanValue();
		}
		return false;
	}

	public String getRebootMessage() {
		// YES_REQUIRED, YES_RECOMMENDED and NO each select a message from the action; any other
		// value gives an empty string.
		if (VariableFacade.getInstance().substitute("$RESTART_NEEDED$").equals("YES_REQUIRED")) {
			return ((UninstallCompleteAction)this.getAction()).getRebootRequiredMessage();
		} else if (VariableFacade.getInstance().substitute("$RESTART_NEEDED$").equals("YES_RECOMMENDED")) {
			return ((UninstallCompleteAction)this.getAction()).getRebootRecommendedMessage();
		} else {
			return VariableFacade.getInstance().substitute("$RESTART_NEEDED$").equals("NO") ? ((UninstallCompleteAction)this.getAction()).getRebootNotNeededMessage() : "";
		}
	}

	private boolean shouldShowUnhandledFileList() {
		// Checking incompletion loads the results first, so a list that filtering emptied has
		// already reset the status to SUCCESS and is not shown.
		return this.isUninstallIncomplete() && ((UninstallCompleteAction)this.getAction()).getShowsUnhandledFileList();
	}
}
