package evdatec.lang;

import java.util.ArrayList;
import java.util.List;

/** A set of two-level rules that turns a lexical string into its surface
 *  string. All strings are encoded by the alphabet.
 */
public class TLRAutomat
{
    /** One rule: the lexical symbol is spoken as the surface symbol where the
     *  lexical string has the left context just before it and the right
     *  context just after it.
     */
    private static class Rule
    {
        /** Lexical and surface symbol. */
        char mLex;
        char mSurf;
        /** Left and right context on the lexical string. */
        String mLeft;
        String mRight;
        /** Line of the grammar file. */
        int mLine;

        /** @return true if the rule holds at position pos of lex.
         */
        boolean holds(String lex, int pos)
        {
            // Contexts are read on the lexical string, boundaries included. A left context
            // reaching before the start makes the offset negative, and then startsWith is false.
            return lex.charAt(pos) == mLex
                    && lex.startsWith(mLeft, pos - mLeft.length())
                    && lex.startsWith(mRight, pos + 1);
        }
    }

    /** Alphabet of the grammar file.
     */
    private Alphabet mAlphabet;

    /** The rules in the order of the grammar file.
     */
    private List<Rule> mRules = new ArrayList<Rule>();

    /** Constructs an automaton without rules.
     */
    public TLRAutomat(Alphabet alphabet)
    {
        mAlphabet = alphabet;
    }

    /** Adds a rule; the symbols and contexts are encoded.
     */
    public void addRule(char lex, char surf, String left, String right, int line)
    {
        // The contexts are stored as given; an empty context always holds.
        Rule r = new Rule();
        r.mLex = lex;
        r.mSurf = surf;
        r.mLeft = left;
        r.mRight = right;
        r.mLine = line;
        mRules.add(r);
    }

    /** @return the alphabet that encodes the strings of this automaton.
     */
    public Alphabet getAlphabet()
    {
        return mAlphabet;
    }

    /** Turns an encoded lexical string into the surface string.
     *  A symbol without a rule that holds stays itself; boundaries give
     *  nothing.
     */
    public String transduce(String lex)
    {
        StringBuilder surf = new StringBuilder();
        for (int pos = 0; pos < lex.length(); ++pos) {
            char c = lex.charAt(pos);
            // Boundaries give no output but stay in lex, where contexts can refer to them.
            if (c == '+' || c == '#')
                continue;
            // Rules are tried in file order and only the first one that holds is applied.
            for (Rule r : mRules) {
                if (r.holds(lex, pos)) {
                    // Rules are tested on lex, never on surf, so one rule's output cannot feed
                    // another rule.
                    c = r.mSurf;
                    break;
                }
            }
            surf.append(c);
        }
        return surf.toString();
    }

    /** Checks that no two rules give one symbol different surfaces at once.
     *  @param [inout] msg Error messages are appended.
     *  @return false if rules conflict.
     */
    public boolean check(StringBuffer msg)
    {
        boolean isok = true;
        // Each rule is compared only with earlier ones, so every pair is reported once.
        for (int i = 0; i < mRules.size(); ++i) {
            Rule b = mRules.get(i);
            for (Rule a : mRules.subList(0, i)) {
                // Contexts overlap when one left context ends the other and one right context
                // starts the other; then some string satisfies both rules. Rules with the same
                // surface never conflict.
                if (a.mLex == b.mLex && a.mSurf != b.mSurf
                        && (a.mLeft.endsWith(b.mLeft) || b.mLeft.endsWith(a.mLeft))
                        && (a.mRight.startsWith(b.mRight) || b.mRight.startsWith(a.mRight))) {
                    // The later rule's line is reported first, then the earlier one's.
                    msg.append("Error: line ").append(b.mLine).append("\n");
                    msg.append("two-level rule conflicts with the rule in line ")
                       .append(a.mLine).append(".\n");
                    isok = false;
                }
            }
        }
        return isok;
    }
}
