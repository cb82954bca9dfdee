/*
 * Drives ParseString on the example grammar and on copies of it with one text replaced. It checks
 * the numbers of trees, the messages of analysis errors, load errors with their line, and the
 * errors and warnings that the check finds at parse time.
 */
package evdatec.output.parsegui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evdatec.lang.AnalysisException;
import evdatec.lang.GrammarFileException;

/** Loads, checks and analyses through ParseString, as the GUI does.
 */
public class ParseStringTest
{
    static final String EXAMPLE = "examples/english.gram";

    @TempDir
    Path mDir;

    /** Writes the example grammar with one text replaced and loads it.
     */
    private ParseString changed(String from, String to) throws IOException
    {
        String text = Files.readString(Paths.get(EXAMPLE));
        // Fails with the searched text as its message if the example no longer holds that text,
        // rather than loading an unchanged copy; replace changes every occurrence.
        assertTrue(text.contains(from), from);
        Path file = mDir.resolve("changed.gram");
        Files.writeString(file, text.replace(from, to));
        return new ParseString(file.toString());
    }

    @Test
    public void analysesTheExamplePhrases() throws Exception
    {
        ParseString parser = new ParseString(EXAMPLE);
        assertEquals(1, parser.parse("the cats bark", "S").size());
        assertEquals(2, parser.parse("the dog sees the cat in the park", "S").size());
        assertEquals(0, parser.parse("the cat bark", "S").size());
        // Only trees whose root has the requested name are kept, so the S phrase gives none as NP.
        assertEquals(0, parser.parse("the cats bark", "NP").size());
        assertEquals("", parser.getWarnings());
    }

    @Test
    public void unknownWordsAndConstituentsAreNamed() throws Exception
    {
        ParseString parser = new ParseString(EXAMPLE);
        assertTrue(assertThrows(AnalysisException.class,
                () -> parser.parse("the cat meows", "S")).getMessage().contains("meows"));
        assertTrue(assertThrows(AnalysisException.class,
                () -> parser.parse("the cats bark", "XYZ")).getMessage().contains("XYZ"));
    }

    @Test
    public void loadingErrorsNameTheirLine()
    {
        // An empty path fails as an IOException, while each changed text below fails as a
        // RuntimeException wrapping a GrammarFileException whose message starts with its line.
        assertThrows(IOException.class, () -> new ParseString(""));
        // Each case gives the text to find, its replacement and the expected message start: a
        // dropped semicolon, the doubled variable n, x in an entry and in a rule context, an entry
        // cut to a bare word, and a stray $.
        String[][] cases = {
            { "S        -> NP<n> VP<n> ;", "S -> NP<n> VP<n>", "line 25: mismatched input" },
            { "NP<n>    -> DET<n> N<n> ;", "NP<n,n> -> DET<n> N<n> ;", "line 25: Constituents" },
            { "[kaet]", "[kaex]", "line 12: 'x'" },
            { "z -> s / k + _", "z -> s / x + _", "line 6: 'x'" },
            { "\"dog\"  [dog] ;", "dog ;", "line 11: " },
            { "P        \"in\"", "P $ \"in\"", "line 19: no viable" },
        };
        for (String[] c : cases) {
            RuntimeException e = assertThrows(RuntimeException.class, () -> changed(c[0], c[1]));
            assertTrue(e.getCause() instanceof GrammarFileException, c[1]);
            assertTrue(e.getCause().getMessage().startsWith(c[2]), e.getCause().getMessage());
        }
    }

    @Test
    public void checkFindsErrorsAndWarnings() throws Exception
    {
        // The z -> d rule conflicts because its left context + ends the other rule's k +, both
        // right contexts are empty, and the surfaces differ.
        String[][] errors = {
            { "PP       -> P NP<m> ;", "PP -> P ADJ NP<m> ;", "ADJ" },
            { "VP<n>    -> V<n> ;", "VP<n> -> V<n> ;\nV<n> -> VP<n> ;", "leads back" },
            { "z -> s / k + _ ;", "z -> s / k + _ ;\nz -> d / + _ ;", "conflicts" },
        };
        // These errors pass loading and show only when parse runs the check, as a
        // GrammarFileException holding the Error messages.
        for (String[] c : errors) {
            ParseString parser = changed(c[0], c[1]);
            GrammarFileException e = assertThrows(GrammarFileException.class,
                    () -> parser.parse("the cats bark", "S"));
            assertTrue(e.getMessage().startsWith("Error: line "), e.getMessage());
            assertTrue(e.getMessage().contains(c[2]), e.getMessage());
        }
        // Adding N<Sg,X> with two features, where N elsewhere has one, gives only a warning, and
        // the phrase still yields both trees.
        ParseString parser = changed("P        \"in\"", "N<Sg,X> \"bat\" [baet] ;\nP \"in\"");
        assertEquals(2, parser.parse("the dog sees the cat in the park", "S").size());
        assertTrue(parser.getWarnings().startsWith("Warning: line "), parser.getWarnings());
        // Renaming the rule set leaves loading intact, but parse fails when it looks up mophon by
        // name.
        GrammarFileException e = assertThrows(GrammarFileException.class,
                () -> changed("tlr mophon", "tlr other").parse("the cats bark", "S"));
        assertTrue(e.getMessage().contains("mophon"));
    }
}
