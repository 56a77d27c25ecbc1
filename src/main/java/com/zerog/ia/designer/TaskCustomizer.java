package com.zerog.ia.designer;

import com.zerog.ia.designer.build.ApplianceBuildConfiguration;
import com.zerog.ia.designer.build.BuildConfiguration;
import com.zerog.ia.designer.gui.zgbutton.ZGTaskButton;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.Customizer;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import unnamed.DesignerFonts;
import unnamed.GridBagPanel;

/**
 * One task of the designer window: the card shown when its button in the task list is chosen. It
 * edits the project (the installer) it is given with setObject.
 */
public abstract class TaskCustomizer extends GridBagPanel implements Customizer
{
    protected DesignerHost designerHost;
    protected Installer installer;
    private ZGTaskButton taskBttn;

    public TaskCustomizer(ZGTaskButton aButton, DesignerHost aHostDesigner)
    {
        this.taskBttn = aButton;
        this.designerHost = aHostDesigner;
        setFont(DesignerFonts.baseFont);
    }

    /**
     * Makes the customizer of the named class, which has a (ZGTaskButton, DesignerHost)
     * constructor; null when it cannot be made.
     */
    public static TaskCustomizer create(String className, ZGTaskButton aButton, DesignerHost aHostDesigner)
    {
        try
        {
            // Failure to find, construct or cast the class is thrown as IllegalStateException with
            // the cause's text, never returned as null.
            return (TaskCustomizer) Class.forName(className)
                    .getConstructor(new Class[] { ZGTaskButton.class, DesignerHost.class })
                    .newInstance(new Object[] { aButton, aHostDesigner });
        }
        catch (Exception e)
        {
            throw new IllegalStateException("cannot create the task " + className + ": " + e);
        }
    }

    /**
     * The task the component is in (or is), or null.
     */
    public static TaskCustomizer find(Component component)
    {
        // The component itself counts; the result is null when no ancestor is a task.
        while (component != null && !(component instanceof TaskCustomizer))
        {
            component = component.getParent();
        }
        return (TaskCustomizer) component;
    }

    public ZGTaskButton getTaskBttn()
    {
        return taskBttn;
    }

    public abstract void createUI();

    /**
     * Shows the installer once more, when the task is chosen.
     */
    public void setup()
    {
        // Passing the same installer again lets subclasses refresh in setObject.
        setObject(installer);
    }

    public void setObject(Object object)
    {
        // Anything but an Installer or null throws ClassCastException.
        this.installer = (Installer) object;
    }

    public void setObjectWithConfigurations(Installer inst, BuildConfiguration bc, ApplianceBuildConfiguration abc)
    {
        // The configurations are ignored here.
        setObject(inst);
    }

    public BuildConfiguration getCurrentBuildConfiguration()
    {
        return null;
    }

    public ApplianceBuildConfiguration getCurrentApplianceConfiguration()
    {
        return null;
    }

    /**
     * The tree of install pieces this task shows, or null.
     */
    public Container getTree()
    {
        return null;
    }

    public boolean pasteableInstallPiece(InstallPiece piece)
    {
        return false;
    }

    // A task without an install tree has nothing to cut, copy, paste or clear; the Edit menu
    // leaves these disabled for it.
    public void cutActionPerformed() {}
    public void copyActionPerformed() {}
    public void pasteActionPerformed() {}
    public void clearActionPerformed() {}
    public void copyRulePerformed() {}
    public void cutRulePerformed() {}
    public void copyAllRulesPerformed() {}
    public void cutAllRulesPerformed() {}
    public void pasteRulesAppendPerformed() {}
    public void pasteRulesReplacePerformed() {}
    public void clearRulePerformed() {}
    public void clearRulesAllPerformed() {}

    /**
     * Edits the saved properties of an object (text, lists of text, numbers and check boxes, one a
     * row); each edit is written to the object when its field is left or entered, and marks the
     * project changed.
     */
    public static class BeanEditor extends GridBagPanel implements ActionListener
    {
        private Object bean;
        private Installer project;

        public Object getBean()
        {
            return bean;
        }

        public void setBean(Object bean, Installer project)
        {
            this.bean = bean;
            this.project = project;
            // Old editors go first; rows then restart at 0.
            removeAll();
            int row = 0;
            if (bean != null)
            {
                try
                {
                    // A failure here stops the listing; rows already added stay.
                    PropertyDescriptor[] properties = Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
                    for (int i = 0; i < properties.length; i++)
                    {
                        JComponent editor = createEditor(properties[i]);
                        if (editor != null)
                        {
                            JLabel label = new JLabel(properties[i].getDisplayName());
                            label.setLabelFor(editor);
                            add(label, 0, row, 1, 1, GridBagConstraints.NONE, new Insets(2, 4, 2, 8), GridBagConstraints.WEST, 0.0D, 0.0D);
                            add(editor, 1, row++, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 4), GridBagConstraints.WEST, 1.0D, 0.0D);
                        }
                    }
                }
                catch (Exception e)
                {
                    System.err.println("BeanEditor: " + e);
                }
            }
            // The filler in the last row takes the spare space, keeping the rows at the top.
            add(new JLabel(), 0, row, 2, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1.0D, 1.0D);
            revalidate();
            repaint();
        }

