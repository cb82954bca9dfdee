package evdatec.output.parsegui;

import java.io.IOException;
import java.util.ArrayList;

import org.antlr.runtime.ANTLRFileStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;

import evdatec.input.grammarfile.VoxGrammarLexer;
import evdatec.input.grammarfile.VoxGrammarParser;
import evdatec.lang.AnalysisException;
import evdatec.lang.GrammarFileException;
import evdatec.lang.LangDB;
import evdatec.parser.SentenceAnalyser;
import evdatec.parser.SynTree;

public class ParseString
{
    /** Language description.
     */
    private LangDB mGramDescr;

    /**
     * Empty until parse succeeds; it then holds check messages that did not block parsing.
     */
    private String mWarnings = "";

    /** Creates a new string parser that loads a grammar from a file.
     *  
     *  @param[in] gramFile Name of the grammar file.
     */
    public ParseString(final String gramFile) throws IOException
    {
        loadGrammarFromFile(gramFile);
    }

    /** Create a language description.
     */
    private void loadGrammarFromFile(final String gramfile) throws IOException
    {
        // A missing or unreadable file raises IOException, which the GUI reports as a file error.
        ANTLRFileStream input = new ANTLRFileStream(gramfile);
        VoxGrammarLexer lexer = new VoxGrammarLexer(input);
        CommonTokenStream tokens = new CommonTokenStream(lexer);
        VoxGrammarParser parser = new VoxGrammarParser(tokens);
        try {
            mGramDescr = parser.file();
        } catch (RecognitionException e) {
            // Here a RecognitionException is treated as unexpected and wrapped unchecked, so the
            // GUI shows it under the general error message.
            throw new RuntimeException("Parsing caused RecognitionException. "
                    + "That should not happen.", e);
        }
    }

    /** Parse and return analysis.
     *
     *  @param[in] sentence Sentence to parse.
     *  @param[in] cons The sentence should match that constituent.
     *  @return List of trees each representing a parse tree of the sentence.
     */
    public ArrayList<LayoutTree> parse(final String sentence, final String cons)
            throws GrammarFileException, IOException, AnalysisException
    {
        // check validity and ambiguity
        SentenceAnalyser sana = mGramDescr.createSentenceAnalyser();
        StringBuffer msg = new StringBuffer();
        // Both checks always run, because &= does not short-circuit, so msg collects messages from
        // both.
        boolean isok = sana.check(msg);
        isok &= mGramDescr.getTLR("mophon").check(msg);
        // A failed check throws with line -1, which means no specific grammar line.
        if (!isok)
            throw new GrammarFileException(-1, msg.toString());
        // Messages from a successful check are kept as warnings for the GUI.
        mWarnings = msg.toString();

        // parse
        Iterable<SynTree> result;
        result = sana.analyse(cons, sentence);
        ArrayList<LayoutTree> layoutTreeList = new ArrayList<>();
        for(SynTree s : result) {
            // Every tree uses the "mophon" automaton for its phonetic transcription, the same one
            // checked above.
            layoutTreeList.add(new LayoutTree(s, mGramDescr.getTLR("mophon")));
        }
        return layoutTreeList;
    }

    /** Returns warnings produced during the last parsing process.
     */
    public String getWarnings()
    {
        return mWarnings;
    }
}
