/*
 * Evaluates infix rule strings against a list of plan activities and returns whether the rule
 * holds. evaluate splits the text into typed tokens by regex. resolveTokens walks those tokens
 * left to right, substituting activity status or result values and folding comparisons and "&&"
 * into "1"/"0" strings. The resulting text goes to a small recursive-descent arithmetic parser,
 * and the rule holds only if that number is exactly 1. The activity list given at construction is
 * shared by every call, and nothing else is kept between calls.
 */
package com.meldatec.coach.utils;

import com.meldatec.coach.api.internal.dataobjects.PlanActivity;
import com.meldatec.coach.api.internal.dataobjects.PlanActivityDetails;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlanExpressionEvaluator {

    /**
     * Lazily captures the text between each pair of braces, so "{a}{b}" yields group 1 values "a"
     * then "b" rather than one span.
     */
    public static Pattern bracePattern = Pattern.compile( "\\{(.*?)\\}" );

    /**
     * Read by position: token A1 maps to index 0, A2 to index 1.
     */
    private List<PlanActivityDetails> activities;

    public PlanExpressionEvaluator( List<PlanActivityDetails> activities ) {

        this.activities = activities;
    }

    /**
     * Parses and computes the expression in one pass over its characters, throwing
     * RuntimeException on a character it cannot place.
     */
    private double evaluateArithmetic( String expression ) {

        class Parser {

            /**
             * pos starts at -1 so the first advance reads index 0; current holds the character
             * code, or -1 once input is exhausted.
             */
            int pos = -1, current;


            void advance() {

                current = ++pos < expression.length() ? (int) expression.charAt( pos ) : -1;
            }


            void skipWhitespace() {

                while ( Character.isWhitespace( current ) ) {
                    advance();
                }
            }


            double parse() {

                advance();
                double r = parseExpression();
                // Anything left after a full expression, such as the ")" in "1)", is rejected
                // here.
                if ( current != -1 ) {
                    throw new RuntimeException( "Unexpected: " + (char) current );
                }
                return r;
            }


            // Grammar:
            // expression = term | expression `+` term | expression `-` term
            // term = factor | term `*` factor | term `/` factor
            // factor = number | `+` factor | `-` factor | `(` expression `)`
            double parseExpression() {

                double r = parseTerm();
                for ( ; ; ) {
                    skipWhitespace();
                    if ( current == '+' ) { // addition
                        advance();
                        r += parseTerm();
                    } else if ( current == '-' ) { // subtraction
                        advance();
                        r -= parseTerm();
                    } else {
                        return r;
                    }
                }
            }


            double parseTerm() {

                double r = parseFactor();
                for ( ; ; ) {
                    skipWhitespace();
                    if ( current == '/' ) { // division
                        advance();
                        r /= parseFactor();
                    } else if ( current == '*' || current == '(' ) { // multiplication
                        if ( current == '*' ) {
                            advance();
                        }
                        r *= parseFactor();
                    } else {
                        return r;
                    }
                }
            }


            double parseFactor() {

                double r;
                boolean negate = false;
                skipWhitespace();
                // A leading sign is applied only after any exponent, so "-2^2" returns -4, not 4.
                if ( current == '+' || current == '-' ) { // unary plus & minus
                    negate = current == '-';
                    advance();
                    skipWhitespace();
                }
                if ( current == '(' ) { // parentheses
                    advance();
                    r = parseExpression();
                    // A missing closing parenthesis is not reported: "(1+2" simply ends at the end
                    // of input and returns 3.
                    if ( current == ')' ) {
                        advance();
                    }
                } else { // numbers
                    StringBuilder sb = new StringBuilder();
                    // Digits and dots are gathered greedily; a run such as "1.2.3" makes
                    // Double.parseDouble throw NumberFormatException.
                    while ( ( current >= '0' && current <= '9' ) || current == '.' ) {
                        sb.append( (char) current );
                        advance();
                    }
                    if ( sb.length() == 0 ) {
                        throw new RuntimeException( "Unexpected: " + (char) current );
                    }
                    r = Double.parseDouble( sb.toString() );
                }
                skipWhitespace();
                if ( current == '^' ) { // exponentiation
                    advance();
                    // Recursing into parseFactor makes "^" right-associative: "2^3^2" is 2^9 =
                    // 512.
                    r = Math.pow( r, parseFactor() );
                }
                return negate ? -r : r;
            }
        }

        return new Parser().parse();
    }

    /**
     * Builds v as the arithmetic text seen so far; comparison and "&&" tokens collapse it to a
     * truth value, and some malformed activity tokens end the walk by returning a marker string in
     * place of v.
     */
    private String resolveTokens( Iterator<Token> iter ) {

        String v = "";
        while ( iter.hasNext() ) {
            Token tok = iter.next();
            switch ( tok.type ) {
                // Numbers can be combined by default...
                case NUMBER:
                    v += tok.text.replace( "#", "" ).trim();
                    break;
                case EVALUATE:

                    // "@A2.VALUE" becomes ["A2", "VALUE"]; the digits of the first part are taken
                    // as a one-based activity number.
                    String[] arr = ( "" + tok.text.replace( "@", "" ).trim() ).toUpperCase().split( "\\." );

                    if ( arr.length == 0 )
                        return "BAD LOCATION";

                    if ( !arr[0].startsWith( "A" ) )
                        return "INVALID TOKEN";

                    int activityIndex = Integer.parseInt( arr[0].replaceAll( "\\D+", "" ) );
                    PlanActivity activity = activities.get( activityIndex - 1 );

                    // Paths with more than two parts, which the EVALUATE pattern allows, append
                    // nothing.
                    if ( arr.length == 2 ) {
                        if ( arr[1].equals( "STATUS" ) ) {
                            v += String.valueOf( activity.getPlanActivityStatus().getPlanActivityStatus() );
                        } else if ( arr[1].equals( "VALUE" ) ) {
                            v += String.valueOf( activity.getActivityResultValue() );
                        } else {
                            return "PLAN." + arr[1];
                        }
                    }

                    break;
                case COMPARE:
                    // The left side is everything accumulated so far and the right side is only
                    // the next token, taken straight from the iterator and parsed as is: for
                    // "3+4>5" it compares 7 with 5 and v becomes "1". A comparison with no token
                    // after it makes iter.next throw NoSuchElementException.
                    double a1 = evaluateArithmetic( v );
                    double a2 = evaluateArithmetic( iter.next().text.replace( "#", "" ).trim() );
                    boolean newVal =
                            ( ">".equals( tok.text ) ? a1 > a2 : "<".equals( tok.text ) ? a1 < a2
                                                      : "==".equals( tok.text ) ? a1 == a2
                                                                                : "!=".equals( tok.text ) ? a1 != a2
                                                                                                           : false );
                    v = ( newVal ? "1" : "0" );
                    break;
                case LOGICAL:
                    // The right operand is every later token, resolved by the recursive call, so
                    // "3>2 && 4>5" compares 1 with 0 and yields "0.0"; the recursion reads the
                    // remaining tokens itself.
                    if ( "&&".equals( tok.text ) ) {
                        a1 = evaluateArithmetic( v );
                        a2 = evaluateArithmetic( resolveTokens( iter ) );
                        v = ( a1 == 1 && a2 == 1 ? "1.0" : "0.0" );
                    }
                    break;
                // Condition and math tokens are appended as raw text for the arithmetic parser to
                // read.
                case CONDITION:
                default:
                    v += tok.text;
            }
        }
        return v;
    }

    private boolean isTrue( ArrayList<Token> tokens ) {

        // Only a result of exactly 1 counts as true; 2 or 0.5 is false.
        return ( evaluateArithmetic( resolveTokens( tokens.iterator() ) ) == 1 );
    }

    public boolean evaluate( String expr ) {

        return isTrue( tokenize( expr ) );
    }

    /**
     * Characters no pattern matches, such as spaces, letters outside activity references,
     * parentheses and "^", are skipped and never become tokens.
     */
    private ArrayList<Token> tokenize( String expr ) {

        ArrayList<Token> list = new ArrayList<Token>();
        StringBuffer sb = new StringBuffer();
        for ( TokenType type : TokenType.values() )
            sb.append( String.format( "|(%s)", type.pattern ) );
        // The alternation tries patterns in enum order at each position, so an activity reference
        // is claimed before its embedded digit could be read as a number.
        Matcher matcher = Pattern.compile( new String( sb.substring( 1 ) ) ).matcher( expr );
        while ( matcher.find() ) {
            // Each match is classified by the first type whose pattern occurs anywhere in it,
            // again in enum order.
            for ( TokenType type : TokenType.values() ) {
                sb.setLength( 0 );
                sb.append( String.format( "(%s)", type.pattern ) );
                Pattern regex = Pattern.compile( sb.toString() );
                if ( regex.matcher( matcher.group( 0 ) ).find() ) {
                    list.add( new Token( type, matcher.group( 0 ) ) );
                    break;
                }
            }
        }
        return list;
    }

    // An enumeration of our token types.
    private enum TokenType {
        EVALUATE( "@(((A|T){1}\\d\\.)+(VALUE|STATUS)){1}" ),
        COMPARE( ">|<|==|!=" ),
        LOGICAL( "&&" ),
        NUMBER( "([0-9]+(\\.([0-9])+)?){1}" ),
        MATH( "\\*|\\+|\\-|\\/" ),
        CONDITION( "\\?|\\:" );

        public final String pattern;


        private TokenType( String pattern ) {

            this.pattern = pattern;
        }
    }

    // A private class to store token type and values.
    private static class Token {

        public TokenType type;
        public String text;


        public Token( TokenType type, String text ) {

            this.type = type;
            this.text = text;
        }


        @Override
        public String toString() {

            return String.format( "(%s %s)", type.name(), text );
        }
    }
}