        private JComponent createEditor(PropertyDescriptor property) throws Exception
        {
            Method getter = property.getReadMethod();
            Class type = property.getPropertyType();
            // a list of text (Vector<String>) is edited as its items separated by commas
            boolean list = getter != null && getter.getGenericReturnType().getTypeName().equals("java.util.Vector<java.lang.String>");
            // Read-only properties, including the "class" property from getClass, and referenceID
            // get no editor.
            if (getter == null || property.getWriteMethod() == null || property.getName().equals("referenceID")
                    || !(type == String.class || type == int.class || type == long.class || type == boolean.class || list))
            {
                return null;
            }
            Object value = getter.invoke(bean, new Object[0]);
            JComponent editor;
            if (type == boolean.class)
            {
                JCheckBox box = new JCheckBox();
                box.setSelected(Boolean.TRUE.equals(value));
                box.addActionListener(this);
                editor = box;
            }
            else
            {
                // Null shows as an empty field; a list shows as "a, b".
                JTextField field = new JTextField(value == null ? "" : list
                        ? ((Vector<?>) value).stream().map(String::valueOf).collect(Collectors.joining(", ")) : value.toString());
                field.addActionListener(this);
                field.addFocusListener(new FocusAdapter()
                {
                    public void focusLost(FocusEvent e)
                    {
                        // Focus loss also commits, so leaving a field without pressing Enter keeps
                        // the edit.
                        commit((Component) e.getSource());
                    }
                });
                editor = field;
            }
            editor.setName(property.getName());
            // The property and object travel with the field. A late focus loss therefore writes to
            // the object the field was made for, not the one shown now.
            editor.putClientProperty(PropertyDescriptor.class, property);
            editor.putClientProperty(Customizer.class, bean);
            return editor;
        }

        public void actionPerformed(ActionEvent e)
        {
            commit((Component) e.getSource());
        }

        /**
         * Writes the field's value to the object it was made for, which a field left as another
         * object is shown may no longer be, and updates a piece; a number that does not parse is
         * put back.
         */
        private void commit(Component editor)
        {
            PropertyDescriptor property = (PropertyDescriptor) ((JComponent) editor).getClientProperty(PropertyDescriptor.class);
            Object bean = ((JComponent) editor).getClientProperty(Customizer.class);
            try
            {
                // The old value is read fresh, so an unchanged value neither writes nor marks the
                // project.
                Object old = property.getReadMethod().invoke(bean, new Object[0]);
                Object value;
                Class type = property.getPropertyType();
                if (editor instanceof JCheckBox)
                {
                    value = Boolean.valueOf(((JCheckBox) editor).isSelected());
                }
                else
                {
                    String text = ((JTextField) editor).getText();
                    // Numbers are trimmed; empty or bad text throws NumberFormatException. List
                    // text " a, ,b " gives [a, b], and empty text gives an empty list.
                    value = type == int.class ? (Object) Integer.valueOf(text.trim())
                            : type == long.class ? (Object) Long.valueOf(text.trim())
                            : type == Vector.class ? Arrays.stream(text.split(",")).map(String::trim).filter(s -> s.length() > 0)
                                    .collect(Collectors.toCollection(Vector::new)) : text;
                }
                // A String property that was null becomes "" once its field is committed, since ""
                // never equals null.
                if (!value.equals(old))
                {
                    property.getWriteMethod().invoke(bean, new Object[] { value });
                    if (bean instanceof InstallPiece)
                    {
                        // what the piece takes from its source, such as the size, follows the edit
                        ((InstallPiece) bean).updatePieceSelf();
                    }
                    if (project != null)
                    {
                        // Only a real change marks the project unsaved.
                        project.setSaveDirty(true);
                    }
                }
            }
            catch (NumberFormatException e)
            {
                // Rebuilds all rows from the shown object, putting the last good number back.
                setBean(this.bean, project);
            }
            catch (Exception e)
            {
                // Other failures, such as a setter that throws, are only reported; the field keeps
                // its text.
                System.err.println("BeanEditor: " + property.getName() + ": " + e);
            }
        }
    }
}
