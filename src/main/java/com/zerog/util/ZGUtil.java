package com.zerog.util;

import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Rule;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipFile;

import unnamed.RegistryManager;

/**
 * Static helpers shared by the designer, the build and the installer runtime.
 */
public class ZGUtil
{

    /**
     * Lower-cased once, so every check below ignores case.
     */
    private static final String OS_NAME = System.getProperty("os.name").toLowerCase();

    /** Classic Mac OS (before Mac OS X). */
    public static final boolean MACOS = OS_NAME.indexOf("mac") != -1 && OS_NAME.indexOf("mac os x") == -1;

    public static final boolean MACOSX = OS_NAME.indexOf("mac os x") != -1;

    public static final boolean WIN32 = OS_NAME.startsWith("windows");

    public static final boolean OS2 = OS_NAME.startsWith("os/2");

    public static final boolean SOLARIS = OS_NAME.startsWith("sunos") || OS_NAME.startsWith("solaris");

    /** Every Unix, Mac OS X included. */
    public static final boolean UNIX = File.separatorChar == '/' && !MACOS;

    public static final boolean UNIX_AIX = OS_NAME.startsWith("aix");

    public static final boolean UNIX_HPUX = OS_NAME.startsWith("hp-ux");

    public static final boolean UNIX_LINUX = OS_NAME.startsWith("linux");

    /**
     * Solaris also sets SOLARIS; SunOS sets UNIX_SUNOS and SOLARIS instead.
     */
    public static final boolean UNIX_SOLARIS = OS_NAME.startsWith("solaris");

    public static final boolean UNIX_SUNOS = OS_NAME.startsWith("sunos");

    public static final String FILE_SEPARATOR_AS_STRING = File.separator;

    public static final String PATH_SEPARATOR = File.pathSeparator;

    private static boolean designerConsoleMode;

    private static String fileDialogStartingDir = System.getProperty("user.home");

    /**
     * The folder the file and folder choosers open in: the last one chosen, at first the user's
     * home.
     */
    public static String getFileDialogStartingDir()
    {
        return fileDialogStartingDir;
    }

    public static void setFileDialogStartingDir(String dir)
    {
        fileDialogStartingDir = dir;
    }

    /**
     * The number after "release" in /etc/redhat-release, or null when there is none.
     */
    public static String getRedhatVersion()
    {
        try(BufferedReader in = new BufferedReader(new FileReader("/etc/redhat-release")))
        {
            // String.valueOf turns an empty file's null line into "null", which holds no "release"
            // token, so null is returned.
            StringTokenizer tokenizer = new StringTokenizer(String.valueOf(in.readLine()));
            while(tokenizer.hasMoreTokens())
            {
                // e.g. "... release 9 (...)" gives "9"; "release" as the last word gives null.
                if(tokenizer.nextToken().equals("release") && tokenizer.hasMoreTokens())
                    return tokenizer.nextToken();
            }
        }
        catch(IOException e)
        {
        }
        return null;
    }

    public static boolean isRedhat9()
    {
        return "9".equals(getRedhatVersion());
    }

    /**
     * The product's resource folder: the class path entry that ends with "resource", or null when
     * the class path has none.
     */
    public static File getResourceDirectory()
    {
        StringTokenizer tokenizer = new StringTokenizer(System.getProperty("java.class.path"), File.pathSeparator);
        while(tokenizer.hasMoreTokens())
        {
            File entry = new File(tokenizer.nextToken());
            // Only the last name of the entry counts, e.g. "/opt/x/resource" matches.
            if(entry.getName().equals("resource"))
                return entry;
        }
        return null;
    }

    /**
     * The folder where the designer keeps its own settings, in the user's home.
     */
    public static File getHiddenIADirectory()
    {
        return new File(System.getProperty("user.home"), ".installer-designer");
    }

    /**
     * The name of a file inside the installer's resource archive: the folder and the name joined
     * with '/', with '\\' turned into '/' and no leading '/' or drive; without a name, the path
     * given as the folder.
     */
    public static String makeZipArchivePath(String directory, String name)
    {
        String path = (directory == null ? "" : directory.replace('\\', '/'));
        // A drive letter is dropped, e.g. "C:\\a\\b" with "c.txt" gives "a/b/c.txt".
        if (path.length() > 1 && path.charAt(1) == ':')
            path = path.substring(2);
        while (path.startsWith("/"))
            path = path.substring(1);
        // Without a name, a trailing '/' stays, e.g. "/x/" gives "x/".
        if (name == null)
            return path;
        // With an empty or null folder, the result is the name alone.
        if (path.length() > 0 && !path.endsWith("/"))
            path = path + "/";
        return path + name;
    }

