/*
 * Contract for an object that takes a float ratio and an integer stroke width.
 */
package com.salesforce.authenticator.wear.interfaces;

public interface Timer {
    public void setRatio(float ratio);
    public void setStrokeWidth(int strokeWidth);
}
