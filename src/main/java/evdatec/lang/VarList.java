package evdatec.lang;

import java.util.HashMap;

/** Assignment of variable names to the features they are bound to.
 */
public class VarList extends HashMap<String,Feature>
{
    /**
     * Fixes the serial form's version of this serializable map.
     */
    static final long serialVersionUID = 222222222L;
}