    /**
     * The length of the file, 0 when there is none.
     */
    public static long getFileSize(String path)
    {
        return new File(path).length();
    }

    /**
     * Whether the designer runs without a display, from the command line.
     */
    public static boolean isDesignerConsoleMode()
    {
        // Headless Java counts as console mode even when the flag is not set.
        return designerConsoleMode || java.awt.GraphicsEnvironment.isHeadless();
    }

    /**
     * Set by command-line tools of the designer, such as the DIM unit-test builder.
     */
    public static void setDesignerConsoleMode(boolean consoleMode)
    {
        designerConsoleMode = consoleMode;
    }

    /**
     * The file of an image or resource in the project's source folder.
     */
    public static String makeFileSourcePath(String directory, String name)
    {
        return directory == null ? name : new File(directory, name).getPath();
    }

    public static String makeZipArchivePath(String directory, String name, boolean forArchive)
    {
        // forArchive makes no difference.
        return makeZipArchivePath(directory, name);
    }

    /**
     * Whether the installer runs as plain Java, without the native launcher, whose resource
     * folder it then lacks.
     */
    public static boolean getRunningPure()
    {
        return getResourceDirectory() == null;
    }

    /**
     * The folder that holds the file of this name: a class path folder, the folder of a class path
     * file, or the folder of a class path entry of this name. Null when there is none.
     */
    public static String findInPaths(String name)
    {
        StringTokenizer tokenizer = new StringTokenizer(System.getProperty("java.class.path"), File.pathSeparator);
        while(tokenizer.hasMoreTokens())
        {
            File entry = new File(tokenizer.nextToken()).getAbsoluteFile();
            // An entry is tried before the folder around it. getParentFile is null at a root,
            // hence the null check.
            File[] folders = { entry, entry.getParentFile() };
            for(int i = 0; i < folders.length; i++)
            {
                if(folders[i] != null && new File(folders[i], name).exists())
                    return folders[i].getPath();
            }
        }
        return null;
    }

    /**
     * The class path zip or jar that holds the entry, or null.
     */
    public static String findInZips(String entryName)
    {
        StringTokenizer tokenizer = new StringTokenizer(System.getProperty("java.class.path"), File.pathSeparator);
        while(tokenizer.hasMoreTokens())
        {
            File entry = new File(tokenizer.nextToken());
            // Folders and missing entries are skipped. A file that does not open as a zip is
            // skipped too.
            if(!entry.isFile())
                continue;
            try(ZipFile zip = new ZipFile(entry))
            {
                if(zip.getEntry(entryName) != null)
                    return entry.getAbsolutePath();
            }
            catch(IOException e)
            {
            }
        }
        return null;
    }

    public static InputStream getInputStream(String resourceName)
    {
        return getInputStream(resourceName, true);
    }

    /**
     * The resource of this name on the class path, else the file of the build machine of that
     * path, or null; a missing one is logged when asked.
     */
    public static InputStream getInputStream(String resourceName, boolean reportMissing)
    {
        // The class path comes first. The build machine's file, after ZGPathManager's
        // substitution, is used only when no resource is found.
        InputStream in = ZGUtil.class.getClassLoader().getResourceAsStream(resourceName);
        File file = new File(com.zerog.ia.installer.util.ZGPathManager.getInstance().getSubstitutedFilePath(resourceName));
        if(in == null && file.isFile())
        {
            try
            {
                in = new java.io.FileInputStream(file);
            }
            catch(IOException e)
            {
            }
        }
        if(in == null && reportMissing)
            System.err.println("Resource not found: " + resourceName);
        return in;
    }

    public static boolean isRunningAuthenticator()
    {
        return MACOSX && getAuthenticatorDirFromClassPath() != null;
    }

