/** Grammar of the grammar file: the alphabet, the two-level rule sets, then
 *  lexicon entries, word rules and sentence rules. The rule file returns the
 *  language description. A syntax or loading error throws a RuntimeException
 *  that wraps a GrammarFileException.
 */
grammar VoxGrammar;

@header {
package evdatec.input.grammarfile;

import java.util.ArrayList;
import java.util.List;

import evdatec.lang.Alphabet;
import evdatec.lang.Constituent;
import evdatec.lang.EncodingException;
import evdatec.lang.Feature;
import evdatec.lang.GrammarFileException;
import evdatec.lang.LangDB;
import evdatec.lang.TLRAutomat;
}

@lexer::header {
package evdatec.input.grammarfile;

import evdatec.lang.GrammarFileException;
}

@lexer::members {
    /** Stops loading at a syntax error.
     */
    @Override
    public void reportError(RecognitionException e)
    {
        throw new RuntimeException(new GrammarFileException(e.line,
                getErrorMessage(e, getTokenNames())));
    }
}

@members {
    /** The language description being loaded.
     */
    private LangDB mDB = new LangDB();

    /** The alphabet of the file.
     */
    private Alphabet mAlphabet;

    /** Stops loading at a syntax error.
     */
    @Override
    public void reportError(RecognitionException e)
    {
        throw new RuntimeException(new GrammarFileException(e.line,
                getErrorMessage(e, getTokenNames())));
    }

    /** Makes a constituent; a variable twice in its features stops loading.
     */
    private Constituent cons(Token name, Feature feat)
    {
        try {
            return new Constituent(name.getText(), feat, name.getLine());
        }
        catch (GrammarFileException e) {
            throw new RuntimeException(e);
        }
    }

    /** Encodes a phonetic string; an unknown symbol stops loading.
     *  @param symbol True if the string must be a single symbol.
     */
    private String encode(String phon, int line, boolean symbol)
    {
        try {
            String code = mAlphabet.encode(phon);
            if (symbol && code.length() != 1)
                throw new EncodingException("'" + phon + "' is no symbol of the alphabet.");
            return code;
        }
        catch (EncodingException e) {
            throw new RuntimeException(new GrammarFileException(line, e.getMessage()));
        }
    }

    /** @return the text of a quoted token without its quotes.
     */
    private static String unquote(Token t)
    {
        return t.getText().substring(1, t.getText().length() - 1);
    }
}

file returns [LangDB db]
    : alphabet tlr* item* EOF { $db = mDB; }
    ;

alphabet
@init { List<String> symbols = new ArrayList<String>(); }
    : 'alphabet' (s=symbol { symbols.add($s.sym); })+ ';'
      { mAlphabet = new Alphabet(symbols); }
    ;

symbol returns [String sym, int line]
    : ID { $sym = $ID.text; $line = $ID.line; }
    | STRING { $sym = unquote($STRING); $line = $STRING.line; }
    ;

tlr
@init { TLRAutomat automat = new TLRAutomat(mAlphabet); }
    : 'tlr' ID '{' tlrRule[automat]* '}' { mDB.addTLR($ID.text, automat); }
    ;

tlrRule[TLRAutomat automat]
@init { StringBuilder left = new StringBuilder(), right = new StringBuilder(); }
    : lex=symbol '->' surf=symbol
      ('/' (c=context { left.append($c.code); })* '_' (c=context { right.append($c.code); })*)? ';'
      { automat.addRule(encode($lex.sym, $lex.line, true).charAt(0),
                        encode($surf.sym, $surf.line, true).charAt(0),
                        left.toString(), right.toString(), $lex.line); }
    ;

context returns [String code]
    : s=symbol { $code = encode($s.sym, $s.line, true); }
    | '+' { $code = "+"; }
    | '#' { $code = "#"; }
    ;

item
@init { List<Constituent> rule = new ArrayList<Constituent>(); }
    : left=constituent { rule.add($left.cons); }
      ( STRING (p=PHON)? ';'
        { mDB.addEntry($left.cons, unquote($STRING),
                       $p == null ? null : encode(unquote($p), $p.line, false)); }
      | '=>' (c=constituent { rule.add($c.cons); })+ ';' { mDB.addRule(rule, true); }
      | '->' (c=constituent { rule.add($c.cons); })+ ';' { mDB.addRule(rule, false); }
      )
    ;

constituent returns [Constituent cons]
    : ID (f=featureList)? { $cons = cons($ID, $f.feat); }
    ;

featureList returns [Feature feat]
@init { List<Feature> subs = new ArrayList<Feature>(); }
    : '<' f=feature { subs.add($f.feat); } (',' f=feature { subs.add($f.feat); })* '>'
      { $feat = new Feature(subs); }
    ;

feature returns [Feature feat]
    : ID { $feat = new Feature($ID.text); }
    | featureList { $feat = $featureList.feat; }
    ;

ID      : ('a'..'z' | 'A'..'Z') ('a'..'z' | 'A'..'Z' | '0'..'9')* ;
STRING  : '"' (~'"')* '"' ;
PHON    : '[' (~']')* ']' ;
COMMENT : '//' (~('\n' | '\r'))* { skip(); } ;
WS      : (' ' | '\t' | '\r' | '\n')+ { skip(); } ;
