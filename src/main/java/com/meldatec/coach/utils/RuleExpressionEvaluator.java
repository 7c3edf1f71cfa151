/*
 * Computes a rule written in postfix order, where operands precede their operator, and returns the
 * final value as a string. evaluate tokenizes the text by regex, then each token either pushes a
 * literal or resolved variable, or pops its operands and pushes a result. Arithmetic and
 * comparisons work on whole ints, and truth values are the strings "1" and "0". Variables come
 * from the ContextData and locale given at construction, which every call shares.
 */
package com.meldatec.coach.utils;

import com.meldatec.coach.content.ContentManager;
import com.meldatec.coach.content.dataobjects.ContextData;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Evaluates a token sequence in postfix order using a stack of string values.
public class RuleExpressionEvaluator {

    public static Pattern bracePattern = Pattern.compile( "\\{(.*?)\\}" );

    private ContextData contextData;
    private ContentManager.LocaleType localeType;

    public RuleExpressionEvaluator( ContextData contextData, ContentManager.LocaleType localeType ) {

        this.contextData = contextData;
        this.localeType = localeType;
    }


    /**
     * With no context data, any variable token makes evaluation throw "No variables given".
     */
    public RuleExpressionEvaluator() {

        this( null, null );
    }


    /**
     * Operands are popped right first, so "7 5 >" tests 7 > 5 and pushes "1"; both must parse as
     * int or NumberFormatException is thrown.
     */
    private void applyComparison( Stack<String> stack, RuleToken tok ) {

        boolean newVal = true;
        int br = Integer.parseInt( stack.pop() );
        int bl = Integer.parseInt( stack.pop() );
        if ( ">".equals( tok.text ) ) {
            newVal = ( bl > br );
        } else if ( "<".equals( tok.text ) ) {
            newVal = ( bl < br );
        } else if ( "==".equals( tok.text ) ) {
            newVal = ( bl == br );
        } else if ( "!=".equals( tok.text ) ) {
            newVal = ( bl != br );
        } else {
            throw new RuntimeException( "Unknown Compare operator: " + tok );
        }
        stack.push( newVal ? "1" : "0" );
    }


    private void applyMath( Stack<String> stack, RuleToken tok ) {

        int newVal = 0;
        int br = Integer.parseInt( stack.pop() );
        int bl = Integer.parseInt( stack.pop() );
        if ( "+".equals( tok.text ) ) {
            newVal = bl + br;
        } else if ( "-".equals( tok.text ) ) {
            newVal = bl - br;
        } else if ( "*".equals( tok.text ) ) {
            newVal = bl * br;
        } else if ( "/".equals( tok.text ) ) {
            // Integer division truncates, so "7 2 /" gives 3, and a zero divisor throws
            // ArithmeticException.
            newVal = bl / br;
        } else {
            throw new RuntimeException( "Unknown Math operator: " + tok );
        }
        stack.push( Integer.toString( newVal ) );
    }


    private void applyLogical( Stack<String> stack, RuleToken tok ) {

        boolean newVal = false;
        // Only the exact string "0" is false; "1", "5" or even "0.0" count as true.
        boolean  br = !"0".equals( stack.pop() );
        boolean  bl = !"0".equals( stack.pop() );
        if ( "&&".equals( tok.text ) ) {
            newVal = ( bl && br );
        } else if ( "||".equals( tok.text ) ) {
            newVal = ( bl || br );
        } else {
            throw new RuntimeException( "Unknown Logical operator: " + tok );
        }
        stack.push( newVal ? "1" : "0" );
    }


    private void applyCondition( Stack<String> stack, RuleToken tok ) {

        // Pops the false branch, then the true branch, then the test, so "1 10 20 ?:" pushes 10
        // and "0 10 20 ?:" pushes 20.
        String r = stack.pop();
        String l = stack.pop();
        boolean test = !"0".equals( stack.pop() );
        if ( "?:".equals( tok.text ) ) {
            stack.push( !test ? r : l );
        } else {
            throw new RuntimeException( "Unknown Condition operator: " + tok );
        }
    }