    /**
     * The macOS authenticator bundle (a folder ending in ".app") that a class path entry lies in,
     * or null.
     */
    public static String getAuthenticatorDirFromClassPath()
    {
        String classPath = System.getProperty("java.class.path");
        // Only the first ".app" followed by a separator is found. The bundle path runs back to the
        // path separator before it, e.g. "a.jar:/X/Y.app/Contents/b.jar" gives "/X/Y.app".
        int end = classPath.indexOf(".app" + File.separator);
        if(end == -1)
            return null;
        int start = classPath.lastIndexOf(File.pathSeparator, end) + 1;
        return classPath.substring(start, end + 4);
    }

    public static boolean isWin64()
    {
        // Any arch name containing "64" counts, e.g. "amd64" or "ia64"; isWinX64 accepts only
        // amd64 and x86_64.
        return WIN32 && System.getProperty("os.arch").indexOf("64") != -1;
    }

    public static boolean isWinX64()
    {
        String arch = System.getProperty("os.arch");
        return WIN32 && (arch.equals("amd64") || arch.equals("x86_64"));
    }

    public static String removeTrailingSlashes(String path)
    {
        // A lone "/" is kept, e.g. "a//" gives "a" and "//" gives "/".
        while(path.length() > 1 && (path.endsWith("/") || path.endsWith("\\")))
            path = path.substring(0, path.length() - 1);
        return path;
    }

    /**
     * The group of the administrators on macOS.
     */
    public static String getUnixAdminGroupName()
    {
        return "admin";
    }

    /**
     * The parts of the text between the delimiters; none for a null text.
     */
    public static String[] getStringArrayFromDelimitedString(String text, String delimiters)
    {
        if(text == null)
            return new String[0];
        // Adjacent delimiters give no empty parts, e.g. "a,,b" with "," gives {"a", "b"}.
        StringTokenizer tokenizer = new StringTokenizer(text, delimiters);
        String[] parts = new String[tokenizer.countTokens()];
        for(int i = 0; i < parts.length; i++)
            parts[i] = tokenizer.nextToken();
        return parts;
    }

    /**
     * The project keeps its signing certificate and password encoded; nothing here decodes them,
     * so code signing cannot run from this build.
     */
    public static byte[] decodeDataViaDecoder(String encoded)
    {
        throw new UnsupportedOperationException("The project's encoded signing data is not decoded by this build");
    }

    /**
     * The folder that holds the file, or null at a root.
     */
    public static String getParentDirectory(File file)
    {
        return file.getParent();
    }

    public static boolean isDirectory(File file)
    {
        return file.isDirectory();
    }

    /**
     * The folder of the path, or null when the path is not a folder.
     */
    public static File newDirectory(String path)
    {
        File folder = new File(path);
        // Null also when nothing exists at the path.
        return folder.isDirectory() ? folder : null;
    }

    /**
     * Whether the feature is installed on this machine: its product's registry entry lists it.
     */
    public static boolean checkIfAlreadyInstalled(InstallBundle feature)
    {
        // Features are matched by reference id, so a feature whose id changed is not found.
        String productId = feature.getInstaller().getInstallerInfoData().getProductID().toString();
        return RegistryManager.getInstance().getRegistry().getProductFeatures(productId).contains(feature.getReferenceID());
    }

    /**
     * Makes the rule part of the piece's rule expression, so that it must hold as well.
     */
    public static void setRuleExpressionForInstallPiece(InstallPiece piece, Rule rule)
    {
        String expression = piece.getRuleExpression().trim();
        // Any occurrence of the id in the text counts as present, and then nothing changes.
        if (expression.indexOf(rule.getRuleId()) >= 0)
        {
            return;
        }
        // without an expression the other rules combine as the piece says
        if (expression.length() == 0)
        {
            // e.g. rules A and B combined with AND, with C being added, give "(A && B) && C".
            StringBuffer others = new StringBuffer();
            for (Enumeration e = piece.getRules(); e.hasMoreElements(); )
            {
                Rule other = (Rule) e.nextElement();
                if (other != rule)
                {
                    // The rule being added is left out here, so it is not joined twice.
                    others.append(others.length() == 0 ? "" : piece.getLogically_AND_Rules() ? " && " : " || ").append(other.getRuleId());
                }
            }
            expression = others.toString();
        }
        // With no other rules, the expression is the rule's id alone.
        piece.setRuleExpression(expression.length() == 0 ? rule.getRuleId() : "(" + expression + ") && " + rule.getRuleId());
    }

    /**
     * Every occurrence of from replaced by to.
     */
    public static String replaceAll(String text, String from, String to)
    {
        return replaceAll(text, from, to, false);
    }

