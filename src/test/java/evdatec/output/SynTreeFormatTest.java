/*
 * Loads the example grammar, analyses a phrase as S and checks the transcription that the rule set
 * mophon gives the first tree found.
 */
package evdatec.output;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.antlr.runtime.ANTLRFileStream;
import org.antlr.runtime.CommonTokenStream;
import org.junit.jupiter.api.Test;

import evdatec.input.grammarfile.VoxGrammarLexer;
import evdatec.input.grammarfile.VoxGrammarParser;
import evdatec.lang.EncodingException;
import evdatec.lang.LangDB;
import evdatec.lang.TLRAutomat;
import evdatec.parser.SynTree;

/** Phonetic transcription of the example grammar's trees.
 */
public class SynTreeFormatTest
{
    /** @return the transcription of the phrase's only tree.
     */
    private static String transcribe(String phrase) throws Exception
    {
        LangDB db = new VoxGrammarParser(new CommonTokenStream(new VoxGrammarLexer(
                new ANTLRFileStream("examples/english.gram")))).file();
        TLRAutomat mophon = db.getTLR("mophon");
        SynTree tree = db.createSentenceAnalyser().analyse("S", phrase).iterator().next();
        // Each word is transduced between word boundaries, and the words are joined by single
        // spaces.
        return new SynTreeFormat(tree).phonStringTLR(mophon);
    }

    @Test
    public void rulesChangeSoundsAtMorphemeBoundaries() throws Exception
    {
        // The plural ending surfaces as s in kaets but as z in dogz.
        assertEquals("thah kaets bark", transcribe("the cats bark"));
        assertEquals("thah dogz bark", transcribe("the dogs bark"));
        assertEquals("ah kaet siz thah parks", transcribe("a cat sees the parks"));
        // The EncodingException comes from formatting, not from analysis: a morpheme without a
        // phonetic form, or a code that decode cannot map.
        assertThrows(EncodingException.class, () -> transcribe("fido barks"));
    }
}
