package evdatec.output.parsegui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import evdatec.lang.Alphabet;
import evdatec.lang.EncodingException;
import evdatec.lang.Feature;
import evdatec.parser.SynTree;
import evdatec.parser.TreeInfo;
import evdatec.parser.TreeNode;

/** A node in a syntax tree layout.
 */
public class LayoutNode {

    /** The children of this subtree.
     */
    protected List<LayoutNode> mChildren = new ArrayList<LayoutNode>();

    /** The x position of the node.
     *  It is the mid position of the baseline belonging to the node.
     */
    private int mxPos;

    /** The y position of the node.
     */
    private int myPos;

    /** The parent tree.
     *  If it is null the tree is the root node.
     */
    private LayoutNode mparent = null;

    /** The level/depth of this layout tree node.
     *  Starts with level 1.
     */
    private int mLevel;

    /** The node box representing the node.
     */
    private NodeBox mNodeBox;

    /** Tree information associated with the whole tree.
     */
    private LayoutTree mLTreeInfo;

    /**
     * Horizontal gap between neighbouring nodes and vertical distance between levels, in pixels.
     */
    final private int MIN_XDIST = 20;
    final private int Y_DIST = 50;
    final private int RIGHT_SHIFT = 10;

    final private int WORD_XFRAME = 10;
    final private int WORD_YFRAME = 5;

    private boolean mdebug = false;

    /** Create the root layout tree from a syntax tree.
     *  @param[in] syntree Syntax tree for which we wish to calculate the layout
     *  @param[in] tree Tree for the whole sentence.
     */
    public LayoutNode(SynTree syntree, LayoutTree tree, Alphabet phon)
    {
        mLTreeInfo = tree;
        // The structure must be built before positions are computed, because positioning walks
        // mChildren.
        this.createTreeStruct(syntree, phon, 0);
        this.calcNodePositions();
    }

    /** Create a non-root balanced layout tree structure.
     *  Don't add anything to this node. The add methods do this automatically.
     *  @param[in,out] parentTree Layout tree where this node belongs to.
     *                            It should be not null
     */
    private LayoutNode(LayoutNode parentTree)
    {
        // The constructor links itself into the parent's children; callers must not add it again.
        if (parentTree != null)
            parentTree.mChildren.add(this);
        this.mparent = parentTree;
        // mparent is used here without a check, so a null parent throws despite the test above.
        this.mLTreeInfo = mparent.mLTreeInfo;
    }

    /** Create the layout tree structure of this tree.
     *  @param[in] level Level of the parent node box.
     */
    private void createTreeStruct(TreeNode synTree, Alphabet phon, int level)
    {
        this.mLevel = level + 1;
        TreeInfo ti = synTree.getNodeInfo();
        // A node that refers to another tree is drawn as a small connection circle with that tree
        // as its only child.
        if (!ti.isTree()) {
            StringNodeBox nodebox = new StringNodeBox();
            // The numbers passed with each string are the same for all nodes, so every label is
            // laid out the same way.
            nodebox.addString(synTree.getCons().getName(), Color.blue, 0, 2);
            Feature f = synTree.getCons().getFeature();
            if (f != null) {
                StringBuffer fstr = new StringBuffer();
                featBraceString(fstr, f);
                nodebox.addString(fstr.toString(),
                        new Color(0, 0, 80), -2, 3);
            }
            nodebox.addString(synTree.getNodeInfo().getGraph(),
                    Color.red, 0, 10);
            int numchi = synTree.getNumChildren();
            String pstr = ti.getPhon();
            if (pstr != null && !pstr.isEmpty()) {
                try {
                    pstr = phon.decode(pstr);
                }
                catch (EncodingException e) {
                    // A phonetic string that cannot be decoded shows "???" rather than stopping
                    // the layout.
                    pstr = "???";
                }
                String phonstr = "["+pstr+"]";
                nodebox.addString(phonstr, new Color(80, 0, 0), -1, 3);
            }
            for (int ichild = 0; ichild < numchi; ++ichild) {
                LayoutNode newLayoutTree = new LayoutNode(this);
                newLayoutTree.createTreeStruct(synTree.getChild(ichild),
                                               phon, mLevel);
            }
            this.mNodeBox = nodebox;
        }
        else {
            this.mNodeBox = new ConnectionNodeBox(7.0f);
            LayoutNode newLayoutTree = new LayoutNode(this);
            newLayoutTree.createTreeStruct(ti.getTree(), phon, mLevel);
        }
    }


