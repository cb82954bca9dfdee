package evdatec.output.parsegui;

import java.awt.Graphics2D;

/** A box in which a single component of a layout tree is displayed.
 */
public interface NodeBox
{
    /** @return the width of the box.
     */
    public int getBoxWidth();

    /** @return the hight of the box.
     */
    public int getBoxHeight();

    /** The baseline to which the box should be related to.
     */
    public int getBaseLine();

    /** How much the box is to the right of the position on the baseline.
     */
    public int getBaseLineOffset();

    /** Update the x position of the box. */
    public void updatexPos(int x);

    /** Update the y position of the box. */
    public void updateyPos(int y);

    /** Draws a the box in the given graphics context.
     */
    public void draw(Graphics2D g);

}
