package evdatec.parser;

/** Information about a tree node: the spelling and phonetic form of a
 *  lexicon entry, or the word tree that the node refers to.
 */
public class TreeInfo
{
    /** Spelling; empty for an inner node.
     */
    private String mGraph = "";

    /** Encoded phonetic form, or null.
     */
    private String mPhon;

    /** Word tree that the node refers to, or null.
     */
    private TreeNode mTree;

    /** Constructs the information of a lexicon entry or inner node.
     */
    public TreeInfo(String graph, String phon)
    {
        // phon may be null; inner nodes get "" and null.
        mGraph = graph;
        mPhon = phon;
    }

    /** Constructs the information of a node that refers to a word tree.
     */
    public TreeInfo(TreeNode tree)
    {
        // The spelling stays "" and the phonetic form null. Transcription reads the word tree
        // instead of this node.
        mTree = tree;
    }

    /** @return true if the node refers to a word tree.
     */
    public boolean isTree()
    {
        return mTree != null;
    }

    /** @return the word tree that the node refers to.
     */
    public TreeNode getTree()
    {
        return mTree;
    }

    /** @return the spelling.
     */
    public String getGraph()
    {
        return mGraph;
    }

    /** @return the encoded phonetic form, or null.
     */
    public String getPhon()
    {
        return mPhon;
    }
}
