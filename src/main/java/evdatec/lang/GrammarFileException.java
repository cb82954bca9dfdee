package evdatec.lang;

/** An error in the grammar file, or found when checking it.
 */
public class GrammarFileException extends Exception
{
    static final long serialVersionUID = 222222222L;

    /** Constructs the exception.
     *  @param line Line of the grammar file, or -1 if no line can be named.
     *  @param msg Description of the error.
     */
    public GrammarFileException(int line, String msg)
    {
        super(line >= 0 ? "line " + line + ": " + msg : msg);
    }
}