    // Appends the feature tree to s in angle bracket notation.
    private void featBraceString(StringBuffer s, Feature f)
    {
        // A feature with no sub-features is a leaf and prints through its toString; otherwise it
        // prints as <a,b,...>, recursively.
        int n = f.getNumSubFeatures();
        if (n != 0) {
            s.append('<');
            String delim = "";
            for (int i = 0; i < n; i++) {
                s.append(delim);
                featBraceString(s, f.getSubFeature(i));
                delim = ",";
            }
            s.append('>');
        }
        else
            s.append(f);
    }

    /** Set the positions for this node. In more detail
     *    - Sets the x position of the nodes position below
     *      (It is the mid-position of the baseline of this node.)
     *    - Updated/Sets the width of the upper level trees according
     *      to the lower.
     */
    private void calcNodePositions()
    {
        int rightshift = 0;

        this.mxPos = 0;
        // The level is at least 1, so the root sits one Y_DIST below the top, leaving room for the
        // title bar.
        this.myPos += this.mLevel*Y_DIST;

        // move right of the nodes placed so far if they would overlap
        final int boxWidth = mNodeBox.getBoxWidth();
        // mLTreeInfo.getWidth() is the rightmost edge used so far; with mxPos at 0, overlap is
        // always negative, so every node is placed to the right of what has already been placed.
        int overlap = mxPos - boxWidth/2
                            - mLTreeInfo.getWidth() - MIN_XDIST;
        if (overlap < 0) {
            // For example, width 100 and box width 40 give 10+100+20=130.
            this.mxPos = RIGHT_SHIFT + mLTreeInfo.getWidth()
                                + boxWidth / 2;
            rightshift = RIGHT_SHIFT;
        }
        int numchi = mChildren.size();
        if (numchi != 0) {
            // Children are placed first, left to right, because each child depends on the width
            // left by its earlier siblings.
            for (int ichild = 0; ichild < numchi; ++ichild)
                mChildren.get(ichild).calcNodePositions();

            // shift this node if necessary
            int midDist = mChildren.get(numchi-1).mxPos
                            - mChildren.get(0).mxPos;
            // A parent is centred between its first and last child, which can move it left of its
            // first tentative position.
            this.mxPos = mChildren.get(0).mxPos + midDist/2;
        }
        this.mNodeBox.updatexPos(mxPos);
        this.mNodeBox.updateyPos(this.myPos);
        // rightshift keeps the RIGHT_SHIFT margin in the width even after the parent has been
        // centred.
        mLTreeInfo.updateWidth(mxPos + rightshift + boxWidth/2);
        mLTreeInfo.updateHeight(this.myPos + this.mNodeBox.getBoxHeight());
    }

    /** Draw the node and the connections to the children.
     */
    public void draw(Graphics2D g2)
    {
        this.mNodeBox.draw(g2);
        if (this.mparent != null)
            drawLines(g2);
        if (mdebug) {
            int bw = mNodeBox.getBoxWidth()/2;
            int bh = mNodeBox.getBoxHeight()/2;
            g2.drawLine(mxPos - bw, this.myPos - bh,
                        mxPos - bw, this.myPos + bh);
            g2.drawLine(mxPos + bw, this.myPos - bh,
                        mxPos + bw, this.myPos + bh);
            g2.drawLine(mxPos - bw, this.myPos - bh,
                        mxPos + bw, this.myPos - bh);
            g2.drawLine(mxPos - bw, this.myPos + bh,
                        mxPos + bw, this.myPos + bh);
        }
        for (LayoutNode lt : mChildren)
            lt.draw(g2);
    }

    /** Draw the lines connecting the nodes.
     *  Works by drawing a line from the mid-top position of the node
     *  to the mid-bottom position of the parent node. It doesn't touch
     *  the node box frame directly.
     */
    private void drawLines(Graphics2D g2)
    {
        // Points WORD_XFRAME beyond each end of the parent's baseline mark where a child's line
        // turns horizontal.
        final int pleftx  = mparent.mxPos
                          - mparent.mNodeBox.getBaseLineOffset()
                          - WORD_XFRAME;
        final int prightx = mparent.mxPos
                          + mparent.mNodeBox.getBaseLineOffset()
                          + WORD_XFRAME;
        final int py = mparent.mNodeBox.getBaseLine();
        final int ty = this.myPos;

        // A child outside that span gets a vertical line up to the parent's baseline and then a
        // horizontal one to its edge.
        if (this.mxPos < pleftx) {
            g2.drawLine(this.mxPos, ty, this.mxPos, py);
            g2.drawLine(this.mxPos, py, pleftx, py);
        }
        else if (this.mxPos > prightx) {
            g2.drawLine(this.mxPos, ty, this.mxPos, py);
            g2.drawLine(this.mxPos, py, prightx, py);
        }
        else {
            // single line
            g2.drawLine(this.mxPos, ty, this.mxPos,
                        mparent.myPos + mparent.mNodeBox.getBoxHeight()
                                      + WORD_YFRAME);
        }
    }
}
