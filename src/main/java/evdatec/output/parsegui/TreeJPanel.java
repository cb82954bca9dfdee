/*
 * A Swing component that paints a LayoutTree with antialiasing. It takes its preferred and minimum
 * sizes from the tree's width and height when it is built. On each paint it passes the component's
 * current width to the tree.
 */
package evdatec.output.parsegui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

public class TreeJPanel extends JComponent {
    static final long serialVersionUID = 222222222;
    private LayoutTree mTree;
    
    public TreeJPanel(LayoutTree tree) {
        mTree = tree;
        setPreferredSize(new Dimension(mTree.getWidth(), mTree.getHeight()));
        setMinimumSize(new Dimension(mTree.getWidth(), mTree.getHeight()));
    }
    
    @Override
    protected void paintComponent(Graphics g)
    {
      Graphics2D g2 = (Graphics2D) g;
      g2.setRenderingHint(
        RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);
      if (mTree != null) {
          mTree.draw(g2, getSize().width);
      }

    }

}
