package evdatec.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import evdatec.lang.AnalysisException;
import evdatec.lang.Constituent;
import evdatec.lang.VarList;

/** Checks a language description and analyses phrases into syntax trees.
 *  A rule is a list of constituents with its left side first.
 */
public class SentenceAnalyser
{
    /** Lexicon entries as leaves.
     */
    private List<SynTree> mLexicon;

    /** Rules that build a word out of morphemes.
     */
    private List<List<Constituent>> mWordRules;

    /** Rules that build phrases out of words.
     */
    private List<List<Constituent>> mSentenceRules;

    /** Constructs an analyser of the given lexicon and rules.
     */
    public SentenceAnalyser(List<SynTree> lexicon, List<List<Constituent>> wordRules,
                            List<List<Constituent>> sentenceRules)
    {
        mLexicon = lexicon;
        mWordRules = wordRules;
        mSentenceRules = sentenceRules;
    }

    /** Checks the feature list lengths (warnings), that every right-side
     *  constituent can be matched and that no rules form a cycle (errors).
     *  @param [inout] msg Warnings and errors are appended.
     *  @return false if an error was found.
     */
    public boolean check(StringBuffer msg)
    {
        // Copied, so adding the sentence rules leaves mWordRules unchanged.
        List<List<Constituent>> rules = new ArrayList<List<Constituent>>(mWordRules);
        rules.addAll(mSentenceRules);
        // One map is shared by every check call in the grammar.
        Map<String,Integer> fmap = new HashMap<String,Integer>();
        // Everything that can be produced: lexicon entries and the left sides of rules of both
        // kinds.
        List<Constituent> known = new ArrayList<Constituent>();
        for (SynTree entry : mLexicon) {
            entry.getCons().check(fmap, msg);
            known.add(entry.getCons());
        }
        for (List<Constituent> rule : rules) {
            for (Constituent c : rule)
                c.check(fmap, msg);
            known.add(rule.get(0));
        }
        boolean isok = true;
        for (List<Constituent> rule : rules) {
            // The left side at index 0 is skipped; only right sides must be producible.
            for (Constituent c : rule.subList(1, rule.size())) {
                boolean found = false;
                for (Constituent k : known)
                    found |= k.isMatchable(c);
                if (!found) {
                    msg.append("Error: line ").append(c.getLine()).append("\n");
                    msg.append("no rule or entry gives ").append(c).append(".\n");
                    isok = false;
                }
            }
        }
        // Cycles are searched within each level, with each rule as both start and goal.
        for (List<List<Constituent>> level : List.of(mWordRules, mSentenceRules)) {
            for (List<Constituent> rule : level) {
                // A fresh set per rule, so one rule's search does not hide another rule's cycle.
                if (leadsTo(level, rule, rule, new HashSet<List<Constituent>>())) {
                    msg.append("Error: line ").append(rule.get(0).getLine()).append("\n");
                    msg.append("rule leads back to its own left side ")
                       .append(rule.get(0)).append(".\n");
                    isok = false;
                }
            }
        }
        return isok;
    }

    /** @return true if what the rule from gives can, through rules of one
     *    right-side constituent, be taken by the rule to.
     */
    private static boolean leadsTo(List<List<Constituent>> rules, List<Constituent> from,
                                   List<Constituent> to, Set<List<Constituent>> seen)
    {
        for (List<Constituent> next : rules) {
            // Only rules with one right-side constituent keep the span unchanged and can loop in
            // parseChart. seen stops the search from revisiting a rule, so it ends.
            if (next.size() == 2 && next.get(1).isMatchable(from.get(0))
                    && (next == to || seen.add(next) && leadsTo(rules, next, to, seen)))
                return true;
        }
        return false;
    }

