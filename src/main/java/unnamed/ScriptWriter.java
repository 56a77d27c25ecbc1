package unnamed;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.registry.UUID;

import java.beans.Beans;
import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.ExceptionListener;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.Statement;
import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Objects;
import java.util.Vector;

/**
 * Writes an installer's object graph as an XML script (java.beans.XMLEncoder), the form of
 * project files (.iap_xml) and of the uninstaller's script. A class that declares a static
 * getSerializableProperties() has only the properties listed there, by it and its superclasses,
 * written; other classes have all their bean properties written.
 */
public class ScriptWriter
{
    /**
     * Shared by every write and never emptied here, so writeScript counts problems before and
     * after instead of testing for emptiness.
     */
    public static ScriptWriterState state = new ScriptWriterState();

    /**
     * A UUID is written as UUID.getInstance(its text), so reading the script back goes through
     * that factory.
     */
    private static final PersistenceDelegate UUID_DELEGATE = new PersistenceDelegate()
    {
        protected boolean mutatesTo(Object oldInstance, Object newInstance)
        {
            // Equal ids count as the same value.
            return oldInstance.equals(newInstance);
        }

        protected Expression instantiate(Object oldInstance, Encoder out)
        {
            return new Expression(oldInstance, UUID.class, "getInstance", new Object[] { oldInstance.toString() });
        }
    };

