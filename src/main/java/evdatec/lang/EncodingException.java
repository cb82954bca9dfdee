package evdatec.lang;

/** A phonetic string that cannot be encoded or decoded with the alphabet.
 */
public class EncodingException extends Exception
{
    /**
     * Fixes the serial form's version of this serializable exception.
     */
    static final long serialVersionUID = 222222222L;

    /** Constructs the exception with the given description.
     */
    public EncodingException(String msg)
    {
        super(msg);
    }
}
