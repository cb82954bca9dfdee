package evdatec.lang;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import evdatec.parser.SentenceAnalyser;
import evdatec.parser.SynTree;
import evdatec.parser.TreeInfo;

/** Language description loaded from a grammar file: the lexicon, the word
 *  and sentence rules and the named two-level rule sets.
 */
public class LangDB
{
    /** Lexicon entries, each a leaf with its spelling and phonetic form.
     */
    private List<SynTree> mLexicon = new ArrayList<SynTree>();

    /** Word rules; the first constituent of a rule is its left side.
     */
    private List<List<Constituent>> mWordRules = new ArrayList<List<Constituent>>();

    /** Sentence rules; the first constituent of a rule is its left side.
     */
    private List<List<Constituent>> mSentenceRules = new ArrayList<List<Constituent>>();

    /** Two-level rule sets by name.
     */
    private Map<String,TLRAutomat> mTLRs = new HashMap<String,TLRAutomat>();

    /** Adds a lexicon entry.
     *  @param phon Encoded phonetic form, or null.
     */
    public void addEntry(Constituent cons, String graph, String phon)
    {
        // An entry is a leaf without children; the parser takes such trees as morphemes.
        mLexicon.add(new SynTree(cons, new TreeInfo(graph, phon), new ArrayList<SynTree>()));
    }

    /** Adds a rule, its left side first.
     *  @param word True for a word rule, false for a sentence rule.
     */
    public void addRule(List<Constituent> rule, boolean word)
    {
        (word ? mWordRules : mSentenceRules).add(rule);
    }

    /** Adds a named two-level rule set.
     */
    public void addTLR(String name, TLRAutomat tlr)
    {
        // A later set of the same name replaces the earlier one.
        mTLRs.put(name, tlr);
    }

    /** @return the two-level rule set of that name.
     *  @throws GrammarFileException The grammar file has none of that name.
     */
    public TLRAutomat getTLR(String name) throws GrammarFileException
    {
        TLRAutomat tlr = mTLRs.get(name);
        // -1 because the missing name belongs to no line of the grammar file.
        if (tlr == null)
            throw new GrammarFileException(-1, "The grammar file has no rule set '" + name + "'.");
        return tlr;
    }

    /** @return an analyser for phrases of this language.
     */
    public SentenceAnalyser createSentenceAnalyser()
    {
        // The analyser gets these lists themselves, not copies, so entries and rules added later
        // are visible to it.
        return new SentenceAnalyser(mLexicon, mWordRules, mSentenceRules);
    }
}
