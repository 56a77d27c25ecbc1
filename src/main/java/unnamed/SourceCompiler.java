package unnamed;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.swing.JOptionPane;
import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

/**
 * Compiles a Java source file beside itself, against the designer's own class path.
 */
public class SourceCompiler
{

    /**
     * Returns whether the source compiled. The compiler's messages go to a dialog over the frame
     * when showErrors is set, otherwise to the error stream.
     */
    public static boolean compile(Frame frame, File javaFile, boolean showErrors)
    {
        // null when the running Java has no compiler tool. result then stays -1 and the fixed
        // message is used.
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        ByteArrayOutputStream messages = new ByteArrayOutputStream();
        // Class files go under the source's own folder. For a source that declares a package, that
        // is not the class tree's root.
        int result = compiler == null ? -1 : compiler.run(null, messages, messages, "-classpath", System.getProperty("java.class.path"),
                "-d", javaFile.getAbsoluteFile().getParent(), javaFile.getPath());
        String text = compiler == null ? "No Java compiler is available." : messages.toString();
        // With showErrors off, or after a success, any output such as warnings still goes to the
        // error stream.
        if((result != 0) && showErrors)
            JOptionPane.showMessageDialog(frame, text, "Compile", JOptionPane.ERROR_MESSAGE);
        else if(text.length() > 0)
            System.err.println(text);
        // The compiler returns 0 only on success.
        return result == 0;
    }
}
