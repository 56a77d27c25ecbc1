/*
 * Converts a project file holding Java source for a class named InstallScript into a compiled
 * project. The file is renamed to a _oldBackup.iap copy, and the class declaration in its first
 * 2048 bytes is renamed to a timestamp-based name implementing IAScript. The rewritten start plus
 * the rest of the copy becomes a Backup.iap file, which is copied to a matching .java file and
 * compiled. The .class is then moved to the returned .iap path: foo.iap leaves foo_oldBackup.iap
 * and fooBackup.iap beside a new foo.iap.
 */
package unnamed;

import com.zerog.util.ZGUtil;

import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;

public class ProjectConverter {
    public static File convertInstallScriptProject(File projectFile, Frame frame) throws IOException, IllegalArgumentException {
        File convertedProject = null;
        // The .iap test is case-sensitive, while the Backup.iap test below ignores case.
        if (projectFile.exists() && projectFile.isFile() && projectFile.getName().endsWith(".iap")) {
            InputStream backupStream = null;
            File oldBackupFile;
            // Strips the 10-character Backup.iap suffix or the 4-character .iap, so fooBackup.iap
            // and foo.iap both map to foo_oldBackup.iap. That file replaces any earlier copy.
            if (projectFile.getName().toLowerCase().endsWith("Backup.iap".toLowerCase())) {
                oldBackupFile = new File(projectFile.getPath().substring(0, projectFile.getPath().length() - 10) + "_oldBackup.iap");
            } else {
                oldBackupFile = new File(projectFile.getPath().substring(0, projectFile.getPath().length() - 4) + "_oldBackup.iap");
            }

            if (oldBackupFile.exists()) {
                oldBackupFile.delete();
            }

            // From here the project exists only under the backup name, and a later exception does
            // not rename it back.
            if (!projectFile.renameTo(oldBackupFile)) {
                throw new IOException("The file " + projectFile + " could not be renamed to " + oldBackupFile + ".");
            }
            byte[] buffer = new byte[2048];
            int bytesRead = 0;

            try {
                backupStream = new FileInputStream(oldBackupFile);
            } catch (FileNotFoundException exception) {
                System.err.println("The file " + oldBackupFile + "was not found.");
                exception.printStackTrace();
                throw exception;
            } catch (IOException exception) {
                exception.printStackTrace();
            }

            try {
                // One read of at most 2048 bytes, inside which the class declaration must fall.
                // The stream's unread remainder is appended later, so no bytes are read twice; end
                // of file becomes 0.
                bytesRead = Math.max(0, backupStream.read(buffer, 0, buffer.length));
                System.err.println("Read in " + bytesRead + " bytes");
            } catch (IOException exception) {
                exception.printStackTrace();
                throw exception;
            }

            String source = new String(buffer, 0, bytesRead);
            System.err.println("Loaded backup file.");
            // Absent text gives -1 + 13 = 12, which this test catches; a match at position 0 gives
            // 13 and passes.
            int classNameStart = source.indexOf("public class ") + "public class ".length();
            if (classNameStart <= "public class ".length() - 1) {
                backupStream.close();
                throw new IllegalArgumentException("This project file was not the backup copy.");
            } else {
                int classNameEnd;
                // scan to the end of the class name
                for(classNameEnd = classNameStart; Character.isJavaLetterOrDigit(source.charAt(++classNameEnd)); ) {
                }

                if (source.substring(classNameStart, classNameEnd).toLowerCase().equals("installscript")) {
                    System.err.println("Found InstallScript.");
                    long timestamp = System.currentTimeMillis();
                    // The millisecond clock supplies the name, so 123456 would become class
                    // ia123456; only the last 20 digits are kept.
                    String className = Long.toString(timestamp);
                    System.err.println("Renaming class to " + className);
                    if (className.length() > 20) {
                        className = className.substring(className.length() - 20, className.length());
                    }

                    className = "ia" + className;
                    // Everything after the old name, such as the opening brace, follows the
                    // inserted implements clause.
                    source = source.substring(0, classNameStart) + className + " implements IAScript " + source.substring(classNameEnd, source.length());
                    ByteArrayInputStream headerStream = new ByteArrayInputStream(source.getBytes());
                    SequenceInputStream combinedStream = new SequenceInputStream(headerStream, backupStream);
                    System.err.println("Added interfaces.");
                    projectFile.delete();
                    System.err.println("Deleted original file.");
                    // A file not already named ...Backup.iap has its output switched to that name,
                    // replacing any existing file.
                    if (!projectFile.getName().toLowerCase().endsWith("Backup.iap".toLowerCase())) {
                        projectFile = new File(projectFile.getPath().substring(0, projectFile.getPath().length() - 4) + "Backup.iap");
                        if (projectFile.exists()) {
                            projectFile.delete();
                        }
                    }

                    System.err.println("Writing out new backup file.");
                    FileOutputStream backupOut = new FileOutputStream(projectFile);
                    StreamUtil.copy(combinedStream, backupOut);
                    backupOut.close();
                    combinedStream.close();
                    headerStream.close();
                    backupStream.close();
                    System.err.println("Writing out new IAP.");
                    // The .java file carries the public class's name, which the compiler requires.
                    File javaFile = new File(projectFile.getParent() + ZGUtil.FILE_SEPARATOR_AS_STRING + className + ".java");
                    FileInputStream sourceIn = new FileInputStream(projectFile);
                    FileOutputStream sourceOut = new FileOutputStream(javaFile);
                    StreamUtil.copy(sourceIn, sourceOut);
                    sourceOut.close();
                    sourceIn.close();
                    System.err.println("Compiling new IAP.");
                    SourceCompiler.compile(frame, javaFile, frame != null);
                    // Dropping the 10-character Backup.iap suffix gives the final path; the class
                    // file is expected beside the .java file.
                    convertedProject = new File(projectFile.getPath().substring(0, projectFile.getPath().length() - 10) + ".iap");
                    File compiledClass = new File(javaFile.getPath().substring(0, javaFile.getPath().length() - 4) + "class");
                    javaFile.delete();
                    if (convertedProject.exists()) {
                        convertedProject.delete();
                    }

                    // If no class was produced, IOException is thrown and the backup files stay
                    // behind.
                    if (compiledClass.exists()) {
                        System.err.println("Finishing...");
                        compiledClass.renameTo(convertedProject);
                    } else {
                        backupStream.close();
                        throw new IOException("Couldn't find the compiled project class.");
                    }
                } else {
                    backupStream.close();
                    throw new IllegalArgumentException("This project file has already been converted or is corrupt.");
                }

                return convertedProject;
            }
        } else {
            throw new IllegalArgumentException("The project file doesn't exist.");
        }
    }
}
