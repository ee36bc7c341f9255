/*
 * Builds text through chained no-argument calls, each appending one fixed character to an internal
 * buffer and returning the same instance. The accumulated characters are then read through the
 * CharSequence methods and toString. An instance starts empty and only grows, because no method
 * removes or replaces characters. Reads therefore reflect whatever has been appended up to that
 * moment, so a sequence should be built completely before charAt, subSequence or toString is used.
 */
package com.talvatix.android.sdk.util;

import java.io.Serializable;

/**
 * {@code ObfuscatedCharSequence} builds a character sequence one character per
 * method call, so that a string embedded in an application does not appear as a
 * single literal in the sources.
 *
 * <p>
 * Sample usage:
 * <code>
 * ObfuscatedCharSequence os = new ObfuscatedCharSequence()
 *   .t().e().s().t().dash()._1();
 * Log.i("test", os.toString());
 * </code>
 */
public class ObfuscatedCharSequence
    implements Serializable, CharSequence
{
    /**
     * Holds every character appended so far and is the only state, so length, charAt, subSequence
     * and toString all read it. StringBuffer synchronizes each append, and because StringBuffer is
     * itself Serializable, a serialized instance carries its contents.
     */
    private final StringBuffer buffer = new StringBuffer();
    
    /**
     * Each builder method appends exactly one character and returns this same instance, never a
     * copy. A chain like t().e().s().t() grows one object to length 4, and calling more methods
     * later on a kept reference keeps extending it. "$" works as a method name because it is a
     * legal Java identifier.
     */
    public ObfuscatedCharSequence $()                   { this.buffer.append("$"); return this; }
    public ObfuscatedCharSequence A()                   { this.buffer.append("A"); return this; }
    public ObfuscatedCharSequence B()                   { this.buffer.append("B"); return this; }
    public ObfuscatedCharSequence C()                   { this.buffer.append("C"); return this; }
    public ObfuscatedCharSequence D()                   { this.buffer.append("D"); return this; }
    public ObfuscatedCharSequence E()                   { this.buffer.append("E"); return this; }
    public ObfuscatedCharSequence F()                   { this.buffer.append("F"); return this; }
    public ObfuscatedCharSequence G()                   { this.buffer.append("G"); return this; }
    public ObfuscatedCharSequence H()                   { this.buffer.append("H"); return this; }
    public ObfuscatedCharSequence I()                   { this.buffer.append("I"); return this; }
    public ObfuscatedCharSequence J()                   { this.buffer.append("J"); return this; }
    public ObfuscatedCharSequence K()                   { this.buffer.append("K"); return this; }
    public ObfuscatedCharSequence L()                   { this.buffer.append("L"); return this; }
    public ObfuscatedCharSequence M()                   { this.buffer.append("M"); return this; }
    public ObfuscatedCharSequence N()                   { this.buffer.append("N"); return this; }
    public ObfuscatedCharSequence O()                   { this.buffer.append("O"); return this; }
    public ObfuscatedCharSequence P()                   { this.buffer.append("P"); return this; }
    public ObfuscatedCharSequence Q()                   { this.buffer.append("Q"); return this; }
    public ObfuscatedCharSequence R()                   { this.buffer.append("R"); return this; }
    public ObfuscatedCharSequence S()                   { this.buffer.append("S"); return this; }
    public ObfuscatedCharSequence T()                   { this.buffer.append("T"); return this; }
    public ObfuscatedCharSequence U()                   { this.buffer.append("U"); return this; }
    public ObfuscatedCharSequence V()                   { this.buffer.append("V"); return this; }
    public ObfuscatedCharSequence W()                   { this.buffer.append("W"); return this; }
    public ObfuscatedCharSequence X()                   { this.buffer.append("X"); return this; }
    public ObfuscatedCharSequence Y()                   { this.buffer.append("Y"); return this; }
    public ObfuscatedCharSequence Z()                   { this.buffer.append("Z"); return this; }
    /**
     * Digit methods carry a leading underscore because a Java identifier cannot start with a
     * digit, so _0() through _9() append "0" through "9".
     */
    public ObfuscatedCharSequence _0()                  { this.buffer.append("0"); return this; }
    public ObfuscatedCharSequence _1()                  { this.buffer.append("1"); return this; }
    public ObfuscatedCharSequence _2()                  { this.buffer.append("2"); return this; }
    public ObfuscatedCharSequence _3()                  { this.buffer.append("3"); return this; }
    public ObfuscatedCharSequence _4()                  { this.buffer.append("4"); return this; }
    public ObfuscatedCharSequence _5()                  { this.buffer.append("5"); return this; }
    public ObfuscatedCharSequence _6()                  { this.buffer.append("6"); return this; }
    public ObfuscatedCharSequence _7()                  { this.buffer.append("7"); return this; }
    public ObfuscatedCharSequence _8()                  { this.buffer.append("8"); return this; }
    public ObfuscatedCharSequence _9()                  { this.buffer.append("9"); return this; }
    /**
     * Lowercase letters and symbol methods are interleaved in alphabetical order of their names,
     * so a symbol is found by its spelled-out name, for example at() for "@" and pound() for "#".
     */
    public ObfuscatedCharSequence a()                   { this.buffer.append("a"); return this; }
    public ObfuscatedCharSequence ampersand()           { this.buffer.append("&"); return this; }
    public ObfuscatedCharSequence apostrophe()          { this.buffer.append("'"); return this; }
    public ObfuscatedCharSequence asterisk()            { this.buffer.append("*"); return this; }
    public ObfuscatedCharSequence at()                  { this.buffer.append("@"); return this; }
    public ObfuscatedCharSequence b()                   { this.buffer.append("b"); return this; }
    /**
     * The literal "\\" is a Java escape for one backslash, so this adds one character, not two;
     * quotation() below likewise appends a single double quote.
     */
    public ObfuscatedCharSequence back_slash()          { this.buffer.append("\\"); return this; }
    public ObfuscatedCharSequence bar()                 { this.buffer.append("|"); return this; }
    public ObfuscatedCharSequence bracket_left()        { this.buffer.append("["); return this; }
    public ObfuscatedCharSequence bracket_right()       { this.buffer.append("]"); return this; }
    public ObfuscatedCharSequence c()                   { this.buffer.append("c"); return this; }
    public ObfuscatedCharSequence caret()               { this.buffer.append("^"); return this; }
    /**
     * Delegates to the buffer, so index must lie between 0 and length() - 1 or StringBuffer throws
     * IndexOutOfBoundsException; after t().e(), charAt(1) returns 'e'.
     */
    public char charAt(int index)                       { return this.buffer.charAt(index); }
    public ObfuscatedCharSequence colon()               { this.buffer.append(":"); return this; }
    public ObfuscatedCharSequence comma()               { this.buffer.append(","); return this; }
    public ObfuscatedCharSequence curly_left()          { this.buffer.append("{"); return this; }
    public ObfuscatedCharSequence curly_right()         { this.buffer.append("}"); return this; }
    public ObfuscatedCharSequence d()                   { this.buffer.append("d"); return this; }
    public ObfuscatedCharSequence dash()                { this.buffer.append("-"); return this; }
    /**
     * Forwards to point() instead of appending itself, so dot() and point() produce the same "."
     * and a change to point() changes both.
     */
    public ObfuscatedCharSequence dot()                 { return this.point(); }
    public ObfuscatedCharSequence e()                   { this.buffer.append("e"); return this; }
    /**
     * Takes no argument, so it overloads Object.equals(Object) instead of overriding it;
     * equals(other) between two instances still compares identity, and hashCode is not redefined.
     */
    public ObfuscatedCharSequence equals()              { this.buffer.append("="); return this; }
    public ObfuscatedCharSequence exclamation()         { this.buffer.append("!"); return this; }
    public ObfuscatedCharSequence f()                   { this.buffer.append("f"); return this; }
    public ObfuscatedCharSequence forward_slash()       { this.buffer.append("/"); return this; }
    public ObfuscatedCharSequence g()                   { this.buffer.append("g"); return this; }
    public ObfuscatedCharSequence greater_than()        { this.buffer.append(">"); return this; }
    public ObfuscatedCharSequence h()                   { this.buffer.append("h"); return this; }
    public ObfuscatedCharSequence i()                   { this.buffer.append("i"); return this; }
    public ObfuscatedCharSequence j()                   { this.buffer.append("j"); return this; }
    public ObfuscatedCharSequence k()                   { this.buffer.append("k"); return this; }
    public ObfuscatedCharSequence l()                   { this.buffer.append("l"); return this; }
    /**
     * Every builder call adds exactly one character, so this equals the number of builder calls
     * made so far; a new instance has length 0.
     */
    public int length()                                 { return this.buffer.length(); }
    public ObfuscatedCharSequence less_than()           { this.buffer.append("<"); return this; }
    public ObfuscatedCharSequence m()                   { this.buffer.append("m"); return this; }
    public ObfuscatedCharSequence n()                   { this.buffer.append("n"); return this; }
    public ObfuscatedCharSequence o()                   { this.buffer.append("o"); return this; }
    public ObfuscatedCharSequence p()                   { this.buffer.append("p"); return this; }
    public ObfuscatedCharSequence paren_left()          { this.buffer.append("("); return this; }
    public ObfuscatedCharSequence paren_right()         { this.buffer.append(")"); return this; }
    public ObfuscatedCharSequence percent()             { this.buffer.append("%"); return this; }
    public ObfuscatedCharSequence plus()                { this.buffer.append("+"); return this; }
    public ObfuscatedCharSequence point()               { this.buffer.append("."); return this; }
    public ObfuscatedCharSequence pound()               { this.buffer.append("#"); return this; }
    public ObfuscatedCharSequence q()                   { this.buffer.append("q"); return this; }
    public ObfuscatedCharSequence question_mark()       { this.buffer.append("?"); return this; }
    public ObfuscatedCharSequence quotation()           { this.buffer.append("\""); return this; }
    public ObfuscatedCharSequence r()                   { this.buffer.append("r"); return this; }
    public ObfuscatedCharSequence s()                   { this.buffer.append("s"); return this; }
    public ObfuscatedCharSequence semicolon()           { this.buffer.append(";"); return this; }
    /**
     * Appends an ordinary space; no method here appends tabs, newlines or other whitespace.
     */
    public ObfuscatedCharSequence space()               { this.buffer.append(" "); return this; }
    /**
     * StringBuffer.subSequence returns a new String for the range, so the result does not change
     * when more characters are appended later. start must be between 0 and end, and end at most
     * length(), otherwise it throws IndexOutOfBoundsException.
     */
    public CharSequence subSequence(int start, int end) { return this.buffer.subSequence(start, end); }
    public ObfuscatedCharSequence t()                   { this.buffer.append("t"); return this; }
    /**
     * Returns a String snapshot of the buffer at call time. An instance with no calls yields an
     * empty string, and later appends do not alter strings already returned.
     */
    public String toString()                            { return this.buffer.toString(); }
    public ObfuscatedCharSequence u()                   { this.buffer.append("u"); return this; }
    public ObfuscatedCharSequence underscore()          { this.buffer.append("_"); return this; }
    public ObfuscatedCharSequence v()                   { this.buffer.append("v"); return this; }
    public ObfuscatedCharSequence w()                   { this.buffer.append("w"); return this; }
    public ObfuscatedCharSequence x()                   { this.buffer.append("x"); return this; }
    public ObfuscatedCharSequence y()                   { this.buffer.append("y"); return this; }
    public ObfuscatedCharSequence z()                   { this.buffer.append("z"); return this; }
}
