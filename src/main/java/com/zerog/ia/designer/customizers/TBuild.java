/*
 * Edits the project's build configurations. A combo box lists those that pass isOwnConfiguration,
 * and choosing one makes it current, which is what the bean editors, the language and media fields
 * and the platform table all read. setObjectWithConfigurations rebuilds that list, and both
 * setObject and addConfiguration go through it. Edits in the two text fields are parsed back into
 * current when a field loses focus or Enter is pressed. The build button starts a build of current
 * and follows its log and running state through an observer.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.DesignerHost;
import com.zerog.ia.designer.TaskCustomizer;
import com.zerog.ia.designer.build.ApplianceBuildConfiguration;
import com.zerog.ia.designer.build.BuildConfiguration;
import com.zerog.ia.designer.build.BuildTarget;
import com.zerog.ia.designer.gui.zgbutton.ZGTaskButton;
import com.zerog.ia.installer.Installer;
import com.zerog.resources.Media;
import com.zerog.resources.Medias;
import com.zerog.util.IAResourceBundle;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import unnamed.BuildProgress;
import unnamed.PlainTabbedPane;
import unnamed.ProjectStore;

/**
 * The Build task: the project's build configurations, new ones and copies; the chosen one's
 * languages, CD-ROM media, settings, distribution and platforms.
 */
public class TBuild extends TaskCustomizer implements ActionListener
{
    /**
     * Lists only the configurations setObjectWithConfigurations accepted; the selected item is
     * what actionPerformed shows.
     */
    private JComboBox configurations = new JComboBox();
    private BeanEditor configurationEditor = new BeanEditor();
    private BeanEditor distributionEditor = new BeanEditor();
    private TargetTableModel targetModel = new TargetTableModel();
    /**
     * The configuration in view, or null when there is no installer; every editor, field and table
     * row reads through it.
     */
    private BuildConfiguration current;
    private JButton buildButton = new JButton(IAResourceBundle.getValue("Designer.Customizer.TBuild.buildProject"));
    private JTextArea buildLog = new JTextArea(8, 40);
    private JButton newButton = new JButton(IAResourceBundle.getValue("Designer.Customizer.TBuild.new"));
    private JButton copyButton = new JButton(IAResourceBundle.getValue("Designer.Customizer.TBuild.copy"));
    private JTextField languages = new JTextField(8);
    private JTextField medias = new JTextField(24);

    public TBuild(ZGTaskButton aButton, DesignerHost aHostDesigner)
    {
        super(aButton, aHostDesigner);
    }

