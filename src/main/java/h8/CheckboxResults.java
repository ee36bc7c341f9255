/*
 * Each method answers for one check alone, so the three results are independent of one another.
 */
package h8;

/**
 * Outcome of the three activity detail checks (location, action, client) recorded for one
 * authentication request.
 */
public interface CheckboxResults {
    boolean locationCheckboxResultWasSuccess();

    boolean actionCheckboxResultWasSuccess();

    boolean clientCheckboxResultWasSuccess();
}
