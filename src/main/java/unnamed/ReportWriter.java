/*
 * Base for report writers: setOutputStream wraps a stream in a PrintWriter from WriterFactory, and
 * subclasses implement printText, printLine and printEntry. A collection of excluded names lets
 * callers skip items. setOutputStream must run before print or println, which use the writer
 * directly.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;

public abstract class ReportWriter {
    private Collection excludedNames = new ArrayList();
    public PrintWriter printWriter;
    public OutputStream outputStream;

    public void print(String text) {
        this.printWriter.print(text);
    }

    public void println(String text) {
        this.printWriter.println(text);
    }

    /**
     * Closes the writer, then the kept stream as well; IO errors are printed.
     */
    public void close() {
        try {
            if (this.printWriter != null) {
                this.printWriter.flush();
                this.printWriter.close();
            }

            if (this.outputStream != null) {
                this.outputStream.close();
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        }

    }

    public abstract void printText(String text);

    public abstract void printLine(String line);

    public void printObject(Object value) {
        this.printText(value.toString());
    }

    public void printObjectLine(Object value) {
        this.printLine(value.toString());
    }

    public void printBlankLine() {
        this.printLine("");
    }

    public abstract void printEntry(String first, String second, String third);

    public void setOutputStream(OutputStream stream) {
        this.outputStream = stream;
        this.printWriter = new PrintWriter(WriterFactory.getInstance().createWriter(stream));
    }

    public void setExcludedNames(Collection names) {
        this.excludedNames = names;
    }

    /**
     * A null collection excludes nothing.
     */
    public boolean isExcluded(String name) {
        return this.excludedNames == null ? false : this.excludedNames.contains(name);
    }

    /**
     * Type 1 builds a FileReportWriter and type 0 a PlainReportWriter, and only these two are
     * handled. Either way the file is then opened for writing and truncated.
     */
    public static ReportWriter create(int type, File file) throws IOException {
        ReportWriter writer = null;
        if (type == 1) {
            writer = new FileReportWriter(file);
        } else if (type == 0) {
            writer = new PlainReportWriter();
        }

        writer.setOutputStream(new FileOutputStream(file));
        return writer;
    }
}
