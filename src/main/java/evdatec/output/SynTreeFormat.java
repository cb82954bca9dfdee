package evdatec.output;

import java.util.ArrayList;
import java.util.List;

import evdatec.lang.EncodingException;
import evdatec.lang.TLRAutomat;
import evdatec.parser.SynTree;
import evdatec.parser.TreeNode;

/** Text forms of a syntax tree.
 */
public class SynTreeFormat
{
    /** The tree to format.
     */
    private SynTree mTree;

    /** Constructs a formatter of the given tree.
     */
    public SynTreeFormat(SynTree tree)
    {
        mTree = tree;
    }

    /** Returns the phonetic transcription of the tree's words: each word's
     *  morphemes, between word boundaries and joined by morpheme boundaries,
     *  are turned into the surface string by the automaton.
     *  @throws EncodingException A morpheme has no phonetic form.
     */
    public String phonStringTLR(TLRAutomat tlr) throws EncodingException
    {
        List<TreeNode> words = new ArrayList<TreeNode>();
        collectWords(mTree, words);
        StringBuilder result = new StringBuilder();
        for (TreeNode word : words) {
            // Every word is enclosed in word boundaries.
            StringBuilder lex = new StringBuilder("#");
            appendMorphemes(word, lex);
            // The '+' after the last morpheme becomes the closing boundary: "#kaet+z+" becomes
            // "#kaet+z#".
            lex.setCharAt(lex.length() - 1, '#');
            // Words are separated by single spaces.
            if (result.length() > 0)
                result.append(' ');
            // transduce drops the boundaries, and decode turns the surface codes back into symbol
            // spellings.
            result.append(tlr.getAlphabet().decode(tlr.transduce(lex.toString())));
        }
        return result.toString();
    }

    /** Adds the word trees below node, left to right, to words.
     */
    private static void collectWords(TreeNode node, List<TreeNode> words)
    {
        // A node that refers to a word tree stands for one word. Its morphemes are read from that
        // tree by appendMorphemes.
        if (node.getNodeInfo().isTree())
            words.add(node.getNodeInfo().getTree());
        else if (node.getNumChildren() == 0)
            words.add(node);
        for (int i = 0; i < node.getNumChildren(); ++i)
            collectWords(node.getChild(i), words);
    }

    /** Appends the phonetic form of each leaf below node, each followed by a
     *  morpheme boundary.
     */
    private static void appendMorphemes(TreeNode node, StringBuilder lex) throws EncodingException
    {
        if (node.getNumChildren() == 0) {
            String phon = node.getNodeInfo().getPhon();
            // Any leaf without a phonetic form stops the whole transcription.
            if (phon == null)
                throw new EncodingException("'" + node.getNodeInfo().getGraph()
                        + "' has no phonetic form.");
            lex.append(phon).append('+');
        }
        for (int i = 0; i < node.getNumChildren(); ++i)
            appendMorphemes(node.getChild(i), lex);
    }
}
