package evdatec.lang;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/** A grammar constituent: a name plus additional features that all start with
 *  a capital letter.
 */
public class Constituent
{
    //! Dictionary of strings representing the different constituent names.
    /*! Only strings that are in the dictionary may be used for constituent
     *  names. That makes constituent name comparison (which takes place
     *  a lot) very efficient. If you add a constituent create a string
     *  that represents it. This way you can pass strings to all constituent
     *  methods, which have been converted to its respective constituent.
     *  If no constituent exists the respective method will return null.
     */
    static Map<String,String> gConsNames = new HashMap<String,String>();

    //! Name of the constituent.
    /*! The name is in upper case letters.
     */
    String mName;

    //! Features associated with the constituent.
    /*! The features are represented in a tree structure. They typically
     *  start with a capital letter or are variable features that
     *  start with a lower case letter.
     *  Two constituents are only assumed to be identical if the name _and_
     *  the feature lists are identical.
     *  Variables in a feature list must only occur once.
     */
    Feature mFeatures;

    //! Line number that this constituent occurred in the grammar file.
    int mLine = -1;

    /** Constructs a new constituent out of the given parameters.
     *  @throws GrammarFileException The features are not correct
     *    (more than one occurrence of the same variable).
     */
    public Constituent (String name, Feature feat, int line) throws GrammarFileException
    {
        // Names are interned through the shared map, so equal names share one String instance;
        // isSimilar and isMatchable compare names with == and depend on this.
        this.mName = gConsNames.get(name.toUpperCase());
        if (mName == null) {
            // A fresh String is stored so the map holds its own canonical instance, used as both
            // key and value.
            this.mName = new String(name.toUpperCase());
            gConsNames.put(mName, mName);
        }
        // An empty HashSet is passed so the variable check starts with no variables seen; a null
        // feature list skips the check.
        if (feat != null && feat.containsdoubleVars(new HashSet<>()))
            throw new GrammarFileException(line,
                    "Constituents containing the same variable twice are currently not supported.");
        this.mFeatures = feat;
        this.mLine     = line;
    }

    /** Match two features lists starting with the given assignments.
     *  @param [inout] subst The new assignment if features could be matched
     *    successfully.
     *  @return True if features could be matched, false otherwise.
     */
    public boolean substAndMatchFeats (VarList subst, Constituent cons)
    {
        // Two constituents without features match; if only one of them has features, they never
        // match.
        if (mFeatures == null) {
            if (cons.mFeatures == null)
                return true;
            else
                return false;
        }
        else if (cons.mFeatures == null)
            return false;
        else
            return mFeatures.substAndMatchFeats(subst, cons.mFeatures);
    }

    /** @see evdatec.lang.Feature#copySubst
     */
    public Constituent copySubst (VarList subst)
    {
        // Line -1 marks a constituent made by substitution rather than read from the grammar file.
        try {
            return new Constituent(
                            mName,
                            mFeatures == null ? null : mFeatures.copySubst(subst),
                            -1);
        }
        catch (GrammarFileException e) {
            // The constructor can only fail on a repeated variable, so such a failure is reported
            // as an unchecked exception.
            throw new IllegalArgumentException(
                    "Substituion produced double variables.", e);
        }
    }

    /** @return true if the constituents are the same or can be matched.
     */
    public boolean isSimilar(Constituent cons)
    {
        // Reference comparison is correct only because both names come from the interned map.
        if (mName != cons.mName)
            return false;
        else
            return substAndMatchFeats(new VarList(), cons);
    }

    /*** Getters&Setters ***/

    /** @return the name of the constituent.
     */
    public String getName()
    {
        return mName;
    }

    /** @return the line of the grammar file where the constituent occurred.
     */
    public int getLine()
    {
        return mLine;
    }

    /** @return returns the feature of this constituent.
     */
    public Feature getFeature()
    {
        return mFeatures;
    }

    /** @return True if the constituents are identical or can be matched.
     */
    public boolean isMatchable(Constituent other)
    {
        // Unlike isSimilar, this passes a null substitution list to the feature match.
        if (mName == other.mName && substAndMatchFeats(null, other))
            return true;
        else
            return false;
    }

    /** Check the number of features for the constituent.
     *  The number of features must coincide with the number of features on
     *  all other occurrences of the constituent.
     *  @param [inout] fmap This map is called with the constituent name as key
     *    and returns the feature count of this constituent.
     *  @param [inout] msg Warning output. Error messages will be appended to
     *    this string buffer.
     */
    public boolean check(Map<String,Integer> fmap, StringBuffer msg)
    {
        // A constituent without features counts as having zero features, so it must agree with
        // other occurrences that also have none.
        int numfeat = mFeatures == null ? 0 : mFeatures.getNumSubFeatures();
        Integer mapfeat = fmap.get(this.mName);
        if (mapfeat == null) {
            // The first occurrence of a name sets the expected feature count, and later
            // occurrences are checked against it.
            fmap.put(this.mName, numfeat);
            return true;
        }
        else if (numfeat != mapfeat.intValue()) {
            // A mismatch only adds a warning to msg and returns false; the stored count stays the
            // one from the first occurrence.
            msg.append("Warning: line ").append(mLine).append("\n");
            msg.append("feature list of symbol ")
               .append(mName)
               .append(" has different length than elsewhere.\n");
            return false;
        }
        else
            return true;
    }

    // debugging
    @Override
    public String toString()
    {
        return mFeatures == null ? mName : mName + mFeatures.toString();
    }

    /*** constant strings ***/

    /** Returns the internal name of a constituent in upper case letters.
     *  The corresponding constituent name can be passed to the other
     *  methods in this class. For only a few calls the advantage of calling
     *  this method before is no big, so the function returns null if the
     *  constituent could not be found.
     */
    public static String makeConsName(String name)
    {
        // Returns null for names that no constructed constituent has registered; the map is never
        // filled here.
        return gConsNames.get(name.toUpperCase());
    }
}
