package evdatec.parser;

import evdatec.lang.Constituent;

/** A node of a syntax tree.
 */
public interface TreeNode
{
    /** @return the constituent of the node.
     */
    public Constituent getCons();

    /** @return the spelling, phonetic form or word tree of the node.
     */
    public TreeInfo getNodeInfo();

    /** @return the number of children.
     */
    public int getNumChildren();

    /** @return the child at the given index.
     */
    public TreeNode getChild(int index);
}
