package evdatec.lang;

/** A phrase that cannot be analysed: an unknown word or constituent.
 */
public class AnalysisException extends Exception
{
    /**
     * Fixes the serial form's version of this serializable exception.
     */
    static final long serialVersionUID = 222222222L;

    /** Constructs the exception with the given description.
     */
    public AnalysisException(String msg)
    {
        super(msg);
    }
}
