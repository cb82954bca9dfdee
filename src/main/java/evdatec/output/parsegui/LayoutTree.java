package evdatec.output.parsegui;

import java.awt.Color;
import java.awt.Graphics2D;

import evdatec.lang.EncodingException;
import evdatec.lang.TLRAutomat;
import evdatec.output.SynTreeFormat;
import evdatec.parser.SynTree;

/** Layout of a whole syntax tree.
 */
public class LayoutTree
{
    /** Width of the entire tree.
     *  Should be the maximum x position and x position plus
     *  the width of the nodes. (Strings, etc.)
     */
    private int mWidth = 0;

    /** Height of the entire tree.
     */
    private int mHeight = 0;

    /** The root of this layout tree.
     */
    private LayoutNode mRoot;

    /** Phonetic transcription of the tree.
     */
    private String mPhoneString = "";

    /** Constructs a root node.
     */
    public LayoutTree(SynTree syntree, TLRAutomat phon)
    {
        // The node constructor updates mWidth and mHeight through this object, so they are final
        // once it returns.
        mRoot = new LayoutNode(syntree, this, phon.getAlphabet());
        SynTreeFormat f = new SynTreeFormat(syntree);
        try {
            // If the transcription fails, mPhoneString stays empty and the title shows "PARSE
            // TREE:" instead.
            mPhoneString = f.phonStringTLR(phon);
        } catch (EncodingException e) { }
    }

    /** At least the height of this value.
     */
    public void updateHeight(int ypos)
    {
        // Width and height only grow, and they hold the largest extent any node has reported.
        this.mHeight = Math.max(ypos, this.mHeight);
    }

    /** Returns the height which is at least the actual height.
     */
    public int getHeight()
    {
        return this.mHeight;
    }

    /** Returns the width which is at least the actual width.
     */
    public int getWidth()
    {
        return this.mWidth;
    }

    /** At least the width of the tree is this value.
     */
    public void updateWidth(int xpos)
    {
        this.mWidth = Math.max(xpos, this.mWidth);
    }

    /** Draws the layout tree.
     * @param[in] width The total width of the drawing area.
     */
    public void draw(Graphics2D g2, int width)
    {
        // draw the title
        Color oldcolor = g2.getColor();
        g2.setColor(new Color(238,204,99));
        // The title bar is 30 pixels high; the root level starts Y_DIST below the top, which keeps
        // nodes clear of it.
        g2.fill3DRect(0, 0, width, 30, true);
        g2.setColor(Color.black);
        if (this.mPhoneString.isEmpty())
            g2.drawString("PARSE TREE:", 10, 20);
        else
            g2.drawString("PHONETIC TRANSCRIPTION:   "+this.mPhoneString,
                          10, 20);
        // The caller's colour is restored so that nodes are drawn in the colour that was set
        // before.
        g2.setColor(oldcolor);

        // draw the root (with the whole tree below)
        this.mRoot.draw(g2);
    }
}
