/*
 * Exercises Feature matching, substitution and the doubled-variable check on small feature lists
 * built by list(), where lower case leaves are variables and the others are constants.
 */
package evdatec.lang;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Matching and substitution of feature lists.
 */
public class FeatureTest
{
    /** @return a feature list of the given leaves.
     */
    private static Feature list(Object... items)
    {
        List<Feature> subs = new ArrayList<Feature>();
        for (Object item : items)
            subs.add(item instanceof Feature ? (Feature) item : new Feature((String) item));
        return new Feature(subs);
    }

    @Test
    public void boundVariablesAreEnforced()
    {
        Feature pattern = list("n");
        VarList subst = new VarList();
        // n is unbound, so it binds to the variable x; the next match then rebinds n to Sg,
        // because a binding to a variable does not hold.
        assertTrue(pattern.substAndMatchFeats(subst, list("x")));
        assertTrue(pattern.substAndMatchFeats(subst, list("Sg")));
        // n is now bound to Sg, which is no variable, so Pl is compared with Sg and fails; y then
        // matches as a variable without rebinding n.
        assertFalse(pattern.substAndMatchFeats(subst, list("Pl")));
        assertTrue(pattern.substAndMatchFeats(subst, list("y")));
        assertEquals("<Sg,m>", list("n", "m").copySubst(subst).toString());
        // With a null assignment every variable matches anything and binds nothing.
        assertTrue(list("n", "m").substAndMatchFeats(null, list("Sg", "Pl")));
    }

    @Test
    public void constantsAndListsMustAgree()
    {
        assertFalse(list("Sg").substAndMatchFeats(new VarList(), list("Pl")));
        assertFalse(list("Sg").substAndMatchFeats(new VarList(), list("Sg", "Nom")));
        // A list pattern against a leaf fails because the leaf has no sub-features.
        assertFalse(list(list("a", "b")).substAndMatchFeats(new VarList(), list("Sg")));
        assertTrue(list("Sg", list("x", "Nom")).substAndMatchFeats(new VarList(),
                list("Sg", list("Pl", "y"))));
        assertTrue(list("a", list("b", "a")).containsdoubleVars(new HashSet<String>()));
        assertFalse(list("a", list("b", "A")).containsdoubleVars(new HashSet<String>()));
    }
}
