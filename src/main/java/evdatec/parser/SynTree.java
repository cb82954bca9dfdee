package evdatec.parser;

import java.util.List;

import evdatec.lang.Constituent;

/** A syntax tree, or a subtree of one.
 */
public class SynTree implements TreeNode
{
    /** Constituent of the root.
     */
    private Constituent mCons;

    /** Information about the root.
     */
    private TreeInfo mInfo;

    /** The subtrees, left to right.
     */
    private List<SynTree> mChildren;

    /** Constructs a tree out of its root and subtrees.
     */
    public SynTree(Constituent cons, TreeInfo info, List<SynTree> children)
    {
        mCons = cons;
        mInfo = info;
        // The children list is kept as given; lexicon entries get an empty one.
        mChildren = children;
    }

    public Constituent getCons()
    {
        return mCons;
    }

    public TreeInfo getNodeInfo()
    {
        return mInfo;
    }

    public int getNumChildren()
    {
        // 0 for a lexicon entry or a node that refers to a word tree.
        return mChildren.size();
    }

    public TreeNode getChild(int index)
    {
        return mChildren.get(index);
    }
}