    private void resolveVariable( Stack<String> stack, RuleToken tok ) {

        if ( contextData == null )
            throw new RuntimeException( "No variables given" );
        String name = tok.text.replace( "@", "" ).trim();

        // The name keeps its path form, such as "A1.VALUE"; a null lookup result is an error
        // rather than a default.
        String v = contextData.getResolvedContent( name, localeType );

        if ( v == null )
            throw new RuntimeException( "No such variable: " + name );
        stack.push( v );
    }


    private void applyToken( Stack<String> stack, RuleToken tok ) {

        switch ( tok.type ) {
            case NUMBER:
                // Numbers stay strings on the stack; a decimal such as "1.5" is pushed here but
                // fails Integer.parseInt when an operator pops it.
                stack.push( tok.text.replace( "#", "" ).trim() );
            break;
            case MATH:
                applyMath( stack, tok );
            break;
            case CONDITION:
                applyCondition( stack, tok );
            break;
            case LOGICAL:
                applyLogical( stack, tok );
            break;
            case COMPARE:
                applyComparison( stack, tok );
            break;
            case EVALUATE:
                resolveVariable( stack, tok );
            break;
            default:
                throw new RuntimeException( "Unknown token: " + tok );
        }
    }


    private String evaluateTokens( List<RuleToken> tokens ) {

        Stack<String> stack = new Stack<String>();
        for ( RuleToken tok : tokens ) {
            this.applyToken( stack, tok );
        }
        // Returns the top value and ignores anything left below it; an empty expression makes pop
        // throw EmptyStackException, as does an operator with too few operands.
        return stack.pop();
    }


    public String evaluate( String expr ) {

        return evaluateTokens( tokenize( expr ) );
    }


    /**
     * Characters matching no type are skipped, so spaces separate tokens and "-3" yields MATH "-"
     * then NUMBER "3"; a negative value has to be built, as in "0 3 -".
     */
    private ArrayList<RuleToken> tokenize( String expr ) {

        ArrayList<RuleToken> list = new ArrayList<RuleToken>();
        StringBuffer sb = new StringBuffer();
        for ( RuleTokenType type : RuleTokenType.values() )
            sb.append( String.format( "|(%s)", type.pattern ) );
        Matcher matcher = Pattern.compile( new String( sb.substring( 1 ) ) ).matcher( expr );
        while ( matcher.find() ) {
            for ( RuleTokenType type : RuleTokenType.values() ) {
                sb.setLength( 0 );
                sb.append( String.format( "(%s)", type.pattern ) );
                Pattern regex = Pattern.compile( sb.toString() );
                if ( regex.matcher( matcher.group( 0 ) ).find() ) {
                    list.add( new RuleToken( type, matcher.group( 0 ) ) );
                    break;
                }
            }
        }
        return list;
    }

    // An enumeration of our token types.
    private enum RuleTokenType {
        EVALUATE( "@(((A|T){1}\\d\\.)+(VALUE|STATUS)){1}" ),
        COMPARE( ">|<|==|!=" ),
        LOGICAL( "&&|\\|\\|" ),
        NUMBER( "([0-9]+(\\.([0-9])+)?){1}" ),
        MATH( "\\*|\\+|\\-|\\/" ),
        /**
         * The ternary is the single token "?:", written after its three operands; a lone "?" or
         * ":" matches nothing and is skipped.
         */
        CONDITION( "\\?\\:" );

        public final String pattern;


        private RuleTokenType( String pattern ) {

            this.pattern = pattern;
        }
    }

    private static class RuleToken {

        public RuleTokenType type;
        public String text;


        public RuleToken( RuleTokenType type, String text ) {

            this.type = type;
            this.text = text;
        }


        @Override
        public String toString() {

            return String.format( "(%s %s)", type.name(), text );
        }
    }
}
