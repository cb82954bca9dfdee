package evdatec.output.parsegui;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

/** A small circle to represent a connection between trees.
 */
public class ConnectionNodeBox implements NodeBox
{
    /** The shape of the connection node box in a coordinate system with
     *  the baseline of the referring node as the x-axis and x=0 the position
     *  of the referring node.
     */
    private Ellipse2D mShape;

    /** Additional space between the baseline and the node shape.
     */
    static final int YOFFSET = 4;


    /** Create a box.
     *  The shape is a circle with given diameter.
     */
    public ConnectionNodeBox(float diameter)
    {
        // The circle starts YOFFSET below the baseline at x=0; the update methods later move it.
        mShape = new Ellipse2D.Float(0.0f, YOFFSET, diameter, diameter);
    }

    /*** getter/setter/output ***/

    /** The baseline to which the box should be related to.
     */
    public int getBaseLine()
    {
        // The centre of the circle becomes the baseline; for example, diameter 7 at y=0 gives
        // 4+3.5, which rounds to 8.
        return (int) Math.round(mShape.getCenterY());
    }

    /** How much the box is to the right of the position on the baseline.
     */
    public int getBaseLineOffset()
    {
        // Half the diameter, so a line attached to the baseline meets the circle's edge.
        return (int) Math.round(mShape.getWidth() / 2.0);
    }

    /** Returns the height of the box.
     */
    public int getBoxHeight()
    {
        // The height includes the gap above the circle, so diameter 7 gives 11.
        return (int) Math.round(mShape.getHeight() + YOFFSET);
    }

    /** Returns the width of the box.
     */
    public int getBoxWidth()
    {
        return (int) Math.round(mShape.getWidth());
    }

    /** Update the x position of the box.
     *  The circle is centered on this position.
     */
    public void updatexPos(int x)
    {
        // The stored frame x is the left edge, so half the width is subtracted to centre the
        // circle on x.
        mShape.setFrame(x - mShape.getWidth() / 2.0, mShape.getY(),
                        mShape.getWidth(), mShape.getHeight());
    }

    /** Update the y position of the baseline.
     */
    public void updateyPos(int y)
    {
        // Keeps the same YOFFSET gap below the given baseline as the constructor does.
        mShape.setFrame(mShape.getX(), y + YOFFSET,
                        mShape.getWidth(), mShape.getHeight());
    }

    /** Draws the node box.
     */
    public void draw(Graphics2D g)
    {
        g.fill(mShape);
    }
}