    /**
     * Writes the installer to the file. When it is the installer's project file, the installer is
     * pointed at the file and marked saved. Problems while writing are kept in state and give an
     * IOException.
     */
    public static SerializedScript writeScript(File file, Installer installer, boolean projectFile) throws IOException
    {
        // getAbsoluteFile gives a bare file name a parent folder. parent is null only at a file
        // system root.
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null)
        {
            parent.mkdirs();
        }
        // Problems already recorded. Only those this write adds make it fail.
        int problems = state.getProblems().size();
        OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
        try
        {
            write(installer, out, true);
        }
        finally
        {
            // Closed even when write throws. The encoder mostly reports failures to state rather
            // than throwing.
            out.close();
        }
        if (state.getProblems().size() > problems)
        {
            // Only the first new problem is named in the message. All of them stay in state.
            throw new IOException("Could not write " + file + ": " + state.getProblems().elementAt(problems));
        }
        // The project is pointed at the file and marked saved only after a write that added no
        // problems.
        if (projectFile)
        {
            installer.setProjectFile(file);
            installer.setSaveDirty(false);
        }
        return new SerializedScript(file);
    }

    /**
     * Writes the object as a script, with variable substitution off so that values and paths are
     * written in their stored form. Without reference ids, a script read back gives objects that
     * take new ids.
     */
    public static void write(Object object, OutputStream out, final boolean withReferenceIDs)
    {
        XMLEncoder encoder = new XMLEncoder(out)
        {
            public PersistenceDelegate getPersistenceDelegate(Class type)
            {
                // Checked first, so UUIDs never go through getSavedProperties.
                if (type == UUID.class)
                {
                    return UUID_DELEGATE;
                }
                String[] properties = getSavedProperties(type, withReferenceIDs);
                // Classes with no listed properties fall back to the encoder's standard delegate.
                return properties == null ? super.getPersistenceDelegate(type) : new ListedPropertiesDelegate(properties);
            }
        };
        // a Locale (the locale rule's) is made again from its parts
        encoder.setPersistenceDelegate(Locale.class, new DefaultPersistenceDelegate(new String[] { "language", "country", "variant" }));
        // Encoding failures do not throw. They are collected in state, which writeScript checks
        // afterwards.
        encoder.setExceptionListener(new ExceptionListener()
        {
            public void exceptionThrown(Exception e)
            {
                state.addProblem(e);
            }
        });
        // Substitution is switched off for the write and put back in finally, even if writing
        // throws.
        VariableManager variables = VariableManager.getInstance();
        boolean substitutionEnabled = variables.isSubstitutionEnabled();
        variables.setSubstitutionEnabled(false);
        try
        {
            encoder.writeObject(object);
            // close writes the end of the document and closes the given stream as well.
            encoder.close();
        }
        finally
        {
            variables.setSubstitutionEnabled(substitutionEnabled);
        }
    }

    /**
     * The union of the getSerializableProperties() lists of the class and its superclasses, or
     * null when none of them has such a list.
     */
    static String[] getSavedProperties(Class type, boolean withReferenceIDs)
    {
        // Stays null until some class in the chain declares the method. This tells "no list"
        // (null) apart from a list that turned out empty.
        Vector names = null;
        // Walks from the class up to Object. A subclass's names come before its superclasses', and
        // a name listed twice keeps its first place.
        for (Class c = type; c != null; c = c.getSuperclass())
        {
            try
            {
                // getDeclaredMethod, so each class adds only its own list. The method is invoked
                // with no instance, so it has to be static; otherwise the failure is recorded as a
                // problem.
                Method method = c.getDeclaredMethod("getSerializableProperties", new Class[0]);
                String[] list = (String[]) method.invoke(null, new Object[0]);
                if (names == null)
                {
                    names = new Vector();
                }
                for (int i = 0; i < list.length; i++)
                {
                    // referenceID is left out when ids are not wanted, so objects read back take
                    // new ones.
                    if (!names.contains(list[i]) && (withReferenceIDs || !list[i].equals("referenceID")))
                    {
                        names.addElement(list[i]);
                    }
                }
            }
            catch (NoSuchMethodException e)
            {
                // this class adds no properties of its own
            }
            catch (Exception e)
            {
                // A failing list is recorded and skipped, and the walk goes on to the
                // superclasses.
                state.addProblem(e);
            }
        }
        // An empty array (only referenceID listed, say) means nothing is written, unlike null.
        return names == null ? null : (String[]) names.toArray(new String[names.size()]);
    }

    /**
     * Writes the listed properties whose values differ from those of a new instance, and at design
     * time those that hold text.
     */
    private static class ListedPropertiesDelegate extends DefaultPersistenceDelegate
    {
        private String[] properties;

        ListedPropertiesDelegate(String[] properties)
        {
            this.properties = properties;
        }

        protected void initialize(Class type, Object oldInstance, Object newInstance, Encoder out)
        {
            for (int i = 0; i < properties.length; i++)
            {
                // Turns a property name into its accessor suffix: "productName" gives
                // "ProductName".
                String name = Character.toUpperCase(properties[i].charAt(0)) + properties[i].substring(1);
                try
                {
                    // get is tried first, then is for boolean properties.
                    Method getter = getter(type, name);
                    Object oldValue = getter.invoke(oldInstance, new Object[0]);
                    // Written first so the encoder holds a copy of the old value. out.get then
                    // returns that copy to compare with the new instance's value.
                    Expression oldGet = new Expression(oldValue, oldInstance, getter.getName(), new Object[0]);
                    Object newValue = getter.invoke(newInstance, new Object[0]);
                    out.writeExpression(oldGet);
                    // at design time text is written even when a new instance has it, as a getter
                    // may make it up from the project (the product name from the project file's)
                    if (oldValue instanceof String && Beans.isDesignTime() || !Objects.equals(newValue, out.get(oldValue)))
                    {
                        // The setter is looked up as "set" plus the name, with the old value as
                        // its argument.
                        out.writeStatement(new Statement(oldInstance, "set" + name, new Object[] { oldValue }));
                    }
                }
                catch (Exception e)
                {
                    // A failing property is reported, and the remaining ones are still written.
                    out.getExceptionListener().exceptionThrown(e);
                }
            }
        }

        private static Method getter(Class type, String name) throws NoSuchMethodException
        {
            try
            {
                // getMethod finds only public methods, including inherited ones.
                return type.getMethod("get" + name, new Class[0]);
            }
            catch (NoSuchMethodException e)
            {
                return type.getMethod("is" + name, new Class[0]);
            }
        }
    }
}
