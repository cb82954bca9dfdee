/*
 * Shows a stack of text lines as one box in the tree layout. Each line is measured once, when it
 * is added, using the default font of a 1x1 off-screen image. Layout code then calls updatexPos
 * and updateyPos to set positions, and draw paints the lines there. Positions must be set before
 * draw, getBoxHeight and getBaseLine give useful values. The height, baseline and offset methods
 * throw if no line was added.
 */
package evdatec.output.parsegui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class StringNodeBox implements NodeBox {
    private class StringLine{
        public String mText;
        public Color mColor;
        public Font mFont;
        public int mGap;
        public int mTextHeight;
        public int mTextWidth;
        public int mXPos;
        public int mYPos;
        public StringLine(String text, Color color, float fontsz, int gap) {
            mText = text;
            mColor = color;
            mGap = gap;
            BufferedImage buffer = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
            Graphics2D g2 = buffer.createGraphics();
            mFont = g2.getFont();
            if (fontsz != 0) {
                // A nonzero fontsz is added to the default size, so a 12-point default and fontsz
                // 4 give 16 points.
                mFont = mFont.deriveFont(mFont.getSize() + fontsz);
            }
            FontRenderContext frc = g2.getFontRenderContext();
            TextLayout layout = new TextLayout(text, mFont, frc);

            // The gap is included in the height, so every stacking step in updateyPos also spaces
            // lines by their gaps.
            mTextHeight = (int) layout.getBounds().getHeight() + gap;
            mTextWidth = (int) layout.getBounds().getWidth();
        }
    }
    
    private List<StringLine> mstrings;
    
    public StringNodeBox() {
        mstrings = new ArrayList<StringNodeBox.StringLine>();
    }
    
    @Override
    public int getBoxWidth() {
        int length = 0;
        for (StringLine s : mstrings) {
            length = Math.max(s.mTextWidth, length);
        }
        return length;
    }

    @Override
    public int getBoxHeight() {
        int n = mstrings.size() - 1;
        StringLine last = mstrings.get(n);
        // With two lines of height 30 (gap 20) at y 0 and 30, this gives 30 - 0 + 30 + 20 = 80.
        return last.mYPos - mstrings.get(0).mYPos + last.mTextHeight + last.mGap;
    }

    @Override
    public int getBaseLine() {
        // Sits half the first line's height plus one and a half gaps below its top.
        return mstrings.get(0).mYPos + 
                (mstrings.get(0).mTextHeight / 2) + ((3 * mstrings.get(0).mGap)/ 2);
    }

    @Override
    public int getBaseLineOffset() {
        return mstrings.get(0).mTextWidth / 2;
    }

    @Override
    public void updatexPos(int x) {
        for (StringLine s : mstrings) {
            // Centres each line on x, so a 40-wide line at x 100 starts at 80.
            s.mXPos = x - s.mTextWidth / 2;
        }
    }

    @Override
    public void updateyPos(int y) {
        for (StringLine s : mstrings) {
            s.mYPos = y;
            y += s.mTextHeight;
        }
    }

    public void addString(String s, Color color) {
        if (!s.isEmpty()) {
            // Empty strings are dropped, so they take no space. Other lines get the default font
            // size and a 20-pixel gap.
            mstrings.add(new StringLine(s, color, 0, 20));
        }
    }
    
    public void addString(String s, Color color, float fontsz, int pregap) {
        if (!s.isEmpty()) {
            mstrings.add(new StringLine(s, color, fontsz, pregap));
        }
    }
    
    @Override
    public void draw(Graphics2D g) {
        FontRenderContext frc = g.getFontRenderContext();
        Color color = g.getColor();
        Font font = g.getFont();
        for (StringLine s : mstrings) {
            TextLayout layout = new TextLayout(s.mText, s.mFont, frc);
            g.setColor(s.mColor);
            // Adding the gap after the ascent puts the gap above the text.
            layout.draw(g, s.mXPos, s.mYPos + layout.getAscent() + s.mGap);
        }
        // Puts back the caller's colour and font.
        g.setColor(color);
        g.setFont(font);
    }

}
