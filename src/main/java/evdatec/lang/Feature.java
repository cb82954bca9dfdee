package evdatec.lang;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** A feature of a constituent: a leaf or a list of sub-features.
 *  A leaf that starts with a lower case letter is a variable, any other
 *  leaf is a constant.
 */
public class Feature
{
    /** The word of a leaf, null for a list.
     */
    private String mWord;

    /** The sub-features of a list, null for a leaf.
     */
    private List<Feature> mSubFeatures;

    /** Constructs a leaf, a constant or a variable.
     */
    public Feature(String word)
    {
        mWord = word;
    }

    /** Constructs a list of sub-features.
     */
    public Feature(List<Feature> subFeatures)
    {
        mSubFeatures = subFeatures;
    }

    /** @return true if this feature is a variable.
     */
    private boolean isVar()
    {
        // Only the first char decides: "n" and "nom" are variables, "Sg" and "1" are constants.
        return mWord != null && Character.isLowerCase(mWord.charAt(0));
    }

    /** Match this feature (the pattern) against a found one.
     *  @param [inout] subst Bindings of this feature's variables; null
     *    matches without binding.
     *  @return True if the features could be matched.
     */
    public boolean substAndMatchFeats(VarList subst, Feature feat)
    {
        if (isVar() && subst != null) {
            Feature bound = subst.get(mWord);
            // A binding to a constant or list is matched with no substitution, so its own
            // variables bind nothing.
            if (bound != null && !bound.isVar())
                return bound.substAndMatchFeats(null, feat);
            // unbound, or bound to a variable: (re)bind it to what was found
            subst.put(mWord, feat);
            return true;
        }
        // Reached with a null subst or a variable that was found: either side being a variable
        // matches without binding.
        if (isVar() || feat.isVar())
            return true;
        // Against a list, feat.mWord is null and the match fails.
        if (mWord != null)
            return mWord.equals(feat.mWord);
        // This is a list: a found leaf or a list of another length never matches.
        if (feat.mSubFeatures == null || mSubFeatures.size() != feat.mSubFeatures.size())
            return false;
        // One subst for all sub-features, so a variable bound in one must agree in the later ones.
        for (int i = 0; i < mSubFeatures.size(); ++i)
            if (!mSubFeatures.get(i).substAndMatchFeats(subst, feat.mSubFeatures.get(i)))
                return false;
        return true;
    }

    /** @return a copy of the feature with each bound variable replaced by
     *    its binding.
     */
    public Feature copySubst(VarList subst)
    {
        if (mWord != null) {
            Feature bound = isVar() ? subst.get(mWord) : null;
            // Unbound variables and constants are returned as they are, not copied.
            return bound == null ? this : bound;
        }
        List<Feature> subs = new ArrayList<Feature>();
        for (Feature f : mSubFeatures)
            subs.add(f.copySubst(subst));
        return new Feature(subs);
    }

    /** @param [inout] vars The variables met so far; those found are added.
     *  @return true if a variable occurs twice.
     */
    public boolean containsdoubleVars(Set<String> vars)
    {
        // Set.add returns false when the name was already met.
        if (mWord != null)
            return isVar() && !vars.add(mWord);
        for (Feature f : mSubFeatures)
            if (f.containsdoubleVars(vars))
                return true;
        return false;
    }

    /** @return the number of sub-features, 0 for a leaf.
     */
    public int getNumSubFeatures()
    {
        return mSubFeatures == null ? 0 : mSubFeatures.size();
    }

    /** @return the sub-feature at the given index.
     */
    public Feature getSubFeature(int index)
    {
        return mSubFeatures.get(index);
    }

    @Override
    public String toString()
    {
        if (mWord != null)
            return mWord;
        // For example, "<Sg,<x,Nom>>"; a length above 1 means an item already follows the '<'.
        StringBuilder s = new StringBuilder("<");
        for (Feature f : mSubFeatures)
            s.append(s.length() > 1 ? "," : "").append(f);
        return s.append('>').toString();
    }
}
