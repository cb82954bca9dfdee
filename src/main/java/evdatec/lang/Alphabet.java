package evdatec.lang;

import java.util.List;

/** The phonetic symbols of a grammar file.
 *  A phonetic string is encoded with one char per symbol; the morpheme
 *  boundary '+' and the word boundary '#' stand for themselves.
 */
public class Alphabet
{
    /** First char of the encoding; symbol i is encoded as FIRST + i.
     */
    static final char FIRST = '\uE000';

    /** The symbols, in the order of the grammar file.
     */
    private List<String> mSymbols;

    /** Constructs an alphabet of the given symbols.
     */
    public Alphabet(List<String> symbols)
    {
        // The list is kept as given; each symbol's code is its index in this list, so reordering
        // the list changes every code.
        mSymbols = symbols;
    }

    /** Encodes a phonetic string, matching the longest symbol first.
     *  @throws EncodingException A part of the string is no symbol.
     */
    public String encode(String phon) throws EncodingException
    {
        StringBuilder code = new StringBuilder();
        int pos = 0;
        while (pos < phon.length()) {
            // -1 means no symbol starts at pos so far.
            int best = -1;
            for (int i = 0; i < mSymbols.size(); ++i) {
                // Strictly longer wins, so among equal lengths the earlier symbol keeps the match.
                // With symbols "t" and "th", "thah" starts with "th".
                if (phon.startsWith(mSymbols.get(i), pos) && (best < 0
                        || mSymbols.get(i).length() > mSymbols.get(best).length()))
                    best = i;
            }
            char c = phon.charAt(pos);
            if (best >= 0) {
                code.append((char) (FIRST + best));
                pos += mSymbols.get(best).length();
            }
            else if (c == '+' || c == '#') {
                code.append(c);
                ++pos;
            }
            else
                throw new EncodingException("'" + phon.substring(pos)
                        + "' does not start with a symbol of the alphabet.");
        }
        return code.toString();
    }

    /** Decodes an encoded string into the symbols' words.
     *  @throws EncodingException A char stands for no symbol.
     */
    public String decode(String code) throws EncodingException
    {
        StringBuilder phon = new StringBuilder();
        for (char c : code.toCharArray()) {
            // Boundaries lie below FIRST, give a negative i and fall through to the next test.
            int i = c - FIRST;
            if (i >= 0 && i < mSymbols.size())
                phon.append(mSymbols.get(i));
            else if (c == '+' || c == '#')
                phon.append(c);
            else
                throw new EncodingException("Code " + (int) c + " is no phonetic symbol.");
        }
        return phon.toString();
    }
}
