package unnamed;

import java.util.Vector;

/**
 * What went wrong while the last script was written: the problems the encoder reported.
 */
public class ScriptWriterState
{
    /**
     * Only ever added to. Callers compare sizes to find the problems of one write.
     */
    private Vector problems = new Vector();

    public void addProblem(Exception problem)
    {
        problems.addElement(problem);
    }

    public Vector getProblems()
    {
        return problems;
    }
}
