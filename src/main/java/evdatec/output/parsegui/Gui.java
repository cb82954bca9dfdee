/*
 * A Swing window that loads a grammar file, parses a typed phrase against a chosen constituent and
 * stacks one tree panel per parse result in a scroll pane. The constructor builds a file row and a
 * phrase row, then the scroll pane and a message area, and shows the frame. Events from both combo
 * boxes and both buttons reach actionPerformed. The file button only opens a chooser; any other
 * event runs doParsing once constituent and phrase are both non-empty. doParsing rereads the
 * grammar through ParseString, turns each LayoutTree into a TreeJPanel and shows warnings, while
 * showError puts a centred label in the scroll panel instead.
 */
package evdatec.output.parsegui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.plaf.metal.MetalIconFactory;

import evdatec.lang.GrammarFileException;

public class Gui extends JFrame
                  implements ActionListener
{
    static final long serialVersionUID = 222222222L;

    /** Text field with name of the file that contains the grammar description.
     */
    private JTextField mFileTextField;

    /** Phrase that is to be analysed.
     */
    private JComboBox  mPhraseTextField;

    /** Constituent that should be matched to the phrase.
     */
    private JComboBox  mConstituentField;

    /** Start parsing the phrase according to the chosen settings.
     */
    private JButton mParseButton;

    /** Opens the dialog to choose the grammar file.
     */
    private JButton mFileButton;

    /** Panel inside the scroll pane that shows the parse trees.
     */
    private JPanel mscrollPanel;

    /** File dialog.
     */
    final JFileChooser mFileChooser = new JFileChooser(".");

    /** This field displays all warnings and error messages.
     */
    private JTextArea mMessageField;

    /** Construct the entire gui.
     */
    public Gui ()
    {
        // create all the components
        mFileTextField     = new JTextField();
        mPhraseTextField    = new JComboBox();
        mConstituentField   = new JComboBox();
        mParseButton        = new JButton("Parse");
        mParseButton.addActionListener(this);
        mFileButton         = new JButton(MetalIconFactory.getTreeFloppyDriveIcon());
        mFileButton.addActionListener(this);

        // Editable, so a typed phrase becomes the selected item; actionPerformed then appends it
        // to the list as a history of earlier phrases.
        mPhraseTextField.setEditable(true);
        mPhraseTextField.addActionListener(this);

        // "S" is preselected, so a parse can start as soon as a phrase is entered.
        mConstituentField.addItem("S");
        mConstituentField.setPreferredSize(
                new Dimension(80, mConstituentField.getSize().height));
        mConstituentField.addActionListener(this);
        mConstituentField.setEditable(true);

        mscrollPanel = new JPanel();
        mscrollPanel.setLayout(new BoxLayout(mscrollPanel, BoxLayout.PAGE_AXIS));

        JScrollPane scrollPane = new JScrollPane(mscrollPanel);
        scrollPane.setPreferredSize(new Dimension(800, 500));
        scrollPane.setAutoscrolls(true); 


        // layout the components
        Container pane = getContentPane();
        pane.setLayout(new BoxLayout(pane, BoxLayout.PAGE_AXIS));

        JPanel filepanel = new JPanel();
        filepanel.setLayout(new BoxLayout(filepanel, BoxLayout.LINE_AXIS));
        filepanel.add(new JLabel("Grammar file: "));
        filepanel.add(mFileTextField);
        filepanel.add(mFileButton);
        filepanel.add(Box.createHorizontalStrut(5));
        filepanel.add(new JLabel("Constituent: "));
        filepanel.add(mConstituentField);
        filepanel.setMaximumSize(new Dimension(Short.MAX_VALUE, filepanel.getHeight()));
        pane.add(filepanel);
        pane.add(Box.createVerticalStrut(3));

        JPanel phrasepanel = new JPanel();
        phrasepanel.setLayout(new BoxLayout(phrasepanel, BoxLayout.LINE_AXIS));
        phrasepanel.add(new JLabel("Phrase: "));
        phrasepanel.add(mPhraseTextField);
        phrasepanel.add(Box.createHorizontalStrut(10));
        phrasepanel.add(mParseButton);
        phrasepanel.setMaximumSize(new Dimension(Short.MAX_VALUE, phrasepanel.getHeight()));
        pane.add(phrasepanel);
        pane.add(Box.createVerticalStrut(3));

        // line separator
        JSeparator sep = new JSeparator();
        sep.setMaximumSize(new Dimension(Short.MAX_VALUE, sep.getHeight()));
        pane.add(sep);

        pane.add(scrollPane);

        // new line separator
        sep = new JSeparator();
        sep.setMaximumSize(new Dimension(Short.MAX_VALUE, sep.getHeight()));
        // JFrame.add forwards to the content pane, so this separator and the message area go below
        // the scroll pane in the same vertical BoxLayout.
        add(sep);

        mMessageField = new JTextArea("");
        mMessageField.setEditable(false);
        mMessageField.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 12));
        // Zero height keeps the message area from taking space until doParsing gives it a height
        // for warnings.
        mMessageField.setMaximumSize(new Dimension(Short.MAX_VALUE, 0));
        mMessageField.setPreferredSize(new Dimension(mMessageField.getWidth(), 0));
        add(mMessageField);

        // open window
        setTitle("Grammar Parser");
        pack();
        setVisible(true);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

    // Listens to the combo boxes and buttons
    public void actionPerformed(ActionEvent e)
    {
        // Something changed
        Object newcons = mConstituentField.getSelectedItem();
        Object newphrase = mPhraseTextField.getSelectedItem();
        if (e.getSource() == mConstituentField) {
            if (newcons == null || newcons.toString().isEmpty())
                return;
            // A typed entry that is not yet in the list has selected index -1; adding it keeps it
            // for later selection, and an existing entry is not added twice.
            if (mConstituentField.getSelectedIndex() < 0)
                mConstituentField.addItem(newcons);
        }
        if (e.getSource() == mPhraseTextField) {
            // An empty phrase returns before any parse, so pressing Enter in an empty box does
            // nothing.
            if (newphrase == null || newphrase.toString().isEmpty())
                return;
            if (mPhraseTextField.getSelectedIndex() < 0)
                mPhraseTextField.addItem(newphrase);
        }
        // Only the parse button and Enter in either combo box fall through to doParsing; choosing
        // a file never starts a parse by itself.
        if (e.getSource() == mFileButton) {
            selectFile();
        }
        else if (newcons != null && !newcons.toString().isEmpty()
                && newphrase != null && !newphrase.toString().isEmpty())
            doParsing();
    }

    private void selectFile()
    {
        int returnVal = mFileChooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = mFileChooser.getSelectedFile();
            mFileTextField.setText(file.getPath());
        }
    }

    /** Start parsing the sentence with the new or old phrase.
     */
    private void doParsing()
    {
        // Removes the trees or error label of the previous run before anything new is added.
        mscrollPanel.removeAll();

        // Collapses the message area so old warnings disappear; its text is only replaced when the
        // new run produces warnings.
        mMessageField.setMaximumSize(new Dimension(Short.MAX_VALUE, 0));
        mMessageField.setPreferredSize(new Dimension(mMessageField.getWidth(), 0));

        try {
            // The grammar file is read again on every parse, so edits to it apply to the next
            // parse; a missing file ends in the IOException branch.
            ParseString parser = new ParseString(mFileTextField.getText());

            // parse
            ArrayList<LayoutTree> treeList = parser.parse(
                    mPhraseTextField.getSelectedItem().toString(),
                    mConstituentField.getSelectedItem().toString());
            if (!treeList.isEmpty()) {
                Dimension prefdim = new Dimension();
                for (LayoutTree lt : treeList) {
                    TreeJPanel pan = new TreeJPanel(lt);

                    // Heights add up and width takes the maximum because the panels are stacked
                    // vertically; panels of 300x200 and 500x150 give 500x350.
                    prefdim.height += pan.getPreferredSize().height;
                    prefdim.width = Math.max(prefdim.width,
                                             pan.getPreferredSize().width);
                    mscrollPanel.add(pan);
                }
                String warnings = parser.getWarnings();
                if (!warnings.isEmpty()) {
                    mMessageField.setText(warnings);
                    // Each warning line gets 18 pixels, so three lines make the area 54 pixels
                    // high.
                    mMessageField.setPreferredSize(
                            new Dimension(mMessageField.getWidth(),
                                          mMessageField.getLineCount()*18));
                    mMessageField.setMaximumSize(
                            new Dimension(Short.MAX_VALUE,
                                          mMessageField.getLineCount()*18));
                }
                // Setting the preferred size and revalidating lets the scroll pane recompute its
                // scroll bars for the new trees.
                mscrollPanel.setPreferredSize(prefdim);
                mscrollPanel.revalidate();
                this.getContentPane().validate();
            }
            else {
                showError("No valid tree found.", null);
            }
        } catch (IOException exception) {
            showError("Cannot open grammar file:\n", exception);
        } catch (GrammarFileException exception) {
            // Walks to the innermost cause so the label shows the root message rather than a
            // wrapper's.
            Throwable t = exception;
            while (t.getCause() != null)
                t = t.getCause();
            showError("Error parsing grammar file:\n", t);
        } catch (Exception exception) {
            Throwable t = exception;
            while (t.getCause() != null)
                t = t.getCause();
            showError("Error parsing: ", t);
        }
    }

    private void showError(String msg, Throwable t)
    {
        // With a null throwable, as for "No valid tree found.", only the message is shown.
        JLabel errmsg = new JLabel(msg + (t == null ? "" : t.getMessage()));
        errmsg.setAlignmentX(Component.CENTER_ALIGNMENT);
        errmsg.setAlignmentY(Component.CENTER_ALIGNMENT);
        // A 50-pixel rigid area pushes the error label down from the top of the panel.
        mscrollPanel.add(Box.createRigidArea(new Dimension(1, 50)));
        mscrollPanel.add(errmsg);
        mscrollPanel.revalidate();
        // Shrinks the panel to its minimum size so the scroll pane does not keep the scroll extent
        // of earlier trees.
        mscrollPanel.setPreferredSize(mscrollPanel.getMinimumSize());
        mscrollPanel.repaint();
    }

    // Main
    static public void main(String[] args) {

        // start swing thread
        EventQueue.invokeLater(new Runnable()
        {
            @Override
            public void run() {
                // The constructor packs and shows the frame itself, so creating it on the event
                // dispatch thread is all main needs.
                new Gui();
            }
        } );

    }
}