    /** Analyses a phrase.
     *  @param cons Name of the constituent that the phrase should be.
     *  @param phrase Words separated by white space.
     *  @return every tree that spans the phrase with a root of that name.
     *  @throws AnalysisException The constituent or a word is unknown.
     */
    public Iterable<SynTree> analyse(String cons, String phrase) throws AnalysisException
    {
        String name = Constituent.makeConsName(cons);
        if (name == null)
            throw new AnalysisException("unknown constituent " + cons);
        // An empty phrase gives one empty word, which fails below as "unknown word".
        String[] words = phrase.trim().split("\\s+");
        List<SynTree>[][] sentence = newChart(words.length);
        for (int iword = 0; iword < words.length; ++iword) {
            String word = words[iword];
            // The chart runs over the word's chars, and each lexicon spelling found in it covers
            // one span.
            List<SynTree>[][] pieces = newChart(word.length());
            for (SynTree entry : mLexicon) {
                String graph = entry.getNodeInfo().getGraph();
                // Every occurrence is added, overlapping ones too. An empty spelling ends the loop
                // at once.
                for (int pos = word.indexOf(graph); pos >= 0 && !graph.isEmpty();
                        pos = word.indexOf(graph, pos + 1))
                    pieces[pos][pos + graph.length()].add(entry);
            }
            // Only readings that span the whole word are kept.
            for (SynTree reading : parseChart(pieces, mWordRules)) {
                // A single-morpheme reading stays a leaf. A built word becomes a leaf that refers
                // to its tree, so sentence rules see every word as one item.
                if (reading.getNumChildren() == 0)
                    sentence[iword][iword + 1].add(reading);
                else
                    sentence[iword][iword + 1].add(new SynTree(reading.getCons(),
                            new TreeInfo(reading), new ArrayList<SynTree>()));
            }
            // No reading covers the whole word.
            if (sentence[iword][iword + 1].isEmpty())
                throw new AnalysisException("unknown word " + word);
        }
        List<SynTree> result = new ArrayList<SynTree>();
        for (SynTree tree : parseChart(sentence, mSentenceRules)) {
            // chart[0][n] can also hold other constituents, which are dropped here.
            if (tree.getCons().getName() == name)
                result.add(tree);
        }
        // Empty when the words are known but no tree has that root; this is not an exception.
        return result;
    }

    /** @return an empty chart for n items: cell [i][j] holds the trees of
     *    items i to j-1.
     */
    @SuppressWarnings("unchecked")
    private static List<SynTree>[][] newChart(int n)
    {
        // n items have n+1 boundaries; with 3 words, [0][3] is the whole phrase.
        List<SynTree>[][] chart = new List[n + 1][n + 1];
        for (List<SynTree>[] row : chart)
            for (int j = 0; j <= n; ++j)
                row[j] = new ArrayList<SynTree>();
        return chart;
    }

    /** Applies the rules bottom-up over spans of growing length.
     *  @param [inout] chart Holds the given trees of single spans; the trees
     *    the rules build are added.
     *  @return the trees that span all items.
     */
    private static List<SynTree> parseChart(List<SynTree>[][] chart,
                                            List<List<Constituent>> rules)
    {
        int n = chart.length - 1;
        // Shorter spans first, so every part that combine needs is already complete.
        for (int len = 1; len <= n; ++len) {
            for (int from = 0; from + len <= n; ++from) {
                List<SynTree> cell = chart[from][from + len];
                for (List<Constituent> rule : rules) {
                    if (rule.size() > 2)
                        combine(chart, rule, from, from + len, new ArrayList<SynTree>(), cell);
                }
                // rules of one right-side constituent, again on what they add
                for (int done = 0; done < cell.size(); ++done) {
                    for (List<Constituent> rule : rules) {
                        if (rule.size() == 2)
                            apply(rule, List.of(cell.get(done)), cell);
                    }
                }
            }
        }
        return chart[0][n];
    }

    /** Cuts the span pos to end into consecutive parts that match the rule's
     *  right side from the next constituent on, in every possible way.
     *  @param [inout] kids The trees of the parts before pos.
     *  @param [inout] out The trees built are added.
     */
    private static void combine(List<SynTree>[][] chart, List<Constituent> rule, int pos,
                                int end, List<SynTree> kids, List<SynTree> out)
    {
        // next is the index in rule of the constituent the next part must match; index 0 is the
        // left side.
        int next = kids.size() + 1;
        if (next == rule.size()) {
            // The parts must cover the span exactly.
            if (pos == end)
                apply(rule, new ArrayList<SynTree>(kids), out);
            return;
        }
        // Leaves at least one item for each constituent still to come: for A -> B C D with end 5,
        // the first part ends at 3 at the latest.
        for (int to = pos + 1; to <= end - (rule.size() - next - 1); ++to) {
            for (SynTree tree : chart[pos][to]) {
                // Only names are compared here; features are matched in apply.
                if (tree.getCons().getName() == rule.get(next).getName()) {
                    kids.add(tree);
                    combine(chart, rule, to, end, kids, out);
                    kids.remove(kids.size() - 1);
                }
            }
        }
    }

    /** Adds the tree of the rule over the given subtrees if their features
     *  match, left to right with one fresh assignment.
     */
    private static void apply(List<Constituent> rule, List<SynTree> kids, List<SynTree> out)
    {
        // One assignment for the whole rule, so in NP<n> -> DET<n> N<n> both subtrees must agree
        // on n.
        VarList subst = new VarList();
        for (int i = 0; i < kids.size(); ++i) {
            Constituent c = rule.get(i + 1);
            // The name test is repeated because unit rules call apply directly.
            if (c.getName() != kids.get(i).getCons().getName()
                    || !c.substAndMatchFeats(subst, kids.get(i).getCons()))
                return;
        }
        // An inner node has an empty spelling and no phonetic form.
        out.add(new SynTree(rule.get(0).copySubst(subst), new TreeInfo("", null), kids));
    }
}
