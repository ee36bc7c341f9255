/*
 * Builds a string one fixed character at a time: each append method adds its single character to a
 * shared StringBuffer and returns the same builder, so calls chain. The CharSequence methods and
 * toString all read that buffer. For example, new
 * CharBuilder().appendA().append4().appendLowerX().toString() yields "A4x".
 */
package app.util;

import java.io.Serializable;

public class CharBuilder implements Serializable, CharSequence {

    /**
     * StringBuffer synchronizes each call and is Serializable, so the builder's content is kept
     * when the builder is serialized; it starts empty, so length() is 0 before any append.
     */
    private final StringBuffer buffer = new StringBuffer();


    @Override
    public char charAt(int index) {
        // Indexes into the characters appended so far; an index outside 0 to length()-1 makes
        // StringBuffer throw IndexOutOfBoundsException.
        return buffer.charAt(index);
    }

    @Override
    public int length() {
        return buffer.length();
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        // Returns the characters from start up to but not including end as a new sequence, so
        // later appends do not change it; after "A4x", subSequence(1, 3) is "4x".
        return buffer.subSequence(start, end);
    }

    @Override
    public String toString() {
        return buffer.toString();
    }

    /**
     * Every append method has this shape: it appends one one-character literal and then returns
     * this, so the builder changes in place rather than producing a copy.
     */
    public CharBuilder appendA() {
        buffer.append("A");
        return this;
    }

    public CharBuilder appendB() {
        buffer.append("B");
        return this;
    }

    public CharBuilder appendC() {
        buffer.append("C");
        return this;
    }

    public CharBuilder appendD() {
        buffer.append("D");
        return this;
    }

    public CharBuilder appendF() {
        buffer.append("F");
        return this;
    }

    public CharBuilder appendG() {
        buffer.append("G");
        return this;
    }

    public CharBuilder appendH() {
        buffer.append("H");
        return this;
    }

    public CharBuilder appendK() {
        buffer.append("K");
        return this;
    }

    public CharBuilder appendM() {
        buffer.append("M");
        return this;
    }

    public CharBuilder appendP() {
        buffer.append("P");
        return this;
    }

    public CharBuilder appendQ() {
        buffer.append("Q");
        return this;
    }

    public CharBuilder appendV() {
        buffer.append("V");
        return this;
    }

    public CharBuilder appendW() {
        buffer.append("W");
        return this;
    }

    public CharBuilder appendX() {
        buffer.append("X");
        return this;
    }

    public CharBuilder appendY() {
        buffer.append("Y");
        return this;
    }

    public CharBuilder appendZ() {
        buffer.append("Z");
        return this;
    }

    public CharBuilder appendLowerD() {
        buffer.append("d");
        return this;
    }

    public CharBuilder appendLowerF() {
        buffer.append("f");
        return this;
    }

    public CharBuilder appendLowerN() {
        buffer.append("n");
        return this;
    }

    public CharBuilder appendLowerP() {
        buffer.append("p");
        return this;
    }

    public CharBuilder appendLowerQ() {
        buffer.append("q");
        return this;
    }

    public CharBuilder appendLowerR() {
        buffer.append("r");
        return this;
    }

    public CharBuilder appendLowerV() {
        buffer.append("v");
        return this;
    }

    public CharBuilder appendLowerW() {
        buffer.append("w");
        return this;
    }

    public CharBuilder appendLowerX() {
        buffer.append("x");
        return this;
    }

    public CharBuilder appendLowerY() {
        buffer.append("y");
        return this;
    }

    public CharBuilder append4() {
        buffer.append("4");
        return this;
    }

    public CharBuilder append6() {
        buffer.append("6");
        return this;
    }

    public CharBuilder append9() {
        buffer.append("9");
        return this;
    }

}