    public void createUI()
    {
        PlainTabbedPane tabs = new PlainTabbedPane();
        tabs.addTab(IAResourceBundle.getValue("Designer.Customizer.TBuild.configuration"), new JScrollPane(configurationEditor));
        tabs.addTab(IAResourceBundle.getValue("Designer.Customizer.TBuild.distribution"), new JScrollPane(distributionEditor));
        tabs.addTab(IAResourceBundle.getValue("Designer.Customizer.TBuild.platforms"), new JScrollPane(new JTable(targetModel)));
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        row.add(newButton);
        row.add(copyButton);
        row.add(new JLabel(IAResourceBundle.getValue("Designer.Customizer.TBuild.languages")));
        row.add(languages);
        row.add(new JLabel(IAResourceBundle.getValue("Designer.Customizer.TBuild.medias")));
        row.add(medias);
        // Five grid rows: combo box, button row, tabs, build button, log. The tabs weigh 1.0 and
        // the log 0.5 vertically, so extra height is split two to one between them.
        add(configurations, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), GridBagConstraints.WEST, 1.0D, 0.0D);
        add(row, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0D, 0.0D);
        add(tabs, 0, 2, 1, 1, GridBagConstraints.BOTH, new Insets(4, 4, 4, 4), GridBagConstraints.CENTER, 1.0D, 1.0D);
        add(buildButton, 0, 3, 1, 1, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), GridBagConstraints.EAST, 0.0D, 0.0D);
        buildLog.setEditable(false);
        add(new JScrollPane(buildLog), 0, 4, 1, 1, GridBagConstraints.BOTH, new Insets(4, 4, 4, 4), GridBagConstraints.CENTER, 1.0D, 0.5D);
        configurations.addActionListener(this);
        buildButton.addActionListener(e -> buildProject());
        newButton.addActionListener(e -> addConfiguration(false));
        copyButton.addActionListener(e -> addConfiguration(true));
        languages.setName("localesToBuild");
        medias.setName("suggestedMedias");
        // Leaving a field and pressing Enter in it both write the lists; the unchanged-text check
        // in writeLists makes the second call do nothing when both happen.
        FocusAdapter left = new FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                writeLists();
            }
        };
        for (JTextField field : new JTextField[] { languages, medias })
        {
            field.addActionListener(e -> writeLists());
            field.addFocusListener(left);
        }
    }

    /**
     * Adds a build configuration of the name asked for, new or a copy of the chosen one, to the
     * project and shows it.
     */
    private void addConfiguration(boolean copy)
    {
        String name = JOptionPane.showInputDialog(this, IAResourceBundle.getValue("Designer.Customizer.TBuild.name"));
        // A null name means the dialog was cancelled; blank names are dropped without a message.
        if (name == null || name.trim().length() == 0)
        {
            return;
        }
        // Names that fail the configuration's own check are refused with a message that names
        // them.
        if (!BuildConfiguration.isValidName(name))
        {
            JOptionPane.showMessageDialog(this, IAResourceBundle.getValue("Designer.Customizer.TBuild.invalidName") + " " + name);
            return;
        }
        // A copy is taken of current, the configuration in view.
        BuildConfiguration configuration = copy ? BuildConfiguration.generateCopyOfBuildConfiguration(current, name)
                : BuildConfiguration.generateNewBuildConfiguration(name);
        installer.getBuildConfigurations().addElement(configuration);
        installer.setSaveDirty(true);
        // Passing the new configuration as bc makes it the one shown when isOwnConfiguration
        // accepts it; otherwise abc, null here, is taken and the first listed configuration is
        // shown.
        setObjectWithConfigurations(installer, configuration, null);
    }

    /**
     * Writes the languages ("en, fr") and the CD-ROM media ("name=bytes, ...") of the fields to
     * the chosen configuration when they changed; a size that does not parse is put back.
     */
    private void writeLists()
    {
        // Nothing is written when no configuration is shown or when both fields still match what
        // localesText and mediasText render for current, so focus changes alone do not mark the
        // project dirty.
        if (current == null || (languages.getText().equals(localesText(current)) && medias.getText().equals(mediasText(current))))
        {
            return;
        }
        Vector locales = new Vector();
        // Each comma and each space separates, and empty tokens are skipped: "en,, fr" gives [en,
        // fr].
        for (StringTokenizer t = new StringTokenizer(languages.getText(), ", "); t.hasMoreTokens();)
        {
            locales.addElement(t.nextToken());
        }
        Medias media = new Medias();
        try
        {
            for (StringTokenizer t = new StringTokenizer(medias.getText(), ","); t.hasMoreTokens();)
            {
                // A pair without '=' gets size 0, and text after a second '=' is ignored: "CD=650,
                // DVD" gives CD of 650 and DVD of 0, and "A=1=2" gives A of 1.
                String[] pair = t.nextToken().split("=");
                media.add(new Media(pair[0].trim(), pair.length > 1 ? Long.parseLong(pair[1].trim()) : 0L));
            }
        }
        catch (NumberFormatException e)
        {
            // One size that is not a number, such as "CD=big", restores the media field from
            // current and returns before either list is written; the language field keeps its text
            // but is not stored.
            medias.setText(mediasText(current));
            return;
        }
        // Both lists are replaced as wholes, and only after all of the media text has parsed.
        current.getRelatedProjectSettings().setLocalesToBuild(locales);
        current.getBuildDistribution().setSuggestedMedias(media);
        installer.setSaveDirty(true);
    }

    /**
     * Joins the locales with ", ", so en and fr give "en, fr", the form writeLists compares the
     * field against.
     */
    private static String localesText(BuildConfiguration configuration)
    {
        return String.join(", ", configuration.getRelatedProjectSettings().getLocalesToBuild());
    }

    /**
     * Renders the media as name=size pairs joined by ", ": CD of 650 and DVD of 4700 give "CD=650,
     * DVD=4700"; no media give an empty string.
     */
    private static String mediasText(BuildConfiguration configuration)
    {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < configuration.getBuildDistribution().getSuggestedMedias().size(); i++)
        {
            Media media = configuration.getBuildDistribution().getSuggestedMedias().get(i);
            text.append(i == 0 ? "" : ", ").append(media.getName()).append('=').append(media.getSize());
        }
        return text.toString();
    }

    /**
     * Builds the chosen configuration of the project; a progress dialog follows the build (closing
     * it cancels the build) and its log shows below.
     */
    public void buildProject()
    {
        final BuildProgress progress = new BuildProgress();
        // Observers run on the thread that notifies them, so the log and the button are updated
        // through invokeLater on the Swing event thread.
        progress.addObserver((o, arg) -> SwingUtilities.invokeLater(() -> {
            buildLog.setText(progress.getLog());
            // The button comes back only once the result is no longer RUNNING.
            buildButton.setEnabled(progress.getResult() != BuildProgress.RUNNING);
        }));
        // Disabled before the start, so a second build cannot be requested while this one runs.
        buildButton.setEnabled(false);
        java.awt.Window window = SwingUtilities.getWindowAncestor(this);
        // Only a JFrame ancestor is passed as the owner; inside any other window, or none, null is
        // passed instead.
        ProjectStore.forInstaller(installer).startBuild(window instanceof JFrame ? (JFrame) window : null, progress, true, null, current);
    }

    /**
     * Whether the configuration is one this task edits.
     */
    protected boolean isOwnConfiguration(Object configuration)
    {
        // Null counts as own here, so setObjectWithConfigurations keeps a null bc instead of
        // falling back to abc.
        return !(configuration instanceof ApplianceBuildConfiguration);
    }

    /**
     * The configuration of a project that has none yet.
     */
    protected BuildConfiguration createConfiguration()
    {
        return BuildConfiguration.generateDefaultBuildConfiguration();
    }

    public void setObject(Object object)
    {
        // No configuration is passed, so the first listed one is shown.
        setObjectWithConfigurations((Installer) object, null, null);
    }

    public void setObjectWithConfigurations(Installer inst, BuildConfiguration bc, ApplianceBuildConfiguration abc)
    {
        super.setObject(inst);
        // Keeps the project's configurations in their order, filtered by isOwnConfiguration; a
        // null installer leaves this empty.
        Vector own = new Vector();
        for (int i = 0; inst != null && i < inst.getBuildConfigurations().size(); i++)
        {
            if (isOwnConfiguration(inst.getBuildConfigurations().elementAt(i)))
            {
                own.addElement(inst.getBuildConfigurations().elementAt(i));
            }
        }
        // bc is taken when it is own, otherwise abc. In this class a null bc counts as own, so
        // given stays null; in TBuildAppliance a non-appliance or null bc gives way to abc.
        BuildConfiguration given = isOwnConfiguration(bc) ? bc : abc;
        // A given configuration that is not in the project's list is still offered, at the end.
        if (given != null && !own.contains(given))
        {
            own.addElement(given);
        }
        // Only an installer with no own configuration gets a created default; with no installer
        // the list stays empty and null is shown.
        if (own.isEmpty() && inst != null)
        {
            // The created default enters only the combo box, not
            // installer.getBuildConfigurations().
            own.addElement(createConfiguration());
        }
        // Detached while refilling, because removeAllItems and addItem change the selection and
        // would otherwise call actionPerformed with intermediate items.
        configurations.removeActionListener(this);
        configurations.removeAllItems();
        for (int i = 0; i < own.size(); i++)
        {
            configurations.addItem(own.elementAt(i));
        }
        configurations.addActionListener(this);
        // Shows given if there is one, else the first listed configuration, else null.
        show(given != null ? given : own.isEmpty() ? null : (BuildConfiguration) own.elementAt(0));
    }

    private void show(BuildConfiguration configuration)
    {
        // current is set first because the table model and the field texts below read it.
        current = configuration;
        configurations.setSelectedItem(configuration);
        configurationEditor.setBean(configuration, installer);
        // With no configuration both editors get a null bean and the two fields are emptied.
        distributionEditor.setBean(configuration == null ? null : configuration.getBuildDistribution(), installer);
        languages.setText(configuration == null ? "" : localesText(configuration));
        medias.setText(configuration == null ? "" : mediasText(configuration));
        // Rows are read live from current's targets, so the table has to be told that its data
        // changed.
        targetModel.fireTableDataChanged();
    }

    public void actionPerformed(ActionEvent e)
    {
        show((BuildConfiguration) configurations.getSelectedItem());
    }

    public BuildConfiguration getCurrentBuildConfiguration()
    {
        return current;
    }

    /**
     * One row per platform: whether installers without and with a bundled VM are built.
     */
    private class TargetTableModel extends AbstractTableModel
    {
        /**
         * Keeps no list of its own: rows are whatever current.getBuildTargets() returns at each
         * call, and no configuration gives zero rows.
         */
        private Vector targets()
        {
            return current == null ? new Vector() : current.getBuildTargets();
        }

        public int getRowCount()
        {
            return targets().size();
        }

        public int getColumnCount()
        {
            // Three columns: platform, build without VM, build with VM.
            return 3;
        }

        public String getColumnName(int column)
        {
            // Titles come from keys ending in column0, column1 and column2.
            return IAResourceBundle.getValue("Designer.Customizer.TBuild.platforms.column" + column);
        }

        public Class getColumnClass(int column)
        {
            // The Boolean columns make JTable draw and edit check boxes.
            return column == 0 ? String.class : Boolean.class;
        }

        public boolean isCellEditable(int row, int column)
        {
            // The platform column is read-only.
            return column > 0;
        }

        public Object getValueAt(int row, int column)
        {
            BuildTarget target = (BuildTarget) targets().elementAt(row);
            // Column 0 labels the row with the platform type's default output directory.
            return column == 0 ? target.getPlatformType().getDefaultOutputDirectory()
                    : Boolean.valueOf(column == 1 ? target.getBuildNoVM() : target.getBuildWithVM());
        }

        public void setValueAt(Object value, int row, int column)
        {
            BuildTarget target = (BuildTarget) targets().elementAt(row);
            // Only columns 1 and 2 are editable, so any other column here is 2, the with-VM flag.
            if (column == 1)
            {
                target.setBuildNoVM(((Boolean) value).booleanValue());
            }
            else
            {
                target.setBuildWithVM(((Boolean) value).booleanValue());
            }
            // With no installer the target still changes, but nothing is marked dirty.
            if (installer != null)
            {
                installer.setSaveDirty(true);
            }
        }
    }
}