    /**
     * As replaceAll(text, from, to), but when wholeWords is set only where from is not part of a
     * longer name (letters, digits and '_' around it).
     */
    public static String replaceAll(String text, String from, String to, boolean wholeWords)
    {
        // An empty from would match at every index without moving on, so the text is returned
        // unchanged.
        if (text == null || from == null || from.length() == 0)
            return text;
        StringBuffer result = new StringBuffer();
        int start = 0;
        int index;
        while ((index = text.indexOf(from, start)) >= 0)
        {
            int end = index + from.length();
            // A match inside a longer name is kept, e.g. "ab" to "X" as whole words in "ab abc"
            // gives "X abc".
            boolean whole = !wholeWords || ((index == 0 || !isNameChar(text.charAt(index - 1)))
                    && (end == text.length() || !isNameChar(text.charAt(end))));
            result.append(text, start, index).append(whole ? to : from);
            // Matches do not overlap, e.g. "aa" in "aaa" is replaced once.
            start = end;
        }
        return result.append(text.substring(start)).toString();
    }

    private static boolean isNameChar(char c)
    {
        return Character.isLetterOrDigit(c) || c == '_';
    }

    /**
     * The rule expression without the rule: its id goes, with a "!" before it and the "&&" or
     * "||" that joined it, e.g. "A && !B || C" without B gives "A || C".
     */
    public static String reconstructRuleExpression(String expression, String ruleId)
    {
        if (expression == null)
            return "";
        Vector tokens = new Vector();
        // Delimiters come back as tokens, one character each, so "&&" arrives as two "&" tokens
        // and blanks as tokens of their own.
        StringTokenizer tokenizer = new StringTokenizer(expression, "()!&| \t", true);
        while (tokenizer.hasMoreTokens())
        {
            String token = tokenizer.nextToken();
            if (token.equals("&") || token.equals("|"))
            {
                // Operators are taken to be doubled: the next token is dropped as the second '&'
                // or '|'.
                tokenizer.nextToken();
                token = token + token;
            }
            // Blanks are dropped; the spacing is rebuilt at the end.
            if (token.trim().length() > 0)
                tokens.addElement(token);
        }
        // Tokens are compared whole, so an id that is part of a longer id is not touched.
        int at = tokens.indexOf(ruleId);
        while (at >= 0)
        {
            tokens.removeElementAt(at);
            // Every "!" in front of the id goes with it.
            while (at > 0 && tokens.elementAt(at - 1).equals("!"))
                tokens.removeElementAt(--at);
            // The operator before the id goes; for an id at the start, the one after it, e.g. "B
            // && A" without B gives "A".
            if (at > 0 && isOperator((String) tokens.elementAt(at - 1)))
                tokens.removeElementAt(at - 1);
            else if (at < tokens.size() && isOperator((String) tokens.elementAt(at)))
                tokens.removeElementAt(at);
            at = tokens.indexOf(ruleId);
        }
        // Brackets left empty are dropped with one joining operator, e.g. "A && (B)" without B
        // gives "A".
        for (int i = tokens.size() - 2; i >= 0; i--)
        {
            if (tokens.elementAt(i).equals("(") && tokens.elementAt(i + 1).equals(")"))
            {
                tokens.removeElementAt(i + 1);
                tokens.removeElementAt(i);
                if (i > 0 && isOperator((String) tokens.elementAt(i - 1)))
                    tokens.removeElementAt(i - 1);
                else if (i < tokens.size() && isOperator((String) tokens.elementAt(i)))
                    tokens.removeElementAt(i);
                // Keeps i inside the shortened list. Going on downwards then finds brackets that
                // only now are empty, e.g. "A && ((B))" without B gives "A".
                i = Math.min(i, tokens.size() - 1);
            }
        }
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < tokens.size(); i++)
        {
            String token = (String) tokens.elementAt(i);
            // No space after "(" or "!" and none before ")", e.g. the tokens "!", "(", "A", ")"
            // give "!(A)".
            if (result.length() > 0 && !token.equals(")") && !result.toString().endsWith("(") && !result.toString().endsWith("!"))
                result.append(' ');
            result.append(token);
        }
        return result.toString();
    }

    private static boolean isOperator(String token)
    {
        return token.equals("&&") || token.equals("||");
    }
}
